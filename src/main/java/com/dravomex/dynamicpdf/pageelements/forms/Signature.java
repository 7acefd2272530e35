/*
 * Signature form field. The name-only constructor makes an invisible zero-size field. The
 * positioned constructor makes a visible one and, when Resource.enabled is set, raises the shared
 * flowGuard counter that other form elements read. draw places exactly one SignatureElement per
 * name and rejects duplicates. createField computes the widget rectangle in PDF units. Three
 * SignaturePanel instances hold the panel text settings, and hideAllText applies to all of them.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.ContentArea;
import com.dravomex.dynamicpdf.pageelements.LayoutState;
import com.dravomex.dynamicpdf.text.FormFont;

public class Signature extends FormElement {

	private String location = null;
	
	private String reason = null;
	
	private SignaturePanelLayout panelLayout = SignaturePanelLayout.AUTO;	
	
	private Font font = Font.getHelvetica();
	
	private SignaturePanel leftPanel = new SignaturePanel(false, true, false, false, false, false);
	private SignaturePanel rightPanel = new SignaturePanel(true, false, true, true, true, true);	
	private SignaturePanel fullPanel = new SignaturePanel(false, false, false, false, false, false);
	
	/**
	 * Invisible signature: createField then skips page conversion and passes the zero position
	 * straight through.
	 */
	public Signature(String name) {		
		super(name, 0.0f, 0.0f, 0.0f, 0.0f);
		super.setBackgroundColor(RgbColor.getWhite());
		super.setVisible(false);
	}
	
	public Signature(String name, float posX, float posY, float width, float height) {		
		super(name, posX, posY, width, height);
		int i = FormElement.flowGuard;
		super.setBackgroundColor(RgbColor.getWhite());
		super.setVisible(true);
		// The counter is raised from the value read before the setters ran, and it stays raised
		// for every form element created afterwards.
		if(Resource.enabled)
			FormElement.flowGuard = i + 1;
	}
	
	/**
	 * Decodes an encoded string literal with a repeating XOR mask.
	 */
	private static String decrypt(char[] input) {
		char[] mask = new char[]{113,100,42,80,103};
		for(int i = 0, length = input.length; i < length; i++){
			input[i] = (char)(input[i] ^ mask[i % mask.length]);
		}
		return new String(input).intern();
	}
	
	private static char[] toChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1)
			chars[0] = (char)(chars[0] ^ 103);
		return chars;
	}
	
	/**
	 * When visible, the rectangle spans from the converted top-left corner by adding width and
	 * subtracting height, with no scaling; for example, x1 = 50, y1 = 700, width 200 and height 40
	 * give x2 = 250 and y2 = 660. At exactly 90 or 270 degrees the sizes swap, giving x2 = 90 and
	 * y2 = 500.
	 */
	public SignatureElement createField(String name, PageWriter pw) {
		int pageNumber = pw.getPageNumber();
		float y1 = getY();
		float x1 = getX();
		float x2 = 0.0f;
		float y2 = 0.0f;
		if (super.isVisible()) {
			y1 = pw.getPage().getDimensions().getPdfY(getY());
			x1 = pw.getPage().getDimensions().getPdfX(getX());
			if (getRotate() == 90 || getRotate() == 270) {
				x2 = x1 + getHeight();
				y2 = y1 - getWidth();
				if (FormElement.flowGuard != 0) {
					x2 = x1 + getWidth();
					y2 = y1 - getHeight();
				}
			} else {
				x2 = x1 + getWidth();
				y2 = y1 - getHeight();
			}			
		}
		return new SignatureElement(name, this, y1, x1, x2, y2, pageNumber, pw.getDocumentWriter());		
	}
	
	/**
	 * Left empty: the field takes part in no flow layout and is placed only by draw.
	 */
	@Override
	public void layout(float y, ContentArea ca, LayoutState state) {   
	}

	FormFieldFlags getFieldFlags() {
		return FormFieldFlags.NONE;
	}
	
	@Override
	public void draw(PageWriter pw) {		
		String arrToks[] = getName().split(messages[0]);
		String chk = arrToks[arrToks.length - 1];
		FormFieldList fields = pw.getDocument().resolveFormFieldList(arrToks, arrToks.length - 1);		
		SignatureElement sigElem = createField(chk, pw);
		// Signatures never merge like list boxes or radio buttons; any field with this name, of
		// any type, causes the exception.
		if(fields.getFormField(chk) != null)
			throw new GeneratorException(messages[1]);
		fields.add(sigElem);
		pw.getAnnotations().add(sigElem);	
		writeStructure(pw, sigElem);
		sigElem.setStructureElement((StructureElement)getTag());
	}

	public Font getFont() {
		return font;
	}

	public SignaturePanel getFullPanel() {
		return fullPanel;
	}
	
	public SignaturePanel getLeftPanel() {
		return leftPanel;
	}
	
	public String getLocation() {
		return location;
	}
	
	public SignaturePanelLayout getPanelLayout() {
		return panelLayout;
	}
	
	public String getReason() {
		return reason;
	}
	
	public SignaturePanel getRightPanel() {
		return rightPanel;
	}	
	
	public void hideAllText() {
		leftPanel.hideAllText();
		rightPanel.hideAllText();
		fullPanel.hideAllText();
	}

	/**
	 * Only a FormFont is accepted, and null keeps the current font, which is Helvetica by default.
	 */
	public void setFont(FormFont font) {
		if (font != null) {
			this.font = font;
		}
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPanelLayout(SignaturePanelLayout layout) {
		this.panelLayout = layout;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
	
	private static String[] messages = new String[]{
		Signature.decrypt(Signature.toChars("")),
		Signature.decrypt(Signature.toChars(""))
	};
	
}
