package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTree;
import com.dravomex.dynamicpdf.forms.RadioButtonField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

import java.util.ArrayList;

/**
 * Represents a radio button field and all its wrapped fields in a PDF document.
 */
public class MergedRadioButtonField extends RadioButtonField {
	private static String stateName = xorDecode(toXorChars(""));
	
	private boolean valueSet = false;
	private NamedValue pendingValue = null;	
	private PdfButtonField buttonField;
	private int pageNumber;

	MergedRadioButtonField(PdfButtonField base, int pageNumber) {
		super(base.getName(), base.getFlags());
		this.setAnnotation(base.hasSpecialType());
		buttonField = base;
		this.pageNumber = pageNumber;
		if(base.getAlternateNameEntry() != null)
			this.setAlternateName(base.getAlternateNameEntry().getText());
		if(base.getMappingNameEntry() != null)
			this.setMappingName(base.getMappingNameEntry().getText());
	}

	private MergedRadioButtonField findMatchingField(PdfFormField field, MergedRadioButtonField[] array) {
		for(int index = 0; index < array.length; index++) {
			if(array[index].getPdfFormField().getIndex() == field.getIndex())
				return array[index];
		}
		
		return null;
	}

	// Decodes an obfuscated string with a five-character XOR key.
	private static String xorDecode(char[] chars) {
		for(int index = 0; index < chars.length; index++) {
			int mask = 0;
			switch(index % 5) {
				case 0:
					mask = '\u0028';
					break;
				case 1:
					mask = '\u0025';
					break;
				case 2:
					mask = '\u0053';
					break;
				case 3:
					mask = '\u0004';
					break;
				default:
					mask = '\u004f';
					break;
			}
			chars[index] ^= mask;
		}
		return new String(chars).intern();		
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x004f;
		}
		return chars;
	}

	@Override
	public ArrayList adjustChildList(ArrayList childList) {
		if(buttonField.hasChildFields()) {
			
			MergedRadioButtonField[] myRadios = new MergedRadioButtonField[childList.size()];
			for(int index = 0; index < childList.size(); index++)
				myRadios[index] = (MergedRadioButtonField) childList.get(index);
			
			PdfFormFieldList baseFormFields = buttonField.getChildFields();
			MergedRadioButtonField[] baseRadios = new MergedRadioButtonField[baseFormFields.size()];
			
			for(int index = 0; index < baseFormFields.size(); index++) {
				baseRadios[index] = findMatchingField(baseFormFields.getPdfFormField(index), myRadios);
			}
			
			ArrayList newList = new ArrayList(childList.size());
			
			for(int index = 0; index < baseRadios.length; index++)
				newList.add(baseRadios[index]);
			
			childList = newList;
		}
	
		return childList;
	}

	@Override
	protected void drawDictionary(DocumentWriter writer) {
		StructureElement element = null;
		StructureTree tree = writer.getDocument().getCustomExtensions();
		if(buttonField.isTagged() && tree != null)
			element = tree.findElement(buttonField.getOwnerForm().getReader().getPdfDocument().getPage(buttonField.getOriginalPageNumber()), buttonField.getStructParent());
		if(element != null && this.getAnnotation()) {
			this.setStructureElement(element);
			element.addFormField(this, buttonField.getOriginalPageNumber() - 1);
			tree.addElement(element);
		}
		buttonField.prepareDraw(writer);
		super.drawDictionary(writer);
		if(!inheritsValue()) {
			if(valueSet && pendingValue != null || (!valueSet && buttonField.getValueEntry() != null)) {			
				writer.writeName((byte) '\u0056');
				if(valueSet) {
					pendingValue.getName().draw(writer);
				}
				else {
					buttonField.getValueEntry().draw(writer);
				}
			}
		}
		getForm().writeEntries(writer, buttonField.getFieldEntries());
		if (buttonField.getWidgetEntries() != null) {
			getForm().writeEntries(writer, buttonField.getWidgetEntries());
		}
		if (buttonField.getAppearanceCharacteristics() != null) {
			writer.writeName(text_MK);
			buttonField.getAppearanceCharacteristics().draw(writer);
		}
		if (buttonField.getBorderStyleEntry() != null) {
			writer.writeName(text_BS);
			buttonField.getBorderStyleEntry().draw(writer);
		}
		if (buttonField.getAppearance() != null) {
			writer.writeName(text_AP);
			buttonField.getAppearance().draw(writer);
		}
		if(!hasChildFields()) {
			//Draw as
			if(isChecked()) {
				writer.writeName(text_AS);
				if(pendingValue != null) {
					pendingValue.getName().draw(writer);
				}
				else {
					String val = getValue();
					NamedValue nv = buttonField.findButton(val);
					if(val != "" && nv != null) {
						nv.getName().draw(writer);
					}
					else {
						writer.writeName(stateName);
					}
				}
			}
			else if(buttonField.getAppearanceState() != null) {
				writer.writeName(text_AS);
				buttonField.getAppearanceState().draw(writer);
			}
		}
		if(pageNumber > 0) {
			writer.writeName((byte) '\u0050');
			writer.writeReferenceShallow(writer.getPageObject(pageNumber));
		}
		if(getStructureElement() != null && getStructParent() != -1)
			getStructureElement().writeStructParent(writer, getStructParent());
	}

	@Override
	public RgbColor getBackgroundColor() {
		return buttonField.getBackgroundColor();
	}

	@Override
	public DeviceColor getBorderColor() {
		return buttonField.getBorderColor();
	}

	@Override
	public BorderStyle getBorderStyle() {
		return buttonField.getBorderStyle();
	}

	@Override
	public Font getFont() {
		return super.getFont() != null ? super.getFont() : buttonField.getFont();
	}

	@Override
	public float getFontSize() {
		return super.getFontSize() > -1 ? super.getFontSize() : buttonField.getFontSize();
	}

	@Override
	public int getRotate() {
		return buttonField.getRotate();
	}

	@Override
	public DeviceColor getTextColor() {
		return buttonField.getTextColor();
	}

	@Override
	public String getValue() {
		if(inheritsValue()) 
			return getParent().getValue();		
		else if(valueSet)
			return pendingValue == null ? "" : pendingValue.getText();
		else
			return buttonField.getValue();
	}

	@Override
	public PdfFormField getPdfFormField() {
		return buttonField;
	}

	boolean isChecked() {	
		if(inheritsValue() && getParent() instanceof MergedRadioButtonField) {
			return ((MergedRadioButtonField) getParent()).isChecked();
		}
		else {
			return valueSet;
		}
	}

	@Override
	public void setValue(String value) {
		if(inheritsValue()) {
			getParent().setValue(value);
			pendingValue = null;
			return;
		}
		pendingValue = buttonField.findButton(value);
		valueSet = true;
		getForm().requireLicense(13);
		getForm().setXfaDataExcluded(true);
	}

}
