/*
 * Radio button form field. Buttons with the same final name token are grouped as child widgets
 * under one shared container field. Each drawn button re-applies its own flags and tooltip to that
 * container, and buttons with defaultChecked set the container's checked button. Flags are
 * computed once from required, no-export, in-unison and read-only, then cached.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

public class RadioButton extends FormElement {
	
	private boolean required = false;	
	
	private boolean noExport = false;	
	
	private boolean defaultChecked = false;
	private boolean radiosInUnison = false;	
	/**
	 * The default export value comes from messages[0]; messages[1] is the type-clash error, and
	 * messages[2] is the name separator used by draw.
	 */
	private String exportValue = RadioButton.messages[0];
	private FormFieldFlags flags = FormFieldFlags.NONE;
	private Symbol symbol = Symbol.CIRCLE;
	
	public RadioButton(String name, float posX, float posY, float width, float height) {
		super(name, posX, posY, width, height);
	}
	
	/**
	 * The same corner and scale computation as the list box: at 90 or 270 degrees the width and
	 * height swap axes before converting to PDF coordinates.
	 */
	private RadioButtonWidget crField(String name, PageWriter pw) {
		float y = pw.getDimensions().getPdfY(getY());
		float x = pw.getDimensions().getPdfX(getX());
		float w = 0.0f;
		float h = 0.0f;		
		float x2 = 0.0f;
		float y2 = 0.0f;		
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
		return new RadioButtonWidget(name, this, w, h, y, x, x2, y2, pw.getPageNumber());		
	}

	/**
	 * Decodes an encoded string literal with a repeating XOR mask.
	 */
	private static String decrypt(char[] input) {
		char[] mask = new char[]{88,120,49,77,22};
		for(int i = 0, length = input.length; i < length; i++){
			input[i] = (char)(input[i] ^ mask[i % mask.length]);
		}
		return new String(input).intern();
	}

	private static char[] toChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1)
			chars[0] = (char)(chars[0] ^ 22);
		return chars;
	}
	
	/**
	 * The base value is 49152, and required replaces it with 49154 (base plus 2); no-export,
	 * in-unison and read-only then XOR in 4, 33554432 and 1. Like the list box, the first result
	 * is cached, so later setter calls are not reflected.
	 */
	FormFieldFlags getFieldFlags() {	  
		if (flags == FormFieldFlags.NONE) {
			int i = 49152;		 
			if (required) {
				i = 49154;
			}
			if (noExport) {
				i ^=  4;
			}
			if (radiosInUnison) {
				i ^=  33554432;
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
		String arrToks[] = getName().split(RadioButton.messages[2]);
		String chk = arrToks[arrToks.length - 1];
		FormFieldList fields = pw.getDocument().resolveFormFieldList(arrToks, arrToks.length - 1);		
		RadioButtonWidget rbw = crField(chk, pw);
		FormField chf = fields.getFormField(chk);		  
		if (chf != null) {			
			// The first button with a name is added as a plain widget; the second one turns it
			// into a container, and later ones become further children.
			if (chf instanceof RadioButtonWidget) {
				if (!chf.hasChildFields()) {
					fields.remove(chf);
					FormField fdn = ((RadioButtonWidget) chf).createContainer(fields);
					((RadioButtonWidget) fdn).setFlags(getFieldFlags());
					((RadioButtonWidget) fdn).setToolTip(getToolTip());
					if (defaultChecked) {
						((RadioButtonWidget) fdn).setCheckedButton(this);
					}
					rbw.setName("");
					fdn.getChildFields().add(rbw);
					if (state == 0) {
						pw.getAnnotations().add(rbw);
						writeStructure(pw, rbw);
						rbw.setStructureElement((StructureElement) getTag());
						return;
					}
				}
				((RadioButtonWidget) chf).setFlags(getFieldFlags());
				((RadioButtonWidget) chf).setToolTip(getToolTip());
				if (defaultChecked) {
					((RadioButtonWidget) chf).setCheckedButton(this);
				}
				rbw.setName("");
				chf.getChildFields().add(rbw);
				if (state == 0) {
					pw.getAnnotations().add(rbw);
					writeStructure(pw, rbw);
					rbw.setStructureElement((StructureElement) getTag());
					return;
				}
			}
			// The name is already taken by a field that is not a radio button.
			throw new GeneratorException(messages[1]);
		}		
		// First button with this name: the widget is both the field and its own annotation, with
		// its name kept.
		fields.add(rbw);
		pw.getAnnotations().add(rbw);
		writeStructure(pw, rbw);
		rbw.setStructureElement((StructureElement) getTag());		 
	}

	Font getButtonFont() {
		return Font.getZapfDingbats();
	}

	float getBorderWidth() {
		return 0.0f;
	}

	public String getExportValue() {
		return exportValue;
	}
	
	public Symbol getSymbol() {
		return symbol;
	}
	
	public boolean isDefaultChecked() {
		return defaultChecked;
	}

	public boolean isNoExport() {
		return noExport;
	}

	public boolean isRadiosInUnison() {
		return radiosInUnison;
	}

	public boolean isRequired() {
		return required;
	}

	public void setDefaultChecked(boolean defaultChecked) {
		this.defaultChecked = defaultChecked;
	}

	public void setExportValue(String exportValue) {
		this.exportValue = exportValue;
	}

	public void setNoExport(boolean noExport) {
		this.noExport = noExport;
	}

	public void setRadiosInUnison(boolean radiosInUnison) {
		this.radiosInUnison = radiosInUnison;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setSymbol(Symbol symbol) {
		this.symbol = symbol;
	}
	
	private static String[] messages = new String[]{
		RadioButton.decrypt(RadioButton.toChars("")), 
		RadioButton.decrypt(RadioButton.toChars("")), 
		RadioButton.decrypt(RadioButton.toChars(""))
	};
	
}
