/*
 * Reads a PDF held in a byte array, keeping one cursor that read, skip and seek move and
 * getFilePointer reports. Close has nothing to release.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * A DocumentContext that reads a PDF file held in a byte array.
 */
class ByteArrayRandomAccess extends DocumentContext
{
    private byte[] data;
    private int position = 0;

    ByteArrayRandomAccess(byte[] data)
    {
        this.data = data;
    }

    @Override
    public void close()
    {
    }

    @Override
    public int getFilePointer()
    {
        return position;
    }

    @Override
    public int length()
    {
        return data.length;
    }

    @Override
    public int read()
    {
        // Bytes are masked to 0 to 255 so that -1 only ever means the end of the data.
        return position < data.length ? data[position++] & 0xFF : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
    {
        // n is zero or less at the end of the data, or when zero bytes are asked for, and either
        // case gives -1.
        int n = Math.min(length, data.length - position);
        if (n <= 0)
        {
            return -1;
        }
        System.arraycopy(data, position, buffer, offset, n);
        position += n;
        return n;
    }

    @Override
    public void seek(int offset)
    {
        position = offset;
    }

    @Override
    public int skip(int offset)
    {
        // A skip is cut short at the end of the data, and the count actually moved is returned.
        int n = Math.min(offset, data.length - position);
        position += n;
        return n;
    }
}
