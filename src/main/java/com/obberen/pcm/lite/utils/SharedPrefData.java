/*
 * Loads app settings from the private "Settings" shared preferences into a list of sections, each
 * a list of Placeholder entries, indexed by the SECT_ ids. The constructor builds each section
 * from the resource arrays named in SettingsScr, except the contractor section, which starts as
 * null and is filled only through setContractorData. Getters index into that list by section and
 * element id and return null for an id outside their range. refresh reloads all sections from
 * preferences while keeping the current contractor list.
 */
package com.obberen.pcm.lite.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obberen.pcm.lite.SettingsScr;
import com.obberen.pcm.lite.adapter.Placeholder;

import java.util.ArrayList;

public class SharedPrefData {

	private static final String TAG = "SharedPrefData";
	private static final boolean debug = false;
	private Context cntx;
	//data
	private SharedPreferences pref;
	private ArrayList<Placeholder> data;
	/**
	 * Position in this list equals the section id, because initData appends sections in id order,
	 * starting with a null at index 0.
	 */
	private ArrayList<ArrayList<Placeholder>> data_storage = new ArrayList<ArrayList<Placeholder>>();
	//Section ids
	public static final int SECT_CONTRACTOR = 0;
	public static final int SECT_SETTINGS = 1;
	public static final int SECT_EMAILS = 2;
	public static final int SECT_SIGNATURE = 3;
	public static final int SECT_LOGO = 4;
	public static final int SECT_IMAGE = 5;
	public static final int SECT_CUST_TEXT = 6;
	public static final int SECT_CUST_ROLLER = 7;
	public static final int SECT_CUST_CHECKBOX = 8;
	public static final int SECT_AUTOCOUNT = 9;
	public static final int SECT_FORMAT = 10;
	//element id in section for convenience
	public static final int CONTR_SIGN = 0;
	public static final int LOGO_IMAGE = 0;
	public static final int LOGO_ALIGN = 1;
	public static final int LOGO_SHOW = 2;
	public static final int CONTR_NAME = 0;
	public static final int CONTR_DBA = 1;
	public static final int CONTR_ADDRESS = 2;
	public static final int CONTR_CITY = 3;
	public static final int CONTR_STATE = 4;
	public static final int CONTR_ZIP = 5;
	public static final int CONTR_PHONE= 6;
	public static final int CONTR_WEBSITE= 7;
	public static final int CONTR_EMAIL= 8;
	public static final int EMAIL_ADDR1 = 0;
	public static final int EMAIL_USE_ADDR1 = 1;
	public static final int EMAIL_ADDR2 = 2;
	public static final int EMAIL_USE_ADDR2 = 3;
	public static final int COUNT_VAL = 0;	//autocount element id
	public static final int IMAGE_CUST = 0;	//element id for the extra PCM image
	public static final int SET_EMAILTO_ME = 0;
	public static final int SET_EMAILTO_CLIENT = 1;
	public static final int SET_ATTACHMENT = 2;
	//element ids in format section
	public static final int FORMAT_FONT = 0;
	public static final int FORMAT_DATE = 1;
	
	public SharedPrefData(Context c){
		cntx = c;
		initData();
	}
	
	/**
	 * The contractor list is read before clearing, because initData puts null back at index 0;
	 * restoring it afterwards keeps contractor data across a reload while the other sections pick
	 * up the current preferences.
	 */
	public void refresh(){
		ArrayList<Placeholder> arr = data_storage.get(SECT_CONTRACTOR);
		data_storage.clear();
		initData();
		setContractorData(arr);
	}
	
	
	public Placeholder getContractor(int whichField){
		
		Placeholder res = null;
		// Bounds follow the CONTR_ ids, 0 through CONTR_EMAIL; any other value returns null
		// without touching the list.
		if(whichField >=0 && whichField <= CONTR_EMAIL){
			res = data_storage.get(SECT_CONTRACTOR).get(whichField);
		}

		return res;
	}
	
	public Placeholder getSettings(int whichField){
		
		Placeholder res = null;
		if(whichField >=0 && whichField <= 2){
			res = data_storage.get(SECT_SETTINGS).get(whichField);
		}

		return res;
	}

	public Placeholder getEmails(int whichField){
		
		Placeholder res = null;
		if(whichField >=0 && whichField <= 3){
			res =  data_storage.get(SECT_EMAILS).get(whichField);
		}
		return res;
	}
	
	public Placeholder getLogo(int whichField){
		
		Placeholder res = null;
		if(whichField >=0 && whichField <= 2){
			res =  data_storage.get(SECT_LOGO).get(whichField);
		}
		return res;
	}
	
	public Placeholder getCustText(int whichNumber){
		
		Placeholder res = null;
		if(whichNumber >=0 && whichNumber <= 9){
			res =  data_storage.get(SECT_CUST_TEXT).get(whichNumber);
		}
		return res;
	}
	
	public Placeholder getCustRoller(int whichNumber){
		
		Placeholder res = null;
		if(whichNumber >=0 && whichNumber <= 4){
			res =  data_storage.get(SECT_CUST_ROLLER).get(whichNumber);
		}
		return res;
	}
	
	public Placeholder getCustCheckbox(int whichNumber){
		
		Placeholder res = null;
		if(whichNumber >=0 && whichNumber <= 5){
			res =  data_storage.get(SECT_CUST_CHECKBOX).get(whichNumber);
		}
		return res;
	}
	
	public Placeholder getCustImage(){
		
		Placeholder res = null;
		res =  data_storage.get(SECT_IMAGE).get(IMAGE_CUST);
		return res;
	}
	
	public int getAutocount(){
		int res = 0;
		// The stored count text is parsed as an integer, and a negative count such as -3 is
		// returned as 0.
		res = Integer.valueOf(data_storage.get(SECT_AUTOCOUNT).get(COUNT_VAL).getPlaceholderValue());
		if(res < 0){
			res = 0;
		}
		return res;
	}
	
	public Placeholder getContractFont(){
		Placeholder res = null;
		res = data_storage.get(SECT_FORMAT).get(FORMAT_FONT);
		return res;
	}
	
	public Placeholder getDateFormat(){
		Placeholder res = null;
		res = data_storage.get(SECT_FORMAT).get(FORMAT_DATE);
		return res;
	}
	
	/**
	 * Replaces the null left at section 0 by the constructor; getContractor reads from this list,
	 * so it has to be set before contractor fields are read.
	 */
	public void setContractorData(ArrayList<Placeholder> a){
		data_storage.set(SECT_CONTRACTOR, a);
	}
	
	private void initData(){
		this.pref = cntx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		this.data = null;
		//add null to SECT 0
		data_storage.add(data);
		
		String section_name = cntx.getResources().getString(SettingsScr.sectionIds[SECT_CONTRACTOR]);
		//load every further section
		for(int i = 1; i < SettingsScr.data_storage_items.length; i++){
			// Each section's element names come from a string array resource; each name is the key
			// of its value, and the suffixes "values", "type" and "id" form its related keys.
			String[] sect_items = cntx.getResources().getStringArray(SettingsScr.data_storage_items[i]);
			data = new ArrayList<Placeholder>();
			for(int k = 0; k < sect_items.length; k++){
				String name = sect_items[k];
				Placeholder p = new Placeholder();
				String value = pref.getString(name,"N/A");
				// Choices are stored as one semicolon-separated string, so "a;b" gives two values
				// and a missing key gives an empty array.
				String[] values = StringArraysUtils.str2arr(pref.getString(name+"values", ""));
				int def_type = 0; 
				// Sections with no type row in SettingsScr default each element to type 0.
				if(SettingsScr.data_storage_types[i]!= null){
					def_type = SettingsScr.data_storage_types[i][k];
				}
				int type = pref.getInt(name+"type",def_type);
				//Use runtime Long value ids
				Long id = pref.getLong(name+"id", 0L);
				//for dropdown (type 2) without id - get first Element
				if(type == 2 && id == 0L){
					// A dropdown (type 2) with no saved id shows the first entry of its choice
					// array; a name without such an array, reported as -1, keeps its stored value.
					int resource = SettingsScr.getResId4Selection(name);
					if(resource != -1){
						value = cntx.getResources().getStringArray(resource)[0];
					}
				}
				//for numerical (type 6) - reset non-numeric values
				if(type == 6){
					// Numeric entries (type 6) keep parseable text like "12"; anything else,
					// including the "N/A" default, becomes "0".
					try {
						Integer.valueOf(value);
					} catch (NumberFormatException e) {
						//reset value
						value = "0";
					}
				}
				p.setPlaceholderName(name);
				p.setPlaceholderValue(value);
				p.setValues(values);
				p.setType(type);
				p.setId(id);
				data.add(p);
			}
			data_storage.add(data);
			section_name = cntx.getResources().getString(SettingsScr.sectionIds[i]);
		} //end outer for
	} //end initData method
}
