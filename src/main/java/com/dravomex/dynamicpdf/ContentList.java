/*
 * Collects PdfReference objects taken from a PdfArray and writes each to a DocumentWriter in
 * insertion order. addElements appends every array element to the list, recreating the list if it
 * is null; draw2 walks the list and has each reference draw itself.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfReference;

import java.util.ArrayList;

public class ContentList
{
    ArrayList items;

    ContentList()
    {
        this.items = new ArrayList();
    }

    void draw2(final DocumentWriter writer) {
        final int size = this.items.size();
        int i = 0;
        if (Enums.debug || i < size) {
            do {
                ((PdfReference) this.items.get(i)).draw(writer);
                ++i;
            } while (i < size);
        }
    }

    public void addElements(final PdfArray array, final DocumentContext docContext) {
        int i = 0;
        if (Enums.debug || i < array.size()) {
            do {
                // A null list is recreated, so new elements are appended to whatever the list
                // already holds rather than replacing it.
                if (this.items == null) {
                    this.items = new ArrayList();
                }
                this.items.add((PdfReference) array.get(i));
                ++i;
            } while (i < array.size());
        }
    }
}
