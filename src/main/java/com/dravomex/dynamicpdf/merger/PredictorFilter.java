package com.dravomex.dynamicpdf.merger;

import java.io.ByteArrayOutputStream;

/**
 * Base of the Flate decoders that undo a predictor row by row (PDF 32000-1 7.4.4.4).
 * Each row that nextRow() returns starts with tagBytes bytes that are not data
 * (the PNG filter type byte).
 */
abstract class PredictorFilter
{
    private int rowLength;
    private int tagBytes;

    /**
     * @param colors     the Colors of the decode parameters
     * @param decodeParms the DecodeParms, one an entry of filter (null entries allowed)
     * @param filter     the Filter names
     * @param tagBytes   bytes before the data in each row: 1 for PNG predictors, 0 for TIFF
     */
    PredictorFilter(int colors, PdfArray decodeParms, PdfArray filter, int tagBytes)
    {
        int columns = 1;
        int bits = 8;
        for (int i = 0; filter != null && decodeParms != null && i < filter.size() && i < decodeParms.size(); i++)
        {
            if (decodeParms.get(i) instanceof PdfDictionary && filter.get(i) instanceof PdfName
                && ((PdfName) filter.get(i)).getName().startsWith("Fl"))
            {
                PdfDictionary parms = (PdfDictionary) decodeParms.get(i);
                columns = parms.get("Columns") instanceof PdfNumber ? ((PdfNumber) parms.get("Columns")).intValue() : 1;
                bits = parms.get("BitsPerComponent") instanceof PdfNumber ? ((PdfNumber) parms.get("BitsPerComponent")).intValue() : 8;
            }
        }
        this.rowLength = (columns * colors * bits + 7) / 8 + tagBytes;
        this.tagBytes = tagBytes;
    }

    /** The filter for a stream's data, by its predictor (2: TIFF, 10 and up: PNG). */
    static PredictorFilter create(byte[] data, int predictor, int colors, PdfArray decodeParms, PdfArray filter)
    {
        if (predictor == 2)
        {
            return new FlateInflater(data, 0, data.length, colors, decodeParms, filter);
        }
        if (predictor >= 10)
        {
            return new PngPredictorInflater(data, 0, data.length, colors, decodeParms, filter);
        }
        throw new MergerException("Unsupported predictor " + predictor + ".");
    }

    protected int getRowLength()
    {
        return rowLength;
    }

    protected abstract byte[] nextRow();

    /** Decodes the rows of length bytes of inflated data. */
    byte[] decode(int length)
    {
        int dataLength = rowLength - tagBytes;
        int rows = length / rowLength;
        ByteArrayOutputStream out = new ByteArrayOutputStream(rows * dataLength);
        for (int i = 0; i < rows; i++)
        {
            out.write(nextRow(), tagBytes, dataLength);
        }
        return out.toByteArray();
    }
}
