/*
 * Collects user properties as typed dictionary entries and writes them, in insertion order, as an
 * array inside a dictionary. Each add overload wraps its key, value, optional label and hidden
 * flag in a float, string or boolean entry. It appends that entry through addProperty, which grows
 * a backing array, and getValue reports how many entries were added.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class UserPropertyList extends AttributeType {
	private static byte[] keyName = new byte[] {'U','s','e','r','P','r','o','p','e','r','t','i','e','s'};
	/**
	 * Only the first count slots hold entries, and the slots beyond them are null.
	 */
	private DictionaryEntry[] properties = null;
	private int count = 0;;

	public UserPropertyList() {
		this.properties = new DictionaryEntry[2];
	}

	private void addProperty(DictionaryEntry entry) {
		// When the array is full, capacity doubles: the third add finds count 2 equal to length 2,
		// copies both entries into a new array of 4, then stores at index 2.
		if (this.count == this.properties.length) {
			DictionaryEntry[] newPropertyList = new DictionaryEntry[this.properties.length*2];
			System.arraycopy(this.properties, 0, newPropertyList, 0, this.properties.length);
			this.properties = newPropertyList;
		}
		this.properties[this.count++] = entry;
	}


	//
	// Overridden Properties
	//
	@Override
	public int getValue() {
		return this.count;
	}


	//
	// Public Methods
	//
	public void add(String key, float value) {
		// Overloads without a label pass null, and overloads without a hidden flag pass false.
		this.addProperty(new FloatDictionaryEntry(key, value, null, false));
	}

	public void add(String key, float value, String label) {
		this.addProperty(new FloatDictionaryEntry(key, value, label, false));
	}

	public void add(String key, float value, String label, boolean hidden) {
		this.addProperty(new FloatDictionaryEntry(key, value, label, hidden));
	}

	public void add(String key, String value) {
		this.addProperty(new StringDictionaryEntry(key, value, null, false));
	}

	public void add(String key, String value, String label) {
		this.addProperty(new StringDictionaryEntry(key, value, label, false));
	}

	public void add(String key, String value, String label, boolean hidden) {
		this.addProperty(new StringDictionaryEntry(key, value, label, hidden));
	}

	public void add(String key, boolean value) {
		this.addProperty(new BooleanDictionaryEntry(key, value, null, false));
	}

	public void add(String key, boolean value, String label) {
		this.addProperty(new BooleanDictionaryEntry(key, value, label, false));
	}

	public void add(String key, boolean value, String label, boolean hidden) {
		this.addProperty(new BooleanDictionaryEntry(key, value, label, hidden));
	}

	@Override
	public void writeTo(DocumentWriter writer) {
		writer.writeDictionaryOpen();
		writer.writeName((byte)79);
		writer.writeName(keyName);
		writer.writeName((byte)80);
		writer.writeArrayOpen();


		// Iterates to count, not to the array length, so trailing unused slots are never written.
		for (int i=0; i<this.count; i++) {
			this.properties[i].writeTo(writer);
		}

		writer.writeArrayClose();
		writer.writeDictionaryClose();
	}

	@Override
	public AttributeOwner getOwner() {
		return AttributeOwner.USERPROPERTIES;
	}
}
