package com.dravomex.dynamicpdf.io;

import java.util.zip.Deflater;

/**
 * A growable byte array for the content of one object: a page's or an appearance's operators, or a string
 * that is compressed into a stream.
 */
public class ObjectBuffer
{
    private byte[] data;
    private int length;

    public ObjectBuffer()
    {
        this(1024);
    }

    public ObjectBuffer(int capacity)
    {
        data = new byte[Math.max(16, capacity)];
    }

    public void begin()
    {
        length = 0;
    }

    public void reset()
    {
        length = 0;
    }

    public void ensureCapacity(int additional)
    {
        if (length + additional > data.length)
        {
            byte[] grown = new byte[Math.max(data.length * 2, length + additional)];
            System.arraycopy(data, 0, grown, 0, length);
            data = grown;
        }
    }

    public void write(byte value)
    {
        ensureCapacity(1);
        data[length++] = value;
    }

    public void writeByte(byte value)
    {
        write(value);
    }

    public void write(byte[] bytes)
    {
        write(bytes, 0, bytes.length);
    }

    public void write(byte[] bytes, int offset, int count)
    {
        ensureCapacity(count);
        System.arraycopy(bytes, offset, data, length, count);
        length += count;
    }

    /** Inserts bytes at the position, moving what follows. */
    public void insert(int position, byte[] bytes)
    {
        ensureCapacity(bytes.length);
        System.arraycopy(data, position, data, position + bytes.length, length - position);
        System.arraycopy(bytes, 0, data, position, bytes.length);
        length += bytes.length;
    }

    public int getLength()
    {
        return length;
    }

    public byte[] getData()
    {
        return data;
    }

    public byte[] toByteArray()
    {
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        return copy;
    }

    /**
     * Compresses the content at the given level (zlib, as /FlateDecode reads it).
     * @param level the compression level 0-9
     * @return the compressed bytes
     */
    public byte[] compress(int level)
    {
        return compress(data, 0, length, level);
    }

    /**
     * Compresses bytes at the given level (zlib, as /FlateDecode reads it).
     * @param level the compression level 0-9, or -1 for the default
     * @return the compressed bytes
     */
    public static byte[] compress(byte[] data, int offset, int count, int level)
    {
        Deflater deflater = new Deflater(level);
        deflater.setInput(data, offset, count);
        deflater.finish();
        byte[] chunk = new byte[Math.max(64, count / 2 + 64)];
        ObjectBuffer out = new ObjectBuffer(chunk.length);
        while (!deflater.finished())
        {
            int n = deflater.deflate(chunk);
            out.write(chunk, 0, n);
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * Compresses the content at the given level into the stream buffer.
     * @param level the compression level 0-9
     * @param buffer the stream buffer
     * @return the number of compressed bytes
     */
    public int writeTo(int level, StreamBuffer buffer)
    {
        byte[] compressed = compress(level);
        buffer.write(compressed, 0, compressed.length);
        return compressed.length;
    }
}
