/*
 * Adapts a signature field read from an existing PDF so that it can be written into a merged
 * document. The constructor copies the name, flags and optional alternate and mapping names.
 * Everything else that drawDictionary writes comes from the source PdfSignatureField: its own
 * entries, default resources, DA, AP and AS, plus the P reference and the struct-parent link.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTree;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.SignatureField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfString;

public class MergedSignatureField extends SignatureField {
	
	private PdfSignatureField source;
	private int pageNumber;

	MergedSignatureField(PdfSignatureField field, int pageNumber){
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
	 * Order: structure link, source entries, base-class entries, then DR and DA only when the
	 * source has them, the copied AP and AS, P when pageNumber is positive, and StructParent when
	 * an element and index exist.
	 */
	@Override
	protected void drawDictionary(DocumentWriter writer) {
		
		StructureElement element = null;
		StructureTree sTree = writer.getDocument().getCustomExtensions();
		if(source.isValueSet() && sTree != null)
        	element = sTree.findElement(
    				source.getAnnotation().getReader().getDocument().
    				getPage(source.getOriginalPageNumber()), 
    				source.getFlagBits());
		// The field is attached only if it is an annotation, with a zero-based page index one
		// below the source's original page number.
		if(element != null && super.getAnnotation()){
			super.setStructureElement(element);
			element.addFormField(this, source.getOriginalPageNumber()-1);
			sTree.addElement(element);
		}
		
		source.drawTo(writer);

		super.drawDictionary(writer);
		Resource resource = source.getResource();
		if(resource != null)
			getForm().writeDefaultResources(writer, resource);
		PdfString appearance = source.getDefaultAppearanceObject();
		if(appearance != null)
			getForm().writeAppearanceStream(writer, appearance);
		
		if(source.getAppearance() != null){
			writer.writeName(FormField.text_AP);
			source.getAppearance().draw(writer);
		}
		if(source.getAppearanceState() != null){
			writer.writeName(FormField.text_AS);
			source.getAppearanceState().draw(writer);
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
	public PdfFormField getPdfFormField() {
		return source;
	}

}
