package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Constants;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;

/**
 * Enables you to create <em>Codabar</em> barcodes.
 */
public class Codabar extends TextBarCode {

    private static String[] labels = {decode(toChars("")),
            decode(toChars("")), decode(toChars(""))};

    /**
     * Creates a new <em>Codabar</em> BarCode.
     *
     * @param value  Data to be encoded.
     * @param x      Left start position of the Codabar.
     * @param y      Bottom start position of the Codabar.
     * @param height Height of the bars of the BarCode.
     */
    public Codabar(String value, float x, float y, float height) {
        super(value, x, y, height, 1f);
    }

    /**
     * Creates a new <em>Codabar</em> BarCode.
     *
     * @param value      Data to be encoded.
     * @param x          Left start position of the Codabar.
     * @param y          Bottom start position of the Codabar.
     * @param height     Height of the bars of the BarCode.
     * @param xDimension The width of the narrowest bar.
     */
    public Codabar(String value, float x, float y, float height,
                          float xDimension) {
        super(value, x, y, height, xDimension);
    }

    /**
     * Creates a new <em>Codabar</em> BarCode.
     *
     * @param value      Data to be encoded.
     * @param x          Left start position of the Codabar.
     * @param y          Bottom start position of the Codabar.
     * @param height     Height of the bars of the Codabar.
     * @param xDimension The width of the narrowest bar.
     * @param showText   Whether the ASCII text will be drawn under the BarCode.
     */
    public Codabar(String value, float x, float y, float height,
                          float xDimension, boolean showText) {
        super(value, x, y, height, xDimension, showText);
    }

    /**
     * Creates a new <em>Codabar</em> BarCode.
     *
     * @param value      Data to be encoded.
     * @param x          Left start position of the Codabar.
     * @param y          Bottom start position of the Codabar.
     * @param height     Height of the bars of the Codabar.
     * @param xDimension The width of the narrowest bar.
     * @param font       The <em>Font</em> used to draw the ASCII text underneath the BarCode.
     * @param fontSize   The size of the ASCII text.
     */
    public Codabar(String value, float x, float y, float height,
                          float xDimension, Font font, float fontSize) {
        super(value, x, y, height, xDimension, true, font, fontSize);
    }

    /**
     * Creates a new <em>Codabar</em> BarCode.
     *
     * @param value    Data to be encoded.
     * @param x        Left start position of the Codabar.
     * @param y        Bottom start position of the Codabar.
     * @param height   Height of the bars of the BarCode.
     * @param showText Whether the ASCII text will be drawn under the BarCode.
     */
    public Codabar(String value, float x, float y, float height,
                          boolean showText) {
        super(value, x, y, height, 1f, showText);
    }

    /**
     * Creates a new <em>Codabar</em> BarCode.
     *
     * @param value    Data to be encoded.
     * @param x        Left start position of the Codabar.
     * @param y        Bottom start position of the Codabar.
     * @param height   Height of the bars of the BarCode.
     * @param font     The <em>Font</em> used to draw the ASCII text underneath the BarCode.
     * @param fontSize The size of the ASCII text.
     */
    public Codabar(String value, float x, float y, float height,
                          Font font, float fontSize) {
        super(value, x, y, height, 1f, true, font, fontSize);
    }

    private int getCharWidth(byte ascii) {
        int result = 11;
        switch (ascii) {
            case 36:
            case 45:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                break;
            case 43:
                result = 13;
                break;
            case 42:
            case 46:
            case 47:
            case 58:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 78:
            case 84:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 110:
            case 116:
                result = 13;
                break;
            default:
                throw new InvalidValueBarCodeException(labels[0]);
        }
        return result;
    }

    // Draws the bars of one character followed by the gap between characters.
    private void drawSymbol(PageWriter writer, byte ascii, Constants point,
                            float height) {

        boolean debug = BarCodeException.flag == 0;

        switch (ascii) {
            case 48: {
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawWideBar(writer, point, height);
                if (debug) break;
            }
            case 49: {
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            case 50: {
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                if (debug) break;
            }
            case 51: {
                drawWideBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            case 52: {
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            case 53: {
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            case 54: {
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                if (debug) break;
            }
            case 55: {
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            case 56: {
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            case 57: {
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            case 45: {
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            case 36: {
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            case 58: {
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                if (debug) break;
            }
            case 47: {
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                if (debug) break;
            }
            case 46: {
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            case 43: {
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                if (debug) break;
            }
            case 65:
            case 84:
            case 97:
            case 116: {
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            case 66:
            case 78:
            case 98:
            case 110: {
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawWideBar(writer, point, height);
                if (debug) break;
            }
            case 42:
            case 67:
            case 99: {
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawWideBar(writer, point, height);
                if (debug) break;
            }
            case 68:
            case 69:
            case 100:
            case 101: {
                drawNarrowBar(writer, point, height);
                advanceNarrow(point);
                drawNarrowBar(writer, point, height);
                advanceWide(point);
                drawWideBar(writer, point, height);
                advanceWide(point);
                drawNarrowBar(writer, point, height);
                if (debug) break;
            }
            default:
                throw new InvalidValueBarCodeException(labels[0]);

        }
        point.value += this.getXDimension();
    }

    private void drawText(PageWriter writer, char[] text, float width) {

        boolean debug = BarCodeException.flag == 0;
        writer.setTextMode();
        writer.setTextDefaults();
        writer.setFont(this.getFont(), this.getFontSize());
        writer.setFillColor(this.getTextColor());
        switch (this.getTextAlign().getValue()) {
            case 0:
                break;
            case 1:
                writer.write_Tm(
                        this.getX() + (width - this.getFont().getTextWidth(text, this.getFontSize()))
                                / 2f, this.getY() + this.getHeight());
                if (!debug) break;
                writer.write_Tj_(text, false);
                return;
            default:
                writer.write_Tm(
                        this.getX() + width
                                - this.getFont().getTextWidth(text, this.getFontSize()),
                        this.getY() + this.getHeight());
                writer.write_Tj_(text, false);
                return;
        }
        writer.write_Tm(this.getX(), this.getY() + this.getHeight());
        if (debug) {
            writer.write_Tj_(text, false);
            return;
        }
        writer.write_Tm(
                this.getX() + width
                        - this.getFont().getTextWidth(text, this.getFontSize()),
                this.getY() + this.getHeight());
        writer.write_Tj_(text, false);
    }

    private void advanceWide(Constants point) {
        point.value += this.getXDimension() * 3f;
    }

    private void drawWideBar(PageWriter writer, Constants point, float height) {
        writer.write_re(point.value, this.getY(), this.getXDimension() * 3f,
                height);
        point.value += this.getXDimension() * 3f;
    }

    private void drawNarrowBar(PageWriter writer, Constants point, float height) {
        writer.write_re(point.value, this.getY(), this.getXDimension(), height);
        point.value += this.getXDimension();
    }

    private void advanceNarrow(Constants point) {
        point.value += this.getXDimension();
    }

    private static String decode(char[] arr) {
        final String key = "S\tpSH";
        for (int i = 0, len = arr.length; len > i; i++) {
            arr[i] = (char) (arr[i] ^ key.charAt(i % key.length()));
        }
        return new String(arr).intern();
    }

    private static char[] toChars(String str) {
        char[] arr = str.toCharArray();
        if (arr.length == 1) {
            arr[0] = (char) (arr[0] ^ 'H');
        }
        return arr;
    }

    @Override
    protected void drawBarCode(PageWriter writer) {
        writer.setGraphicsMode();

        if (writer.getDocument().getTag() != null) {
            super.drawTagged(writer);
        }
        boolean debug = BarCodeException.flag == 0;

        writer.setFillColor(this.getColor());
        char[] valueData = this.getValue().toCharArray();

        float height = this.getHeight();
        float x = this.getX();
        Constants point = new Constants(x);

        if (this.getShowText()) {
            height -= this.getFontSize();
        }

        int i = 0;
        if (!debug || i < valueData.length) {
            do {
                byte ascii = (byte) valueData[i];
                this.drawSymbol(writer, ascii, point, height);
                i++;
            } while (i < valueData.length);
        }
        writer.write_f();

        if (this.getShowText()) {
            this.drawText(writer, valueData, point.value - this.getXDimension()
                    - this.getX());
        }
        if (writer.getDocument().getTag() != null) {
            writer.setGraphicsMode();
            Tag.endTag(writer);
        }
    }

    /**
     * Gets the width of the symbol.
     *
     * @return The width of the symbol.
     */
    @Override
    public float getSymbolWidth() {
        byte[] asciiArr;
        try {
            asciiArr = labels[2].length() == 0 ? this.getValue().getBytes() : this.getValue().getBytes(labels[2]);
        } catch (UnsupportedEncodingException uncode) {
            throw new GeneratorException(labels[1] + uncode);
        }
        int narrowBars = asciiArr.length;
        narrowBars--;
        boolean debug = BarCodeException.flag == 0;

        int i = 0;
        if (!debug || i < asciiArr.length) {
            do {
                narrowBars += this.getCharWidth(asciiArr[i]);
                i++;
            } while (i < asciiArr.length);
        }
        return narrowBars * this.getXDimension();
    }
}
