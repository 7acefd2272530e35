/*
 * Wraps a push-button field read from an existing PDF so it can be written into a new document.
 * The constructor copies the source field's name, flags, annotation flag and optional alternate
 * and mapping names. drawDictionary lets the base class write its entries, then copies the source
 * field's stored entries, appearance data and page link. The style getters read from the source
 * field, and no value or state is tracked.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTree;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

/**
 * Represents a push button field in a PDF document.
 */
public class MergedPushButtonField extends ButtonField {

	private String defaultText = "";
	
	/**
	 * Source field that supplies every copied entry and style value; set once in the constructor.
	 */
	private PdfButtonField buttonField;
	/**
	 * Target page for the page-reference entry; values of zero or less leave that entry out.
	 */
	private int pageNumber;

	MergedPushButtonField(PdfButtonField base, int pageNumber) {
		super(base.getName(), base.getFlags());
		this.setAnnotation(base.hasSpecialType());
		buttonField = base;
		this.pageNumber = pageNumber;
		if(base.getAlternateNameEntry() != null)
			this.setAlternateName(base.getAlternateNameEntry().getText());
		if(base.getMappingNameEntry() != null)
			this.setMappingName(base.getMappingNameEntry().getText());
	}

	@Override
	protected void drawDictionary(DocumentWriter writer) {
		// Links this field to the source's structure element only when the source is tagged, the
		// output has a structure tree and this field is an annotation; the page index passed is
		// the original page number minus one.
		StructureElement element = null;
		StructureTree tree = writer.getDocument().getCustomExtensions();
		if(buttonField.isTagged() && tree != null)
			element = tree.findElement(buttonField.getOwnerForm().getReader().getPdfDocument().getPage(buttonField.getOriginalPageNumber()), buttonField.getStructParent());
		if(element != null && this.getAnnotation()) {
			this.setStructureElement(element);
			element.addFormField(this, buttonField.getOriginalPageNumber() - 1);
			tree.addElement(element);
		}
		
		// Runs on the source field before any entry of this dictionary is written.
		buttonField.prepareDraw(writer);
		super.drawDictionary(writer);
		getForm().writeEntries(writer, buttonField.getFieldEntries());
		getForm().writeEntries(writer, buttonField.getWidgetEntries());
		
		if (buttonField.getAppearance() != null) {
			writer.writeName(text_AP);
			buttonField.getAppearance().draw(writer);
		}
		if (buttonField.getAppearanceState() != null) {
			writer.writeName(text_AS);
			buttonField.getAppearanceState().draw(writer);
		}
		// Points the widget at its page in the output, looked up through the writer by page
		// number.
		if(pageNumber > 0) {
			writer.writeName((byte) '\u0050');
			writer.writeReferenceShallow(writer.getPageObject(pageNumber));
		}
		if(buttonField.getAppearanceCharacteristics() != null) {
			writer.writeName(text_MK);
			buttonField.getAppearanceCharacteristics().draw(writer);
		}
		if (buttonField.getBorderStyleEntry() != null) {
			writer.writeName(text_BS);
			buttonField.getBorderStyleEntry().draw(writer);
		}
		// A struct parent of -1 means none is set, so nothing is written then.
		if(getStructureElement() != null && getStructParent() != -1)
			getStructureElement().writeStructParent(writer, getStructParent());
	}

	/**
	 * This getter and the ones below return the source field's values.
	 */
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
		return buttonField.getFont();
	}

	@Override
	public float getFontSize() {
		return buttonField.getFontSize();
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
	public PdfFormField getPdfFormField() {
		return buttonField;
	}

}
