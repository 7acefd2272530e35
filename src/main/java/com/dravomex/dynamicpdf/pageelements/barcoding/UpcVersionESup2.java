package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a barcode that consists of a series of bars of different widths that encodes information about
 * the product and country of origin plus a 2-digit supplemental value.
 */
public class UpcVersionESup2 extends UpcVersionE {

    private static String message = decrypt(stringToChars(""));

    private String supplement;


    /**
     * Class Constructor
     *
     * @param value The alphanumeric string that defines the value of the barcode and supplement
     * @param x     The x-offset of the barcode with respect to the current origin.
     * @param y     The y-offset of the barcode with respect to the current origin.
     */
    public UpcVersionESup2(String value, float x, float y) {
        this(value, x, y, 1.0F);
    }

    /**
     * Class Constructor
     *
     * @param value      The alphanumeric string that defines the value of the barcode and supplement
     * @param x          The x-offset of the barcode with respect to the current origin.
     * @param y          The y-offset of the barcode with respect to the current origin.
     * @param xDimension The unit of measurement for the barcode module.
     */
    public UpcVersionESup2(String value, float x, float y, float xDimension) {
        this(value.substring(0, value.length() - 2),
                value.substring(value.length() - 2),
                x, y, xDimension
        );
    }

    /**
     * Class Constructor
     *
     * @param value      The alphanumeric string that defines the value of the barcode.
     * @param supplement The alphanumeric string that defines the value of the supplement.
     * @param x          The x-offset of the barcode with respect to the current origin.
     * @param y          The y-offset of the barcode with respect to the current origin.
     */
    public UpcVersionESup2(String value, String supplement, float x, float y) {
        this(value, supplement, x, y, 1.0F);
    }

    /**
     * Class Constructor
     *
     * @param value      The alphanumeric string that defines the value of the barcode.
     * @param supplement The alphanumeric string that defines the value of the supplement.
     * @param x          The x-offset of the barcode with respect to the current origin.
     * @param y          The y-offset of the barcode with respect to the current origin.
     * @param xDimension The unit of measurement for the barcode module.
     */
    public UpcVersionESup2(String value, String supplement, float x, float y, float xDimension) {
        super(value, x, y, xDimension);
        this.supplement = supplement;
    }

    /**
     * Draws the bar code
     *
     * @param writer The target to draw to.
     */
    @Override
    protected void drawBarCode(PageWriter writer) {
        if (supplement.length() != 2)
            throw new InvalidValueBarCodeException(message);

        char[] cSupplement = supplement.toCharArray();

        super.drawBarCode(writer);

        float offset = getX() + (getXDimension() * 70);

        super.drawSupplement2(writer, cSupplement, offset);

        super.drawText2(writer, cSupplement, getX() + (getXDimension() * 77));
    }


    /**
     * Gets the supplemental value to be encoded with the symbol.
     *
     * @return The supplemental value to be encoded with the symbol.
     */
    public String getSupplementalValue() {
        return supplement;
    }

    /**
     * The width of the UPC-E plus 2 digit supplement symbol.
     *
     * @return The width of the UPC-E plus 2 digit supplement symbol.
     */
    @Override
    public float getSymbolWidth() {
        return getXDimension() * 90;
    }


    /**
     * Sets the supplemental value to be encoded with the symbol.
     *
     * @param value The supplemental value to be encoded with the symbol.
     */
    public void setSupplementalValue(String value) {
        supplement = value;
    }

    /**
     * Decodes a string by combining each character with a repeating five-value key.
     */
    private static String decrypt(char[] string) {
        for (int i = 0, l2 = string.length; l2 > i; i++) {
            int c = string[i];
            int i2;
            switch (i % 5) {
                case 0:
                    i2 = 0x58;
                    break;
                case 1:
                    i2 = 0x24;
                    break;
                case 2:
                    i2 = 0x4e;
                    break;
                case 3:
                    i2 = 0x3a;
                    break;
                default:
                    i2 = 0x69;
                    break;
            }
            string[i] = (char) (c ^ i2);
        }
        return (new String(string)).intern();
    }

    private static char[] stringToChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x69;
        return chars;
    }
}
