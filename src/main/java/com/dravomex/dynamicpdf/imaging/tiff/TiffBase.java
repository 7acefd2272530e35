/*
 * Shared base of the TIFF decoders: each subclass reads its strips or embedded stream in its
 * constructor and writes one image XObject in draw. Subclasses such as TiffCcittRleImage start
 * that object with writeImageHeader and then finish the dictionary, the stream and the object
 * themselves. The name byte arrays are kept here so subclasses can pass dictionary keys and values
 * straight to writeName. reverseBitOrder serves data stored with fill order 2.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The base class of the decoders that write one TIFF image, by its compression, into a PDF.
 */
public abstract class TiffBase {
    protected static int traceEnabled;

    protected static final byte[] text_BitsPerComponent = {66, 105, 116, 115, 80, 101, 114, 67, 111, 109, 112, 111, 110, 101, 110, 116};
    protected static final byte[] text_ColorSpace = {67, 111, 108, 111, 114, 83, 112, 97, 99, 101};
    protected static final byte[] text_Colors = {67, 111, 108, 111, 114, 115};
    protected static final byte[] text_Columns = {67, 111, 108, 117, 109, 110, 115};
    protected static final byte[] text_Decode = {68, 101, 99, 111, 100, 101};
    protected static final byte[] text_DecodeParms = {68, 101, 99, 111, 100, 101, 80, 97, 114, 109, 115};
    protected static final byte[] text_DeviceCMYK = {68, 101, 118, 105, 99, 101, 67, 77, 89, 75};
    protected static final byte[] text_DeviceGray = {68, 101, 118, 105, 99, 101, 71, 114, 97, 121};
    protected static final byte[] text_DeviceRGB = {68, 101, 118, 105, 99, 101, 82, 71, 66};
    protected static final byte[] text_Filter = {70, 105, 108, 116, 101, 114};
    protected static final byte[] text_Height = {72, 101, 105, 103, 104, 116};
    protected static final byte[] text_Image = {73, 109, 97, 103, 101};
    protected static final byte[] text_Indexed = {73, 110, 100, 101, 120, 101, 100};
    protected static final byte[] text_Interpolate = {73, 110, 116, 101, 114, 112, 111, 108, 97, 116, 101};
    protected static final byte[] text_Lab = {76, 97, 98};
    protected static final byte[] text_Length = {76, 101, 110, 103, 116, 104};
    protected static final byte[] text_SMask = {83, 77, 97, 115, 107};
    protected static final byte[] text_Subtype = {83, 117, 98, 116, 121, 112, 101};
    protected static final byte[] text_Type = {84, 121, 112, 101};
    protected static final byte[] text_Width = {87, 105, 100, 116, 104};
    protected static final byte[] text_XObject = {88, 79, 98, 106, 101, 99, 116};

    /**
     * Writes the image as a PDF image XObject, with the objects it needs after it.
     */
    public abstract void draw(DocumentWriter writer);

    /**
     * Opens the image XObject: its object and dictionary, type, interpolation, size and bits per component.
     */
    protected void writeImageHeader(DocumentWriter writer, TiffImageData image, int bitsPerComponent) {
        // Leaves the dictionary open: the caller must add its colour space, filter and /Length,
        // close the dictionary, write the stream and end the object, as TiffCcittRleImage.draw
        // does.
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(text_Type);
        writer.writeName(text_XObject);
        writer.writeName(text_Subtype);
        writer.writeName(text_Image);
        // The entry is written only when interpolation is on; an absent entry means false in PDF.
        if (image.getInterpolate()) {
            writer.writeName(text_Interpolate);
            writer.writeBoolean(true);
        }
        writer.writeName(text_Width);
        writer.writeNumber(image.getWidth());
        writer.writeName(text_Height);
        writer.writeNumber(image.getHeight());
        // Bits per component comes from the caller, not the image; the CCITT images pass 1.
        writer.writeName(text_BitsPerComponent);
        writer.writeNumber(bitsPerComponent);
    }

    /**
     * Reverses the order of the bits in every byte (TIFF fill order 2).
     */
    protected void reverseBitOrder(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // Integer.reverse puts the byte's eight bits, reversed, in the top byte, and >>> 24
            // brings them down while dropping the sign-extension bits. For example, 0x01 becomes
            // 0x80000000, then 0x80; byte 0x80, widened to 0xFFFFFF80, reverses to 0x01FFFFFF,
            // then 0x01.
            data[i] = (byte) (Integer.reverse(data[i]) >>> 24);
        }
    }
}
