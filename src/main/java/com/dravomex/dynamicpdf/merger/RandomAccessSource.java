package com.dravomex.dynamicpdf.merger;

/**
 * Random access to the bytes of a PDF file.
 */
public abstract class RandomAccessSource
{
    public abstract void close();

    public abstract int getFilePointer();

    public abstract int length();

    /** Returns the next byte (0-255), or -1 at the end. */
    public abstract int read();

    public abstract int read(byte[] buffer, int offset, int length);

    public abstract void seek(int offset);

    public abstract int skip(int offset);

    /** Reads up to length bytes from offset; fewer at the end of the source. */
    byte[] readBytes(int offset, int length)
    {
        if (offset < 0 || offset > length())
        {
            throw new MergerException("Invalid offset " + offset + ".");
        }
        length = Math.max(0, Math.min(length, length() - offset));
        byte[] buffer = new byte[length];
        seek(offset);
        int done = 0;
        while (done < length)
        {
            int n = read(buffer, done, length - done);
            if (n <= 0)
            {
                break;
            }
            done += n;
        }
        return buffer;
    }
}
