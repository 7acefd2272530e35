package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A PDF number object, integer or real.
 */
public class PdfNumber extends PdfObject
{
    private float value;
    private boolean integer = true;
    private int length;

    PdfNumber(byte[] buff, int offset)
    {
        super(buff);
        int pos = offset;
        if (buff[pos] == '+' || buff[pos] == '-')
        {
            pos++;
        }
        while (pos < buff.length && (isNumber(pos) || buff[pos] == '.'))
        {
            if (buff[pos] == '.')
            {
                integer = false;
            }
            pos++;
        }
        this.length = pos - offset;
        String text = new String(buff, 0, offset, length);
        try
        {
            value = integer ? Long.parseLong(text.startsWith("+") ? text.substring(1) : text) : Float.parseFloat(text);
        }
        catch (NumberFormatException ex)
        {
            // a lone sign or point reads as zero
            value = 0;
        }
    }

    /** Whether the number at offset has no decimal point. */
    static boolean isInteger(byte[] buff, int offset)
    {
        int pos = offset;
        if (buff[pos] == '+' || buff[pos] == '-')
        {
            pos++;
        }
        while (pos < buff.length && buff[pos] >= '0' && buff[pos] <= '9')
        {
            pos++;
        }
        return pos >= buff.length || buff[pos] != '.';
    }

    @Override
    public int getType()
    {
        return 2;
    }

    @Override
    public int getLength()
    {
        return length;
    }

    public int getValue()
    {
        return (int) value;
    }

    public int intValue()
    {
        return (int) value;
    }

    public float floatValue()
    {
        return value;
    }

    @Override
    public void draw(DocumentWriter outw)
    {
        if (integer)
        {
            outw.writeNumber((int) value);
        }
        else
        {
            outw.writeNumber(value);
        }
    }
}
