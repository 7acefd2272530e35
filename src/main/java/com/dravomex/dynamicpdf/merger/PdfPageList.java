/*
 * Flattens a page tree into a list of PdfPage objects, in the order of a depth-first walk through
 * each Kids array. Inherited attributes travel down as an array indexed like PdfPage.INHERITED,
 * and a node's own values replace its parent's for its whole subtree. A node counts as a page when
 * it has no Kids array or its Type is Page.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The pages of a PdfDocument in order, read from its page tree.
 */
public class PdfPageList
{
    private ArrayList<PdfPage> pages = new ArrayList<PdfPage>();

    PdfPageList(PdfDocument document, PdfObject root, PdfResolver context)
    {
        if (root instanceof PdfDictionary)
        {
            add(document, null, (PdfDictionary) root, new PdfObject[4], context, new HashSet<PdfDictionary>());
        }
    }

    private void add(PdfDocument document, PdfReference reference, PdfDictionary node, PdfObject[] inherited,
        PdfResolver context, HashSet<PdfDictionary> visited)
    {
        // A node reached a second time, through a cycle or a repeated kid, is skipped. This ends
        // the walk on a cycle and lists each page once.
        if (!visited.add(node))
        {
            return;
        }
        // The array is copied so that one subtree's values never leak into its siblings.
        PdfObject[] attributes = inherited.clone();
        for (int i = 0; i < PdfPage.INHERITED.length; i++)
        {
            PdfObject value = node.get(PdfPage.INHERITED[i]);
            if (value != null)
            {
                attributes[i] = value;
            }
        }
        PdfObject kids = node.resolve("Kids", context);
        PdfObject type = node.get("Type");
        if (kids instanceof PdfArray && !(type instanceof PdfName && ((PdfName) type).getName().equals("Page")))
        {
            PdfArray array = (PdfArray) kids;
            for (int i = 0; i < array.size(); i++)
            {
                PdfObject kid = array.get(i).resolve(context);
                if (kid instanceof PdfDictionary)
                {
                    // Only a kid given by reference passes that reference on, so the page can
                    // attach itself to that object entry.
                    add(document, array.get(i) instanceof PdfReference ? (PdfReference) array.get(i) : null,
                        (PdfDictionary) kid, attributes, context, visited);
                }
            }
        }
        else
        {
            pages.add(new PdfPage(document, reference, node, attributes, pages.size()));
        }
    }

    public int size()
    {
        return pages.size();
    }

    /** The page at the zero-based index. */
    public PdfPage getPdfPage(int index)
    {
        return pages.get(index);
    }
}
