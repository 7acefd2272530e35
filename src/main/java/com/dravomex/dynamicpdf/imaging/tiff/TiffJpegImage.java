package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.JpegImageData;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A TIFF image in the original JPEG compression (compression 6) whose JPEGInterchangeFormat
 * tags point to a whole JPEG stream; that stream goes into the PDF as a DCTDecode image.
 */
public class TiffJpegImage extends TiffBase {
    private JpegImageData jpeg;

    public TiffJpegImage(TiffImageData image, TiffDirectory dir) {
        // tag 513: offset of the JPEG stream, tag 514: its length
        int offset = dir.moveTo(513) ? dir.readLong() : -1;
        int length = dir.moveTo(514) ? dir.readLong() : -1;
        if (offset < 0 || length <= 0 || (long) offset + length > dir.getLength()) {
            throw new ImageParsingException("Old-style JPEG TIFF images are supported only with a JPEG interchange stream.");
        }
        byte[] data = new byte[length];
        dir.readInto(offset, data, 0, length);
        jpeg = new JpegImageData(data);
    }

    @Override
    public void draw(DocumentWriter writer) {
        jpeg.draw(writer);
    }
}
