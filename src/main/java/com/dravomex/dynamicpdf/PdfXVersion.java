package com.dravomex.dynamicpdf;

/**
 * Specifies the PDF/X version a document conforms to; the values are the cases of Document.writeTrapped.
 */
public final class PdfXVersion extends Enums
{
    public static final PdfXVersion PDF_X_1_1999 = new PdfXVersion(0);
    public static final PdfXVersion PDF_X_1_2001 = new PdfXVersion(1);
    public static final PdfXVersion PDF_X_1a_2001 = new PdfXVersion(2);
    public static final PdfXVersion PDF_X_1a_2003 = new PdfXVersion(3);
    public static final PdfXVersion PDF_X_3_2002 = new PdfXVersion(4);
    public static final PdfXVersion PDF_X_3_2003 = new PdfXVersion(5);
    public static final PdfXVersion PDF_X_2_2003 = new PdfXVersion(6);
    public static final PdfXVersion NONE = new PdfXVersion(7);

    private PdfXVersion(int value)
    {
        super(value);
    }
}
