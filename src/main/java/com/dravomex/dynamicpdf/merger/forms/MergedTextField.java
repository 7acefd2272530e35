/*
 * Adapts a text field read from an existing PDF into the writable TextField model for a merged
 * document. Until setValue is called, the value, look and appearance are copied from the source
 * PdfTextField. Afterwards drawDictionary writes the new text as V and builds a fresh DA, MK,
 * border style and TextFieldAppearance. A child that inherits its value asks a parent
 * MergedTextField whether a value was set.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTree;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.TextField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.TextFieldAppearance;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

public class MergedTextField extends TextField {

	private static String fontMessage = xorDecode(toXorChars(""));
	private PdfTextField source;
	private int pageNumber;
	/**
	 * Text given to setValue; null is stored as an empty string.
	 */
	private String textValue = "";
	/**
	 * True once setValue runs; getValue then returns textValue.
	 */
	private boolean valueSet = false;
	
	MergedTextField(PdfTextField field, int pageNumber){
		super(field.getName(), field.getFormFieldAlign(), field.getFlags());
		super.setAnnotation(field.hasSpecialType());
		source = field;
		this.pageNumber = pageNumber;
		if(field.getAlternateNameEntry() != null)
			super.setAlternateName(field.getAlternateNameEntry().getText());
		if(field.getMappingNameEntry() != null)
			super.setMappingName(field.getMappingNameEntry().getText());
	}

	/**
	 * Builds a new MK dictionary from current values: R only for a positive rotation after modulo
	 * 360, so 450 writes 90 while 360 or -90 writes nothing, plus BC and BG when the source has
	 * those colours.
	 */
	private void writeCharacteristics(DocumentWriter writer){
		writer.writeName(FormField.text_MK);
		writer.writeDictionaryOpen();

		int tempRotate = getRotate() % 360;
		if(tempRotate > 0){
			writer.writeName(FormField.text_R);
			writer.writeNumber(tempRotate);
		}
		
		if(getBorderColor() != null){
			writer.writeName(FormField.text_BC);
			getBorderColor().drawArray(writer);
		}
		if(getBackgroundColor() != null){
			writer.writeName(FormField.text_BG);
			getBackgroundColor().drawArray(writer);
		}
		
		writer.writeDictionaryClose();
	}
	
	/**
	 * Writes AP with an N entry that references a newly drawn TextFieldAppearance registered in
	 * the writer's resources.
	 */
	private void writeNormalAppearance(DocumentWriter writer){
		float width, height;

		// width and height are swapped for rotated fields
		if(getRotate() % 360 == 90 || getRotate() % 360 == 270){
			height = source.getHeight();
			width = source.getWidth();
		}
		else{
			height = source.getWidth();
			width = source.getHeight();
		}
		writer.writeName(FormField.text_AP);
		writer.writeDictionaryOpen();
		writer.writeName(FormField.text_N);
		TextFieldAppearance appearance = new TextFieldAppearance(this, height, width, writer, writer.getObjectBuffer());
		appearance.drawContents();
		appearance.finishContents();
   		writer.writeReference(writer.getResources().add(appearance));
       	writer.writeDictionaryClose();
			
	}
	// decodes an obfuscated string constant
	private static String xorDecode(char[] encoded){
		int codeIndex = 0;
		int len = encoded.length;
		
		for(int i=0; len > i; i++){
			switch(i % 5){
				case(0): codeIndex = 75;
				break;
				case(1): codeIndex = 92;
				break;
				case(2): codeIndex = 102;
				break;
				case(3): codeIndex = 85;
				break;
				default: codeIndex = 38;
			}
			encoded[i] = (char)(encoded[i] ^ codeIndex);
		}

		return (new String(encoded)).intern();
	}
	
	private static char[] toXorChars(String s){
		char[] charArray = s.toCharArray();
		
		if(charArray.length == 1) charArray[0] ^= 38;
		return charArray;
	}
	
	@Override
	protected void drawDictionary(DocumentWriter writer) {
		
		StructureElement element = null;
		StructureTree sTree = writer.getDocument().getCustomExtensions();
		if(source.isValueSet() && sTree != null)
        	element = sTree.findElement(
    				source.getAnnotation().getReader().getDocument().
    				getPage(source.getOriginalPageNumber()), 
    				source.getFlagBits());
		if(element != null && super.getAnnotation()){
			super.setStructureElement(element);
			element.addFormField(this, source.getOriginalPageNumber()-1);
			sTree.addElement(element);
		}

		source.drawTo(writer);

		super.drawDictionary(writer);

		// V is written when the source has one or new text is pending; set text wins, so setting
		// an empty string on a field whose source has V writes an empty V.
		if(source.getValueEntry() != null || textValue.length() > 0){
			// V
			writer.writeName((byte)86);
			if(valueSet){
				writer.writeText(textValue);
			}
			else
				source.getValueEntry().draw(writer);
		}
		
		
		// Q is written only when the source alignment differs from both the form's default and
		// LEFT, so a right-aligned field in a form defaulting to left writes Q with the
		// right-alignment value.
		FormFieldAlign textFieldAlign = source.getFormFieldAlign();
		if(textFieldAlign != writer.getDocument().getForm().getDefaultAlign()
				&& textFieldAlign != FormFieldAlign.LEFT){
			// Q
			writer.writeName((byte)81);
			writer.writeNumber(textFieldAlign.getValue());
		}
		
		getForm().writeDefaultResources(writer, source.getResource());
		
		
		// Without a new value the source's DA, MK, BS and AP are copied as they are; with one, a
		// field without kids gets a new DA, MK, border style and appearance, and a field with kids
		// gets none of these.
		if(!hasValueSet()){
			getForm().writeAppearanceStream(writer, source.getDefaultAppearanceObject());
			if(source.getAppearanceCharacteristics() != null){
				writer.writeName(FormField.text_MK);
				source.getAppearanceCharacteristics().draw(writer);
			}
			if(source.getBorderDict() != null){
				writer.writeName(FormField.text_BS);
				source.getBorderDict().draw(writer);
			}
			if(source.getAppearance() != null){
				writer.writeName(FormField.text_AP);
				source.getAppearance().draw(writer);
			}
		}
		else if(!source.hasChildFields()){
			// Falls back to the form's substitute font when substitution is allowed and one
			// exists; otherwise MissingFontException stops the write.
			if(getFont() == null)
				if(getUseSubstituteFont() && getUseSubstituteFont() && writer.getDocument().getForm().getSubstituteFont() != null)
					setFont(writer.getDocument().getForm().getSubstituteFont());
				else
					throw new MissingFontException(fontMessage);
			getForm().writeAppearance(writer, getFont(), getFontSize(), getTextColor());
			writeCharacteristics(writer);
			if(getBorderStyle() != null)
				getBorderStyle().draw(writer);

			writeNormalAppearance(writer);
		}
		
		// AS is copied only while no new value is set.
		if(!hasValueSet()){
			if(source.getAppearanceState() != null){
				writer.writeName(FormField.text_AS);
				source.getAppearanceState().draw(writer);
			}
		}

		// P
		if(pageNumber > 0){
			writer.writeName((byte)80);
			writer.writeReferenceShallow(writer.getPageObject(pageNumber));
		}
        
        if(getStructureElement() != null && getStructParent() != -1)
        	getStructureElement().writeStructParent(writer, getStructParent());
		
	}

	@Override
	public RgbColor getBackgroundColor() {
		return source.getBackgroundColor();
	}

	@Override
	public DeviceColor getBorderColor() {
		return source.getBorderColor();
	}

	@Override
	public BorderStyle getBorderStyle() {
		return source.getBorderStyle();
	}


	@Override
	public Font getFont() {
		if(super.getFont() != null)
			return super.getFont();
		else
			return source.getFont();
	}

	@Override
	public float getFontSize() {
		if(super.getFontSize() > -1)
			return super.getFontSize();
		else
			return source.getFontSize();
	}

	@Override
	public int getMaximumLength() {
		return source.getMaximumLength();
	}

	@Override
	public int getRotate() {
		return source.getRotate();
	}

	@Override
	public DeviceColor getTextColor() {
		return source.getTextColor();
	}

	/**
	 * Set text comes first, then the parent's value for inheriting fields, then the source's text.
	 */
	@Override
	public String getValue() {
		String value;
		if(valueSet){
			value = textValue;
		}
		else if(this.inheritsValue())
			value = getParent().getValue();
		else
			value = source.getText();
		return value;
		
	}
	@Override
	public PdfFormField getPdfFormField() {
		return source;
	}
	@Override
	public FormFieldFlags getFlags2() {
		return source.getFlags();
	}
	/**
	 * Maps an empty value to null, so a field set to "" reports no text.
	 */
	@Override
	public String getText() {
		String text = getValue();
		if(text != null && text.equals(""))
			text = null;
		return text;
	}
	
	/**
	 * An inheriting child asks its parent MergedTextField, and so on up the chain; with a parent
	 * of another type the child's own flag is used.
	 */
	boolean hasValueSet(){
		if(this.inheritsValue() && getParent() instanceof MergedTextField)
			return ((MergedTextField)getParent()).hasValueSet();
		else
			return valueSet;
	}
	
	/**
	 * For an inheriting field the parent also receives the value, and this field's own text and
	 * flag are still updated; the form is marked so XFA data is excluded.
	 */
	@Override
	public void setValue(String value){

		if(this.inheritsValue())
			getParent().setValue(value);
		textValue = value == null ? "" : value;
		getForm().requireLicense(13);
		getForm().setXfaDataExcluded(true);
		valueSet = true;
	}

}
