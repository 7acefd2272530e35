package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;

/**
 * The base class for one-dimensional bar code classes drawn with text.
 */
public abstract class TextBarCode extends BarCode
{
	private Color textColor = Grayscale.getBlack();
    private Align textAlign = Align.CENTER;
    private boolean showText ;
    private Font font;
    private float fontSize;

    /**
     * Initializes an instance of the TextBarCode class (inherits from BarCode).
     * @param value The data that is encoded by the bar code element.
     * @param x The x-coordinate of the BarCode element, relative to the left of the page.  This value is
     *	specified in points.
     * @param y The y-coordinate of the BarCode element, relative to the bottom of the page.  This value
     *	is specified in points.
     * @param height The height of the bar code in points.
     * @param xDimension The thinnest bar width in points.
     */
	protected TextBarCode(String value, float x, float y, float height, float xDimension)
	{
		this(value, x, y, height, xDimension, true, Font.getHelvetica(), 12f);
	}

    /**
     * Initializes an instance of the TextBarCode class (inherits from BarCode).
     * @param value The data that is encoded by the bar code element.
     * @param x The x-coordinate of the BarCode element, relative to the left of the page.  This value is
     *	specified in points.
     * @param y The y-coordinate of the BarCode element, relative to the bottom of the page.  This value
     *	is specified in points.
     * @param height The height of the bar code in points.
     * @param xDimension The thinnest bar width in points.
	 * @param showText Specifies whether or not text is printed beneath the bar code.
     */
	protected TextBarCode(String value, float x, float y,
			float height, float xDimension, boolean showText)
	{
		this (   value,  x,  y,  height, xDimension, showText, Font.getHelvetica(),  12f);
	}

    /**
     * Initializes an instance of the TextBarCode class (inherits from BarCode).
     * @param value The data that is encoded by the bar code element.
     * @param x The x-coordinate of the BarCode element, relative to the left of the page.  This value is
     *	specified in points.
     * @param y The y-coordinate of the BarCode element, relative to the bottom of the page.  This value
     *	is specified in points.
     * @param height The height of the bar code in points.
     * @param xDimension The thinnest bar width in points.
	 * @param showText Specifies whether or not text is printed beneath the bar code.
	 * @param font The font used to write the data beneath the bar code.
	 * @param fontSize The point size of text beneath the bar code.
     */
	protected TextBarCode(String value, float x, float y,
			float height, float xDimension, boolean showText,
			Font font, float fontSize)
	{
		super(     value,  x,  y,  height, xDimension);

		this.showText = showText;
		this.font = font;
		this.fontSize = fontSize;
	}

    /**
     * The font used to write the data beneath the bar code.
     */
    public Font getFont()
    {
        return font;
    }

    /**
     * The point size of text beneath the bar code in points.
     */
	public float getFontSize()
	{
		return fontSize;
	}

    /**
     * Specifies whether or not text is printed beneath the bar code.
     */
	public boolean getShowText() {
		return showText;
	}

    /**
     * The alignment of the text printed beneath the bar code.
     */
	public Align getTextAlign() {
		return textAlign;
	}

    /**
     * The color of the text printed beneath the bar code.
     */
	public Color getTextColor() {
		return textColor;
	}

    /**
     * The font used to write the data beneath the bar code.
     */
	public void setFont(Font font) {
		this.font = font;
	}

    /**
     * The point size of text beneath the bar code.
     */
	public void setFontSize(float fontSize)
	{
		this.fontSize = fontSize;
	}

    /**
     * Specifies whether or not text is printed beneath the bar code.
     */
	public void setShowText(boolean showText) {
		this.showText = showText;
	}

    /**
     * The alignment of the text printed beneath the bar code.
     */
	public void setTextAlign(Align align)
	{
		this.textAlign = align;
	}

    /**
     * The color of the text printed beneath the bar code.
     */
	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}
}
