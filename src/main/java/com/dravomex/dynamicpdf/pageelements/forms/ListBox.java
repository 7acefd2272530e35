/*
 * List box form field. At draw time its name is split into path tokens: the earlier tokens pick
 * the parent field list and the last token is the field name. A ListBoxElement widget is built for
 * the current page. It becomes a new field, or it joins an existing same-named list box as a child
 * widget. Field flags are computed once from multiselect, no-export and read-only, then cached.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

public class ListBox extends ChoiceField {
	
	private boolean multiselect = false;	
	
	private FormFieldFlags flags = FormFieldFlags.NONE;
	
	/**
	 * Decodes an encoded string literal with a repeating XOR mask.
	 */
	private static String decrypt(char[] input) {
		char[] mask = new char[]{60,68,119,29,13};
		for(int i = 0, length = input.length; i < length; i++){
			input[i] = (char)(input[i] ^ mask[i % mask.length]);
		}
		return new String(input).intern();
	}
	
	private static char[] toChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1)
			chars[0] = (char)(chars[0] ^ 13);
		return chars;
	}
	
	public ListBox(String name, float posX, float posY, float width, float height) {
		super(name, posX, posY, width, height);
	}
	
	/**
	 * Converts the top-left position into PDF page coordinates. At 90 or 270 degrees, height runs
	 * along x and width along y, and the scale axes swap; for example, width 100 and height 20 at
	 * 90 degrees put x2 at getX()+20 and y2 at getY()+100, with w = 100 * scaleY.
	 */
	private ListBoxElement crField(String name, PageWriter pw) {
		float y = pw.getPage().getDimensions().getPdfY(getY());
		float x = pw.getPage().getDimensions().getPdfX(getX());		
		float x2 = 0.0f;
		float y2 = 0.0f;
		float w = 0.0f;
		float h = 0.0f;
		if (getRotate()%360 == 90 || getRotate()%360 == 270) {
			x2 = pw.getDimensions().getPdfX(getX() + getHeight());			
			y2 = pw.getDimensions().getPdfY(getY() + getWidth());
			w = getWidth() * pw.getDimensions().getScaleY();
			h = getHeight() * pw.getDimensions().getScaleX();			
		}
		if (!(getRotate()%360 == 90 || getRotate()%360 == 270) || FormElement.flowGuard != 0) {
			x2 = pw.getDimensions().getPdfX(getX() + getWidth());
			y2 = pw.getDimensions().getPdfY(getY() + getHeight());
			w = getWidth() * pw.getDimensions().getScaleX();
			h = getHeight() * pw.getDimensions().getScaleY();			
		}
		return new ListBoxElement(name, this, w, h, y, x, x2, y2, pw.getPageNumber());
	}
	
	/**
	 * The NONE reference works as a "not yet computed" marker, so the flags are fixed on the first
	 * call and later changes to multiselect or read-only do not affect them.
	 */
	FormFieldFlags getFieldFlags() {
		if(flags == FormFieldFlags.NONE) {
			int i = 0;
			if (multiselect) {
				i |= FormFieldFlags.VAR_MULTISELECT;
			}
			if (isNoExport()) {
				i ^=  4;
			}			
			if (isReadOnly()) {
				i ^= 1;
			}
			flags = new FormFieldFlags(i);
		}
		return flags;
	}

	@Override
	public void draw(PageWriter pw) {
		int state = FormElement.flowGuard;
		// The last token is the field's own name; all tokens before it are resolved into the list
		// that must hold it.
		String arrToks[] = getName().split(ListBox.messages3[0]);
		String chk = arrToks[arrToks.length - 1];
		FormFieldList fields = pw.getDocument().resolveFormFieldList(arrToks, arrToks.length - 1);
		ListBoxElement lbe = crField(chk, pw);
		FormField chf = fields.getFormField(chk);
		if (chf != null) {			
			if (chf instanceof ListBoxElement) {
				// A same-named list box that is still a plain widget is replaced by a container
				// built from it, so both widgets then sit under one field and the new widget's own
				// name is cleared.
				if (!chf.hasChildFields()) {
					fields.remove(chf);
					FormField fdn = ((ListBoxElement) chf).createContainer(fields);					
					((ListBoxElement) fdn).setListBox(this);
					lbe.setName(""); 
					fdn.getChildFields().add(lbe);
					if (state == 0) {
						pw.getAnnotations().add(lbe);
						writeStructure(pw, lbe);					
						lbe.setStructureElement((StructureElement) getTag());
						return;
					}
				}				  
				((ListBoxElement) chf).setListBox(this);
				lbe.setName("");
				chf.getChildFields().add(lbe);
				if (state == 0) {
					pw.getAnnotations().add(lbe);
					writeStructure(pw, lbe);
					lbe.setStructureElement((StructureElement) getTag());
					return;
				}
			}			
			// Reached when the name is already used by a field of another type.
			throw new GeneratorException(messages3[1]);
		}   
		// No existing field has this name, so the widget is added as a top-level field in the
		// resolved list.
		fields.add(lbe);
		pw.getAnnotations().add(lbe);
		writeStructure(pw, lbe);
		lbe.setStructureElement((StructureElement) getTag());
	}

	public boolean isMultiselect() {
		return multiselect;
	}

	public void setMultiselect(boolean b) {
		this.multiselect = b;
	}
	
	private static String[] messages3 = new String[]{
		ListBox.decrypt(ListBox.toChars("")), 
		ListBox.decrypt(ListBox.toChars(""))
	};
}
