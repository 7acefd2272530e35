package com.dravomex.dynamicpdf;

/**
 * Specifies how a document is written: in one pass, or linearized for fast web view.
 */
public final class PdfFormat extends Enums
{
    public static final PdfFormat SINGLEPASS = new PdfFormat(0);
    public static final PdfFormat LINEARIZED = new PdfFormat(1);

    private PdfFormat(int value)
    {
        super(value);
    }
}
