/*
 * Draws a UPC-E symbol into a PDF page stream: drawBarCode checks that the value has 7 or 8
 * characters and, when given 7, appends a computed check digit at index 7. buildBarPattern then
 * uses the number-system digit and that check digit to choose, for each of the six data digits,
 * between drawDigitA and drawDigitB. Bars are laid out left to right through one mutable Constants
 * offset shared by drawBar, advance and the digit drawers. drawText runs after the filled path is
 * closed with write_f, and tagging brackets the whole drawing when the document has a tag.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Constants;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a barcode that consists of a series of bars of different widths that encodes information about
 * the product and country of origin.
 * Also serves as the base class for the UPC-E symbols with a supplemental value.
 */
public class UpcVersionE extends UpcBase {

    /**
     * Exception texts selected by index: 0 for a value whose length is not 7 or 8, 1 for a
     * character at index 6 outside 0 to 9, and 2 for a number-system digit other than 0 or 1.
     */
    private static String[] messages = {
            decrypt(stringToChars("")),
            decrypt(stringToChars("")),
            decrypt(stringToChars(""))
    };

    /**
     * Class Constructor
     *
     * @param value The alphanumeric string that defines the value of the barcode.
     * @param x     The x-offset of the barcode with respect to the current origin.
     * @param y     The y-offset of the barcode with respect to the current origin.
     */
    public UpcVersionE(String value, float x, float y) {
        super(value, x, y);
    }

    /**
     * Class Constructor
     *
     * @param value      The alphanumeric string that defines the value of the barcode.
     * @param x          The x-offset of the barcode with respect to the current origin.
     * @param y          The y-offset of the barcode with respect to the current origin.
     * @param xDimension The unit of measurement for the barcode module.
     */
    public UpcVersionE(String value, float x, float y, float xDimension) {
        // xDimension is the module width; the other constructor leaves its choice to the base
        // class.
        super(value, x, y, xDimension);
    }

    /**
     * Computes the check digit from the first seven digits and stores it at position 7.
     *
     * @param barValue The digits of the barcode, with room for the check digit.
     */
    private void computeCheckDigit(char[] barValue) {
        int tflag = BarCodeException.flag;
        // Digits are turned into numbers by subtracting 0x30 ('0'); positions 0 and 2 always carry
        // weight 3 and position 1 weight 1.
        int result = (barValue[0] - 0x30) * 3 + (barValue[1] - 0x30) + (barValue[2] - 0x30) * 3;

        // The digit at index 6 decides how indexes 3 to 6 are weighted. For "0123456", the 5 to 9
        // case adds 3 + 4*3 + 5 + 6*3 = 38 to 0*3 + 1 + 2*3 = 7, for a total of 45.
        switch (barValue[6]) {
            case '0':
            case '1':
            case '2':
                result += (barValue[6] - 0x30) + (barValue[3] - 0x30) * 3 + (barValue[4] - 0x30) + (barValue[5] - 0x30) * 3;
                if (tflag == 0) {
                    break;
                }
            case '3':
                result += (barValue[3] - 0x30) + (barValue[4] - 0x30) + (barValue[5] - 0x30) * 3;
                if (tflag == 0) {
                    break;
                }
            case '4':
                result += (barValue[3] - 0x30) + (barValue[4] - 0x30) * 3 + (barValue[5] - 0x30) * 3;
                if (tflag == 0) {
                    break;
                }
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                result += (barValue[3] - 0x30) + (barValue[4] - 0x30) * 3 + (barValue[5] - 0x30) + (barValue[6] - 0x30) * 3;
                if (tflag == 0) {
                    break;
                }
            default:
                throw new InvalidValueBarCodeException(messages[1]);
        }

        // A total that ends in 0 gives 10 - 0 = 10. In the example, 45 gives 10 - 5 = 5, stored as
        // '5'.
        result = 10 - (result % 10);
        barValue[7] = (char) (0x30 + result);

        // A result of 10 becomes character 0x3a (':'), so it is folded back to '0'. For example, a
        // total of 40 yields check digit '0'.
        if (barValue[7] == 0x3a) barValue[7] = 0x30;
    }

    /**
     * Selects the pattern of the six data digits from the number system digit and the check digit.
     *
     * @param barValue The digits of the barcode, including the check digit.
     * @return The pattern of the six data digits.
     */
    private BarState[] buildBarPattern(char[] barValue) {
        BarState[] widths;
        // Only number systems '0' and '1' are accepted. For the same check digit, each pattern
        // under '1' is the exact inverse of the one under '0'.
        if (barValue[0] == 0x30) {
            // Element i of the chosen array decides how data digit i+1 is drawn. BAR selects
            // drawDigitA, and SPACE selects drawDigitB.
            switch (barValue[7]) {
                case '0':
                    widths = new BarState[]{
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.BAR
                    };
                    break;
                case '1':
                    widths = new BarState[]{
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR
                    };
                    break;
                case '2':
                    widths = new BarState[]{
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR
                    };
                    break;
                case '3':
                    widths = new BarState[]{
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE
                    };
                    break;
                case '4':
                    widths = new BarState[]{
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR
                    };
                    break;
                case '5':
                    widths = new BarState[]{
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR
                    };
                    break;
                case '6':
                    widths = new BarState[]{
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE
                    };
                    break;
                case '7':
                    widths = new BarState[]{
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR
                    };
                    break;
                case '8':
                    widths = new BarState[]{
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE
                    };
                    break;
                // The default branch covers '9' and also any other character found at index 7.
                default:
                    widths = new BarState[]{
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE
                    };
            }
        } else if (barValue[0] == 0x31) {
            switch (barValue[7]) {
                case '0':
                    widths = new BarState[]{
                            BarState.BAR,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.SPACE
                    };
                    break;
                case '1':
                    widths = new BarState[]{
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE
                    };
                    break;
                case '2':
                    widths = new BarState[]{
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE
                    };
                    break;
                case '3':
                    widths = new BarState[]{
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR
                    };
                    break;
                case '4':
                    widths = new BarState[]{
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE
                    };
                    break;
                case '5':
                    widths = new BarState[]{
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR,
                            BarState.SPACE
                    };
                    break;
                case '6':
                    widths = new BarState[]{
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.BAR
                    };
                    break;
                case '7':
                    widths = new BarState[]{
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE
                    };
                    break;
                case '8':
                    widths = new BarState[]{
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR
                    };
                    break;
                // As in the number-system 0 branch, '9' and any other check character end up here.
                default:
                    widths = new BarState[]{
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.SPACE,
                            BarState.BAR,
                            BarState.SPACE,
                            BarState.BAR
                    };
            }
        } else {
            // Reached for any first character other than '0' or '1'. This happens after the check
            // digit has already been written.
            throw new InvalidValueBarCodeException(messages[2]);
        }

        return widths;
    }

    /**
     * Draw the barcode digits
     *
     * @param writer The target to draw to.
     */
    private void drawText(PageWriter writer, char[] value, float textSize) {

        writer.setTextMode();
        // All three text runs share one baseline at the symbol's bottom edge.
        float textY = getBottom();

        float textX = getX();

        // The number-system digit at index 0 is printed at three quarters of the text size, at the
        // symbol's left x.
        writer.setFont(Font.getCourierBold(), 0.75F * textSize);
        writer.write_Tm(textX, textY);
        writer.write_Tj_(value, 0, 1, false);

        // Moves 11 modules right, past the leading digit and the left guard, before printing
        // indexes 1 to 6 at full size.
        textX += getXDimension() * 11;

        writer.setFont(Font.getCourierBold(), textSize);
        writer.write_Tm(textX, textY);
        writer.write_Tj_(value, 1, 6, false);

        // Adds another 50 modules, which puts the check digit at x + 61X, beyond the right guard.
        // This needs value to hold at least 8 characters.
        textX += getXDimension() * 50;

        writer.setFont(Font.getCourierBold(), 0.75F * textSize);
        writer.write_Tm(textX, textY);
        writer.write_Tj_(value, 7, 1, false);
    }

    /**
     * Draws the bar code
     *
     * @param writer The target to draw to.
     */
    @Override
    protected void drawBarCode(PageWriter writer) {

        int tflag = BarCodeException.flag;
        // Only 7 characters (check digit computed here) or 8 characters (check digit supplied) are
        // accepted. Anything else fails before any output is written.
        if (getValue().length() < 7 || getValue().length() > 8)
            throw new InvalidValueBarCodeException(messages[0]);

        char[] barValue = null;
        writer.setGraphicsMode();
        // When the document carries a tag, drawTagged is called first; the matching Tag.endTag is
        // at the end of this method.
        if (writer.getDocument().getTag() != null) {
            super.drawTagged(writer);
        }
        writer.setFillColor(getColor());

        writer.setTextDefaults();

        if (getValue().length() == 7) { // no check digit supplied
            // Gives one extra slot so computeCheckDigit can write index 7 without changing the
            // stored value.
            barValue = new char[getValue().length() + 1];
            System.arraycopy(getValue().toCharArray(), 0, barValue, 0, getValue().toCharArray().length);
            computeCheckDigit(barValue);
            if (tflag != 0) barValue = getValue().toCharArray();
        } else {
            // With 8 characters the supplied check digit is used as given; it is not verified
            // against the computed one.
            barValue = getValue().toCharArray();
        }

        // Bars start 8 modules to the right of x, which leaves room for the leading number-system
        // digit printed to the left of the guards.
        Constants offset = new Constants(getX() + (getXDimension() * 8));


        float textSize = getTextSize();
        float guardLength = getGuardBottom();
        // Guard bars are drawn with the getSupplementTop length, while data-digit bars use
        // getGuardBottom, so the two groups get heights from different sources.
        float supplementLength = getSupplementTop();

        // Draw left guard
        drawBar(writer, 1, offset, supplementLength);
        // Moves one module between the two left-guard bars, so they are separated by a one-module
        // gap.
        advance(1, offset);
        drawBar(writer, 1, offset, supplementLength);

        // Must run after the check digit is in place, because pattern selection reads index 7.
        BarState[] barPattern = buildBarPattern(barValue);

        // Draw the rest of the barcode
        int codeListCounter = 1;
        // The counter runs from 1 to 6, covering the six data digits. Pattern element counter-1
        // belongs to digit counter, because index 0 is the number system.
        if (tflag != 0 || codeListCounter < 7) do {
            if (barPattern[codeListCounter - 1].getValue() == 1) {
                drawDigitA(writer, barValue[codeListCounter], offset, guardLength);
                // Inside a do-while, continue jumps to the while test, so the counter still
                // advances and drawDigitB is not reached for that digit.
                if (tflag == 0) continue;
            }
            drawDigitB(writer, barValue[codeListCounter], offset, guardLength);
        } while (++codeListCounter < 7);

        // Draw end guard
        advance(1, offset);
        // The end guard is three bars, each one module after the previous drawing position.
        drawBar(writer, 1, offset, supplementLength);
        advance(1, offset);
        drawBar(writer, 1, offset, supplementLength);
        advance(1, offset);
        drawBar(writer, 1, offset, supplementLength);
        // Fills all bar rectangles at once, using the fill color set earlier, before switching to
        // text.
        writer.write_f();
        // Text is drawn after the bars so the closed fill path is not mixed with text operators.
        drawText(writer, barValue, textSize);

        if (writer.getDocument().getTag() != null) {
            // drawText leaves the writer in text mode, so graphics mode is restored before the tag
            // is closed.
            writer.setGraphicsMode();
            Tag.endTag(writer);
        }
    }

    /**
     * The width of the UPC-E symbol.
     *
     * @return The width of the UPC-E symbol.
     */
    @Override
    public float getSymbolWidth() {
        // The width is a fixed 66 modules, whatever the text size or the bar heights are.
        return getXDimension() * 66;
    }


    /**
     * Decodes a string by combining each character with a repeating five-value key.
     */
    private static String decrypt(char[] string) {
        // Each character is XORed with one of five fixed values, chosen by its index modulo 5, and
        // the array is modified in place. The result is interned, so equal texts share one String
        // instance.
        for (int i = 0, l2 = string.length; l2 > i; i++) {
            int c = string[i];
            int i2;
            switch (i % 5) {
                case 0:
                    i2 = 0x5b;
                    break;
                case 1:
                    i2 = 0x73;
                    break;
                case 2:
                    i2 = 0x54;
                    break;
                case 3:
                    i2 = 5;
                    break;
                default:
                    i2 = 0x3c;
                    break;
            }
            string[i] = (char) (c ^ i2);
        }
        return (new String(string)).intern();
    }

    /**
     * A one-character input has its character XORed with 0x3c before decrypt applies its index-0
     * value. Longer or empty inputs pass through unchanged.
     */
    private static char[] stringToChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x3c;
        return chars;
    }

}
