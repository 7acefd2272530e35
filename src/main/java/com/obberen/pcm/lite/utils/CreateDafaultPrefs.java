package com.obberen.pcm.lite.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obberen.pcm.lite.R;
import com.obberen.pcm.lite.adapter.Placeholder;

import java.util.ArrayList;

/**
 * Builds the default placeholder lists for every settings section from string-array resources and
 * writes them to the "Settings" preference file.
 */
public class CreateDafaultPrefs {

	/**
	 * Bundle keys for pref subbundles;
	 */
	private static final String[] BUNDLE_KEYS = {"Contractor", "Settings", 
		"Email", "Signature", "Logo", "CustImage", "CustTextPlaceholders", 
		"CustRollerPlaceholders", "CustCheckboxPlaceholders",
		"CountNumberPlaceholder","Format"};
	/**
	 * Suffixes appended to a placeholder name to form the keys for its values, id and type
	 * entries.
	 */
	public static final String sp_values = "values";
	public static final String sp_id = "id";
	public static final String sp_type = "type";
	
	/**
	 * Type mapping settings for base pref:
	 * 1: default value "0"
	 * 2: selection dialog (get resource by map from xml array string to resource id)
	 */
	public static final int[] SETTINGS_TYPES = new int[] {1,1,2};
	/**
	 * Type mapping settings for email pref
	 */	
	public static final int [] EMAIL_TYPES = new int [] {0,1,0,1}; 
	public static final int [] SIGNATURE_TYPES = new int [] {9}; //signature
	public static final int [] LOGO_TYPES = new int [] {3,2,1};
	public static final int [] CUST_IMAGE_TYPES = new int [] {3};
	public static final int [] COUNTING_TYPES = new int [] {6}; //counting
	public static final int [] CHECKBOX_TYPES = new int [] {7,7,7,7,7,7}; // checkbox
	public static final int [] ROLLER_TYPES = new int [] {8,8,8,8,8}; // roller
	public static final int [] FORMAT_TYPES = new int [] {2,2};
	
	/**supports init values and dialogs type 
	 */
	public static final int data_storage_items[] = new int[]{
		R.array.contractor,
		R.array.settings,
		R.array.email,
		R.array.signature,
		R.array.logo,
		R.array.custom_image,
		R.array.ctext,
		R.array.croller,
		R.array.ccheck,
		R.array.counting,
		R.array.format
	};

	/**
	 * Matches data_storage_items and BUNDLE_KEYS by position, and null means the section has no
	 * type mapping. A types array needs at least as many entries as its string array, because each
	 * entry reads types[i].
	 */
	public static final int data_storage_types[][] = {
		null, //contractor
		SETTINGS_TYPES,// settings
		EMAIL_TYPES,// email
		SIGNATURE_TYPES,// signature
		LOGO_TYPES,// logo
		CUST_IMAGE_TYPES,// cust image
		null, //cust text
		ROLLER_TYPES, // roller
		CHECKBOX_TYPES, // ccheck
		COUNTING_TYPES,
		FORMAT_TYPES
	};
	
	/**
	 * Section titles, in the same positional order as BUNDLE_KEYS.
	 */
	public static final int sectionIds [] = new int []{
		R.string.set_contractor,
		R.string.set_settings,
		R.string.set_emails,
		R.string.set_signature,
		R.string.set_logo,
		R.string.set_image,
		R.string.set_ctext,
		R.string.set_croller,
		R.string.set_ccheck,
		R.string.set_count,
		R.string.set_format		
	};
	
	private String TAG = "SettingScr";
	private Context cntx;
	private ArrayList<Placeholder> data = null;
	/**
	 * Holds one list per section, in BUNDLE_KEYS order. savePrefs reads the lists back by that
	 * index.
	 */
	private ArrayList<ArrayList<Placeholder>> data_storage = new ArrayList<ArrayList<Placeholder>>(); // stores all PlaceholderLists (one for every tab)

	
	public CreateDafaultPrefs (Context cntx) {
		this.cntx = cntx;
	}
	
	/**
	 * Create Preferences in ArrayList
	 */
	public void createPrefs() {

		// set Placeholder Lists to default values
		// contractor default string array
		data = getPlaceholdersList(R.array.contractor, null);
		// The order of these adds must match BUNDLE_KEYS. A second call appends eleven more lists,
		// but savePrefs reads only the first eleven.
		data_storage.add(data);
		/* settings default with types */
		data = getPlaceholdersList(R.array.settings, SETTINGS_TYPES, null);
		data_storage.add(data);
		// email default string array with types
		data = getPlaceholdersList(R.array.email, EMAIL_TYPES, null);
		data_storage.add(data);
		// signature default string array with types
		data = getPlaceholdersList(R.array.signature, SIGNATURE_TYPES, null);
		data_storage.add(data);
		// logo default string array with types
		data = getPlaceholdersList(R.array.logo, LOGO_TYPES, null);
		data_storage.add(data);
		// custom image default string array with types
		data = getPlaceholdersList(R.array.custom_image, CUST_IMAGE_TYPES, null);
		data_storage.add(data);
		// custom text default string array
		data = getPlaceholdersList(R.array.ctext, null); // no type -> free text
		data_storage.add(data);
		// roller default string array with types
		data = getPlaceholdersList(R.array.croller, ROLLER_TYPES, null);
		data_storage.add(data);
		// checkbox default string array with types
		data = getPlaceholdersList(R.array.ccheck, CHECKBOX_TYPES, null);
		data_storage.add(data);
		//counting default string arrays with types
		data = getPlaceholdersList(R.array.counting, COUNTING_TYPES, null);
		data_storage.add(data);
		//format default string arrays with types
		data = getPlaceholdersList(R.array.format, FORMAT_TYPES, null);
		data_storage.add(data);
	}
	
	/**Generates an list with manual input (no type switchs), this method ignores the type mapping
	 */
	private ArrayList<Placeholder> getPlaceholdersList(int arrayId, String[] values) {
		// Every entry gets id 0. The value is "N/A" when values is null, and otherwise a values
		// array at least as long as the resource array is required. The type is left unset.
		ArrayList<Placeholder> res = new ArrayList<Placeholder>();
		int i = 0;
		for (String contr_line: cntx.getResources().getStringArray(arrayId)) {
			Placeholder p = new Placeholder();
			p.setPlaceholderName(contr_line);
			if (values != null) {
				p.setPlaceholderValue(values[i]);
			} else {
				p.setPlaceholderValue("N/A");
			}
			p.setId(0L);
			res.add(p);
			i++;
		}
		return res;
	}
	
	/**Generates an list with type specified input, no values available at this point, they are set to default
	 * This method bases on the Dialogtemplates types, check them to implement dialogs with this 
	 * parameter 
	 * @param array res id, types array, values == null for initial values (else populates content with values)
	 */
	private ArrayList<Placeholder> getPlaceholdersList(int arrayId, 
			int[] types, String[] values) {
		// When values is non-null it wins and neither type nor id is set. When both values and
		// types are null, the entry keeps only its name.
		ArrayList<Placeholder> res = new ArrayList<Placeholder>();
		int i = 0;
		for (String contr_line: cntx.getResources().getStringArray(arrayId)) {
			Placeholder p = new Placeholder();	
			p.setPlaceholderName(contr_line);
			// set values or default settings
			if (values != null) {
				p.setPlaceholderValue(values[i]);
			} else if (types != null) {
				//set default values and type
				int type = types[i];
				p.setType(type);
				p.setId(0L);
				
				/*type switch, default values depending on attr type*/
				switch(type) {
				// Types 1 and 6 (counting) start at "0".
				case 1:
				case 6:
					p.setPlaceholderValue("0");
					break;
				case 2:
					// The option array is found by the name prefix, and the default is its first
					// option. If no prefix matches, the value stays unset.
					int resource = getResId4Selection(contr_line);
					if (resource != -1) {
						p.setPlaceholderValue(cntx.getResources().getStringArray(resource)[0]);
					}
					break;
				default:
					p.setPlaceholderValue("N/A");
				}
			}
			res.add(p);
			i++;
		}
		return res;
	}
	
	/**
	 * Gets resouce Id of Select array by select string title (IMPORTANT to edit this 
	 * method, if select arrays are added)
	 * @param selectDlgName - name of the select (placeholder name)
	 * @return the array Id or -1 if not found
	 */
	public static final int getResId4Selection(String selectDlgName) {
		// The checks are not exclusive, so a later match overrides an earlier one. The name must
		// be non-null.
		int res = -1;
		
		if (selectDlgName.startsWith("Attachment")) {
			res = R.array.set_attachment;
		}
		if (selectDlgName.startsWith("Alignment")) {
			res = R.array.logo_alignment;
		}
		if (selectDlgName.startsWith("Contract Font")) {
			res = R.array.contract_font;
		}
		if (selectDlgName.startsWith("Date Format")) {
			res = R.array.set_date_format;
		}
		return res;
	}

	/**
	 * Check if there're already saved preferences
	 * @return if there are saved preferences
	 */
	public boolean checkForPrefs(String prefName) {
		boolean res = false;
		String basePrefName = "Settings";
		// Only the "Settings" file is checked, so the key must match a name that savePrefs wrote.
		SharedPreferences pref = cntx.getSharedPreferences(basePrefName, Context.MODE_PRIVATE);
		if (pref.contains(prefName)) {
			res = true;
		}
		return res;
	}
	
	/**
	 * Save the default string arrays as file preferences
	 */
	public void savePrefs() {
		String basePrefName = "Settings";
		SharedPreferences pref = cntx.getSharedPreferences(basePrefName, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor prefed = pref.edit();
		
		// set each preferences, contractor section is skipped
		int c = 0;
		// createPrefs must run first, otherwise data_storage.get(0) throws
		// IndexOutOfBoundsException.
		for (String section: BUNDLE_KEYS) {
			ArrayList<Placeholder> section_vals = data_storage.get(c);
			// section is the array element itself, so only the first, contractor section is
			// skipped.
			if (section != BUNDLE_KEYS[0]) {
				for (Placeholder item: section_vals) {
					String name = item.getPlaceholderName();
					String value = item.getPlaceholderValue();
					String values = StringArraysUtils.arr2str(item.getValues());
					Long id = item.getId();
					int type = item.getType();
					
					// Each placeholder writes four keys. For example, "Alignment" gives
					// "Alignment", "Alignmentvalues", "Alignmentid" and "Alignmenttype".
					// Placeholders with the same name overwrite each other.
					prefed.putString(name, value);
					prefed.putString(name + sp_values, values);
					prefed.putLong(name + sp_id, id);
					prefed.putInt(name + sp_type, type);					
				}
				// Commits synchronously once per section.
				prefed.commit();
			}
			c++;
		}
	}
	
}
