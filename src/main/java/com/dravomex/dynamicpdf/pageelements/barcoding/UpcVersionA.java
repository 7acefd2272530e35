package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Constants;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a UPC-A bar code element on the PDF document.  Valid input is 11 or 12 numeric digits;
 * for 11 digits the check digit is computed.
 */
public class UpcVersionA extends UpcBase
{
	// error message used by this class
    private static String errorMessage = decrypt(stringToChars(""));

    /**
      * Initializes an instance of the UpcA class.
      * @param value The data that is encoded by the bar code element.
      * @param x The x-coordinate of the bar code element, relative to the left of the page.  This value is
      *	specified in points.
      * @param y The y-coordinate of the bar code element, relative to the bottom of the page.  This value
      *	is specified in points.
      */
	public UpcVersionA(String value, float x, float y) {
		super(value, x, y);
	}

    /**
      * Initializes an instance of the UpcA class.
      * @param value The data that is encoded by the bar code element.
      * @param x The x-coordinate of the bar code element, relative to the left of the page.  This value is
      *	specified in points.
      * @param y The y-coordinate of the bar code element, relative to the bottom of the page.  This value
      *	is specified in points.
	  * @param scale The xDimension for bars.
      */
	public UpcVersionA(String value, float x, float y, float scale)
	{
		super(value, x, y, scale);
	}

    /**
     * Writes the check digit into the last position of the array.
     */
    private void computeCheckDigit(char[] result)
    {
    	int sum = 0;

        for (int i = 0; i < result.length - 1; i++)
        {
            if (i % 2 == 0)
            {
                sum += (result[i] - 48) * 3;
            }
            else
            {
                sum += (result[i] - 48);
            }
        }

        result[result.length - 1] = (char)(58 - (sum % 10));

        if (result[result.length - 1] == ':')
        {
            result[result.length - 1] = '0';
        }
    }
    
	private void drawText(PageWriter writer, char[] value, float textFontSize)
	{
		       writer.setTextMode();
		float bottom = getBottom();
		float x = getX();
		writer.setFont(Font.getCourierBold(), textFontSize * .75f);
		writer.write_Tm(x, bottom);
		writer.write_Tj_(value, 0, 1, false);
		  x += getXDimension() * 18f;
		writer.setFont(Font.getCourierBold(), textFontSize);
		writer.write_Tm(x, bottom);
		writer.write_Tj_(value, 1, 5, false);
		  x += getXDimension() * 39f;
		writer.write_Tm(x, bottom);
		writer.write_Tj_(value, 6, 5, false);
		  x += getXDimension() * 48f;
		writer.setFont(Font.getCourierBold(), textFontSize * 0.75f);
		writer.write_Tm(x, bottom);
		writer.write_Tj_(value, 11, 1, false);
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
            case 0: ca[i] ^= 0x34; break;
            case 1: ca[i] ^= 0x29; break;
            case 2: ca[i] ^= 0x61; break;
            case 3: ca[i] ^= 0x50; break;
            case 4: ca[i] ^= 0x50; break;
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
            ca[0] ^= 0x50;
        return ca;
    }
    
    /**
     * Draws the bar code.
     */
    @Override
    protected void drawBarCode(PageWriter writer)
    {
        if ((this.getValue().length() < 11) || (this.getValue().length() > 12))
        {
            throw new InvalidValueBarCodeException(errorMessage);
        }

        writer.setGraphicsMode();

        if (writer.getDocument().getTag() != null)
        {
            super.drawTagged(writer);
        }

        writer.setFillColor(getColor());
        writer.setTextDefaults();

        char[] computationStr;
        if(this.getValue().length() == 11)
        {
        	//this is called if the check digit is needed
            computationStr = new char[this.getValue().length()+1];
            System.arraycopy(this.getValue().toCharArray(),0,computationStr, 0,this.getValue().toCharArray().length);	//Fill new Array with given string
            this.computeCheckDigit(computationStr);
        }
        else
        {
            computationStr = this.getValue().toCharArray();
        }

		Constants xOffset = new Constants(getX() + getXDimension() * 8f);

		float textFontSize = getTextSize();
		float barTop = getGuardBottom();
		float barAndTextBottom = getSupplementTop();

		drawBar(writer, 1, xOffset, barAndTextBottom);
		advance(1, xOffset);
		drawBar(writer, 1, xOffset, barAndTextBottom);
		drawDigitA(writer, computationStr[0], xOffset, barAndTextBottom);

		for (int i = 1; i < 6; i++)
		{
			drawDigitA(writer, computationStr[i], xOffset, barTop);
		}

		advance(1, xOffset);
		drawBar(writer, 1, xOffset, barAndTextBottom);
		advance(1, xOffset);
		drawBar(writer, 1, xOffset, barAndTextBottom);
		advance(1, xOffset);

		for (int i = 6; i < 11; i++)
		{
			drawDigitC(writer, computationStr[i], xOffset, barTop);
		}

		drawDigitC(writer, computationStr[11], xOffset, barAndTextBottom);
		drawBar(writer, 1, xOffset, barAndTextBottom);
		advance(1, xOffset);
		drawBar(writer, 1, xOffset, barAndTextBottom);
		writer.write_f();
		drawText(writer, computationStr, textFontSize);

        if (writer.getDocument().getTag() != null)
        {
			writer.setGraphicsMode();
			Tag.endTag(writer);
        }
    }

    /**
     * Returns the actual symbol width of the bar code.
     */
    @Override
    public float getSymbolWidth()
    {
        return 110f * getXDimension();
    }
}
