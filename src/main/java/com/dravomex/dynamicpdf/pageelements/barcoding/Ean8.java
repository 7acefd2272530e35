package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.Constants;

/**
 * Class for creating a EAN/UPC-8
 */
public class Ean8 extends UpcBase
{
    private static String errorMessage = Ean8.decrypt(Ean8.stringToChars(""));
    
    /**
     * Initializes a new instance of the Ean8 class.
     * @param value Value of the barcode.
     * @param x Horizontal location from the left side of the page to place the symbol.
     * @param y Vertical location from the top of the page to place the symbol.
     **/
    public Ean8(String value, float x, float y)
    {
        super(value,x,y);
    }
    /**
     * Initializes a new instance of the Ean8 class.
     * @param value Value of the barcode.
     * @param x Horizontal location from the left side of the page to place the symbol.
     * @param y Vertical location from the top of the page to place the symbol.
     * @param xDimension The width of the narrow bar.
     **/  
    public Ean8(String value, float x, float y, float xDimension) 
        { 
        super(value,x,y,xDimension); 
        }
    private void computeCheckDigit(char[] digits)
    {
        int tempSum = 0;
        int i;
        for(i=0; i < digits.length-1;i++)
        {
            if(i%2 == 0)
            {
                tempSum+=(digits[i] - 48)*3;
                if (BarCodeException.flag != 0) tempSum+= digits[i]-48;
            }
            else
            { 
                tempSum+=(digits[i] - 48);
            }
        }
        digits[i]= (char) (58 - (tempSum % 10)); 
        if(digits[i] == 58) //:
            digits[i] = 48; //0 
        return;
    }
    private void drawDigits(PageWriter pageWriter, char[] digits, float textSize)
    {
        pageWriter.setTextMode();
        float y=getBottom();
        float x=this.getX() + this.getXDimension()*3 ;
        pageWriter.setFont(Font.getCourierBold(),textSize);
        pageWriter.write_Tm(x,y);     
        pageWriter.write_Tj_(digits,0,4,false);
        x += this.getXDimension()*32;
        pageWriter.write_Tm(x,y);
        pageWriter.write_Tj_(digits,4,4,false);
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
                    count = 0x30;
                    break;
                case 1:
                    count = 0x39;
                    break;
                case 2:
                    count = 0x06;
                    break;
                case 3:
                    count = 0x29;
                    break;
                default:
                    count = 0x20;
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
            retVal[0] = (char) (retVal[0] ^ (char)(0x20));
        }
        return (retVal);
    }
    
    protected void  drawBarCode(PageWriter pageWriter)
    {
        if(getValue().length() < 7 ||getValue().length() > 8)
            throw new InvalidValueBarCodeException(errorMessage);
                
        pageWriter.setGraphicsMode();
        if(pageWriter.getDocument().getTag() != null)
        {
            super.drawTagged(pageWriter);
        }
        
        pageWriter.setFillColor(this.getColor());
        pageWriter.setTextDefaults();
        
        char[] digits;
        if(getValue().length() == 7)
        {
            digits = new char[getValue().length() + 1];
            System.arraycopy(getValue().toCharArray(), 0, digits, 0, getValue().toCharArray().length);
            computeCheckDigit(digits);
            if (BarCodeException.flag != 0) digits = getValue().toCharArray();
        }
        else
        {
            digits = getValue().toCharArray();
        }
        
        Constants currentX=new Constants(getX());
        
        float textSize=getTextSize();
        float y2a=getGuardBottom();
        float y1a=getSupplementTop();
        
        drawBar(pageWriter,1,currentX,y1a);
        advance(1,currentX);
        drawBar(pageWriter,1,currentX,y1a);
        for(int i=0;i<4;i++)
        {
            drawDigitA(pageWriter,digits[i],currentX,y2a);
        }
        advance(1,currentX);
        drawBar(pageWriter,1,currentX,y1a);
        advance(1,currentX);
        drawBar(pageWriter,1,currentX,y1a);
        advance(1,currentX);
        for(int i=4;i<8;i++)
        {
            drawDigitC(pageWriter,digits[i],currentX,y2a);          
        }		
        drawBar(pageWriter,1,currentX,y1a);
        advance(1,currentX);
        drawBar(pageWriter,1,currentX,y1a);
        pageWriter.write_f();
        drawDigits(pageWriter,digits,textSize);
        if(pageWriter.getDocument().getTag() != null)
        {	
            pageWriter.setGraphicsMode();
            Tag.endTag(pageWriter);
        }
    }
    
    /**
     * Gets the width of the symbol in user units.
     **/
    public float getSymbolWidth()
    { 
        return getXDimension() * 67f;
    }
}
