/*
 * Draws an EAN-8 symbol followed by a two-digit supplement. The supplement is kept apart from the
 * main value. Constructors either take it directly or split it off the end of a combined string.
 * drawBarCode checks the supplement's length, lets Ean8 draw and check the main symbol, then adds
 * the supplement bars and their text to its right.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

public class Ean8Sup2 extends Ean8 {
    private static String errorMessage = Ean8Sup2.decrypt(Ean8Sup2.stringToChars(""));
    private String supplementalValue;
    
    public Ean8Sup2(String value, float x, float y)
    { this(value, x, y, 1); }
    public Ean8Sup2(String value, float x, float y, float xDimension)
    { this(value.substring(0, value.length() - 2), value.substring( value.length() - 2), x, y, xDimension); }
    public Ean8Sup2(String value,String supplementalValue, float x, float y)
    { this(value, supplementalValue, x, y, 1); }
    public Ean8Sup2(String value, String supplementalValue, float x, float y, float xDimension){
        super(value,x,y,xDimension);
        this.supplementalValue = supplementalValue;
    }
    
    
    /**
     * XORs each char in place with a key picked by index modulo 5, then returns the interned
     * string.
     */
    private static String decrypt(char[] in)
    {
        int depth = in.length;
        for (int x = 0; depth > x; x++)
        {
            int count = 0;
            switch (x % 5)
            {
                case 0:
                    count = 0x49;
                    break;
                case 1:
                    count = 0x7b;
                    break;
                case 2:
                    count = 0x0e;
                    break;
                case 3:
                    count = 0x55;
                    break;
                default:
                    count = 0x38;
                    break;
            }
            char chr = in[x];
            chr ^= (char)(count);
            in[x] = chr;
        }
        return new String(in).intern();
    }
    
    private static char[] stringToChars(String s)
    {
        char[] retVal = s.toCharArray();
        if (retVal.length == 1)
        {
            retVal[0] = (char) (retVal[0] ^ (char)(0x38));
        }
        return (retVal);
    }
    
    protected void  drawBarCode(PageWriter pageWriter)
    {
        // The length is checked before anything is written, so a wrong length leaves the page
        // untouched. The supplement's characters are not checked to be digits here.
        if(supplementalValue.length() != 2)
            throw new InvalidValueBarCodeException(errorMessage);
        
        char[] digits = supplementalValue.toCharArray();
        
        super.drawBarCode(pageWriter);
        // Starting at 77 X puts the supplement 10 X past the 67 X wide main symbol. Its text
        // starts at 84 X.
        super.drawSupplement2(pageWriter,digits,this.getX() + this.getXDimension()*77f);
        super.drawText2(pageWriter,digits,this.getX() + this.getXDimension()*84f);
        
    }
    /**
     * Gets the supplemental value.
     **/  
    public String getSupplementalValue()
    {
        return supplementalValue;
    }
    /**
     * Gets the width of the symbol in user units.
     **/  
    public float getSymbolWidth()
    {
        return this.getXDimension() * 97f;
    }
    /**
     * Sets the supplemental value.
     **/  
    public void setSupplementalValue(String value)
    {
        // The value is not validated here. Its length is checked only when the bar code is drawn.
        supplementalValue = value;
    }
}
