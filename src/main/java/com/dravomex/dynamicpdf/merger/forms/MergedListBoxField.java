package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTree;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.ListBoxField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.ListBoxAppearance;
import com.dravomex.dynamicpdf.merger.MergerException;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfString;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;
import com.dravomex.dynamicpdf.pageelements.forms.ChoiceItemList;

public class MergedListBoxField extends ListBoxField {

	/**
	 * Becomes true after setValue or setValues; from then on selectedItems, not the source's V
	 * entry, decides the written value and which appearance is written.
	 */
	private boolean hasSelectedValues = false;
	/**
	 * Options matched by the last set call; drawDictionary skips null entries, and getValue stops
	 * at the first null entry.
	 */
	private FieldEntry[] selectedItems = null;
	private PdfChoiceField source;
	/**
	 * Cached result of getDefault, filled from the source's default-value entry on first use.
	 */
	private String defaultValue = "";
	/**
	 * Output page that the P entry references; zero or less leaves P out.
	 */
	private int pageNumber;
	/**
	 * Built by loadChoiceItems and null until a method that needs the options first runs.
	 */
	private ChoiceItemList choiceItems = null;
	private static String[] messages = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
	
	/**
	 * Copies the name, flags, annotation status and optional alternate and mapping names from the
	 * source; colours, rotation and, unless set here, font and value keep being read from the
	 * source afterwards.
	 */
	public MergedListBoxField(PdfChoiceField field, int pageNumber){
		super(field.getName(), field.getFlags());
		super.setAnnotation(field.hasSpecialType());
		source = field;
		this.pageNumber = pageNumber;
		if(field.getAlternateNameEntry() != null)
			super.setAlternateName(field.getAlternateNameEntry().getText());
		if(field.getMappingNameEntry() != null)
			super.setMappingName(field.getMappingNameEntry().getText());
	}

	/**
	 * Writes an AP dictionary whose N entry references a newly drawn ListBoxAppearance sized from
	 * the source rectangle; the appearance is added to the writer's resources so only a reference
	 * goes into the dictionary.
	 */
	private void writeAppearance(DocumentWriter writer){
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
		ListBoxAppearance appearance = new ListBoxAppearance(this, height, width, writer, writer.getObjectBuffer());
		appearance.drawContents();
		appearance.finishContents();
   		writer.writeReference(writer.getResources().add(appearance));
		writer.writeDictionaryClose();
	}
	
	/**
	 * Builds choiceItems from the Opt array; a field with no options of its own borrows the
	 * parent's only when it inherits its value, and otherwise ends up with an empty list.
	 */
	private void loadChoiceItems(){
		PdfArray options = null;

		
		if(source.getOptions() == null){
			if(inheritsValue())
				options = ((PdfChoiceField)getParent().getPdfFormField()).getOptions();

		}else{
			options = source.getOptions();
		}

		
		choiceItems = new ChoiceItemList();
		if(options != null)
			for(int i=0; i<options.size(); i++){
				// A plain string option is added by its text alone.
				if(options.get(i) instanceof PdfString){
					choiceItems.add(((PdfString)options.get(i)).getText());
				}
				// In the PDF Opt format a pair holds the export value first and the display text
				// second, so [(1) (One)] is passed here as One, then 1.
				if(options.get(i) instanceof PdfArray){
					PdfArray opt = (PdfArray)options.get(i);
					choiceItems.add(((PdfString)opt.get(1)).getText(), ((PdfString)opt.get(0)).getText());
					
				}
			}
	}
	
	// decodes an obfuscated string constant
	private static String xorDecode(char[] encoded){
		int codeIndex = 0;
		int len = encoded.length;
		
		for(int i=0; len > i; i++){
			switch(i % 5){
				case(0): codeIndex = 92;
				break;
				case(1): codeIndex = 95;
				break;
				case(2): codeIndex = 108;
				break;
				case(3): codeIndex = 6;
				break;
				default: codeIndex = 84;
			}
			encoded[i] = (char)(encoded[i] ^ codeIndex);
		}

		return (new String(encoded)).intern();
	}
	
	private static char[] toXorChars(String s){
		char[] charArray = s.toCharArray();
		
		if(charArray.length == 1) charArray[0] ^= 84;
		return charArray;
	}
	
	/**
	 * Resolves value through getChoiceItem and returns that item's position in the loaded options,
	 * loading them first if needed.
	 */
	@Override
	public int indexOfValue(String value){
		if(choiceItems == null)
			loadChoiceItems();
		return choiceItems.indexOf(choiceItems.getChoiceItem(value));
	}

	/**
	 * Writes the dictionary in a fixed order: structure link, the source's own entries, base-class
	 * entries, then V and I, MK, BS, appearance, AS, default resources, P and StructParent.
	 */
	@Override
	protected void drawDictionary(DocumentWriter writer) {
		StructureElement element = null;
		StructureTree sTree = writer.getDocument().getCustomExtensions();
		// A structure element is looked up only when source.isValueSet() is true and the output
		// document has a structure tree; the page comes from the reader's original document.
		if(source.isValueSet() && sTree != null)
        	element = sTree.findElement(
    				source.getAnnotation().getReader().getDocument().
    				getPage(source.getOriginalPageNumber()), 
    				source.getFlagBits());
		// The field joins the element only when it is an annotation; the page index passed is
		// zero-based, one less than the source's original page number.
		if(element != null && super.getAnnotation()){
			super.setStructureElement(element);
			element.addFormField(this, source.getOriginalPageNumber()-1);
			sTree.addElement(element);
		}
		
		source.drawTo(writer);

		super.drawDictionary(writer);
		
		// V is skipped for fields that inherit their value; otherwise it is written when a set
		// call matched at least one option or, with no set call, when the source has its own V.
		if(!this.inheritsValue() && ((hasSelectedValues && selectedItems.length > 0) || 
				(!hasSelectedValues && source.getValueEntry() != null))){
			// V
			writer.writeName((byte)86);
			
			if(hasSelectedValues){
				writer.writeArrayOpen();
				for(int i=0; i<selectedItems.length; i++){
					if(selectedItems[i] != null)
						selectedItems[i].getValue().draw(writer);
				}
				writer.writeArrayClose();

				// I
				writer.writeName((byte)73);
				writer.writeArrayOpen();
				for(int i=0; i<selectedItems.length; i++){
					if(selectedItems[i] != null)
						writer.writeNumber(selectedItems[i].getIndex());
				}
				writer.writeArrayClose();
			}else{
				// Unchanged field: the source's V is copied, with its stored selection key and
				// value pair when one exists.
				source.getValueEntry().draw(writer);
				if(source.getSelection() != null){
					source.getSelection().getKey().draw(writer);
					source.getSelection().getValue().draw(writer);		
				}
			}
		}
		
		// MK and BS are always copied from the source, whether or not a new value was set.
		if(source.getAppearanceCharacteristics() != null){
			writer.writeName(FormField.text_MK);
			source.getAppearanceCharacteristics().draw(writer);
		}
		if(source.getBorderDict() != null){
			writer.writeName(FormField.text_BS);
			source.getBorderDict().draw(writer);
		}
		
		// A fresh appearance is built when a set value applies to a field without kids, or when
		// the value comes from the parent; otherwise the source's own AP is reused together with
		// its DA string.
		if((hasSelectedValues && !hasChildFields()) || this.inheritsValue()){
			
			// With no font here or on the source, the form's substitute font is used when
			// substitution is allowed and one exists; otherwise MissingFontException stops the
			// write.
			if(getFont() == null)
				if(getUseSubstituteFont() && getUseSubstituteFont() && writer.getDocument().getForm().getSubstituteFont()!= null)
					setFont(writer.getDocument().getForm().getSubstituteFont());
				else
					throw new MissingFontException(messages[0]);
			
			// The DA entry is written from the resolved font, size and colour before the AP
			// dictionary built by writeAppearance.
			getForm().writeAppearance(writer, getFont(), getFontSize(), getTextColor());
			writeAppearance(writer);
		}
		else if(source.getAppearance() != null){
			getForm().writeAppearanceStream(writer, source.getDefaultAppearanceObject());	
			writer.writeName(FormField.text_AP);
			source.getAppearance().draw(writer);
		}
		
		// AS is copied from the source in every case.
		if(source.getAppearanceState() != null){
			writer.writeName(FormField.text_AS);
			source.getAppearanceState().draw(writer);
		}

		getForm().writeDefaultResources(writer, source.getResource());
		
		// P
		if(pageNumber > 0){
			writer.writeName((byte)80);
			writer.writeReferenceShallow(writer.getPageObject(pageNumber));
		}

        // StructParent is written only when a structure element was attached and a struct-parent
        // index other than -1 was assigned.
        if(getStructureElement() != null && getStructParent() != -1)
        	getStructureElement().writeStructParent(writer, getStructParent());

	}
	

	/**
	 * Border and background colours and border style are all read from the source.
	 */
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


	/**
	 * Reads DV from the source and caches it: a string is used as it is, and an array's strings
	 * are appended in order; any other type leaves the cache empty, so later calls read DV again.
	 */
	@Override
	public String getDefault() {
		if(defaultValue == null || defaultValue == ""){
			PdfObject value =  source.getDefaultValueEntry() == null ? null : source.getDefaultValueEntry().resolve(source.getParentDocument());

			if(value instanceof PdfString)
				defaultValue = ((PdfString)value).getText();
			
			
			if(value instanceof PdfArray){
				PdfArray valueArray = (PdfArray)value;
				for(int i=0; i<valueArray.size(); i++){
					if(i > 0)
						defaultValue += "" ;
					defaultValue += ((PdfString)valueArray.get(i)).getText();
				}
			}
		}
		return defaultValue;

	}

	/**
	 * A font set on this object wins; otherwise the source's font is used.
	 */
	@Override
	public Font getFont() {
		if(super.getFont() != null)
			return super.getFont();
		else
			return source.getFont();
	}

	/**
	 * A size of zero or more set here wins; a negative base value falls back to the source's size.
	 */
	@Override
	public float getFontSize() {
		if(super.getFontSize() > -1)
			return super.getFontSize();
		else
			return source.getFontSize();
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
	 * Inheriting fields report the parent's value. After a set call, each chosen option is shown
	 * by its display name when its export value equals the stored value text, and otherwise by
	 * that text; without a set call the source's value is returned.
	 */
	@Override
	public String getValue() {

		
		String tempValue = "";
		if(inheritsValue()){
			tempValue = getParent().getValue();
		}
		else if(hasSelectedValues){
			for(int i=0; i<selectedItems.length; i++){
				if(selectedItems[i] == null)
					break;
				else{
					if(i > 0)
						tempValue += "";
					if(choiceItems.getChoiceItem(selectedItems[i].getIndex()).getExportValue() != null && 
							choiceItems.getChoiceItem(selectedItems[i].getIndex()).
							getExportValue().equals(selectedItems[i].getValue().getText()))
						tempValue += choiceItems.getChoiceItem(selectedItems[i].getIndex()).getItemName();
					else
						tempValue += selectedItems[i].getValue().getText();
				}
			}
		}
		else
			tempValue = source.getValue();
		return tempValue;
	}

	@Override
	public PdfFormField getPdfFormField() {
		return source;
	}

	/**
	 * Returns the display names of all options in Opt order, not the selected values.
	 */
	@Override
	public String[] getValues() {
		if(choiceItems == null)
			loadChoiceItems();
		String[] values = new String[choiceItems.size()];
		for(int i=0; i<choiceItems.size(); i++)
			values[i] = choiceItems.getChoiceItem(i).getItemName();
		return values;
		
	}

	@Override
	public int getOptionCount() {
		if(choiceItems == null)
			loadChoiceItems();
		return choiceItems.size();
	}

	/**
	 * An inherited value is set on the parent instead. A display name that has an export value is
	 * swapped for that export value before matching, so choosing One from [(1) (One)] searches for
	 * 1; other input is matched as given. The form is also marked so XFA data is excluded.
	 */
	@Override
	public void setValue(String value) {
		if(inheritsValue()){
			getParent().setValue(value);
			return;
		}
		String[] values = new String[1];
		
		if(choiceItems == null)
			loadChoiceItems();
		if(choiceItems.getChoiceItem(value) != null && choiceItems.getChoiceItem(value).getExportValue() != null){
			values[0] = choiceItems.getChoiceItem(value).getExportValue();
		}
		else
			values[0] = value;
		
		selectedItems = source.findOptionsByValues(values);
		hasSelectedValues = true;
		getForm().requireLicense(13);
		getForm().setXfaDataExcluded(true);
	}

	/**
	 * Inherited values go to the parent only if it is a ListBoxField and are otherwise ignored.
	 * More than one value without the multiselect flag raises MergerException; each value is then
	 * mapped to its export value as in setValue.
	 */
	@Override
	public void setValues(String[] values) {
		
		if(inheritsValue()){
			if( getParent() instanceof ListBoxField){
				((ListBoxField)getParent()).setValues(values);
			}
		}
		else{
			if((getFlags().getValue() & FormFieldFlags.VAR_MULTISELECT) != FormFieldFlags.VAR_MULTISELECT && values.length > 1)
				throw new MergerException(messages[1]);
			if(choiceItems == null)
				loadChoiceItems();
			String[] newValues = new String[values.length];
			for(int i=0; i<values.length; i++){
				if(choiceItems.getChoiceItem(values[i]) != null && 
						choiceItems.getChoiceItem(values[i]).getExportValue() != null){
					newValues[i] = choiceItems.getChoiceItem(values[i]).getExportValue();
				}
				else
					newValues[i] = values[i];
				
			}
			selectedItems = source.findOptionsByValues(newValues);
			hasSelectedValues = true;
			getForm().setXfaDataExcluded(true);
		}
	}

}
