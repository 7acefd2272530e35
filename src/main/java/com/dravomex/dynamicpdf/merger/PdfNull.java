package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The PDF null object; also what a reference to a missing object resolves to.
 */
public class PdfNull extends PdfObject
{
    static final PdfNull NULL = new PdfNull(new byte[] {'n', 'u', 'l', 'l'}, 0);

    PdfNull(byte[] buff, int offset)
    {
        super(buff);
    }

    @Override
    public int getType()
    {
        return 8;
    }

    @Override
    public int getLength()
    {
        return 4;
    }

    @Override
    public void draw(DocumentWriter outw)
    {
        outw.writeNull();
    }
}
