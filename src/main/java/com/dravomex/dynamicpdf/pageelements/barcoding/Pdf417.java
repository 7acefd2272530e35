package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;

public class Pdf417 extends Dim2Barcode {
    private static String[] messages = { decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")), 
            decryptChars(toDecryptChars("")),
    };

    protected float aspectRatio = -1;

    protected ErrorCorrection errorCorrectionLevel = ErrorCorrection.AUTO;

    protected int rows = -1;

    private int requestedRows = -1;

    protected int cols = -1;

    protected int errorLevelValue;

    protected int errorCodewordCount;

    protected int symbolLengthDescriptor;

    protected int paddingCodewords;

    protected int dataCodewordCount;

    protected int[] errorCorrections;

    protected float x1;

    protected float y1;

    protected float width;

    protected float height;

    /**
     * The Y dimension of the barcode in points. The Y dimension represents the shortest distance between adjacent row
     * strings in the pdf417 barcode.
     */
    protected float yDimension;

    protected CodewordEncoder pdf417Encoder;

    private boolean compactMode = false;

    protected Compaction compaction = Compaction.AUTOMATIC;

    private boolean encoded = false;

    private boolean layoutReady = false;

    protected int[] codeWords = new int[0];

    protected int[] codeWordss = new int[1024];

    private int clusterIndex;

    private float rowHeight;

    private float barWidth;

    private String text;

    protected byte[] value;

    /**
     * Initializes a Pdf417 object with a specified textual value.
     * 
     * @param value A String that represents the value of the Pdf417 barcode to generate.
     * @param x A float that represents the x-coordinate of the top-left corner of the Pdf417 barcode in points.
     * @param y A float that represents the y-coordinate of the top-left corner of the Pdf417 barcode in points.
     * @param barcodeColumns An int that represents the total number of columns of encoded data in the barcode.
     * @param xDimension A float that represents the X dimension of the PDF417 barcode element in points.
     * @throws com.dravomex.dynamicpdf.GeneratorException
     */
    public Pdf417(String value, float x, float y, int barcodeColumns, float xDimension) {
        super(x, y);
        this.text = value;
        try {

            this.value = (messages[1].length() == 0 ? value.getBytes() : value.getBytes(messages[1]));

        } catch (UnsupportedEncodingException e) {
            throw new GeneratorException(messages[0] + e);
        }

        this.cols = barcodeColumns;

        super.setXDimension(xDimension);
    }

    /**
     * Initializes a Pdf417 object with a specified textual value and a specified number of rows to generate.
     * 
     * @param value A String that represents the value of the Pdf417 barcode to generate.
     * @param x A float that represents the x-coordinate of the top-left corner of the Pdf417 barcode in points.
     * @param y A float that represents the y-coordinate of the top-left corner of the Pdf417 barcode in points.
     * @param barcodeColumns An int that represents the total number of columns of encoded data in the barcode.
     * @param barcodeRows The number of rows in the PDF417 barcode
     * @param xDimension A float that represents the X dimension of the PDF417 barcode element in points.
     * @throws com.dravomex.dynamicpdf.GeneratorException
     */
    Pdf417(String value, float x, float y, int barcodeColumns, int barcodeRows, float xDimension) {
        super(x, y);
        this.text = value;
        try {
            this.value = (messages[1].length() == 0 ? value.getBytes() : value.getBytes(messages[1]));
        } catch (UnsupportedEncodingException e) {
            throw new GeneratorException(messages[0] + e);
        }

        this.cols = barcodeColumns;
        this.rows = barcodeRows;
        this.requestedRows = barcodeRows;

        super.setXDimension(xDimension);
    }

    /**
     * Initializes a Pdf417 object with a specified byte value.
     * 
     * @param value A byte array that represents the value of the Pdf417 barcode to generate in binary format.
     * @param x A float that represents the x-coordinate of the top-left corner of the PDF417 barcode in points.
     * @param y A float that represents the y-coordinate of the top-left corner of the PDF417 barcode in points.
     * @param barcodeColumns An int that represents the total number of columns of encoded data in the barcode.
     * @param xDimension A float that represents the X dimension of the PDF417 barcode element in points.
     */
    public Pdf417(byte[] value, float x, float y, int barcodeColumns, float xDimension) {
        super(x, y);
        this.value = value;
        this.cols = barcodeColumns;

        super.setXDimension(xDimension);
    }

    /**
     * Initializes a Pdf417 object with a specified byte value, specifying the number of rows.
     * 
     * @param value A byte array that represents the value of the Pdf417 barcode to generate in binary format.
     * @param x A float that represents the x-coordinate of the top-left corner of the PDF417 barcode in points.
     * @param y A float that represents the y-coordinate of the top-left corner of the PDF417 barcode in points.
     * @param barcodeColumns An int that represents the total number of columns of encoded data in the barcode.
     * @param barcodeRows The number of rows in the PDF417 Barcode.
     * @param xDimension A float that represents the X dimension of the PDF417 barcode element in points.
     */
    Pdf417(byte[] value, float x, float y, int barcodeColumns, int barcodeRows, float xDimension) {
        super(x, y);
        this.value = value;
        this.cols = barcodeColumns;
        this.rows = barcodeRows;
        this.requestedRows = barcodeRows;

        super.setXDimension(xDimension);
    }

    /**
     * Draws a bar/space pattern whose digits give the widths in X dimensions; even positions are bars.
     */
    private void drawPattern(PageWriter pageWriter, float height, String pattern) {
        for (int i = 0; i < pattern.length(); i++) {
            barWidth = getXDimension() * Character.digit(pattern.charAt(i), 10);
            if (i % 2 == 0) {
                pageWriter.write_m_(x1, y1);
                pageWriter.write_re(x1, y1, barWidth, height);

            }
            x1 += barWidth;

        }

    }

    private String getRowIndicatorLeft(int row) {
        /*
         * The pdf417 specification provides algorithms to help determine the int value of the left and right row
         * indicator values.
         */
        int rowIndicatorValue = 0;
        clusterIndex = ((row - 1) % 3) * 3;
        String cw = "";
        if (clusterIndex == 0) {
            rowIndicatorValue = ((row - 1) / 3) * 30 + ((rows - 1) / 3);
            cw = String.valueOf(Pdf417Codewords.clusterZeroCodewords[rowIndicatorValue]);
        }
        if (clusterIndex == 3) {
            rowIndicatorValue = ((row - 1) / 3) * 30 + (errorLevelValue * 3) + ((rows - 1) % 3);
            cw = String.valueOf(Pdf417Codewords.clusterOneCodewords[rowIndicatorValue]);
        }
        if (clusterIndex == 6) {
            rowIndicatorValue = ((row - 1) / 3) * 30 + (cols - 1);
            cw = String.valueOf(Pdf417Codewords.clusterTwoCodewords[rowIndicatorValue]);
        }
        return cw;
    }

    private void drawRows(PageWriter pageWriter) {
        int row, column;

        float o_x1, o_y1;
        o_x1 = x1;
        o_y1 = y1;

        rowHeight = yDimension;
        float charHeight = yDimension * rows;
        pageWriter.setGraphicsMode();
        pageWriter.setFillColor(super.getColor());

        /* Draw the starting pattern. */
        drawPattern(pageWriter, charHeight, Pdf417Codewords.getStringOne());

        float temp = x1;
        int codewordIndex = 0;
        /* Draw all rows of the symbol. */
        for (row = 1; row <= rows; row++) {
            x1 = temp;
            /* Draw the left row indicator. */
            drawPattern(pageWriter, rowHeight, getRowIndicatorLeft(row));
            /* Draw all columns for the current row. */
            for (column = 1; column <= cols; column++, codewordIndex++) {
                int codeword = codeWordss[codewordIndex];

                /* Draw the current codeword as barcode data. */
                drawPattern(pageWriter, rowHeight, Pdf417Codewords.getCodeword(codeword, row));
            }
            /* Draw the right row indicator. */
            drawPattern(pageWriter, rowHeight, getRowIndicatorRight(row));
            y1 += rowHeight;
        }
        /* Draw the ending pattern. */
        y1 = o_y1;
        drawPattern(pageWriter, charHeight, Pdf417Codewords.getStringZero());
        pageWriter.write_f();
    }

    private String getRowIndicatorRight(int row) {

        int rowIndicatorValue = 0;
        clusterIndex = ((row - 1) % 3) * 3;
        String cw = "";
        if (clusterIndex == 0) {
            rowIndicatorValue = ((row - 1) / 3) * 30 + (cols - 1);
            cw = String.valueOf(Pdf417Codewords.clusterZeroCodewords[rowIndicatorValue]);

        }
        if (clusterIndex == 3) {
            rowIndicatorValue = ((row - 1) / 3) * 30 + ((rows - 1) / 3);
            cw = String.valueOf(Pdf417Codewords.clusterOneCodewords[rowIndicatorValue]);
        }
        if (clusterIndex == 6) {
            rowIndicatorValue = ((row - 1) / 3) * 30 + (errorLevelValue * 3) + ((rows - 1) % 3);
            cw = String.valueOf(Pdf417Codewords.clusterTwoCodewords[rowIndicatorValue]);
        }
        return cw;

    }

    private void drawCompactRows(PageWriter pageWriter) {

        int row, column;

        /*
         * Locate the x and y start position for the symbol.
         */
        float o_x1, o_y1;

        o_x1 = x1;
        o_y1 = y1;

        rowHeight = yDimension;
        float charHeight = yDimension * rows;
        pageWriter.setGraphicsMode();
        pageWriter.setFillColor(super.getColor());

        /* Draw the starting pattern. */
        drawPattern(pageWriter, charHeight, Pdf417Codewords.getStringOne());

        float temp = x1;
        int codewordIndex = 0;
        /* Draw all rows of the symbol. */
        for (row = 1; row <= rows; row++) {
            x1 = temp;
            /* Draw the left row indicator. */

            drawPattern(pageWriter, rowHeight, getRowIndicatorLeft(row));
            /* Draw all columns for the current row. */
            for (column = 1; column <= cols; column++) {

                /* Draw the current codeword as barcode data. */
                int codeword = codeWordss[codewordIndex++];

                drawPattern(pageWriter, rowHeight, Pdf417Codewords.getCodeword(codeword, row));
            }

            y1 += rowHeight;

        }

        /* Draw the ending pattern. */
        y1 = o_y1;
        drawPattern(pageWriter, charHeight, Pdf417Codewords.getCompactStopPattern());
        pageWriter.write_f();

    }

    /**
     * Encodes the desired message and intializes the data members for the PDF417 barcode.
     * <p>
     * The encoding steps are:
     * <ol>
     * <li>Encode the binary message to PDF417 codewords.
     * <li>Compute the best Reed-Solomon error correction level based on the number of barcode data codewords.
     * <li>Fit PDF417 to an aspect ratio or to the specified column total.
     * <li>Encode the length descriptor and padding based on the other data members.
     * <li>Compute the error correction codewords using the PDF417 Reed-Solomon implementation.
     * </ol>
     */
    private void encode() {
        codeWords = new CodewordEncoder(value, compaction).getCodewords();
        /* Set the data codeword count to the total number of codewords generated. */
        dataCodewordCount = codeWords.length;

        /*
         * If no Reed-Solomon error correction level was specified, determine the preferred level based on the number of
         * data codewords.
         */
        if (errorCorrectionLevel == ErrorCorrection.AUTO) {

            /*
             * Automaticly set the Reed-Solomon error correction level based on the amount of barcode data codewords.
             */
            errorCorrectionLevel = selectErrorCorrection(codeWords.length);
            errorLevelValue = errorCorrectionLevel.getValue();

            /*
             * Shift 1 to left by error correction level value + 1 to get the number of error correction codewords. 2
             * ^ (errorLevel + 1)
             */
            errorCodewordCount = (int) Math.pow(2.0, (double) (errorLevelValue + 1));

        } else {

            /*
             * The Reed-Solomon error correction level was already set so just determine the number of error correction
             * codewords.
             */
            errorLevelValue = errorCorrectionLevel.getValue();

            /*
             * Shift 1 to left by error correction level value + 1 to get the number of error correction codewords. 2
             * ^ (errorLevel + 1)
             */
            errorCodewordCount = (int) Math.pow(2.0, (double) (errorLevelValue + 1));

        }

        /*
         * If the BarCode object has fit to an aspect ratio, fit the generated barcode to the ratio.
         */
        if (aspectRatio != -1) {

            fitAspectRatio();

            /*
             * If the user specified a column total, fit pdf417 to the specified column total.
             */
        } else if (this.cols != -1) {
            fitColumns();
        }

        /* Set encoded flag since row/column size and length descriptor fields are now valid. */
        encoded = true;

        /*
         * Symbol length descriptor = data codeword count + 1(for the symbol length descriptor) + the number of padding
         * codewords.
         */
        symbolLengthDescriptor = dataCodewordCount + 1 + paddingCodewords;

        /*
         * Create new int array for codewords + space for the symbol length descriptor to prepend + the number of
         * padding codewords to append.
         */
        codeWordss = new int[codeWords.length + 1 + paddingCodewords];

        /* Prepend the length descriptor. */
        codeWordss[0] = symbolLengthDescriptor;

        /* Copy the codeword values to the new array. */
        System.arraycopy(codeWords, 0, codeWordss, 1, codeWords.length);

        /* Now use the pad codeword value of 900 to pad the end of the symbol. */
        for (int i = codeWords.length + 1; i < codeWordss.length; i++)
            codeWordss[i] = 900;

        /*
         * Compute the error correction codewords for the data codewords.
         */
        errorCorrections = ReedSolomonEncoder.computeErrorCorrection(codeWordss, errorCorrectionLevel);

        /*
         * Create space in the data codewords array for the error correction codewords.
         */
        int[] temp = new int[codeWordss.length + errorCorrections.length];

        /* Copy current code words. */
        System.arraycopy(codeWordss, 0, temp, 0, codeWordss.length);

        /* Copy the error correction codeword values, in reverse order, after the current code words. */
        for (int i = codeWordss.length, j = errorCorrections.length; i < temp.length; i++, j--)
            temp[i] = errorCorrections[j - 1];
        codeWordss = new int[temp.length];
        System.arraycopy(temp, 0, codeWordss, 0, temp.length);

    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a repeating five-value key.
     */
    private static String decryptChars(char[] chars) {

        for (int i = 0, j = chars.length; j > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    private static char[] toDecryptChars(String aStr) {
        char[] cCharsArr = aStr.toCharArray();
        if (cCharsArr.length == 1) {
            cCharsArr[0] = ((char) (cCharsArr[0] ^ 0x18));
        }
        return cCharsArr;
    }

    /**
     * Selects a Reed-Solomon error correction level.
     * 
     * @param messageLength The number of data codewords.
     * @return Reed-Solomon error correction level.
     */
    ErrorCorrection selectErrorCorrection(int messageLength) {
        /*
         * Find the appropriate Reed-Solomon error correction level based on the number of data codewords.
         */

        ErrorCorrection erAuto = ErrorCorrection.LEVEL1;

        if (messageLength >= 1 && messageLength <= 10)
            erAuto = ErrorCorrection.LEVEL1;

        if (messageLength >= 11 && messageLength <= 40)
            erAuto = ErrorCorrection.LEVEL2;

        if (messageLength >= 41 && messageLength <= 160)
            erAuto = ErrorCorrection.LEVEL3;

        if (messageLength >= 161 && messageLength <= 320)
            erAuto = ErrorCorrection.LEVEL4;

        if (messageLength >= 321 && messageLength <= 863)
            erAuto = ErrorCorrection.LEVEL5;

        return erAuto;
    }

    void drawAt(PageWriter pageWriter, float x, float y) {
        x1 = x;

        y1 = y;

        if (pageWriter.getDocument().getTag() != null) {
            pageWriter.setGraphicsMode();
            super.writeTag(pageWriter);

        }
        if (!compactMode) {
            drawRows(pageWriter);

        } else {
            drawCompactRows(pageWriter);
        }
        if (pageWriter.getDocument().getTag() != null)
            Tag.endTag(pageWriter);

    }

    /**
     * Sets the PDF417 encoded status of this barcode.
     * 
     * @param encodedFlag
     */
    void setEncoded(boolean encodedFlag) {
        encoded = encodedFlag;
    }

    void setLayoutReady(boolean layoutReadyFlag) {
        layoutReady = layoutReadyFlag;
    }

    /**
     * Fits the PDF417 symbol to the specified aspect ratio by computing the number of columns and rows.
     */
    void fitAspectRatio() {
        // aspectRatio(h/w)
        yDimension = 3.0F * getXDimension();
        if (aspectRatio >= 1.0) {
            throw new GeneratorException(messages[12]);
        }
        float numerator = (float) Math.pow(aspectRatio * 17.0F * 4.0F
                * ((dataCodewordCount + 1 + errorCodewordCount) * (yDimension / getXDimension()))
                + (float) Math.pow(aspectRatio * 73.0F - 4.0F, 2.0), 0.5) + -(aspectRatio * 73.0F - 4.0F);
        float denominator = aspectRatio * 17.0F * 2.0F;
        float leftQuietZone = getXDimension() * 2.0F;
        float rightQuietZone = getXDimension() * 2.0F;
        cols = (int) (numerator / denominator);
        rows = (dataCodewordCount + 1 + errorCodewordCount) / cols + 1;
        if (cols * rows >= dataCodewordCount + 1 + errorCodewordCount + cols) {
            rows--;
        }
        rows = Math.max(rows, 3); // ISO/IEC 15438: a symbol has 3 to 90 rows
        if (dataCodewordCount + 1 + errorCodewordCount <= cols * rows && cols * rows < 929) {
            paddingCodewords = (cols * rows) - (dataCodewordCount + 1 + errorCodewordCount);
        }
        /* 17 modules per codeword plus 69 for the start, stop and row indicator patterns. */
        width = (cols * 17 + 69) * getXDimension();

        height = yDimension * rows;
        if (cols > 30) {
            throw new GeneratorException(messages[11]);
        }
        if (rows > 90) {
            throw new GeneratorException(messages[13]);
        }

        if (Resource.enabled)
            BarCodeException.flag++;
    }

    /**
     * Fit the PDF417 to the user's specified column total. Fit PDF417 to up to 30 columns by dynamically adjusting the
     * number of rows.
     */
    void fitColumns() {
        yDimension = 3 * getXDimension();
        float leftQuietZone = getXDimension() * 2.0F;
        float rightQuietZone = getXDimension() * 2.0F;

        if (cols > 30) {
            throw new GeneratorException(messages[8]);
        }

        /* Solve for the correct number of rows. */
        rows = (dataCodewordCount + 1 + errorCodewordCount) / cols + 1;
        if (cols * rows >= dataCodewordCount + 1 + errorCodewordCount + cols) {
            rows--;
        }
        // ISO/IEC 15438: a symbol has 3 to 90 rows; a row count asked for is kept where it holds the data
        rows = Math.max(Math.max(rows, 3), requestedRows);
        /* Compute the number of required padding codewords. */
        if (dataCodewordCount + 1 + errorCodewordCount <= cols * rows && cols * rows < 929) {
            paddingCodewords = (cols * rows) - (dataCodewordCount + 1 + errorCodewordCount);
        }

        /* Compute the overriding width. */
        width = (cols * 17 + 69) * getXDimension();

        /* Compute the overriding height. */
        height = yDimension * rows;

        if (rows > 90) {
            throw new GeneratorException(messages[9]);
        }

    }

    /**
     * Draws the rotated barcode at the specified location.
     */
    void drawRotated(PageWriter pageWriter) {

        float angle = getAngle();
        if (angle == 0.0f) {// don't rotate
            drawAt(pageWriter, super.getX(), super.getY());
        } else {

            pageWriter.write_q_(true);

            AreaDimensions dimensions = pageWriter.getDimensions();

            pageWriter.write_cm(pageWriter.getDimensions().getPdfX(getX()), pageWriter.getDimensions().getPdfY(getY()));

            pageWriter.write_cm(angle);
            pageWriter.setDimensions(new PageDimensions(new Dimensions(-getX(), 0, 0, getY()), 0f));
            drawAt(pageWriter, super.getX(), super.getY());

            pageWriter.setDimensions(dimensions);
            pageWriter.write_Q(true);
        }

    }

    @Override
    public void draw(PageWriter pageWriter) {

        if (encoded == false) {
            encode();
        }

        drawRotated(pageWriter);
    }

    void checkCompactLayout() {

        /*
         * The pdf417 specification provides a 3 to 1 ratio equating the x dimension of the symbol to the height of the
         * symbol. Therefore, the height of the symbol is equal to Y dimension multiplied by the number of row.
         */
        yDimension = 3 * getXDimension();
        float leftQuietZone = getXDimension() * 2.0F;
        float rightQuietZone = getXDimension() * 2.0F;
        /* Check for max columns and rows. */
        if (cols > 30 || rows > 90) {
            throw new GeneratorException(messages[5]);
        }

        /* Ensure that the symbol does not exceed the maximum number of codewords. */
        if (cols * rows > 929) {
            throw new GeneratorException(messages[7]);
        }

        /* Ensure that the symbol can hold all codewords. */
        if (cols * rows < dataCodewordCount + 1 + errorCodewordCount) {
            throw new GeneratorException(messages[6]);
        }

        /* Compute the width. */
        width = (cols * 17 + 69) * getXDimension();

        /* Compute the height. */
        height = yDimension * rows;

        layoutReady = true;
    }

    boolean isEncoded() {
        return encoded;
    }

    boolean isLayoutReady() {
        return layoutReady;
    }

    /**
     * Returns True if the barcode is in compact mode, otherwise False.
     * 
     * @return A boolean of True if the barcode is in compact mode, otherwise False.
     */
    public boolean getCompactPdf417() {
        return this.compactMode;
    }

    /**
     * Returns the barcode compaction.
     * 
     * @return A <link com.dravomex.dynamicpdf.barcoding.Compaction>Compaction</link> that represents the compaction type
     *         of the barcode.
     * 
     * @see Compaction
     */
    public Compaction getCompaction() {
        return this.compaction;
    }

    /**
     * Gets the level of Reed-Solomon error correction that was specified by the user.
     * 
     * @return One of the error correction values contained in the <link
     *         com.dravomex.dynamicpdf.barcoding.ErrorCorrection>ErrorCorrection</link> enumeration that specifies the level of
     *         Reed-Solomon error correction that is applied to the PDF417 barcode.
     * 
     * @see ErrorCorrection
     */
    public ErrorCorrection getErrorCorrectionLevel() {
        return this.errorCorrectionLevel;
    }

    /**
     * Gets the height of the barcode. This value should be used in conjunction with Y dimension to display the barcode
     * properly.
     *
     * @return A float that represents the height of the barcode.
     */
    @Override
    public float getSymbolHeight() {
        if (encoded == false) {

            encode();
            encoded = false;
        }
        return this.height;
    }

    /**
     * Gets the width of the barcode. This value should be used in conjunction with X dimension to display the barcode
     * properly.
     *
     * @return A float that represents the width of the barcode.
     */
    @Override
    public float getSymbolWidth() {
        if (encoded == false) {

            encode();
            encoded = false;
        }
        return this.width;
    }

    /**
     * 
     * @return Barcode value in String format.
     */
    public String getValue() {
        return text;
    }

    /**
     * <para>Returns the X dimension of the barcode in millimeters. The X dimension represents the thickness of the
     * narrowest bar in the barcode and is measured in millimeters.</para>
     *
     * @return A float that represents the X dimension of the barcode in millimeters.
     */
    @Override
    public float getXDimensionMilliMeters() {
        return getXDimension() * 0.35277778F;
    }

    /**
     * <para>Returns the X dimension of the barcode in mils. The X dimension represents the thickness of the narrowest
     * bar in the barcode and is measured in mils (.001 inches).</para>
     *
     * @return A float that represents the X dimension of the barcode in mils.
     */
    @Override
    public float getXDimensionMils() {
        return getXDimension() * 13.888889F;
    }

    /**
     * <para>Returns the Y dimension of the barcode in points. The Y dimension represents the shortest distance between
     * adjacent row strings in the pdf417 barcode.</para>
     * 
     * @return A float that represents the Y dimension of the pdf417 barcode in points.
     */
    public float getYDimension() {
        return this.yDimension;
    }

    /**
     * <para>Returns the Y dimension of the barcode in millimeters. The Y dimension represents the shortest distance
     * between adjacent row strings in the pdf417 barcode.</para>
     * 
     * @return A float that represents the Y dimension of the pdf417 barcode in millimeters.
     */
    public float getYDimensionMilliMeters() {
        return this.getYDimension() * 0.35277778F;
    }

    /**
     * <para>Gets the Y dimension of the barcode in mils. The Y dimension represents the shortest distance between
     * adjacent row strings in the pdf417 barcode.</para>
     * 
     * @return A float that represents the Y dimension of the pdf417 barcode in mils.
     */
    public float getYDimensionMils() {
        return this.getYDimension() * 13.888889F;
    }

    /**
     * Gets the Y dimension of the barcode's height in points that is specified per a centimeter.
     * 
     * @return A float that represents the Y dimension of the barcode's height in points that is specified per a
     *         centimeter.
     * @category Barcode Height
     */
    public float getYDimensionsPerCentiMeter() {
        return this.yDimension * 28.346457F;
    }

    /**
     * Gets The Y dimension of the barcode's height in points that is specified per an inch.
     * 
     * @return A float that represents the Y dimension of the barcode's height in points that is specified per an inch.
     * @category Barcode Height
     */
    public float getYDimensionsPerInch() {
        return this.yDimension * 72.0f;
    }

    /**
     * Specifies whether the generated barcode should use the compact mode. The compact mode PDF417 barcode omits the
     * right row indicators and uses a shorter stop pattern.
     * <p>
     * The default value of this property is {@code false}.
     * </p>
     * 
     * @param setFlag flag for setting compact mode.
     */
    public void setCompactPdf417(boolean setFlag) {
        this.compactMode = setFlag;
    }

    /**
     * Sets the type of compaction that is applied to the text mode and binary mode data.
     * 
     * @param compact Barcode compaction.
     * 
     */
    public void setCompaction(Compaction compact) {
        this.compaction = compact;
    }

    /**
     * Sets the error correction level.
     * 
     * @param errorCorrection Error correction level.
     */
    public void setErrorCorrection(ErrorCorrection errorCorrection) {

        if (codeWords.length >= 415 && (ErrorCorrection.LEVEL8 == errorCorrection)) {
            throw new GeneratorException(messages[3]);
        }
        if (codeWords.length >= 671 && (ErrorCorrection.LEVEL7 == errorCorrection || ErrorCorrection.LEVEL8 == errorCorrection)) {
            throw new GeneratorException(messages[4]);
        }
        if (codeWords.length >= 799 && (ErrorCorrection.LEVEL6 == errorCorrection || ErrorCorrection.LEVEL7 == errorCorrection || ErrorCorrection.LEVEL8 == errorCorrection)) {
            throw new GeneratorException(messages[2]);
        }

        this.errorCorrectionLevel = errorCorrection;
    }

    /**
     * Sets the value of the barcode.
     * 
     * @param newValue A String that represents the text value of the barcode.
     */
    public void setValue(String newValue) {
        text = newValue;
        encoded = false;
        try {
            this.value = (messages[1].length() == 0 ? newValue.getBytes() : newValue.getBytes(messages[1]));
        } catch (UnsupportedEncodingException e) {
            throw new GeneratorException(messages[10] + e);
        }
    }

    @Override
    public void setXDimensionMilliMeters(float xDimensionMilliMeters) {
        setXDimension(xDimensionMilliMeters / 0.35277778F);
    }

    /**
     * Sets the value of the X dimension of the barcode in mils.
     * 
     * @param xDimensionMils A float that represents the value of the X dimension in mils.
     */
    @Override
    public void setXDimensionMils(float xDimensionMils) {
        setXDimension(xDimensionMils / 13.888889F);
    }

    /**
     * Sets the Y dimension of this 2-D barcode in points. The Y dimension represents the shortest distance between
     * adjacent row strings in the pdf417 barcode.
     */
    public void setYDimension(float yDimension) {
        this.yDimension = yDimension;
        setXDimension(this.yDimension / 3);
    }

    /**
     * Sets the Y dimension of this 2-D barcode in millimeters. The Y dimension represents the shortest distance between
     * adjacent row strings in the PDF417 barcode.
     *
     * @param yDimensionMilliMeters A float that represents the Y dimension of the PDF417 barcode in millimeters.
     */
    public void setYDimensionMilliMeters(float yDimensionMilliMeters) {
        this.setYDimension(yDimensionMilliMeters / 0.35277778F);
    }

    /**
     * Sets the Y dimension of this 2-D barcode in mils. The Y dimension represents the shortest distance between
     * adjacent row strings in the pdf417 barcode.
     *
     * @param yDimensionMils A float that represents the Y dimension of the PDF417 barcode in mils.
     */
    public void setYDimensionMils(float yDimensionMils) {
        this.setYDimension(yDimensionMils / 13.888889F);
    }

    /**
     * <para>Specifies the Y dimension of the barcode's height property as points per a centimeter.</para>
     * 
     * @param yDimensionsPerCentiMeter A float that represents the Y dimension of the barcode's height as points per a
     *        centimeter.
     */
    public void setYDimensionsPerCentiMeter(float yDimensionsPerCentiMeter) {
        /*
         * 72/2.54 converts 1 centimeter to points.
         */
        this.yDimension = yDimensionsPerCentiMeter / 28.346457F;
        setXDimension(this.yDimension / 3);
    }

    /**
     * Specifies the Y dimension of the barcode's height property as points per an inch.
     * 
     * @param yDimensionsPerInch An float that represents the Y dimension of the barcode's height as points per an inch.
     */
    public void setYDimensionsPerInch(float yDimensionsPerInch) {
        this.yDimension = yDimensionsPerInch / 72.0f;
        setXDimension(this.yDimension / 3);
    }

}
