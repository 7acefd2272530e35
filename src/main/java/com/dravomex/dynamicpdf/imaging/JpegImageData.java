/*
 * Parses a JPEG's markers once, at construction, to learn its frame size, precision, component
 * count, pixel density and whether an Adobe segment is present. draw then writes the unchanged
 * bytes as a PDF image XObject. The constructor walks the markers with a JpegMarkerReader until
 * the scan or the end of the image, and rejects data without a usable frame header. The getters
 * and draw only read the fields the constructor filled. The pixel scale stays 1 unless a JFIF
 * segment gives a real density.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A JPEG image; its data goes into the PDF unchanged as a DCTDecode stream.
 */
public class JpegImageData extends ImageData {
    private static final byte[] text_Width = {87, 105, 100, 116, 104};
    private static final byte[] text_Height = {72, 101, 105, 103, 104, 116};
    private static final byte[] text_BitsPerComponent = {66, 105, 116, 115, 80, 101, 114, 67, 111, 109, 112, 111, 110, 101, 110, 116};
    private static final byte[] text_ColorSpace = {67, 111, 108, 111, 114, 83, 112, 97, 99, 101};
    private static final byte[] text_DeviceGray = {68, 101, 118, 105, 99, 101, 71, 114, 97, 121};
    private static final byte[] text_DeviceRGB = {68, 101, 118, 105, 99, 101, 82, 71, 66};
    private static final byte[] text_DeviceCMYK = {68, 101, 118, 105, 99, 101, 67, 77, 89, 75};
    private static final byte[] text_Decode = {68, 101, 99, 111, 100, 101};
    private static final byte[] text_DCTDecode = {68, 67, 84, 68, 101, 99, 111, 100, 101};

    /**
     * The whole JPEG file as given; draw writes every byte of it as the stream body.
     */
    private byte[] data;
    private int width;
    private int height;
    private int bitsPerComponent;
    private int components;
    /**
     * Set when an APP14 segment begins with the Adobe identifier; draw consults it only for
     * four-component images.
     */
    private boolean adobe = false;
    /**
     * Points per pixel on each axis; these stay 1 unless a JFIF segment gives a density in inches
     * or centimetres.
     */
    private float scaleX = 1;
    private float scaleY = 1;

    /**
     * Reads the size, colour components and resolution from the markers before the scan.
     *
     * @param data The contents of a JPEG file.
     */
    public JpegImageData(byte[] data) {
        this.data = data;
        JpegMarkerReader reader = new JpegMarkerReader(data);
        try {
            int marker = reader.readNextMarker();
            // Stops at start of scan (0xDA) or end of image (0xD9); the frame header and
            // application segments come before the scan, so the compressed data is never walked.
            while (marker != 0xda && marker != 0xd9) {
                // The identifier bytes are read only while each one matches, because && stops at
                // the first mismatch.
                if (marker == 0xe0 && reader.readByte() == 'J' && reader.readByte() == 'F'
                        && reader.readByte() == 'I' && reader.readByte() == 'F' && reader.readByte() == 0) {
                    // Skips the two-byte JFIF version to reach the density unit.
                    reader.skip(2);
                    int units = reader.readByte();
                    int xDensity = reader.readUnsignedShort();
                    int yDensity = reader.readUnsignedShort();
                    // density in dots per inch (1) or per centimetre (2); 0 gives only the aspect ratio
                    float unit = units == 1 ? 72f : (units == 2 ? 28.346457f : 0f);
                    // A zero density would divide by zero, so the scale stays 1; e.g. units 1 at
                    // 300 dpi gives 72 / 300 = 0.24, and units 2 at 118 dots per cm gives
                    // 28.346457 / 118, about 0.24, since 28.346457 is 72 / 2.54.
                    if (unit > 0 && xDensity > 0 && yDensity > 0) {
                        scaleX = unit / xDensity;
                        scaleY = unit / yDensity;
                    }
                } else if (marker == 0xee && reader.readByte() == 'A' && reader.readByte() == 'd'
                        && reader.readByte() == 'o' && reader.readByte() == 'b' && reader.readByte() == 'e') {
                    adobe = true;
                } else if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                    // start of frame: precision, lines, samples per line, components
                    bitsPerComponent = reader.readByte() & 0xff;
                    height = reader.readUnsignedShort();
                    width = reader.readUnsignedShort();
                    components = reader.readByte() & 0xff;
                }
                marker = reader.readNextMarker();
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // Running past the end of the array before the scan surfaces as an index exception and
            // is reported as malformed image data.
            throw new ImageParsingException("The JPEG data ends before its image data.");
        }
        // With no frame header, width and height are still 0 and the data is rejected; other
        // component counts have no colour space in draw.
        if (width <= 0 || height <= 0 || (components != 1 && components != 3 && components != 4)) {
            throw new ImageParsingException("The JPEG data has no supported frame header.");
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public void draw(DocumentWriter writer) {
        // One object holds the dictionary and the JPEG bytes as its stream, so the viewer's
        // DCTDecode does all the decoding.
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(text_Type);
        writer.writeName(text_XObject);
        writer.writeName(text_SubType);
        writer.writeName(text_Image);
        writer.writeName(text_Width);
        writer.writeNumber(width);
        writer.writeName(text_Height);
        writer.writeNumber(height);
        writer.writeName(text_BitsPerComponent);
        writer.writeNumber(bitsPerComponent);
        writer.writeName(text_ColorSpace);
        if (components == 1) {
            writer.writeName(text_DeviceGray);
        } else if (components == 3) {
            writer.writeName(text_DeviceRGB);
        } else {
            writer.writeName(text_DeviceCMYK);
            if (adobe) {
                // Adobe applications store CMYK JPEGs inverted
                writer.writeName(text_Decode);
                // Emits [1 0 1 0 1 0 1 0], which maps sample value 0 to 1 and the maximum to 0 on
                // each of the four components.
                writer.writeArrayOpen();
                for (int i = 0; i < 4; i++) {
                    writer.writeNumber1();
                    writer.writeNumber0();
                }
                writer.writeArrayClose();
            }
        }
        writer.writeName(text_Filter);
        writer.writeName(text_DCTDecode);
        writer.writeName(text_Length);
        // /Length is the file size because the bytes go out unchanged.
        writer.writeNumber(data.length);
        writer.writeDictionaryClose();
        writer.writeStream(data, data.length);
        writer.writeEndObject();
    }
}
