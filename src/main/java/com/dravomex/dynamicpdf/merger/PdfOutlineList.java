package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;

/**
 * Outline items (bookmarks) of a PdfDocument that share a parent, in order.
 */
public class PdfOutlineList
{
    private ArrayList<PdfOutline> items = new ArrayList<PdfOutline>();

    PdfOutlineList(OutlineEntry first)
    {
        // a Next chain that comes back to an item ends there
        java.util.HashSet<PdfDictionary> seen = new java.util.HashSet<PdfDictionary>();
        for (OutlineEntry entry = first; entry != null && seen.add(entry.getDictionary()); entry = entry.getNextSibling())
        {
            items.add(new PdfOutline(entry));
        }
    }

    public int size()
    {
        return items.size();
    }

    public PdfOutline getPdfOutline(int index)
    {
        return items.get(index);
    }
}
