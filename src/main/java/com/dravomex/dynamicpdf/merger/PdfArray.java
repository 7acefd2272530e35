/*
 * Parses an array from a byte buffer by calling PdfObject.parse for each item until the closing
 * bracket, and writes it back item by item between brackets.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import java.util.ArrayList;

/**
 * A PDF array object.
 */
public class PdfArray extends PdfObject
{
    private ArrayList<PdfObject> items = new ArrayList<PdfObject>();
    private int length;

    PdfArray(ParseContext context, byte[] buff, int offset)
    {
        super(buff);
        int pos = skipWhiteSpace(offset + 1);
        // Each item's own length moves pos past it and white space is skipped, so pos always rests
        // on an item or on ']'.
        while (buff[pos] != ']')
        {
            PdfObject item = PdfObject.parse(context, buff, pos);
            items.add(item);
            pos = skipWhiteSpace(pos + item.getLength());
        }
        // The length spans both brackets: "[1 2]" at offset 0 ends with pos 4 on ']', giving 5.
        this.length = pos + 1 - offset;
    }

    /** An array of one item. */
    PdfArray(PdfObject item)
    {
        // Built without source bytes, so its length stays 0.
        super(null);
        items.add(item);
    }

    @Override
    public int getType()
    {
        return 5;
    }

    @Override
    public int getLength()
    {
        return length;
    }

    public PdfObject get(int index)
    {
        return items.get(index);
    }

    public PdfObject getItem(int index)
    {
        return items.get(index);
    }

    public int size()
    {
        return items.size();
    }

    public int getCount()
    {
        return items.size();
    }

    /** Writes the items without the brackets. */
    public void drawItems(DocumentWriter outw)
    {
        for (PdfObject item : items)
        {
            item.draw(outw);
        }
    }

    @Override
    public void draw(DocumentWriter outw)
    {
        outw.writeArrayOpen();
        drawItems(outw);
        outw.writeArrayClose();
    }
}
