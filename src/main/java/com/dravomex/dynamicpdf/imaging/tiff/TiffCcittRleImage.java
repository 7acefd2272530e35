package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A bilevel TIFF image in CCITT modified Huffman run-length coding (compression 2). Its strips go
 * into the PDF unchanged under the CCITTFaxDecode filter; the Group 3 and Group 4 images extend it.
 */
public class TiffCcittRleImage extends TiffBase {
    private static final byte[] text_CCITTFaxDecode = {67, 67, 73, 84, 84, 70, 97, 120, 68, 101, 99, 111, 100, 101};
    private static final byte[] text_K = {75};
    private static final byte[] text_Rows = {82, 111, 119, 115};
    private static final byte[] text_BlackIs1 = {66, 108, 97, 99, 107, 73, 115, 49};
    private static final byte[] text_EncodedByteAlign = {69, 110, 99, 111, 100, 101, 100, 66, 121, 116, 101, 65, 108, 105, 103, 110};

    private TiffImageData image;
    private byte[] data;
    /** The K parameter: 0 for one-dimensional coding, above 0 for mixed, -1 for Group 4. */
    protected int k = 0;
    /** Whether each coded row starts on a byte boundary. */
    protected boolean byteAlign = true;

    public TiffCcittRleImage(TiffImageData image, TiffDirectory dir) {
        this.image = image;
        if (image.getBitsPerSample()[0] != 1 || image.getSamplesPerPixel() > 1) {
            throw new ImageParsingException("CCITT compression needs a bilevel TIFF image.");
        }
        boolean reverseBits = dir.moveTo(266) && dir.readShort() == 2;
        int[] offsets = dir.moveTo(273) ? dir.readShortOrLongArray() : null;
        int[] counts = dir.moveTo(279) ? dir.readShortOrLongArray() : null;
        if (offsets == null || counts == null || offsets.length > counts.length) {
            throw new ImageParsingException("Invalid TIFF strip data.");
        }
        long length = 0;
        for (int i = 0; i < offsets.length; i++) {
            if (offsets[i] < 0 || counts[i] < 0 || (long) offsets[i] + counts[i] > dir.getLength()) {
                throw new ImageParsingException("Invalid TIFF strip data.");
            }
            length += counts[i];
        }
        data = new byte[(int) length];
        int position = 0;
        for (int i = 0; i < offsets.length; i++) {
            dir.readInto(offsets[i], data, position, counts[i]);
            position += counts[i];
        }
        if (reverseBits) {
            reverseBitOrder(data);
        }
    }

    @Override
    public void draw(DocumentWriter writer) {
        writeImageHeader(writer, image, 1);
        writer.writeName(text_ColorSpace);
        writer.writeName(text_DeviceGray);
        writer.writeName(text_Filter);
        writer.writeName(text_CCITTFaxDecode);
        writer.writeName(text_DecodeParms);
        writer.writeDictionaryOpen();
        writer.writeName(text_K);
        writer.writeNumber(k);
        writer.writeName(text_Columns);
        writer.writeNumber(image.getWidth());
        writer.writeName(text_Rows);
        writer.writeNumber(image.getHeight());
        if (byteAlign) {
            writer.writeName(text_EncodedByteAlign);
            writer.writeBoolean(true);
        }
        // the codes give white and black runs; with photometric 1 (black is zero) the
        // runs coded as white are the black pixels
        if (image.getPhotometric() == 1) {
            writer.writeName(text_BlackIs1);
            writer.writeBoolean(true);
        }
        writer.writeDictionaryClose();
        writer.writeName(text_Length);
        writer.writeNumber(data.length);
        writer.writeDictionaryClose();
        writer.writeStream(data, data.length);
        writer.writeEndObject();
    }
}
