package com.dravomex.dynamicpdf.merger;

/**
 * A PDF integer object.
 */
public class PdfInteger extends PdfNumber
{
    PdfInteger(byte[] buff, int offset)
    {
        super(buff, offset);
    }
}
