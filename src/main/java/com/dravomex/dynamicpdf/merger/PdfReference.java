package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An indirect reference (n g R) to an object of the document being read.
 */
public class PdfReference extends PdfObject
{
    private PdfReader reader;
    private int objectNumber;
    private int generation;
    private int length;

    PdfReference(PdfReader reader, byte[] buff, int offset)
    {
        super(buff);
        this.reader = reader;
        int pos = skipNumbers(offset);
        this.objectNumber = Integer.parseInt(new String(buff, 0, offset, pos - offset));
        int start = skipWhiteSpace(pos);
        pos = skipNumbers(start);
        this.generation = Integer.parseInt(new String(buff, 0, start, pos - start));
        pos = skipWhiteSpace(pos);
        this.length = pos + 1 - offset;
    }

    @Override
    public int getType()
    {
        return 9;
    }

    @Override
    public int getLength()
    {
        return length;
    }

    public int getObjectNumber()
    {
        return objectNumber;
    }

    public int getGeneration()
    {
        return generation;
    }

    public PdfReader getReader()
    {
        return reader;
    }

    public PdfDocument getDocument()
    {
        return reader.getDocument();
    }

    /** The entry of the object table that this reference points to, or null. */
    public ObjectEntry getTarget()
    {
        return reader.getIndirectObject(objectNumber);
    }

    public ObjectEntry getEntry()
    {
        return getTarget();
    }

    /** The referenced object; null for a reference to a missing or free object. */
    @Override
    public PdfObject resolve(PdfResolver ctx)
    {
        ObjectEntry entry = getTarget();
        PdfObject target = entry == null ? PdfNull.NULL : entry.getObject(ctx);
        return target instanceof PdfReference ? target.resolve(ctx) : target;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof PdfReference && ((PdfReference) other).reader == reader
            && ((PdfReference) other).objectNumber == objectNumber;
    }

    @Override
    public int hashCode()
    {
        return objectNumber;
    }

    /** Writes a reference to the imported copy of the target object. */
    @Override
    public void draw(DocumentWriter outw)
    {
        ObjectEntry entry = getTarget();
        if (entry == null)
        {
            outw.writeNull();
        }
        else
        {
            entry.drawReference(outw);
        }
    }
}
