/*
 * Draws a Code 39 barcode. Each character is looked up in a table of nine-element bar/gap
 * patterns, drawn as filled rectangles along a shared x cursor, and followed by a one-X separator.
 * drawBarCode adds '*' start and stop characters when the value doesn't already begin or end with
 * one, and getSymbolWidth makes the same decision to compute the width. drawText aligns the
 * caption against the drawn width. Lowercase letters are drawn as uppercase, and characters
 * without a pattern throw InvalidValueBarCodeException.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Constants;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

public class Code39 extends TextBarCode {

    public Code39(String value, float x, float y, float symbolHeight){
        super(value, x, y, symbolHeight, 1.0f);
    }

    public Code39(String value, float x, float y, float symbolHeight, float xdimension){
        super(value, x, y, symbolHeight, xdimension);
    }

    public Code39(String value, float x, float y, float symbolHeight, float xdimension, Font font, float fontsize){
        super(value, x, y, symbolHeight, xdimension, true, font, fontsize);
    }

    public Code39(String value, float x, float y, float symbolHeight, float xdimension, boolean showText){
        super(value, x, y, symbolHeight, xdimension, showText);
    }

    public Code39(String value, float x, float y, float symbolHeight, Font font, float fontsize){
        super(value, x, y, symbolHeight, 1.0f, true, font, fontsize);
    }

    public Code39(String value, float x, float y, float symbolHeight, boolean showText){
        super(value, x, y, symbolHeight, 1.0f, showText);
    }

    /**
     * Message for every InvalidValueBarCodeException thrown by drawChar, built once when the class
     * loads.
     */
    private static String errorMessage = decrypt(initChars(""));

    // Code 39 (ISO/IEC 16388) patterns of the characters ' ' (32) to 'Z' (90), 0 where there is none:
    // bits 8 to 0 are bar, space, bar, ... bar; a set bit is a wide element.
    private static int[] patterns = {
        0x0C4, 0x000, 0x000, 0x000, 0x0A8, 0x02A, 0x000, 0x000, 0x000, 0x000, 0x094, 0x08A, 0x000, 0x085, 0x184, 0x0A2,
        0x034, 0x121, 0x061, 0x160, 0x031, 0x130, 0x070, 0x025, 0x124, 0x064, 0x000, 0x000, 0x000, 0x000, 0x000, 0x000,
        0x000, 0x109, 0x049, 0x148, 0x019, 0x118, 0x058, 0x00D, 0x10C, 0x04C, 0x01C, 0x103, 0x043, 0x142, 0x013, 0x112,
        0x052, 0x007, 0x106, 0x046, 0x016, 0x181, 0x0C1, 0x1C0, 0x091, 0x190, 0x0D0};

    // XOR-decodes the characters with a five-value repeating key
    private static String decrypt(char[] encrypted){

        int length = encrypted.length;

        for(int i = 0; i < length; i++){

            int charAt = encrypted[i];
            // Kept for positions where i % 5 == 4. For example, i = 9 uses 89 and i = 6 uses 82.
            int key = 89;

            switch(i % 5){
                case 0:
                    key = 69; break;
                case 1:
                    key = 82; break;
                case 2:
                    key = 9; break;
                case 3:
                    key = 37; break;
            }

            char c = (char) (charAt ^ key);
            encrypted[i] = c;
        }

        return new String(encrypted).intern();
    }

    private static char[] initChars(String encrypted){

        char[] encryptedChars = encrypted.toCharArray();

        // A one-character input is XORed with 89 here and then with 69 in decrypt.
        if(encryptedChars.length == 1){
            encryptedChars[0] = (char) (encryptedChars[0] ^ 89);
        }

        return encryptedChars;
    }

    protected void drawBarCode(PageWriter pageWriter){

        pageWriter.setGraphicsMode();

        if(pageWriter.getDocument().getTag() != null) super.drawTagged(pageWriter);

        // The value needs at least one character, because its first and last elements are read to
        // decide on the '*' delimiters.
        char[] textChars = super.getValue().toCharArray();
        pageWriter.setFillColor(this.getColor());

        float height = this.getHeight();
        Constants xPos = new Constants(this.getX());

        if (this.getShowText()) height -= this.getFontSize();

        // A value already starting with '*' uses that as its start character, so '*' is never
        // doubled. The end of the value is checked the same way.
        if (textChars[0] != '*') {
            this.drawChar(pageWriter, (byte)'*', xPos, height);
        }
        
        int i = 0;
        if (BarCodeException.flag != 0 || i < textChars.length) {
            do {
                // The cast keeps only the low byte. Because byte is signed, characters 128–255
                // become negative and fail drawChar's range check.
                byte b = (byte)textChars[i];
                this.drawChar(pageWriter, b, xPos, height);
                i += 1;
            } while (i < textChars.length);
        }

        if (textChars[textChars.length-1] != '*') {
            this.drawChar(pageWriter, (byte)'*', xPos, height);
        }	
        
        pageWriter.write_f();

        // The width leaves out the trailing separator, matching getSymbolWidth.
        if (this.getShowText()) this.drawText(pageWriter, textChars, (xPos.value - this.getXDimension() - this.getX()));

        if (pageWriter.getDocument().getTag() != null){

            pageWriter.setGraphicsMode();
            Tag.endTag(pageWriter);
        }
    }

    /**
     * Every nonzero pattern has three set bits, so a character is six narrow elements at X plus
     * three wide at 3X, which is 15X, plus a one-X separator. That makes 16X per character, minus
     * the final separator. For "AB" with X = 1, two '*' are added, giving 4 × 16 − 1 = 63.
     */
    public float getSymbolWidth(){

        int charNum = this.getValue().length();

        if (this.getValue().charAt(0) != '*') {
            charNum += 1;
        }
        if (this.getValue().charAt(this.getValue().length()-1) != '*') {
            charNum += 1;
        }

        return 16 * charNum * this.getXDimension() - this.getXDimension();
    }

    private void drawChar(PageWriter pageWriter, byte b, Constants xPos, float height){

        int flag = BarCodeException.flag;
        
        // Lowercase ASCII is shifted to uppercase because the table only covers 32 to 90.
        if ( b >= 'a' && b <= 'z') {
            b -= 32;
        }

        if (b > 'Z' || b < 32) {
            throw new InvalidValueBarCodeException(errorMessage);
        }

        // The index is b − 32, so ' ' is entry 0 and 'Z' entry 58.
        int pattern = patterns[(b - 32)];

        // In-range characters without a pattern are rejected, for example '!' at entry 1.
        if (pattern == 0) {
            throw new InvalidValueBarCodeException(errorMessage);
        }

        // bits from 0x100 down alternate between bars and gaps; a set bit is wide
        int field = 0x100;

        // field halves twice per pass, so bars read bits 8, 6, 4, 2, 0 and gaps read 7, 5, 3, 1.
        // For 'A' (0x109 = 100001001) the elements are wide bar, narrow gap, narrow bar, narrow
        // gap, narrow bar, wide gap, narrow bar, narrow gap, wide bar.
        do {
            if ((pattern & field) == field) {
                this.drawWideBar(pageWriter, xPos, height);
                if (flag != 0) this.drawNarrowBar(pageWriter, xPos, height);
            } else {
                this.drawNarrowBar(pageWriter, xPos, height);
            }
            if (field == 1) {
                break;
            }
            field /= 2;

            if ((pattern & field) == field) {
                this.advanceWide(xPos);
                if (flag != 0) this.advanceNarrow(xPos);
            } else {
                this.advanceNarrow(xPos);
            }
            field /= 2;
        } while (flag == 0);
        
        // One-X separator after each character, subtracted again for the last one when measuring.
        this.advanceNarrow(xPos);
    }

    /**
     * Moves the cursor across a wide gap without drawing.
     */
    private void advanceWide(Constants xPos){

        xPos.value += (this.getXDimension() * 3.0f);
    }

    private void advanceNarrow(Constants xPos){

        xPos.value += this.getXDimension();
    }

    /**
     * Bars here advance only by their own width; gaps come from the advance methods.
     */
    private void drawNarrowBar(PageWriter pageWriter, Constants xPos, float ySize){

        pageWriter.write_re(xPos.value, this.getY(), this.getXDimension(), ySize);
        xPos.value += this.getXDimension();
    }

    private void drawWideBar(PageWriter pageWriter, Constants xPos, float ySize){

        pageWriter.write_re(xPos.value, this.getY(), this.getXDimension() * 3.0f, ySize);
        xPos.value += this.getXDimension() * 3.0f;
    }

    /**
     * Writes textChars with its baseline at getY() + getHeight(). Alignment 0 starts at getX(), 1
     * centres within width, and any other value ends the text at getX() + width.
     */
    private void drawText(PageWriter pageWriter, char[] textChars, float width){

        int flag = BarCodeException.flag;

        pageWriter.setTextMode();
        pageWriter.setTextDefaults();
        pageWriter.setFont(this.getFont(), this.getFontSize());
        pageWriter.setFillColor(this.getTextColor());
        
        switch(this.getTextAlign().getValue()){
            case 0:
                pageWriter.write_Tm(this.getX(), (this.getY() + this.getHeight()));
                if(flag != 0)
                    pageWriter.write_Tm((this.getX() + width - this.getFont().getTextWidth(textChars, this.getFontSize())), (this.getY() + this.getHeight()));
                pageWriter.write_Tj_(textChars, false); break;
            case 1:
                pageWriter.write_Tm((this.getX() + ((width - this.getFont().getTextWidth(textChars, this.getFontSize()))/2)), (this.getY() + this.getHeight()));
                if(flag != 0) {
                    pageWriter.write_Tm(this.getX(), (this.getY() + this.getHeight()));
                    pageWriter.write_Tm((this.getX() + width - this.getFont().getTextWidth(textChars, this.getFontSize())), (this.getY() + this.getHeight()));
                }
                pageWriter.write_Tj_(textChars, false); break;
            default:
                pageWriter.write_Tm((this.getX() + width - this.getFont().getTextWidth(textChars, this.getFontSize())), (this.getY() + this.getHeight()));
                pageWriter.write_Tj_(textChars, false); break;
        }
    }
}
