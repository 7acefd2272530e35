package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.io.FontFileReader;

/**
 * Reads the numbers of a TIFF file in Motorola byte order ("MM": most significant byte first).
 */
public class TiffBigEndianSource extends TiffDataSource {

    public TiffBigEndianSource(FontFileReader reader) {
        super(reader);
    }

    @Override
    int readShort(byte[] buffer, int offset) {
        return (buffer[offset] & 0xff) << 8 | buffer[offset + 1] & 0xff;
    }

    @Override
    int readShort(int offset) {
        return readShort(readBytes(offset, 2), 0);
    }

    @Override
    int readInt(byte[] buffer, int offset) {
        return readShort(buffer, offset) << 16 | readShort(buffer, offset + 2);
    }

    @Override
    public int readLong(int offset) {
        return readInt(readBytes(offset, 4), 0);
    }
}
