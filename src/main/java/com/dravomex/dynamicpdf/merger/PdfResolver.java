package com.dravomex.dynamicpdf.merger;

/**
 * An open source of a PDF file that references are resolved against.
 */
public abstract class PdfResolver extends RandomAccessSource
{
    public RandomAccessSource getSource()
    {
        return this;
    }

    /** Closes the source when the caller is done with it. */
    public void release()
    {
        close();
    }
}
