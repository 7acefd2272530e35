package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTree;
import com.dravomex.dynamicpdf.forms.ComboBoxField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfString;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;
import com.dravomex.dynamicpdf.pageelements.forms.ChoiceItemList;

/**
 * Represents a combo box field in a PDF document.
 */
public class MergedComboBoxField extends ComboBoxField {
	private static String stateName = xorDecode(toXorChars(""));

	private PdfChoiceField choiceField;
	private boolean valueSet = false;
	private PdfString choiceValue = null;
	private String customText = "";
	private ChoiceItemList choiceItems = null;
	private int pageNumber;

	MergedComboBoxField(PdfChoiceField base, int pageNumber) {
		super(base.getName(), base.getFlags());
		this.setAnnotation(base.hasSpecialType());
		choiceField = base;
		this.pageNumber = pageNumber;
		if(base.getAlternateNameEntry() != null)
			this.setAlternateName(base.getAlternateNameEntry().getText());
		if(base.getMappingNameEntry() != null)
			this.setMappingName(base.getMappingNameEntry().getText());
	}

	private void drawAppearance(DocumentWriter writer) {
		float width;
		float height;
		// Rotated fields use swapped dimensions
		if(getRotate() % 360 == 90 || getRotate() % 360 == 270) {
			width = choiceField.getHeight();
			height = choiceField.getWidth();
		}
		else {
			width = choiceField.getWidth();
			height = choiceField.getHeight();
		}
		writer.writeName(text_AP);
		writer.writeDictionaryOpen();
		writer.writeName(text_N);
		com.dravomex.dynamicpdf.io.forms.FieldAppearance form = new com.dravomex.dynamicpdf.io.forms.FieldAppearance(this, width, height, writer, writer.getObjectBuffer());
		form.drawContents();
		form.finishContents();
		writer.writeReference(writer.getResources().add(form));
		writer.writeDictionaryClose();
	}

	private boolean isCombo() {
		return (choiceField.getFlags().getValue() & FormFieldFlags.VAR_EDIT) == FormFieldFlags.VAR_EDIT;
	}

	private void loadChoiceItems() {
		PdfArray opts = null;
		if(choiceField.getOptions() != null)
			opts = choiceField.getOptions();
		else if(this.inheritsValue())
			opts = ((PdfChoiceField) this.getParent().getPdfFormField()).getOptions();
			
		choiceItems = new ChoiceItemList();
		
		if(opts != null) {
			for(int i = 0; i < opts.size(); i++) {
				if(opts.get(i) instanceof PdfString) {
					choiceItems.add(((PdfString) opts.get(i)).getText());
				}
				if(opts.get(i) instanceof PdfArray) {
					PdfArray temp = (PdfArray) opts.get(i);
					choiceItems.add(((PdfString) temp.get(1)).getText(), ((PdfString) temp.get(0)).getText());
				}
			}
		}
	}

	// Decodes an obfuscated string with a five-character XOR key.
	private static String xorDecode(char[] chars) {
		for(int index = 0; index < chars.length; index++) {
			int mask = 0;
			switch(index % 5) {
				case 0:
					mask = '\u005f';
					break;
				case 1:
					mask = '\u0021';
					break;
				case 2:
					mask = '\u0066';
					break;
				case 3:
					mask = '\u000e';
					break;
				default:
					mask = '\u0025';
					break;
			}
			chars[index] ^= mask;
		}
		return new String(chars).intern();		
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x0025;
		}
		return chars;
	}

	@Override
	protected void drawDictionary(DocumentWriter writer) {
		StructureElement element = null;
		StructureTree tree = writer.getDocument().getCustomExtensions();
		if(choiceField.isTagged() && tree != null)
			element = tree.findElement(choiceField.getOwnerForm().getReader().getPdfDocument().getPage(choiceField.getOriginalPageNumber()), choiceField.getStructParent());
		if(element != null && this.getAnnotation()) {
			this.setStructureElement(element);
			element.addFormField(this, choiceField.getOriginalPageNumber() - 1);
			tree.addElement(element);
		}
		
		choiceField.prepareDraw(writer);
		super.drawDictionary(writer);
		getForm().writeEntries(writer, choiceField.getFieldEntries());
		if(!inheritsValue()) {
			if(valueSet && (choiceValue != null || customText.length() > 0) || (!valueSet && choiceField.getValueEntry() != null)) {			
				writer.writeName((byte) '\u0056');
				if(valueSet) {
					if(choiceValue != null) {
						choiceValue.draw(writer);
					}
					else {
						writer.writeText(customText);
					}
						
				}
				else {
					choiceField.getValueEntry().draw(writer);
					if(choiceField.getSelection() != null) {
						choiceField.getSelection().getFirst().draw(writer);
						choiceField.getSelection().getSecond().draw(writer);
					}
				}
			}
		}
		if (choiceField.getAppearanceCharacteristics() != null) {
			writer.writeName(text_MK);
			choiceField.getAppearanceCharacteristics().draw(writer);
		}
		if (choiceField.getBorderStyleEntry() != null) {
			writer.writeName(text_BS);
			choiceField.getBorderStyleEntry().draw(writer);
		}
		if((valueSet && !hasChildFields()) || inheritsValue()) {
			if(this.getFont() == null)
				if(getUseSubstituteFont() && !(getUseSubstituteFont() && writer.getDocument().getForm().getSubstituteFont() == null))
					this.setFont(writer.getDocument().getForm().getSubstituteFont());
				else {
					throw new MissingFontException(stateName);
				}
			getForm().writeAppearance(writer, this.getFont(), this.getFontSize(), this.getTextColor());
			drawAppearance(writer);
		}
		else if (choiceField.getAppearance() != null) {
			getForm().writeEntries(writer, choiceField.getWidgetEntries());
			writer.writeName(text_AP);
			choiceField.getAppearance().draw(writer);
		}
		if (choiceField.getAppearanceState() != null) {
			writer.writeName(text_AS);
			choiceField.getAppearanceState().draw(writer);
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
		return choiceField.getBackgroundColor();
	}

	@Override
	public DeviceColor getBorderColor() {
		return choiceField.getBorderColor();
	}

	@Override
	public BorderStyle getBorderStyle() {
		return choiceField.getBorderStyle();
	}

	@Override
	public String getDefault() {
		return this.getValue();
	}

	@Override
	public Font getFont() {
		return super.getFont() != null ? super.getFont() : choiceField.getFont();
	}

	@Override
	public float getFontSize() {
		return super.getFontSize() > -1 ? super.getFontSize() : choiceField.getFontSize();
	}

	@Override
	public int getRotate() {
		return choiceField.getRotate();
	}

	@Override
	public DeviceColor getTextColor() {
		return choiceField.getTextColor();
	}

	@Override
	public String getValue() {
		if(inheritsValue()) 
			return getParent().getValue();
		
		if(valueSet)
			return choiceValue == null ? customText : choiceValue.getText();
		
		return choiceField.getValue();
	}

	@Override
	public PdfFormField getPdfFormField() {
		return choiceField;
	}

	@Override
	public String[] getOptions() {
		if(choiceItems == null)
			loadChoiceItems();
		
		String[] result = new String[choiceItems.size()];
		for(int i = 0; i < choiceItems.size(); i++)
			result[i] = choiceItems.getChoiceItem(i).getItemName();
		
		return result;
	}

	@Override
	public void setValue(String value) {
		if(inheritsValue()) {
			getParent().setValue(value);
			choiceValue = null;
			return;
		}
		if(value.length() == 0) {
			customText = "";
			choiceValue = null;
		}
		choiceValue = choiceField.findOptionValue(value);
		if(choiceValue == null) {
			customText = value;
		}	
		valueSet = true;
		getForm().requireLicense(13);
		getForm().setXfaDataExcluded(true);
	}
}
