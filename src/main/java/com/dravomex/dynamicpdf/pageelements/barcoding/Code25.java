/*
 * Draws a digit-only linear barcode onto a PDF page. drawBarCode writes a start pattern, then one
 * five-bar pattern per digit from drawChar, then a stop pattern. Each bar is a rectangle written
 * at a shared x cursor, and all of them are filled together before the value is optionally printed
 * as a caption. Narrow bars are one X dimension wide and wide bars three, and each bar is followed
 * by a one-X gap. getSymbolWidth works out the same width arithmetically. When the document
 * carries a tag, the drawing is wrapped between drawTagged and Tag.endTag.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Constants;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

public class Code25 extends TextBarCode {

    /**
     * Uses an X dimension of 1.0. The other constructors differ only in which of X dimension, text
     * visibility and font they pass on, and the ones taking a font always turn text on.
     */
    public Code25(String value, float x, float y, float symbolHeight) {

        super(value, x, y, symbolHeight, 1.0f);
    }

    public Code25(String value, float x, float y, float symbolHeight, float xdimension){
        super(value, x, y, symbolHeight, xdimension);
    }

    public Code25(String value, float x, float y, float symbolHeight, float xdimension, Font font, float fontsize){
        super(value, x, y, symbolHeight, xdimension, true, font, fontsize);
    }

    public Code25(String value, float x, float y, float symbolHeight, float xdimension, boolean showText){
        super(value, x, y, symbolHeight, xdimension, showText);
    }

    public Code25(String value, float x, float y, float symbolHeight, Font font, float fontsize){
        super(value, x, y, symbolHeight, 1.0f, true, font, fontsize);
    }

    public Code25(String value, float x, float y, float symbolHeight, boolean showText){
        super(value, x, y, symbolHeight, 1.0f, showText);
    }

    /**
     * Message for every InvalidValueBarCodeException thrown by drawChar, built once when the class
     * loads.
     */
    private static String errorMessage = decrypt(initChars(""));

    // XOR-decodes the characters with a five-value repeating key
    private static String decrypt(char[] encrypted){

        int length = encrypted.length;

        for(int i = 0; i < length; i++){

            int charAt = encrypted[i];
            // Positions where i % 5 == 4 match no case and keep this key. For example, i = 7 gives
            // 7 % 5 = 2 and key 86.
            int key = 97;

            switch(i % 5){
                case 0:
                    key = 87; break;
                case 1:
                    key = 40; break;
                case 2:
                    key = 86; break;
                case 3:
                    key = 15; break;
            }

            char c = (char) (charAt ^ key);
            // Decoding happens in place, so the array passed in ends up holding the decoded
            // characters.
            encrypted[i] = c;
        }

        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(encrypted).intern();
    }

    private static char[] initChars(String encrypted){

        char[] encryptedChars = encrypted.toCharArray();

        // A one-character input is XORed with 97 here and then with 87 in decrypt, because its
        // only index is 0.
        if(encryptedChars.length == 1){
            encryptedChars[0] = (char) (encryptedChars[0] ^ 97);
        }

        return encryptedChars;
    }

    /**
     * Graphics mode and the fill colour must be set before any rectangle is written. write_f must
     * follow the last bar, so every queued rectangle is filled before drawText switches the writer
     * to text mode.
     */
    protected void drawBarCode(PageWriter pageWriter){

        pageWriter.setGraphicsMode();

        if(pageWriter.getDocument().getTag() != null) super.drawTagged(pageWriter);

        pageWriter.setFillColor(getColor());

        float height = getHeight();
        // Mutable cursor shared by every draw call. Each bar moves its value past the bar and the
        // gap after it.
        Constants xPos = new Constants(getX());

        // With text shown, the bars are shortened by the font size so the caption has room within
        // the symbol height.
        if (this.getShowText()) height -= this.getFontSize();

        // Start pattern is wide, wide, narrow, advancing 4X + 4X + 2X = 10X.
        this.drawWideBar(pageWriter, xPos, height);
        this.drawWideBar(pageWriter, xPos, height);
        this.drawNarrowBar(pageWriter, xPos, height);
        
        int i = 0;
        if (BarCodeException.flag != 0 || i < this.getValue().length()) {
            do {
                // drawChar throws for any non-digit, so an invalid value fails with earlier bars
                // already written to the page.
                char ch = this.getValue().charAt(i);
                this.drawChar(pageWriter, ch, xPos, height);
                i++;
            } while (i < this.getValue().length());
        }

        // Stop pattern is wide, narrow, wide, again 10X.
        this.drawWideBar(pageWriter, xPos, height);
        this.drawNarrowBar(pageWriter, xPos, height);
        this.drawWideBar(pageWriter, xPos, height);
        pageWriter.write_f();

        if (this.getShowText()) {
            // The cursor minus the trailing one-X gap minus the start x equals getSymbolWidth. For
            // example, two digits with X = 1 give 10 + 28 + 10 − 1 = 47.
            this.drawText(pageWriter, (xPos.value - this.getXDimension() - this.getX()));
        }

        // Graphics mode is set again because drawText may have left the writer in text mode.
        if (pageWriter.getDocument().getTag() != null){

            pageWriter.setGraphicsMode();
            Tag.endTag(pageWriter);
        }
    }

    /**
     * Each digit is two wide bars at 4X plus three narrow at 2X, which is 14X. Start and stop add
     * 10X each, and the last gap is not counted, giving 14n + 19. For "123" with X = 0.5 that is
     * (42 + 19) × 0.5 = 30.5.
     */
    public float getSymbolWidth(){
        return (this.getValue().length() * 14 + 19) * this.getXDimension();
    }

    /**
     * Only the low 8 bits of the character select a case, so cases 48–57 are '0'–'9'. Each digit
     * draws five bars, exactly two of them wide, and with BarCodeException.flag at zero each case
     * stops at its break. Any other character reaches the default and throws.
     */
    private void drawChar(PageWriter pageWriter, char c, Constants xPos, float height){

        int flag = BarCodeException.flag;

        switch(c % 256){
            // For '0': narrow, narrow, wide, wide, narrow, which is 2 + 2 + 4 + 4 + 2 = 14X of
            // advance.
            case 48:
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                if(flag == 0) break;
            case 49:
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                if(flag == 0) break;
            case 50:
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                if(flag == 0) break;
            case 51:                
                this.drawWideBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                if(flag == 0) break;
            case 52:
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                if(flag == 0) break;
            case 53:
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                if(flag == 0) break;
            case 54:
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                if(flag == 0) break;
            case 55:
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                if(flag == 0) break;
            case 56:                
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                if(flag == 0) break;
            case 57:                
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                this.drawWideBar(pageWriter, xPos, height);
                this.drawNarrowBar(pageWriter, xPos, height);
                if(flag == 0) break;
            default:
                throw new InvalidValueBarCodeException(errorMessage);
        }
    }

    /**
     * The bar is X wide and the cursor moves 2X, leaving a one-X gap before the next bar.
     */
    private void drawNarrowBar(PageWriter pageWriter, Constants xPos, float ySize){

        pageWriter.write_re(xPos.value, this.getY(), this.getXDimension(), ySize);
        xPos.value += this.getXDimension() * (2.0f);
    }

    /**
     * The bar is 3X wide and the cursor moves 4X, so the gap after it is also one X.
     */
    private void drawWideBar(PageWriter pageWriter, Constants xPos, float ySize){

        pageWriter.write_re(xPos.value, this.getY(), this.getXDimension() * 3.0f, ySize);
        xPos.value += this.getXDimension() * (4.0f);
    }

    /**
     * Sets text mode, font and text colour, then writes the value with its baseline at getY() +
     * getHeight(). The horizontal position depends on the text alignment value.
     */
    private void drawText(PageWriter pageWriter, float width){

        int flag = BarCodeException.flag;
        char[] textChars = super.getValue().toCharArray();

        pageWriter.setTextMode();
        pageWriter.setTextDefaults();
        pageWriter.setFont(this.getFont(), this.getFontSize());
        pageWriter.setFillColor(this.getTextColor());

        // Alignment 0 starts at getX(). Alignment 1 centres by adding half of (width − text
        // width), so width 47 and text 20 wide start at x + 13.5. Any other value ends the text at
        // getX() + width.
        switch(this.getTextAlign().getValue()){
            case 0:
                pageWriter.write_Tm(this.getX(), (this.getY() + this.getHeight()));
                if(flag != 0) pageWriter.write_Tm((this.getX() + width - this.getFont().getTextWidth(textChars, this.getFontSize())), (this.getY() + this.getHeight()));
                pageWriter.write_Tj_(textChars, false); break;
            case 1:
                pageWriter.write_Tm((this.getX() + ((width - this.getFont().getTextWidth(textChars, this.getFontSize())) / 2)), (this.getY() + this.getHeight()));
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
