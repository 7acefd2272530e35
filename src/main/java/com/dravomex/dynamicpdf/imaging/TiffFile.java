/*
 * Opens TIFF data from a file path or a byte array and checks the 4-byte byte-order header. From
 * that header it builds a data source for the matching byte order. The first image directory is
 * parsed at construction, at the offset stored in header bytes 4 to 7. getImages wraps the source
 * and that first image in a list that follows each directory's next link. getDocument turns every
 * image into a page of a new Document.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.imaging.tiff.TiffBigEndianSource;
import com.dravomex.dynamicpdf.imaging.tiff.TiffDataSource;
import com.dravomex.dynamicpdf.imaging.tiff.TiffLittleEndianSource;
import com.dravomex.dynamicpdf.io.ByteArrayFontFileReader;
import com.dravomex.dynamicpdf.io.FontFileReader;
import com.dravomex.dynamicpdf.io.StreamFontFileReader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Represents a TIFF file.
 */
public class TiffFile {
    /**
     * Message table built once at class load through xorDecode; entries are picked by index for
     * exception texts and for the two isValid(String) comparisons.
     */
    private static String[] strings = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * Source matching the header's byte order, chosen by parseHeader and shared with the images
     * and the image list.
     */
    private TiffDataSource reader;
    private TiffImageData firstImage;
    /**
     * Reader over the raw bytes; kept so close can release it.
     */
    private FontFileReader input;
    private TiffImageDataList imageList;

    /**
     * Package-private entry that parses directly, without the isValid header check the public
     * constructors make.
     */
    TiffFile(ByteArrayFontFileReader in) {
        this.input = in;
        parseHeader(in);
    }

    public TiffFile(String filename) throws FileNotFoundException {
        try {
            FileInputStream fis = new FileInputStream(filename);
            input = new StreamFontFileReader(fis);
            // isValid reads only the first four of these 16 bytes; the stream is rewound before
            // parseHeader reads it again.
            byte[] headerBytes = new byte[16];
            ((StreamFontFileReader) input).read(headerBytes, 0, 16);
            // A bad header closes the stream before ImageParsingException is thrown, so the file
            // is not left open.
            if (isValid(headerBytes)) {
                ((StreamFontFileReader) input).seek(0);
                parseHeader(input);
                if (ImageData.controlState == 0) {
                    return;
                }
            }
            ((StreamFontFileReader) input).close();
            throw new ImageParsingException(strings[0]);
        } catch (FileNotFoundException fnfe) {
            throw fnfe;
        }
    }

    /**
     * Creates a new TiffFile object.
     *
     * @param imageByte The contents of a TIFF file as a byte array.
     */
    public TiffFile(byte[] imageByte) {
        final int i = 16;
        byte[] headerBytes = new byte[i];
        // A null array is rejected with GeneratorException rather than a parsing error.
        if (imageByte != null) {
            input = new ByteArrayFontFileReader(imageByte);
            ((ByteArrayFontFileReader) input).read(headerBytes, 0, i);
            ((ByteArrayFontFileReader) input).seek(0);
            if (isValid(headerBytes)) {
                parseHeader(input);
                if (ImageData.controlState == 0) {
                    return;
                }
            }
            ((ByteArrayFontFileReader) input).close();
            throw new ImageParsingException(strings[0]);
        }
        throw new GeneratorException(strings[1]);
    }

    private static int toUnsigned(byte u) {
        return u < 0 ? u + 0x100 : u;
    }

    /**
     * Rewinds if needed, then reads four bytes. "II" followed by 42 in little-endian order selects
     * the little-endian source, and "MM" followed by 42 in big-endian order selects the big-endian
     * one. Anything else throws ImageParsingException.
     */
    private void parseHeader(FontFileReader inputStream) {
        int i = 4;
        byte[] headerBytes;
        if (inputStream.getFilePointer() != 0) {
            inputStream.seek(0);
        }
        headerBytes = new byte[i];
        inputStream.read(headerBytes, 0, i);
        if (toUnsigned(headerBytes[0]) == 0x49
                && toUnsigned(headerBytes[1]) == 0x49
                && toUnsigned(headerBytes[2]) == 0x2a
                && toUnsigned(headerBytes[3]) == 0) {
            reader = new TiffLittleEndianSource(inputStream);
        } else if (toUnsigned(headerBytes[0]) == 0x4d
                && toUnsigned(headerBytes[1]) == 0x4d
                && toUnsigned(headerBytes[2]) == 0
                && toUnsigned(headerBytes[3]) == 0x2a) {
            reader = new TiffBigEndianSource(inputStream);
        } else {
            throw new ImageParsingException(strings[2]);
        }
        if (ImageData.controlState != 0) {
            throw new ImageParsingException(strings[2]);
        }
        // The 32-bit value at byte 4, read in the chosen byte order, is the offset of the first
        // image directory.
        firstImage = new TiffImageData(reader.readLong(4), reader, reader instanceof TiffLittleEndianSource);
    }

    /**
     * Checks whether the specified string equals one of the recognised values.
     *
     * @param filename The string to be checked.
     * @return True if the string matches.
     */
    public static boolean isValid(String filename) {
        // Exact, case-sensitive comparison with two table entries; a null argument throws
        // NullPointerException.
        return filename.equals(strings[3]) || filename.equals(strings[4]);
    }

    /**
     * Same header test as parseHeader but reads only the array, so no input is used up. && binds
     * tighter than ||, so either byte order passes. Needs at least four bytes, otherwise
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isValid(byte[] headerBytes) {
        return toUnsigned(headerBytes[0]) == 0x49
                && toUnsigned(headerBytes[1]) == 0x49
                && toUnsigned(headerBytes[2]) == 0x2a
                && toUnsigned(headerBytes[3]) == 0 ||
                toUnsigned(headerBytes[0]) == 0x4d
                        && toUnsigned(headerBytes[1]) == 0x4d
                        && toUnsigned(headerBytes[2]) == 0
                        && toUnsigned(headerBytes[3]) == 0x2a;
    }

    /**
     * XORs each char in place with one of five keys chosen by its index mod 5, then returns the
     * interned string; the passed array is changed.
     */
    private static String xorDecode(char[] tmp) {
        int max = tmp.length;
        for (int i = 0; max > i; ++i) {
            switch (i % 5) {
                case 0:
                    tmp[i] = (char) (((char) 0x35) ^ tmp[i]);
                    break;
                case 1:
                    tmp[i] = (char) (((char) 0x75) ^ tmp[i]);
                    break;
                case 2:
                    tmp[i] = (char) (((char) 0x37) ^ tmp[i]);
                    break;
                case 3:
                    tmp[i] = (char) (((char) 0x74) ^ tmp[i]);
                    break;
                default:
                    tmp[i] = (char) (((char) 0x5c) ^ tmp[i]);
            }
        }
        return new String(tmp).intern();
    }

    /**
     * Converts the string to a char array; a one-character string first gets an extra XOR with the
     * fifth key.
     */
    private static char[] toXorChars(String str) {
        char[] tmp = str.toCharArray();
        if (tmp.length == 1) {
            tmp[0] = (char) (((char) 0x5c) ^ tmp[0]);
        }
        return tmp;
    }

    /**
     * Closes the reader that the data source was built over.
     */
    public void close() {
        input.close();
    }

    /**
     * getImages().size() forces the whole directory chain to be read; pages are then added in file
     * order, one per image.
     */
    public Document getDocument() {
        Document document = new Document();
        int i;
        TiffImageDataList images;
        i = 0;
        images = getImages();
        if (ImageData.controlState != 0 || i < images.size()) {
            do {
                TiffImageData tiffImageData = images.getTiffImageData(i);
                document.getPages().add(tiffImageData.getPage());
                i++;
            } while (i < images.size());
        }
        return document;
    }

    public TiffImageData getFirstImage() {
        return firstImage;
    }

    /**
     * Builds the list on the first call; later calls return the same instance and its loaded
     * state.
     */
    public TiffImageDataList getImages() {
        if (imageList == null) {
            imageList = new TiffImageDataList(reader, firstImage);
        }
        return imageList;
    }
}
