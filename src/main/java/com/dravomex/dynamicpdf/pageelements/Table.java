package com.dravomex.dynamicpdf.pageelements;

/**
 * The base of table page elements: a table placed at a position, of which the part drawn on
 * a page has a visible width and height.
 */
public abstract class Table extends RotatingPageElement {

	protected Table(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	/** The width of the part of the table drawn, borders included. */
	public abstract float getVisibleWidth();

	/** The height of the part of the table drawn, borders included. */
	public abstract float getVisibleHeight();

	@Override
	public byte getElementType() {
		return 48;
	}
}
