/*
 * Reads true or false from the first byte at the offset, 't' meaning true, and writes the value
 * back.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A PDF boolean object.
 */
public class PdfBoolean extends PdfObject
{
    private boolean value;

    PdfBoolean(byte[] buff, int offset)
    {
        super(buff);
        this.value = buff[offset] == 't';
    }

    @Override
    public int getType()
    {
        return 1;
    }

    @Override
    public int getLength()
    {
        // The length is that of the keyword: 4 for "true", 5 for "false".
        return value ? 4 : 5;
    }

    public boolean getValue()
    {
        return value;
    }

    @Override
    public void draw(DocumentWriter outw)
    {
        outw.writeBoolean(value);
    }
}
