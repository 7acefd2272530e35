package com.dravomex.dynamicpdf;

/**
 * Specifies the PDF version of a document: the value is the version times ten.
 */
public final class PdfVersion extends Enums
{
    public static final PdfVersion v1_3 = new PdfVersion(13);
    public static final PdfVersion v1_4 = new PdfVersion(14);
    public static final PdfVersion v1_5 = new PdfVersion(15);
    public static final PdfVersion v1_6 = new PdfVersion(16);
    public static final PdfVersion v1_7 = new PdfVersion(17);

    private PdfVersion(int value)
    {
        super(value);
    }
}
