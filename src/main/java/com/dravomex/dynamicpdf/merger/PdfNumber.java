/*
 * Parses a number token from a file's bytes into either an exact long or a float, and records how
 * many bytes the token took so the parser can step past it. draw writes the number back in the
 * form it was read, integer or real. isInteger lets a caller pick between this class and
 * PdfInteger before building one, by looking only at whether a point follows the leading digits.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A PDF number object, integer or real.
 */
public class PdfNumber extends PdfObject
{
    private float value;
    private long longValue;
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
        // The loop takes characters that isNumber accepts and any points. A point anywhere makes
        // the number real, so "3.0" stays a real rather than becoming 3.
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
            if (integer)
            {
                longValue = Long.parseLong(text.startsWith("+") ? text.substring(1) : text);
                value = longValue;
            }
            else
            {
                value = Float.parseFloat(text);
            }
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
        // Example: "-12.5" stops at the point and gives false, and "42" at the very end of the
        // buffer gives true.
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
        return integer ? (int) longValue : (int) value;
    }

    public int intValue()
    {
        return integer ? (int) longValue : (int) value;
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
            outw.writeNumber((int) longValue);
        }
        else
        {
            outw.writeNumber(value);
        }
    }
}
