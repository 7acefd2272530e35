/*
 * Parses a literal or hexadecimal string token into its bytes, undoing escapes, and decrypts them
 * when a parse context is given. It records the token's length in the source so the parser can
 * resume after the closing delimiter. getText reads the bytes as UTF-16BE when they start with FE
 * FF, and otherwise as one character per byte. draw writes the stored bytes.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import java.io.ByteArrayOutputStream;

/**
 * A PDF string object, literal (...) or hexadecimal <...>.
 */
public class PdfString extends PdfObject
{
    private byte[] value;
    private int length;

    PdfString(ParseContext context, byte[] buff, int offset)
    {
        super(buff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = offset + 1;
        if (buff[offset] == '<')
        {
            int high = -1;
            // Characters that are not hex digits, such as white space, are skipped. The digits
            // pair up high then low, so <4 1> gives the byte 0x41.
            for (; buff[pos] != '>'; pos++)
            {
                int digit = Character.digit((char) buff[pos], 16);
                if (digit < 0)
                {
                    continue;
                }
                if (high < 0)
                {
                    high = digit;
                }
                else
                {
                    out.write(high * 16 + digit);
                    high = -1;
                }
            }
            // An odd final digit is padded with zero: <414> gives 0x41 then 0x40.
            if (high >= 0)
            {
                out.write(high * 16);
            }
            // This steps past the '>' so that length covers the whole token.
            pos++;
        }
        else
        {
            pos = readLiteral(buff, pos, out);
        }
        this.length = pos - offset;
        this.value = out.toByteArray();
        // Decryption runs on the decoded bytes, after escapes and hex digits have been undone.
        if (context != null)
        {
            this.value = context.decrypt(this.value);
        }
    }

    private static int readLiteral(byte[] buff, int pos, ByteArrayOutputStream out)
    {
        // Counts unescaped parentheses inside the string, which must balance. So (a(b)c) keeps its
        // inner pair as data and ends at the last ')'. The returned position is just after that
        // closing ')'.
        int depth = 0;
        while (true)
        {
            int b = buff[pos++] & 0xFF;
            switch (b)
            {
                case '(':
                    depth++;
                    out.write(b);
                    break;
                case ')':
                    if (depth-- == 0)
                    {
                        return pos;
                    }
                    out.write(b);
                    break;
                case '\r':
                    // an end of line in a string reads as a single line feed
                    if (buff[pos] == '\n')
                    {
                        pos++;
                    }
                    out.write('\n');
                    break;
                case '\\':
                    b = buff[pos++] & 0xFF;
                    switch (b)
                    {
                        case 'n': out.write('\n'); break;
                        case 'r': out.write('\r'); break;
                        case 't': out.write('\t'); break;
                        case 'b': out.write('\b'); break;
                        case 'f': out.write('\f'); break;
                        // A backslash before an end of line is a line continuation: the CR, LF or
                        // CRLF is dropped and nothing is written.
                        case '\r':
                            if (buff[pos] == '\n')
                            {
                                pos++;
                            }
                            break;
                        case '\n':
                            break;
                        default:
                            if (b >= '0' && b <= '7')
                            {
                                // An octal escape takes one to three digits, so \101 gives 65 and
                                // \5 gives 5. write keeps only the low eight bits of a larger
                                // code.
                                int code = b - '0';
                                for (int i = 0; i < 2 && buff[pos] >= '0' && buff[pos] <= '7'; i++)
                                {
                                    code = code * 8 + buff[pos++] - '0';
                                }
                                out.write(code);
                            }
                            else
                            {
                                // Any other escaped character stands for itself, so \( gives a
                                // parenthesis without changing depth, and \\ gives a backslash.
                                out.write(b);
                            }
                    }
                    break;
                default:
                    out.write(b);
            }
        }
    }

    @Override
    public int getType()
    {
        return 3;
    }

    @Override
    public int getLength()
    {
        return length;
    }

    /** The string's bytes. */
    public byte[] getBytes()
    {
        return value;
    }

    /** The text: UTF-16BE after a byte order mark, else one character a byte. */
    public String getText()
    {
        if (value.length >= 2 && (value[0] & 0xFF) == 0xFE && (value[1] & 0xFF) == 0xFF)
        {
            // Integer division drops an odd trailing byte after the mark.
            char[] chars = new char[(value.length - 2) / 2];
            for (int i = 0; i < chars.length; i++)
            {
                chars[i] = (char) (((value[2 + 2 * i] & 0xFF) << 8) | (value[3 + 2 * i] & 0xFF));
            }
            return new String(chars);
        }
        return new String(value, 0, 0, value.length);
    }

    public String getValue()
    {
        return getText();
    }

    public String getUnicodeText()
    {
        return getText();
    }

    @Override
    public String toString()
    {
        return getText();
    }

    @Override
    public void draw(DocumentWriter outw)
    {
        outw.writeText(value);
    }
}
