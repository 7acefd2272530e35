/*
 * Reads a choice form field from a source document, keeps its option array and selection entry,
 * and looks options up by their string value. Each option is either a string or an array whose
 * first item is the string used for matching. Lookups scan the options linearly until
 * buildOptionMap has built a map from string to FieldEntry. createField makes a merged combo box
 * or list box, and getValue and getValues read the value entry as either one string or an array of
 * strings.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfString;

import java.util.Hashtable;

public class PdfChoiceField extends PdfFormField {

	private PdfArray options = null;
	private Hashtable optionMap = null;
	/**
	 * The entry with id 9, kept for getSelection after it is disabled in the entry list.
	 */
	private DictionaryEntry selection = null;
	
	PdfChoiceField(DocumentContext resources, PdfForm form, int level, PdfFormField parent, PdfDictionary input) {
		super(resources, form, level, parent, input);
		DictionaryEntry element = input.getEntries();
		while(element != null) {
			switch(element.getKey().getId()) {
				case 64564: {
					options = (PdfArray)element.getValue().resolve(resources);
					break;
				}
				case 9: {
					selection = element;
					element.setEnabled(false);
					break;
				}
			}
			element = element.getNext();
		}
	}
	
	/**
	 * Requires buildOptionMap to have run, because optionMap is null before that.
	 */
	private FieldEntry lookupOption(String value) {
		FieldEntry result = (FieldEntry)optionMap.get(value);
		if(result == null) {
			return null;
		}
		return result;
	}
	
	/**
	 * Builds the map at most once, and items that are neither strings nor arrays are skipped. Both
	 * option forms are keyed on their string, with the FieldEntry holding the option's index. When
	 * two options share a string, the later one replaces the earlier in the map, whereas the
	 * linear scans return the first.
	 */
	void buildOptionMap() {
		if(optionMap == null) {
			optionMap = new Hashtable();
			if(options != null) {
				for(int idx=0;idx < options.size();idx++) {
					if(options.getItem(idx) instanceof PdfString) {
						FieldEntry o = new FieldEntry(idx, (PdfString)options.getItem(idx));
						optionMap.put(o.getValue().getValue(), o);
					}
					if(options.getItem(idx) instanceof PdfArray) {
						PdfArray ary = (PdfArray)options.getItem(idx);
						FieldEntry o = new FieldEntry(idx, (PdfString)ary.getItem(0));
						optionMap.put(o.getValue().getValue(), o);
					}
				}
			}
		}
	}
	
	PdfArray getOptions() {
		return options;
	}
	
	DictionaryEntry getSelection() {
		return selection;
	}
	
	@Override
	FormField createField(int pageIndex) {
		// 131072 marks a combo box
		switch(getFlags().getValue() & FormFieldFlags.VAR_COMBO) {
			default: {
				return new MergedListBoxField(this, pageIndex);
			}
			case FormFieldFlags.VAR_COMBO: {
				return new MergedComboBoxField(this, pageIndex);
			}
		}
	}
	
	FieldEntry[] findOptionsByValues(String[] strings) {
		FieldEntry[] result;
		// With zero or one string and no map yet, a linear scan returns the first match or an
		// empty array, and no map is built.
		if(strings.length < 2 && optionMap == null) {
			if(strings.length == 1) {
				for(int idx=0;idx < options.size();idx++) {
					if(options.getItem(idx) instanceof PdfString) {
						if(((PdfString)options.getItem(idx)).getValue().equals(strings[0])) {
							return new FieldEntry[]{new FieldEntry(idx, (PdfString)options.getItem(idx))};
						}
					} else {
						if(options.getItem(idx) instanceof PdfArray) {
							PdfArray ary = (PdfArray)options.getItem(idx);
							if(((PdfString)ary.getItem(0)).getValue().equals(strings[0])) {
								return new FieldEntry[]{new FieldEntry(idx, (PdfString)ary.getItem(0))};
							}
						}
					}
				}
			}
			return new FieldEntry[0];
		}
		buildOptionMap();
		// Matches are packed at the front and unmatched slots stay null at the end: [a, x, b] with
		// x absent gives [a, b, null]. When nothing matches, the result is an empty array.
		result = new FieldEntry[strings.length];
		int index = 0;
		for(int idx=0;idx < strings.length;idx++) {
			FieldEntry match = lookupOption(strings[idx]);
			if(match != null) {
				result[index] = match;
				index++;
			}
		}
		if(result.length == 0 || result[0] == null) {
			return new FieldEntry[0];
		}
		return result;
	}
	
	PdfString findOptionValue(String key) {
		if(options != null) {
			// The map is used only if it already exists; otherwise the options are scanned without
			// building it.
			if(optionMap != null) {
				FieldEntry entry = lookupOption(key);
				if(entry == null) {
					return null;
				}
				return entry.getValue();
			}
			for(int idx=0;idx < options.size();idx++) {
				if(options.getItem(idx) instanceof PdfString) {
					if(((PdfString)options.getItem(idx)).getValue().equals(key)) {
						return (PdfString)options.getItem(idx);
					}
				} else {
					if(options.getItem(idx) instanceof PdfArray) {
						PdfArray ary = (PdfArray)options.getItem(idx);
						if(((PdfString)ary.getItem(0)).getValue().equals(key)) {
							return (PdfString)ary.getItem(0);
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public Font getFont() {
		return super.getFont();
	}

	@Override
	public String getValue() {
		String result;
		if(super.getValueEntry() == null) {
			result = super.getValue();
		} else {
			if((super.getValueEntry() instanceof PdfString)) {
				result = ((PdfString)super.getValueEntry()).getValue();
			} else {
				// An array value is joined with commas and no spaces, so [a, b] reads "a,b".
				PdfArray ary = (PdfArray)super.getValueEntry();
				result = "";
				for(int idx=0;idx < ary.size();idx++) {
					if(idx > 0) {
						result += ",";
					}
					result += ((PdfString)ary.getItem(idx)).getValue();
				}
			}
		}
		return result;
	}
	
	/**
	 * Unlike getValue, a missing value entry gives a single empty string rather than the
	 * superclass value; an array gives one string per item.
	 */
	public String[] getValues() {
		String[] result;
		if(super.getValueEntry() == null) {
			result = new String[]{""};
		} else {
			if((super.getValueEntry() instanceof PdfString)) {
				result = new String[]{((PdfString)super.getValueEntry()).getValue()};
			} else {
				PdfArray ary = (PdfArray)super.getValueEntry();
				result = new String[ary.size()];
				for(int idx=0;idx < result.length;idx++) {
					result[idx] = ((PdfString)ary.getItem(idx)).getValue();
				}
			}
		}
		return result;
	}

}
