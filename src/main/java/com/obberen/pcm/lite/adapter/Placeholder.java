/*
 * Holds one fillable field of a template or contract: its display name, entered value, tag,
 * database id, an integer input-type code and, for choice inputs, parallel arrays of option values
 * and selected flags. Instances travel between Android components as Parcels, and the private
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. The value
 * getter filters out empty and default entries, while a second getter returns the raw stored
 * value.
 */
package com.obberen.pcm.lite.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Placeholder for [an input in] a Template / Contract <br><br>
 * Types are indicated by the static final int-fields TEXT_INPUT, SELECT_INPUT
 * and so on.
 *
 */
public class Placeholder implements Parcelable {

	private String placeholderName;
	private String placeholderValue;
	private String placeholderTag;
	/**
	 * Null until an id is assigned; it is written with writeValue so that a null id survives
	 * parcelling.
	 */
	private Long id = null;
	/**
	 * Input-type code, one of the int constants below; it starts as TEXT_INPUT (0).
	 */
	private Integer type=0;

	/**
	 * PlaceholderAdapter compares these codes to pick the row icon and to decide whether a row is
	 * enabled.
	 */
	public final static int TEXT_INPUT=0;
	public final static int CLIENT_INPUT=11;
	public final static int CONTRACTOR_INPUT=12;
	public final static int CHECK_INPUT=1;
	public final static int SELECT_INPUT=2;
	public final static int PICTURE_INPUT=3;
	public final static int DATE_INPUT=4;
	public final static int TIME_INPUT=5;
	public final static int INTEGER_INPUT=6;
	public final static int CUSTOM_CHECKBOX=7;
	public final static int CUSTOM_ROLLER=8;
	public final static int SIGNATURE_INPUT=9;
	public final static int SIGNATURE_CUST_INPUT=10;

	/**
	 * Marker for an unfilled value; getPlaceholderValue treats it, compared ignoring case, like an
	 * empty value.
	 */
	public final static String def = "N/A";

	/**
	 * Option labels and their selection flags; the getters hand back these arrays themselves, not
	 * copies.
	 */
	private String[] values = null;
	private boolean[] selected = null;

	/**
	 * empty constructor
	 */
	public Placeholder(){

	}

	/**
	 * constructor of parcel object
	 * @param in
	 */
		private Placeholder(Parcel in) {
			// Reads fields in the same order writeToParcel writes them; swapping any two lines
			// here without changing the writer would mix up the fields.
			placeholderName = in.readString();
			placeholderValue = in.readString();
			placeholderTag = in.readString();
			// readValue with the Long class loader restores either a Long or null, matching
			// writeValue in writeToParcel.
			id = (Long) in.readValue(Long.class.getClassLoader());
			type = in.readInt();
			values = in.createStringArray();
			selected = in.createBooleanArray();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(placeholderName);
			out.writeString(placeholderValue);
			out.writeString(placeholderTag);
			out.writeValue(id);
			out.writeInt(type);
			out.writeStringArray(values);
			out.writeBooleanArray(selected);

		}

		   public static final Parcelable.Creator<Placeholder> CREATOR = new Parcelable.Creator<Placeholder>() {
			    public Placeholder createFromParcel(Parcel in) {
			      return new Placeholder(in);
			    }

			    public Placeholder[] newArray(int size) {
			      return new Placeholder[size];
			    }
			  };


	/**
	 * @return the placeholderName
	 */
	public String getPlaceholderName() {
		return placeholderName;
	}

	/**
	 * @param placeholderName the placeholderName to set
	 */
	public void setPlaceholderName(String placeholderName) {
		this.placeholderName = placeholderName;
	}

	/**
	 * @return the placeholderValue
	 */
	public String getPlaceholderValue() {
		// Returns null for a null, empty or default value; e.g. "n/a" gives null, while "Smith" is
		// returned unchanged.
		String res = null;
		if(placeholderValue!=null && placeholderValue.length()!=0 && placeholderValue.equalsIgnoreCase(def)==false)
			res = placeholderValue;
			return res;
	}

	/**
	 * returns placeholder value without any checks
	 * @return
	 */
	public String getPlaceholderValueWoCheck() {
		// Used by PlaceholderAdapter, which needs the raw text, including the default marker.
		return placeholderValue;
	}


	/**
	 * @param placeholderValue the placeholderValue to set
	 */
	public void setPlaceholderValue(String placeholderValue) {
		this.placeholderValue = placeholderValue;
	}

	public void setPlaceholderTag(String ptag){
		this.placeholderTag = ptag;
	}

	public String getPlaceholderTag(){
		return this.placeholderTag;
	}

	public void setId(Long id){
		this.id = id;
	}

	public Long getId(){
		return this.id;
	}

	public void setType(int type){
		this.type = type;
	}

	public Integer getType(){
		return this.type;
	}

	public void setValues(String[] values){
		this.values = values;
	}

	public String[] getValues(){
		return this.values;
	}

	public void setSelected(boolean[] selected){
		this.selected = selected;
	}

	public boolean[] getSelected(){
		return this.selected;
	}
}
