/*
 * Opens a PDF stored under the external storage directory in an installed viewer. canDisplayPdf
 * looks up activities that handle viewing application/pdf, and viewPDF builds a file Uri, targets
 * the first activity found and starts it, or shows a warning toast when there is none. The file
 * name is kept in a field, so it has to be set, through the two-argument constructor or
 * viewPDF(String), before viewPDF() is called.
 */
package com.obberen.pcm.lite.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.obberen.pcm.lite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowPDF {
	
	public static final String PDF_MIME_TYPE="application/pdf";
	private Context cntx;
	private String filename = null;

   
    
    public ShowPDF(Context cntx, String filename){
    	
    	this.cntx = cntx;
    	this.filename = filename;
    }
    
    public ShowPDF(Context cntx){
    	
    	this.cntx = cntx;
    }
    
    
    /**
     * Use it to check if there is any application to display PDFs.
     * @return ArrayList of Component Names or null if none
     */
    public final ArrayList<ComponentName> canDisplayPdf(){

        PackageManager packageManager = cntx.getPackageManager();
        ArrayList<ComponentName> components = null;
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(PDF_MIME_TYPE);
        // A null result means no activity matched at all; the second query uses
        // MATCH_DEFAULT_ONLY, so it can still give an empty list, which viewPDF checks for.
        if (packageManager.queryIntentActivities(testIntent, 0).size() > 0) {           
        		List<ResolveInfo> intents = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);            
        		components = new ArrayList<ComponentName>();            
        		for (ResolveInfo ri : intents) {                
        			ComponentName c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);                
        			components.add(c);            
        		}        
        }
        return components;
    }

    
   	/**
   	 * Shows the given PDF file, relative to external storage.
   	 */
   	public void viewPDF(String filename){
   		this.filename = filename;
   		// The boolean telling whether a viewer was started is dropped here.
   		viewPDF();
   	}
   	
   	/**
   	 * Shows the current PDF file with the first available viewer.
   	 * @return true if a viewer was started
   	 */
   	public boolean viewPDF(){
   		//PDFs are read from external storage
   		boolean res = false;
   		File extDir = Environment.getExternalStorageDirectory();

   		File extFile = new File(extDir, filename);
        Uri extUriPDF = Uri.fromFile(extFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        
        intent.setDataAndType(extUriPDF, PDF_MIME_TYPE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ArrayList<ComponentName> components = canDisplayPdf();
    	if (components != null && components.size() != 0) {            
    		// The first matching viewer is started directly rather than offering a chooser.
    		ComponentName selected = components.get(0);
    		intent.setComponent(selected);
    		res = true;
    		intent.setDataAndType(extUriPDF, PDF_MIME_TYPE);
    		cntx.startActivity(intent);        
    	} else {            
    		Toast.makeText(cntx, R.string.prev_pdf_warn, Toast.LENGTH_LONG).show();            
    	}
    	return res;
   	}        
	
}
