package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a barcode that consists of a series of bars of different widths that encodes information about
 * the product and country of origin with a 5-digit supplemental value.
 */
public class UpcVersionESup5 extends UpcVersionE {

    private static String message = decrypt(stringToChars(""));

    private String supplement;

    /**
     * Class Constructor
     *
     * @param value The alphanumeric string that defines the value of the barcode and supplement
     * @param x     The x-offset of the barcode with respect to the current origin.
     * @param y     The y-offset of the barcode with respect to the current origin.
     */
    public UpcVersionESup5(String value, float x, float y) {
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
    public UpcVersionESup5(String value, float x, float y, float xDimension) {
        this(value.substring(0, value.length() - 5),
                value.substring(value.length() - 5),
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
    public UpcVersionESup5(String value, String supplement, float x, float y) {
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
    public UpcVersionESup5(String value, String supplement, float x, float y, float xDimension) {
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
        if (supplement.length() != 5)
            throw new InvalidValueBarCodeException(message);

        char[] cSupplement = supplement.toCharArray();

        super.drawBarCode(writer);

        float offset = getX() + (getXDimension() * 70);

        super.drawSupplement5(writer, cSupplement, offset);

        super.drawText5(writer, cSupplement, getX() + (getXDimension() * 82));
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
     * The width of the UPC-E plus 5 digit supplement symbol.
     *
     * @return The width of the UPC-E plus 5 digit supplement symbol.
     */
    @Override
    public float getSymbolWidth() {
        return getXDimension() * 117;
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
        for (int i = 0, l = string.length; l > i; i++) {
            int c = string[i];
            int i2;
            switch (i % 5) {
                case 0:
                    i2 = 0x18;
                    break;
                case 1:
                    i2 = 0x26;
                    break;
                case 2:
                    i2 = 0x50;
                    break;
                case 3:
                    i2 = 4;
                    break;
                default:
                    i2 = 0x29;
                    break;
            }
            string[i] = (char) (c ^ i2);
        }
        return (new String(string)).intern();
    }

    private static char[] stringToChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x29;
        return chars;
    }
}
