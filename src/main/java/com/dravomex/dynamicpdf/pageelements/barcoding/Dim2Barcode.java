package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.ICoordinate;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;

/**
 * The Dim2Barcode serves as the base class for two-dimensional barcodes such
 * as {@link Pdf417} and {@link DataMatrix} and has properties used by them.
 * Instances of this class cannot be created.
 */
public abstract class Dim2Barcode extends TaggablePageElement implements
		ICoordinate {
	private float _xDimension;
	private Color _color;
	private float _angle;
	private float _x;
	private float _y;

	Dim2Barcode(float x, float y) {
		_color = Grayscale.getBlack();
		_x = 0f;
		_y = 0f;
		_x = x;
		_y = y;
		super.setRequiredLicenseLevel(3);
	}

	/**
	 * Gets the element type.
	 */
	@Override
	public byte getElementType() {
		return 33;
	}

	/**
	 * Gets the angle, in degrees, of the object. The bottom edge runs from
	 * left to right
	 * 
	 * @return float
	 */
	public float getAngle() {
		return _angle;
	}

	/**
	 * Gets the Color of the barcode bars.
	 * 
	 * @return Color
	 */
	public Color getColor() {
		return _color;
	}

	public float getX() {
		return _x;
	}

	public float getY() {
		return _y;
	}

	/**
	 * Gets the height of the barcode symbol.
	 */
	public abstract float getSymbolHeight();

	/**
	 * Gets the width of the barcode symbol.
	 */
	public abstract float getSymbolWidth();

	/**
	 * Gets the size of the basic element used to construct the symbol.
	 */
	public float getXDimension() {
		return _xDimension;
	}

	public float getXDimensionMilliMeters() {
		return (0.352777777777778f * this.getXDimension());
	}

	/**
	 * Gets thousandths of an inch per <var>XDimension</var>.
	 */
	public float getXDimensionMils() {
		return (13.8888888888889f * this.getXDimension());
	}

	/**
	 * Gets <var>XDimension</var> units per centimeter.
	 */
	public float getXDimensionsPerCentiMeter() {
		return (28.3464566929134f / _xDimension);
	}

	/**
	 * Gets <var>XDimension</var> units per inch.
	 */
	public float getXDimensionsPerInch() {
		return (72f / _xDimension);
	}

	/**
	 * Invoked onLayout.
	 */
	@Override
	protected void onLayout(long metrics) {
	}

	/**
	 * Draws the component.
	 */
	public abstract void draw(PageWriter pw);

	/**
	 * Sets the angle, in degrees, of the object. The bottom edge runs from
	 * left to right
	 * 
	 * @param angle
	 */
	public void setAngle(float angle) {
		_angle = angle;
	}

	/**
	 * Sets the Color of the barcode bars.
	 * 
	 * @param color
	 */
	public void setColor(Color color) {
		_color = color;
	}

	public void setX(float value) {
		_x = value;
	}

	public void setY(float value) {
		_y = value;
	}

	/**
	 * Sets the size of the basic element used to construct the symbol.
	 */
	public void setXDimension(float xDimension) {
		_xDimension = xDimension;
	}

	public void setXDimensionMilliMeters(float xDimension) {
		this.setXDimension((xDimension / 0.352777777777778f));
	}

	public void setXDimensionMils(float xDimension) {
		this.setXDimension((xDimension / 13.8888888888889f));
	}

	/**
	 * Sets <var>XDimension</var> units per centimeter.
	 */
	public void setXDimensionsPerCentiMeter(float xDimensionsPerCentiMeter) {
		_xDimension = (28.3464566929134f / xDimensionsPerCentiMeter);
	}

	/**
	 * Sets <var>XDimension</var> units per inch.
	 */
	public void setXDimensionsPerInch(float xDimensionsPerInch) {
		_xDimension = (72f / xDimensionsPerInch);
	}

	void writeTag(PageWriter pw) {
		if (getTag() == null) {
			this.setTag(new StructureElement(TagType.getFigure(), true));
			((StructureElement) getTag()).setOrder(getTagOrder());
		}
		getTag().startTag(pw, this);
	}
}
