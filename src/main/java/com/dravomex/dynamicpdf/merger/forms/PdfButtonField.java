/*
 * Reads a button form field from a source document, answers questions about its on state and
 * values, and creates the matching merged checkbox, radio button or pushbutton. The constructor
 * keeps the entry with id 64564 as valueItem and resolves the dictionary under id 80.
 * resolveValueObject then takes the on-state name from that dictionary's subdictionary under id
 * 14, and getOnStateName repeats the lookup lazily. When valueItem is an array, its items line up
 * by index with the child fields, and findButton and getSelectedValue rely on that.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfReference;
import com.dravomex.dynamicpdf.merger.PdfString;

public class PdfButtonField extends PdfFormField {

	/**
	 * Kept unresolved as read: null, a PdfString, or an array that the readers cast item by item
	 * to PdfString.
	 */
	private PdfObject valueItem = null;
	private PdfDictionary dict = null;
	private PdfName valueName = null;
	/**
	 * Empty until getExportValue loads it; while it stays empty, every call loads it again.
	 */
	private String exportValue = "";

	PdfButtonField(DocumentContext resources, PdfForm form, int level, PdfFormField parent, PdfDictionary input) {
		super(resources, form, level, parent, input);
		DictionaryEntry element = input.getEntries();
		while(element != null) {
			switch(element.getKey().getId()) {
				case 64564: {
					valueItem = element.getValue();
					break;
				}
				case 80: {
					dict = (PdfDictionary)element.getValue().resolve(resources);
					break;
				}
			}
			element = element.getNext();
		}
		resolveValueObject();
	}
	
	/**
	 * Searches only while no name has been found. The first entry with id 14 ends the search
	 * whether or not it holds a dictionary; a reference there is resolved against the parent
	 * document first.
	 */
	private void resolveValueObject() {
		if(valueName == null && dict != null) {
			DictionaryEntry element = dict.getEntries();
			while(element != null) {
				switch(element.getKey().getId()) {
					case 14: {
						if(element.getValue() instanceof PdfDictionary) {
							findValueObject((PdfDictionary)element.getValue());
							return;
						}
						if(element.getValue() instanceof PdfReference) {
							findValueObject((PdfDictionary)element.getValue().resolve(getParentDocument()));
						}
						return;
					}
				}
				element = element.getNext();
			}
		}
	}
	
	private void loadExportValue() {
		if(getAppearance() != null) {
			DictionaryEntry element = getAppearance().getEntries();
			while(element != null) {
				switch(element.getKey().getId()) {
					case 14: {
						// This local dict shadows the field: it is the resolved subdictionary of
						// the appearance, and a later entry with id 14 overwrites exportValue
						// again.
						PdfDictionary dict = ((PdfDictionary)element.getValue().resolve(getParentDocument()));
						// the on state, which getOnStateName finds past Off; a dictionary holding only Off keeps Off
						exportValue = (getOnStateName() != null ? getOnStateName() : dict.getEntries().getKey()).getName();
					}
				}
				element = element.getNext();
			}
		}
	}
	
	/**
	 * Called only from getValue, after valueItem is known to be non-null. With child fields, the
	 * value name's index picks the string from the valueItem array, so index 1 picks the second
	 * item; otherwise a string is returned as is and an array gives its first item.
	 */
	private String getSelectedValue() {
		if(super.hasChildFields()) {
			return ((PdfString)((PdfArray)valueItem).getItem(((PdfName)super.getValueEntry()).getIndex())).getValue();
		}
		if(valueItem instanceof PdfString) {
			return ((PdfString)valueItem).getValue();
		}
		return ((PdfString)((PdfArray)valueItem).getItem(0)).getValue();
	}
	
	/**
	 * Takes the first key whose id is not 63910 and stops; a dictionary holding only that key
	 * leaves valueName null.
	 */
	private void findValueObject(PdfDictionary input) {
		DictionaryEntry element = input.getEntries();
		while(element != null) {
			switch(element.getKey().getId()) {
				case 63910: {
					break;
				}
				default: {
					valueName = element.getKey();
					return;
				}
			}
			element = element.getNext();
		}
	}
	
	PdfName getOnStateName() {
		resolveValueObject();
		return valueName;
	}
	
	/**
	 * Without valueItem, the values are on-state names, one per child field or one for this field,
	 * with "" where none was found. Otherwise they are the string or each array item in order.
	 */
	String[] getValueStrings() {
		if(valueItem == null) {
			if(hasChildFields()) {
				String[] result = new String[getChildFields().size()];
				for(int idx=0;idx < getChildFields().size();idx++) {
					PdfName onState = ((PdfButtonField)getChildFields().getPdfFormField(idx)).getOnStateName();
					result[idx] = onState != null ? onState.getName() : "";
				}
				return result;
			}
			return new String[]{getOnStateName() != null ? getOnStateName().getName() : ""};
		}
		if(valueItem instanceof PdfString) {
			return new String[]{((PdfString)valueItem).getValue()};
		}
		PdfArray ary = (PdfArray)valueItem;
		String[] result = new String[ary.size()];
		for(int idx=0;idx < ary.size();idx++) {
			result[idx] = ((PdfString)ary.getItem(idx)).getValue();
		}
		return result;
	}
	
	PdfObject getValueNode() {
		return valueItem;
	}

	@Override
	FormField createField(int pageIndex) {
		ButtonField buttonField = null;
		// 32768 marks a radio button, 65536 a pushbutton
		switch(getFlags().getValue() & (FormFieldFlags.VAR_RADIO | FormFieldFlags.VAR_PUSHBUTTON)) {
			default: {
				buttonField = new MergedCheckBoxField(this, pageIndex);
				break;
			}
			case FormFieldFlags.VAR_RADIO: {
				buttonField = new MergedRadioButtonField(this, pageIndex);
				break;
			}
			case FormFieldFlags.VAR_PUSHBUTTON: {
				buttonField = new MergedPushButtonField(this, pageIndex);
				break;
			}
		}
		return buttonField;
	}
	
	/**
	 * Tries valueItem first, pairing an array match with the on state of the child at the same
	 * index; an array with no match returns null without checking any names. Otherwise child
	 * on-state names are compared, then this field's own.
	 */
	NamedValue findButton(String value) {
		if(valueItem != null) {
			if(valueItem instanceof PdfString) {
				if(((PdfString)valueItem).getValue().equals(value)) {
					return new NamedValue(valueName, (PdfString)valueItem);
				}
			} else if(valueItem instanceof PdfArray) {
				PdfArray optionArray = (PdfArray)valueItem;
				for(int idx=0;idx < optionArray.size();idx++) {
					if(((PdfString)optionArray.getItem(idx)).getValue().equals(value)) {
						return new NamedValue(((PdfButtonField)getChildFields().getPdfFormField(idx)).getOnStateName(),(PdfString)optionArray.getItem(idx));
					}
				}
				return null;
			}
		}
		if(hasChildFields()) {
			for(int idx=0;idx < getChildFields().size();idx++) {
				PdfButtonField cField = (PdfButtonField)getChildFields().getPdfFormField(idx);
				if(cField.getOnStateName() != null && cField.getOnStateName().getName().equals(value)) {
					return new NamedValue(cField.getOnStateName());
				}
			}
		}
		if(getOnStateName() != null && getOnStateName().getName().equals(value)) {
			return new NamedValue(getOnStateName());
		}
		return null;
	}

	@Override
	public String getExportValue() {
		// Pushbuttons export "". Every other flag combination, including both bits set, loads the
		// export value lazily.
		switch(getFlags().getValue() & (FormFieldFlags.VAR_RADIO | FormFieldFlags.VAR_PUSHBUTTON)) {
			default: {
				if(exportValue == null || exportValue.length() == 0) {
					loadExportValue();
				}
				return exportValue;
			}
			case FormFieldFlags.VAR_PUSHBUTTON: {
				return "";
			}
		}
	}

	@Override
	public Font getFont() {
		return super.getFont();
	}

	@Override
	public String getValue() {
		if(super.getValueEntry() == null) {
			return super.getValue();
		}
		// The value entry is cast to PdfName. A name with id 63910 reads as "". Without valueItem,
		// the value is the name itself; otherwise getSelectedValue maps it to a string.
		if(((PdfName)super.getValueEntry()).getId() == 63910) {
			return "";
		}
		if(valueItem == null) {
			return ((PdfName)super.getValueEntry()).getName();
		}
		return getSelectedValue();
	}

}
