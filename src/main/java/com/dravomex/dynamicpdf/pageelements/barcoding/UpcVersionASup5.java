package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a UPC-A bar code element with a five digit supplement on the PDF document.
 */
public class UpcVersionASup5 extends UpcVersionA
{
    // error message used by this class
    private static String errorMessage = decrypt(stringToChars(""));
    private String supplementalValue;


    /**
      * Initializes an instance of the UpcASup5 class.
      * @param value The data that is encoded by the bar code element.
      * @param x The x-coordinate of the bar code element, relative to the left of the page.  This value is
      *	specified in points.
      * @param y The y-coordinate of the bar code element, relative to the bottom of the page.  This value
      *	is specified in points.
      */
	public UpcVersionASup5(String value, float x, float y) {
		this(value, x, y, 1.0f);
	}

    /**
      * Initializes an instance of the UpcASup5 class.
      * @param value The data that is encoded by the bar code element.
      * @param x The x-coordinate of the bar code element, relative to the left of the page.  This value is
      *	specified in points.
      * @param y The y-coordinate of the bar code element, relative to the bottom of the page.  This value
      *	is specified in points.
	  * @param scale The x direction of size of the bar code element on the document page.
      */
	public UpcVersionASup5(String value, float x, float y, float scale)
	{
		this(	value.substring(  0, value.length() - 5 ),
				value.substring(      value.length() - 5 ), x, y, scale);
	}

    /**
     * Initializes an instance of the UpcASup5 class.
     * @param value The data that is encoded by the bar code element.
     * @param x The x-coordinate of the bar code element, relative to the left of the page.  This value is
     *	specified in points.
     * @param y The y-coordinate of the bar code element, relative to the bottom of the page.  This value
     *	is specified in points.
	 * @param supplementalValue The five digit coded data at the end of the standard bar code.
     */
	public UpcVersionASup5(String value, String supplementalValue, float x, float y)
	{
		this(value, supplementalValue, x, y, 1.0f);
	}

    /**
     * Initializes an instance of the UpcASup5 class.
     * @param value The data that is encoded by the bar code element.
     * @param x The x-coordinate of the bar code element, relative to the left of the page.  This value is
     *	specified in points.
     * @param y The y-coordinate of the bar code element, relative to the bottom of the page.  This value
     *	is specified in points.
	  * @param supplementalValue The five digit coded data at the end of the standard bar code.
	  * @param scale The x direction of size of the bar code element on the document page.
     */
	public UpcVersionASup5(String value, String supplementalValue, float x, float y, float scale)
	{
		super(value, x, y, scale);
		this.supplementalValue = supplementalValue;
	}

    /**
     * Decodes a message string.
     */
    private static String decrypt(char[] ca)
    {
        for ( int i = 0, count = ca.length; count > i; ++i )
        {
            switch(i % 5)
            {
            case 0: ca[i] ^= 0x6D; break;
            case 1: ca[i] ^= 0x76; break;
            case 2: ca[i] ^= 0x34; break;
            case 3: ca[i] ^= 0x0F; break;
            case 4: ca[i] ^= 0x7B; break;
            default:
                break;
            }
        }
        return new String(ca).intern();
    }

    /**
     * Prepares a message string for decoding.
     */
    private static char[] stringToChars(String s)
    {
        char[] ca = s.toCharArray();
        int len = ca.length;
        if ( len == 1)
            ca[0] ^= 0x7B;
        return ca;
    }

    /**
     * Draws the bar code and its supplement.
     */
    @Override
    protected void drawBarCode(PageWriter writer)
	{
        if (this.supplementalValue.length() != 5)
        {
            throw new InvalidValueBarCodeException(errorMessage);
        }

        char[] computationStr2 = this.supplementalValue.toCharArray();

        super.drawBarCode(writer);

        super.drawSupplement5(writer, computationStr2, getX() + 113f * getXDimension());
		super.drawText5(writer, computationStr2, getX() + 125f * getXDimension());
    }


    /**
     * The supplemental numeric value associated with the bar code.
     */
	public String getSupplementalValue() {
		return supplementalValue;
	}

    /**
     * Returns the actual symbol width of the bar code.
     */
    @Override
    public float getSymbolWidth()
    {
        return 160f * getXDimension();
    }

    /**
     * The supplemental numeric value associated with the bar code.
     */
	public void setSupplementalValue(String value)
	{
		supplementalValue = value;
	}
}
