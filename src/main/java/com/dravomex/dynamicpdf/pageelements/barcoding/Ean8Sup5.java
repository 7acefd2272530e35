/*
 * Draws an EAN-8 symbol followed by a five-digit supplement. The supplement is either supplied
 * separately or split off the end of the value. Its length is checked before Ean8 draws and checks
 * the main symbol, and then the supplement bars and text are added to the right.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

public class Ean8Sup5 extends Ean8 {
    private static String errorMessage = Ean8Sup5.decrypt(Ean8Sup5.stringToChars(""));
    private String supplementalValue;
    
    public Ean8Sup5(String value, float x, float y)
        { this(value, x, y, 1); }
    public Ean8Sup5(String value, float x, float y, float xDimension)
        { this(value.substring(0, value.length() - 5), value.substring(value.length() - 5), x, y, xDimension); }
    public Ean8Sup5(String value,String supplementalValue, float x, float y)
        { this(value, supplementalValue, x, y, 1); }
    public Ean8Sup5(String value, String supplementalValue, float x, float y, float xDimension){
    	super(value,x,y,xDimension);
    	this.supplementalValue = supplementalValue;
    }
    private static String decrypt(char[] in)
    {
        int depth = in.length;
        for (int x = 0; depth > x; x++)
        {
            int count = 0;
            switch (x % 5)
            {
                case 0:
                    count = 0x7f;
                    break;
                case 1:
                    count = 0x3c;
                    break;
                case 2:
                    count = 0x36;
                    break;
                case 3:
                    count = 0x7b;
                    break;
                default:
                    count = 0x3f;
                    break;
            }
            char chr = in[x];
            chr ^= (char)(count);
            in[x] = chr;
        }
        return new String(in).intern();
    }
    /**
     * Only a one-char input is changed, XORed with 0x3f, the key decrypt uses when the index
     * modulo 5 is 4. Longer input passes through as is.
     */
    private static char[] stringToChars(String s)
    {
        char[] retVal = s.toCharArray();
        if (retVal.length == 1)
        {
            retVal[0] = (char) (retVal[0] ^ (char)(0x3f));
        }
        return (retVal);
    }
    protected void  drawBarCode(PageWriter pageWriter)
    {
    	// The length is tested before super.drawBarCode, so a bad supplement stops drawing before
    	// any output is written.
    	if(supplementalValue.length() != 5)
            throw new InvalidValueBarCodeException(errorMessage);

        char[] digits = supplementalValue.toCharArray();
        super.drawBarCode(pageWriter);
        // Supplement bars start at 77 X and the text at 89 X. The 124 X width returned below
        // covers the main symbol plus this wider supplement.
        super.drawSupplement5(pageWriter,digits,this.getX() + this.getXDimension()*77f);
        super.drawText5(pageWriter,digits,this.getX() + this.getXDimension()*89f);

    }
    public String getSupplementalValue()
    {
        return supplementalValue;
    }
    public float getSymbolWidth()
    {
        return this.getXDimension() * 124f;
    }
    public void setSupplementalValue(String value)
        {
        supplementalValue = value;
        }
}
