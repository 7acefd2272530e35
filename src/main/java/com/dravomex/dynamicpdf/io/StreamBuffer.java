package com.dravomex.dynamicpdf.io;

/**
 * The document writer's buffer for the data of one stream: begin() marks where it starts, the getters describe
 * the region for DocumentWriter.writeStream(Buffer, ...), and end() frees it for the next stream.
 */
public class StreamBuffer extends Buffer
{
    private int startChunk;
    private int startOffset;

    public void begin()
    {
        startChunk = getChunkIndex();
        startOffset = getChunkPosition();
    }

    public void end()
    {
        truncate(startChunk, startOffset);
    }

    /** The index of the region's first chunk. */
    public int getBuffers()
    {
        return startChunk;
    }

    /** The number of chunks the region spans. */
    public int getBufferCount()
    {
        return getChunkIndex() - startChunk + 1;
    }

    /** The offset of the region in its first chunk. */
    public int getBufferSize()
    {
        return startOffset;
    }

    /** The end of the region in its last chunk. */
    public int getLastBufferLength()
    {
        return getChunkPosition();
    }

    /** The number of bytes since begin(). */
    public int getLength()
    {
        return lengthFrom(startChunk, startOffset);
    }
}
