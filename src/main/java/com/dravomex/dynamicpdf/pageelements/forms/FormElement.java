/*
 * Abstract base for placed form fields that holds the geometry, rotation, colours, border,
 * visibility, printability, read-only flag and name that the drawing subclasses read when they
 * build a field's widget. After adding its widget annotation, a subclass's draw calls
 * writeStructure so the widget joins a form structure element whenever the document is tagged.
 * resolvePrintMode turns the visible and printable pair into annotation flags. The static
 * flowGuard counter is shared by every instance and by the subclasses, and a non-zero value
 * changes which branches they take.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;

public abstract class FormElement extends TaggablePageElement {
	
	private boolean printable = true;
	
	private String toolTip = null;
	private int rotate = 0;
	private RgbColor backgroundColor = null;
	private DeviceColor borderColor = null;
	private BorderStyle borderStyle = null;
	private boolean visible = true;
	private float positionX = 0.0f;
	private float positionY = 0.0f;
	private float width = 0.0f;
	private float height = 0.0f;
	private DeviceColor textColor = Grayscale.getBlack();
	private String name = "";
	
	private String mappingName = null;
	
	private AnnotationFlags printMode = AnnotationFlags.PRINT;
	
	private boolean readOnly = false;
	/**
	 * When set, a default form structure element is created on the next write.
	 */
	private boolean tagPending = true;
	
	protected FormElement(String name, float posX, float posY, float width, float height){
		this.name = name;
		this.positionX = posX;
		this.positionY = posY;
		this.width = width;
		this.height = height;
		// Passes level 3 to the parent's required-license setting; this is the only constructor,
		// so every form element carries that level.
		super.setRequiredLicenseLevel(3);
	}
	
	@Override
	public byte getFieldType() {
		return 0x40;
	}

	@Override
	public byte getElementType() {
		// The element type mirrors the field type, so a subclass that overrides getFieldType
		// changes both values.
		return getFieldType();
	}

	/**
	 * Does nothing unless the document has a root tag; otherwise the widget is added under this
	 * element's StructureElement, and a default Form element is built first when none exists or no
	 * tag was set explicitly.
	 */
	void writeStructure(PageWriter pw, Resource resource) {
		if (pw.getDocument().getTag() != null) {
			if (getTag() == null || tagPending) {
				// Calls super.setTag rather than the override, so tagPending stays true; until a
				// caller sets a tag explicitly, every call replaces the tag with a fresh form
				// element.
				super.setTag(new StructureElement(TagType.getForm(), true));
				((StructureElement) getTag()).setOrder(getTagOrder());
			}
			((StructureElement) getTag()).addElement(pw, this, resource);
		}
	}
	
	/**
	 * With flowGuard at zero: visible and printable gives PRINT, visible and not printable gives
	 * NONE, hidden and printable gives flags built from 36, and hidden and not printable gives
	 * HIDDEN. The result is also cached in printMode.
	 */
	AnnotationFlags resolvePrintMode() {
		int state = FormElement.flowGuard;
		if(visible == true){
			if(printable == true){
				printMode = AnnotationFlags.PRINT;
				if (state == 0)
					return printMode;
			}
			printMode = AnnotationFlags.NONE;
			if (state == 0)
				return printMode;
		}
		if(printable == true){
			printMode = new AnnotationFlags(36);
			if (state != 0)
				printMode = AnnotationFlags.HIDDEN;
		}else{
			printMode = AnnotationFlags.HIDDEN;
		}
		
		return printMode;
	}

	public RgbColor getBackgroundColor() {
		return backgroundColor;
	}

	public DeviceColor getBorderColor() {
		return borderColor;
	}

	public BorderStyle getBorderStyle() {
		return borderStyle;
	}

	public float getHeight() {
		return height;
	}

	public String getMappingName() {
		return mappingName;
	}

	public String getName() {
		return name;
	}

	public int getRotate() {
		return rotate;
	}

	public DeviceColor getTextColor() {
		return textColor;
	}

	public String getToolTip() {
		return toolTip;
	}

	public float getWidth() {
		return width;
	}

	public float getX() {
		return positionX;
	}

	public float getY() {
		return positionY;
	}

	public boolean isPrintable() {
		return printable;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setBackgroundColor(RgbColor backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Setting a colour while no style exists also installs a BorderStyle built from 'S', so the
	 * border is never left with a colour but no style.
	 */
	public void setBorderColor(DeviceColor borderColor) {
		this.borderColor = borderColor;
		if(borderStyle == null)
			borderStyle = new BorderStyle((byte) 'S');
	}

	/**
	 * The reverse default: setting a style without a colour falls back to black, so afterwards
	 * both border fields are non-null.
	 */
	public void setBorderStyle(BorderStyle borderStyle) {
		this.borderStyle = borderStyle;
		if(borderColor == null)
			borderColor = Grayscale.getBlack();
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrintable(boolean printable) {
		this.printable = printable;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Only the four right-angle values are accepted; any other value, such as 45 or -90, reaches
	 * the throw with errorMessages[0].
	 */
	public void setRotate(int rotate) {
		switch (rotate){
			case 0: case 90: case 180: case 270:
				this.rotate = rotate;
				if (flowGuard == 0)
					return;
		}
		
		throw new GeneratorException(errorMessages[0]);
	}

	/**
	 * Marked-content tags are refused for form fields, and clearing tagPending makes
	 * writeStructure keep this tag instead of building its own.
	 */
	@Override
	public void setTag(Tag tag) {
		if (tag != null && tag.getTagType() == TagType.getMarkedContentTag()) {
			throw new GeneratorException(errorMessages[1]);
		}
		super.setTag(tag);
		tagPending = false;
	}
	
	/**
	 * A null argument is ignored, so the colour keeps its previous value, which is black by
	 * default.
	 */
	public void setTextColor(DeviceColor textColor) {
		if (textColor != null) {			
			this.textColor = textColor;
		}	
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setX(float x) {
		this.positionX = x;
	}

	public void setY(float y) {
		this.positionY = y;
	}
	
	/**
	 * Decodes an encoded string literal with a repeating XOR mask.
	 */
	private static String decrypt(char[] input) {
		// Each character is XORed in place with the five-value mask, cycling by index modulo 5,
		// and the result is interned.
		char[] mask = new char[]{17,5,84,29,105};
		for(int i = 0, length = input.length; i < length; i++){
			input[i] = (char)(input[i] ^ mask[i % mask.length]);
		}
		return new String(input).intern();
	}
	
	private static char[] toChars(String input) {
		char[] chars = input.toCharArray();
		// A one-character input is XORed once more with 105 before decrypt applies the mask.
		if (chars.length == 1)
			chars[0] = (char)(chars[0] ^ 105);
		return chars;
	}
	
	/**
	 * Index 0 is used by setRotate and index 1 by setTag.
	 */
	private static String[] errorMessages = new String[]{
		FormElement.decrypt(FormElement.toChars("")),
		FormElement.decrypt(FormElement.toChars(""))
	};
	
	/**
	 * Control-flow state; any non-zero value changes the branches taken by the form elements.
	 * Raised by the Signature constructor when Resource.enabled is set.
	 */
	public static int flowGuard;
}
