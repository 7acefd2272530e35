/*
 * Steps through a byte array one marker at a time. Each readNextMarker jumps past the previous
 * segment, skips 0xFF and zero fill bytes, and returns the marker code. It also stores the
 * two-byte big-endian segment length that the next call uses to jump.
 */
package com.dravomex.dynamicpdf.imaging;

class JpegMarkerReader {
    private byte[] data;
    private int position = 0;
    private int nextOffset = 2;
    private int length = 0;

    JpegMarkerReader(byte[] data) {
        this.data = data;
    }

    private int toUnsigned(byte u) {
        return u < 0 ? u + 0x100 : u;
    }

    int readNextMarker() {
        // nextOffset points at the previous length field, and length counts those two bytes, so
        // their sum is the first byte after the segment; the first call starts from 2 with length
        // 0.
        position = nextOffset + length;
        ++position;
        if (ImageData.controlState != 0) {
            ++position;
        }
        // skip fill bytes before the marker code
        while (toUnsigned(data[position]) == 0xff || toUnsigned(data[position]) == 0) {
            ++position;
        }
        int marker = toUnsigned(data[position++]);
        nextOffset = position;
        length = this.readUnsignedShort();
        return marker;
    }

    void skip(int length) {
        this.position += length;
    }

    int readUnsignedShort() {
        return (toUnsigned(data[position++]) << 8) | (toUnsigned(data[position++]));
    }

    byte readByte() {
        return data[position++];
    }
}
