package com.obberen.pcm.lite.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one outgoing email's recipients, subject, body and optional attachment, and hands them to
 * a mail app through an ACTION_SEND intent. Fields stay null until their setters are called.
 */
public class SendEmail {
	
	    private Context cntx;
        private String[] mailto;
        private String message;
        private String subject;
        private String filename = null;
        public static final String EMAIL_MIME_TYPE="text/plain";
        public static final String EMAIL_MIME_TYPE_HTML="text/html";
        public static final String EMAIL_MIME_TYPE_PRIME="plain/html";
        public static final String PDF_MIME_TYPE="application/pdf";

       
        
        /** Constructor with context of calling activity */
        public SendEmail(Context cntx){
        	
        	this.cntx = cntx;
        }
        
        public void setMailto(String[] recipients){
        	this.mailto = recipients;
        }
        
        public void setMessage(String message){
        	this.message = message;
        }
        
        public void setSubject(String subject){
        	this.subject = subject;
        }
        
        /**
         * Sets file, which will be appended to message.<br>
         * Must be relative to User ExternalStorageDirectory.
         * @param filename
         */
        public void setFilename(String filename){
        	this.filename = filename;
        }
        
        
        /**
         * Use it to check if there is any application to send Emails.
         * @return ArrayList of Component Names or null if none
         */
        public final ArrayList<ComponentName> canSendEmails(){

            // The first query, with flags 0, only checks that some app matches. The list is then
            // built from the MATCH_DEFAULT_ONLY query, so it can come back empty but not null.
            // Null means the first query found nothing.
            PackageManager packageManager = cntx.getPackageManager();
            ArrayList<ComponentName> components = null;
            Intent testIntent = new Intent();
            testIntent.setAction(Intent.ACTION_SEND);
            // Uses the same MIME type as send() and sendAlternative(), so the apps found here
            // match the intents those methods build.
            testIntent.setType(EMAIL_MIME_TYPE_PRIME);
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
       	 * Sends email with current settings using Intent chooser.
       	 */
        public void send(){
        		Intent intent = new Intent(Intent.ACTION_SEND);
                // The files-dir value is replaced on the next lines. The attachment is resolved
                // against the external storage root, as setFilename requires.
                File directory = cntx.getFilesDir();
                File extDir = Environment.getExternalStorageDirectory();
                directory = extDir;
                //prepare outgoing email Intent
          		intent.setType(EMAIL_MIME_TYPE_PRIME);
                intent.putExtra(Intent.EXTRA_EMAIL, mailto);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                //if filename is available
                if(filename!= null){
                	File extFile = new File(directory, filename);
                	Uri extUriPDF = Uri.fromFile(extFile);
                	intent.putExtra(Intent.EXTRA_STREAM, extUriPDF);
                }
            	// The chooser lets the user pick any matching app each time.
            	cntx.startActivity(Intent.createChooser(intent, "Send email:"));
        }
        
        /*
         * Returns whether external storage is available [0] and writeable [1].
         */
        public static boolean[] getExternalStorageState(){
        	// Returns a two-element array: [available, writeable]. Mounted gives {true, true},
        	// read-only gives {true, false}, and any other state gives {false, false}.
        	boolean mExternalStorageAvailable = false;
        	boolean mExternalStorageWriteable = false;
        	String state = Environment.getExternalStorageState();

        	boolean rtrn[] = new boolean[2];
        	if (Environment.MEDIA_MOUNTED.equals(state)) {
        	    // We can read and write the media
        	    mExternalStorageAvailable = mExternalStorageWriteable = true;
        	} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
        	    // We can only read the media
        	    mExternalStorageAvailable = true;
        	    mExternalStorageWriteable = false;
        	} else {
        	    // Something else is wrong. It may be one of many other states, but all we need
        	    //  to know is we can neither read nor write
        	    mExternalStorageAvailable = mExternalStorageWriteable = false;
        	}
         	rtrn[0] = mExternalStorageAvailable;
         	rtrn[1] = mExternalStorageWriteable;
         	return rtrn;
        }
        
        /**
         * Starts the first app returned by canSendEmails() directly, with no chooser. It does
         * nothing when no app is found. Unlike send(), it resolves the attachment against
         * getFilesDir().
         */
        public void sendAlternative(){
        	ArrayList<ComponentName> emailApps = canSendEmails();
        	
        	Intent intent = new Intent();
        	intent.setAction(Intent.ACTION_SEND);
        	intent.setType(EMAIL_MIME_TYPE_PRIME);
        	File directory = cntx.getFilesDir();
        	intent.putExtra(Intent.EXTRA_EMAIL, mailto);
        	intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        	intent.putExtra(Intent.EXTRA_TEXT, message);
        	//if filename is available
        	if(filename!= null){
        		File extFile = new File(directory, filename);
        		Uri extUriPDF = Uri.fromFile(extFile);
        		intent.putExtra(Intent.EXTRA_STREAM, extUriPDF);
        	}

        	// canSendEmails() returns null when nothing matches, so both null and empty must be
        	// checked.
        	if (emailApps != null && emailApps.size() != 0) {            
        		ComponentName selected = emailApps.get(0);
        		intent.setComponent(selected);
        		cntx.startActivity(intent);        
        	}
        }        
	}
