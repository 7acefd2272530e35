package com.dravomex.dynamicpdf.merger;

/**
 * An outline item (bookmark) of a PdfDocument, with its children.
 */
public class PdfOutline
{
    private OutlineEntry entry;

    PdfOutline(OutlineEntry entry)
    {
        this.entry = entry;
    }

    public OutlineEntry getOutlineEntry()
    {
        return entry;
    }

    public PdfOutlineList getChildOutlines()
    {
        return new PdfOutlineList(entry.getFirstChild());
    }

    /** The title of the item. */
    public String getText()
    {
        return entry.getTitle() == null ? "" : entry.getTitle().getText();
    }
}
