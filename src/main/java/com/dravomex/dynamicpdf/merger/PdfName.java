package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A PDF name object (/Name).
 */
public class PdfName extends PdfObject
{
    private byte[] name;
    private int length;
    private int hash;

    PdfName(byte[] buff, int offset)
    {
        super(buff);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int pos = offset + 1;
        while (pos < buff.length && isRegularCharacter(pos))
        {
            if (buff[pos] == '#' && pos + 2 < buff.length)
            {
                out.write(Integer.parseInt(new String(buff, pos + 1, 2), 16));
                pos += 3;
            }
            else
            {
                out.write(buff[pos++]);
            }
        }
        this.name = out.toByteArray();
        this.length = pos - offset;
        this.hash = hash(this.name);
    }

    private boolean indirect;

    /** A name, or the key of a name tree, for text: Latin-1 bytes, or UTF-16BE after a byte order mark. */
    public PdfName(String name)
    {
        super(null);
        this.name = encode(name);
        this.length = this.name.length + 1;
        this.hash = hash(this.name);
    }

    /** The bytes of text: Latin-1, or UTF-16BE after a byte order mark when a character needs it. */
    public static byte[] encode(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) > 0xFF)
            {
                byte[] bytes = new byte[2 + 2 * text.length()];
                bytes[0] = (byte) 0xFE;
                bytes[1] = (byte) 0xFF;
                for (int j = 0; j < text.length(); j++)
                {
                    bytes[2 + 2 * j] = (byte) (text.charAt(j) >> 8);
                    bytes[3 + 2 * j] = (byte) text.charAt(j);
                }
                return bytes;
            }
        }
        return toBytes(text);
    }

    /** The bytes as Latin-1 text (a byte order mark shows as its two characters). */
    public String toText()
    {
        return getName();
    }

    /** The name with " (index)" added, for a key that is taken already. */
    public PdfName indexed(int index)
    {
        String suffix = " (" + index + ")";
        if (name.length >= 2 && (name[0] & 0xFF) == 0xFE && (name[1] & 0xFF) == 0xFF)
        {
            byte[] bytes = java.util.Arrays.copyOf(name, name.length + 2 * suffix.length());
            for (int i = 0; i < suffix.length(); i++)
            {
                bytes[name.length + 2 * i + 1] = (byte) suffix.charAt(i);
            }
            return new PdfName(bytes);
        }
        return new PdfName(getName() + suffix);
    }

    private PdfName(byte[] bytes)
    {
        super(null);
        this.name = bytes;
        this.length = bytes.length + 1;
        this.hash = hash(bytes);
    }

    public boolean sameAs(PdfName other)
    {
        return equals(other);
    }

    /** Whether the file this key names is written as an object of its own. */
    public boolean isIndirect()
    {
        return indirect;
    }

    public void setIndirect(boolean indirect)
    {
        this.indirect = indirect;
    }

    /** The index that the name stands for (a number name, such as a radio button's state "1"). */
    public int getIndex()
    {
        try
        {
            return Integer.parseInt(getName());
        }
        catch (NumberFormatException ex)
        {
            return 0;
        }
    }

    /** Writes the name as the key of a name tree: a string. */
    public void writeTo(DocumentWriter writer)
    {
        writer.writeText(name);
    }

    private static byte[] toBytes(String text)
    {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) text.charAt(i);
        }
        return bytes;
    }

    /** The name's code: its bytes in groups of five, each read as base-64 digits (byte - 64), XORed together. */
    static int hash(byte[] name)
    {
        int hash = 0;
        int group = 0;
        for (int i = 0; i < name.length; i++)
        {
            group = group * 64 + (name[i] & 0xFF) - 64;
            if (i % 5 == 4)
            {
                hash ^= group;
                group = 0;
            }
        }
        return hash ^ group;
    }

    static int hash(String name)
    {
        return hash(toBytes(name));
    }

    @Override
    public int getType()
    {
        return 4;
    }

    @Override
    public int getLength()
    {
        return length;
    }

    public String getName()
    {
        return new String(name, 0, 0, name.length);
    }

    public String getText()
    {
        return getName();
    }

    public int getCode()
    {
        return hash;
    }

    public int getId()
    {
        return hash;
    }

    public int getHash()
    {
        return hash;
    }

    public int getHashCode()
    {
        return hash;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof PdfName && java.util.Arrays.equals(name, ((PdfName) other).name);
    }

    @Override
    public int hashCode()
    {
        return hash;
    }

    @Override
    public String toString()
    {
        return "/" + getName();
    }

    @Override
    public void draw(DocumentWriter outw)
    {
        outw.writeName(getName());
    }
}
