package com.dravomex.dynamicpdf.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A growable store of bytes kept in chunks, so that a region of it can be written out later without copying.
 * A region is given by its first chunk, the number of chunks, the offset in the first chunk and the end in the last one.
 */
public class Buffer
{
    private static final int CHUNK_SIZE = 8192;

    private byte[][] chunks = new byte[4][];
    private int chunkCount = 0;
    private int position = CHUNK_SIZE; // position in the last chunk; full until the first chunk exists

    /** Index of the chunk the next byte goes to. */
    protected int getChunkIndex()
    {
        ensureRoom();
        return chunkCount - 1;
    }

    /** Offset in the current chunk of the next byte. */
    protected int getChunkPosition()
    {
        ensureRoom();
        return position;
    }

    private void ensureRoom()
    {
        if (position < CHUNK_SIZE)
            return;
        if (chunkCount == chunks.length)
        {
            byte[][] grown = new byte[chunks.length * 2][];
            System.arraycopy(chunks, 0, grown, 0, chunkCount);
            chunks = grown;
        }
        if (chunks[chunkCount] == null)
            chunks[chunkCount] = new byte[CHUNK_SIZE];
        chunkCount++;
        position = 0;
    }

    public void write(byte value)
    {
        ensureRoom();
        chunks[chunkCount - 1][position++] = value;
    }

    public void write(byte[] data, int offset, int length)
    {
        while (length > 0)
        {
            ensureRoom();
            int n = Math.min(length, CHUNK_SIZE - position);
            System.arraycopy(data, offset, chunks[chunkCount - 1], position, n);
            position += n;
            offset += n;
            length -= n;
        }
    }

    /** Number of bytes between a start (chunk, offset) and the current position. */
    protected int lengthFrom(int startChunk, int startOffset)
    {
        if (chunkCount == 0)
            return 0;
        int end = Math.min(position, CHUNK_SIZE);
        return (chunkCount - 1 - startChunk) * CHUNK_SIZE + end - startOffset;
    }

    /** Drops everything from the given start on, so the chunks are used again. */
    protected void truncate(int startChunk, int startOffset)
    {
        chunkCount = startChunk + 1;
        position = startOffset;
    }

    /**
     * Writes a region of the buffer.
     * @param out the stream
     * @param firstChunk the index of the region's first chunk
     * @param count the number of chunks the region spans
     * @param startOffset the offset of the region in its first chunk
     * @param endOffset the end (exclusive) of the region in its last chunk
     */
    public void write(OutputStream out, int firstChunk, int count, int startOffset, int endOffset) throws IOException
    {
        for (int i = 0; i < count; i++)
        {
            int from = i == 0 ? startOffset : 0;
            int to = i == count - 1 ? endOffset : CHUNK_SIZE;
            if (to > from)
                out.write(chunks[firstChunk + i], from, to - from);
        }
    }

    /**
     * Writes a region of the buffer encrypted, for an object whose encryption the encrypter was reset to.
     * @see #write(OutputStream, int, int, int, int)
     */
    public void write(OutputStream out, int firstChunk, int count, int startOffset, int endOffset, Encrypter encrypter) throws IOException
    {
        for (int i = 0; i < count; i++)
        {
            int from = i == 0 ? startOffset : 0;
            int to = i == count - 1 ? endOffset : CHUNK_SIZE;
            if (to > from)
                encrypter.encrypt(out, chunks[firstChunk + i], from, to - from);
        }
    }
}
