/*
 * Walks a byte array as a chain of length-prefixed chunks, reading big-endian values at a moving
 * cursor. readFirstIfdOffset must run first to place the cursor at byte 8. Each readNextChunk then
 * steps past the previous chunk's 8-byte header, its payload and a 4-byte trailer.
 */
package com.dravomex.dynamicpdf.imaging;

class ChunkReader {
    private byte[] data;
    private int offset = 0;
    private int position = 0;
    private int length = 0;

    ChunkReader(byte[] data) {
        this.data = data;
    }

    private int toUnsigned(byte u) {
        // Maps -128..-1 to 128..255, so the shifts below build values without sign extension.
        return u < 0 ? u + 0x100 : u;
    }

    int readNextChunk() {
        // Skips the 8 header bytes, the previous payload and a 4-byte trailer; e.g. a 13-byte
        // chunk at offset 8 puts the next chunk at 8 + 8 + 13 + 4 = 33.
        offset += 8;
        offset += (length + 4);
        position = offset;
        // The first integer is kept as the payload length and the second is returned as the
        // chunk's type code.
        length = this.readInt();
        return this.readInt();
    }

    void skip(int length) {
        this.position += length;
    }

    int readFirstIfdOffset() {
        offset = 8;
        position = offset;
        length = this.readInt();
        return this.readInt();
    }

    int readInt() {
        return (toUnsigned(data[position++]) << 24) | (toUnsigned(data[position++]) << 16)
                | (toUnsigned(data[position++]) << 8) | (toUnsigned(data[position++]));
    }

    int readUnsignedShort() {
        return (toUnsigned(data[position++]) << 8) | (toUnsigned(data[position++]));
    }

    byte readByte() {
        return data[position++];
    }

    byte[] readPayload() {
        byte[] payload = new byte[length];
        // Copies the payload of the chunk last read; it starts right after that chunk's 8-byte
        // header.
        System.arraycopy(data, offset + 8, payload, 0, length);
        return payload;
    }

    int getPosition() {
        return position;
    }

    int getLength() {
        return length;
    }
}
