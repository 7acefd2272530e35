package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The border style of a form field (the widget's /BS dictionary).
 */
public class BorderStyle {

	private static final byte[] text_BS = {'B', 'S'};

	/** A solid border. */
	public static final BorderStyle SOLID = new BorderStyle((byte) 'S');
	/** A dashed border. */
	public static final BorderStyle DASHED = new BorderStyle((byte) 'D');
	/** A border that looks raised. */
	public static final BorderStyle BEVELED = new BorderStyle((byte) 'B');
	/** A border that looks sunk. */
	public static final BorderStyle INSET = new BorderStyle((byte) 'I');
	/** A line along the bottom only. */
	public static final BorderStyle UNDERLINE = new BorderStyle((byte) 'U');

	private byte type;
	private BorderThickness thickness;

	public BorderStyle(byte type) {
		this.type = type;
		this.thickness = BorderThickness.THIN;
	}


	/**
	 * Gets the style as the character of its PDF name (S, D, B, I or U).
	 * @return The style.
	 */
	public byte getType() {
		return type;
	}

	/**
	 * Gets the border width in points.
	 * @return The width.
	 */
	public int getBorderWidth() {
		return thickness.getValue();
	}

	/**
	 * Sets the style by the character of its PDF name (S, D, B, I or U).
	 * @param type The style.
	 */
	public void setType(int type) {
		this.type = (byte) type;
	}

	public void setThinBorder() {
		thickness = BorderThickness.THIN;
	}

	public void setMediumBorder() {
		thickness = BorderThickness.MEDIUM;
	}

	public void setThickBorder() {
		thickness = BorderThickness.THICK;
	}

	/**
	 * Writes the /BS entry.
	 * @param writer The document writer.
	 */
	public void draw(DocumentWriter writer) {
		writer.writeName(text_BS);
		writer.writeDictionaryOpen();
		writer.writeName((byte) 'W');
		writer.writeNumber(getBorderWidth());
		writer.writeName((byte) 'S');
		writer.writeName(type);
		if (type == 'D') {
			writer.writeName((byte) 'D');
			writer.writeArrayOpen();
			writer.writeNumber(3);
			writer.writeArrayClose();
		}
		writer.writeDictionaryClose();
	}
}
