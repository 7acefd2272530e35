package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.PageDimensions;

/**
 * A rectangle of a PDF file ([left bottom right top] in PDF coordinates), such as a page box.
 */
public class PdfRectangle
{
    private PdfNumber[] values = new PdfNumber[4];

    public PdfRectangle(PdfArray array)
    {
        for (int i = 0; i < 4; i++)
        {
            values[i] = (PdfNumber) array.get(i);
        }
        // the corners may come in any order
        if (values[0].floatValue() > values[2].floatValue())
        {
            PdfNumber swap = values[0];
            values[0] = values[2];
            values[2] = swap;
        }
        if (values[1].floatValue() > values[3].floatValue())
        {
            PdfNumber swap = values[1];
            values[1] = values[3];
            values[3] = swap;
        }
    }

    public PdfNumber getLeft()
    {
        return values[0];
    }

    public PdfNumber getBottom()
    {
        return values[1];
    }

    public PdfNumber getRight()
    {
        return values[2];
    }

    public PdfNumber getTop()
    {
        return values[3];
    }

    /** The page dimensions of this box: its width and height. */
    public PageDimensions getDimensions()
    {
        return new PageDimensions(values[2].floatValue() - values[0].floatValue(), values[3].floatValue() - values[1].floatValue());
    }
}
