/*
 * Reads one TIFF image directory at construction: size, sample layout, compression, photometric
 * value and resolution, which becomes point-per-pixel scale factors. Decoding waits until the
 * first draw, when the compression value picks a decoder that receives this image and its
 * directory. getNextImage follows the directory chain one step at a time and caches the result, so
 * images form a linked list built on demand. The byte-order flag is copied down that chain.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.imaging.tiff.TiffBase;
import com.dravomex.dynamicpdf.imaging.tiff.TiffCcittGroup3Image;
import com.dravomex.dynamicpdf.imaging.tiff.TiffCcittGroup4Image;
import com.dravomex.dynamicpdf.imaging.tiff.TiffCcittRleImage;
import com.dravomex.dynamicpdf.imaging.tiff.TiffDataSource;
import com.dravomex.dynamicpdf.imaging.tiff.TiffDirectory;
import com.dravomex.dynamicpdf.imaging.tiff.TiffImageObject;
import com.dravomex.dynamicpdf.imaging.tiff.TiffImageWithMask;
import com.dravomex.dynamicpdf.imaging.tiff.TiffJpegImage;
import com.dravomex.dynamicpdf.imaging.tiff.TiffPlainImage;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * Represents a TIFF image.
 **/
public class TiffImageData extends ImageData {
    private static String[] messages = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };
    /**
     * Null until decode runs on the first draw.
     */
    private TiffBase decoder;
    private TiffDirectory subFile;
    private int width;
    private int height;
    private int[] bitsPerSample;
    private int compression;
    private int photometric;
    private int samplesPerPixel;
    private float scaleX;
    private float scaleY;
    /**
     * Cached successor; nextLoaded tells "not read yet" apart from "read, and there is none"
     * (null).
     */
    private TiffImageData nextImage = null;
    private boolean nextLoaded = false;
    private boolean decoded = false;
    /**
     * Stays 1 until setRequiredPdfObjects is called.
     */
    private int requiredPdfObjects = 1;
    private boolean littleEndian = false;

    public TiffImageData(int startOffset, TiffDataSource reader, boolean littleEndian) {
        // The directory-only constructor runs first and reads all tags; littleEndian is set only
        // afterwards.
        this(new TiffDirectory(reader, startOffset));
        this.littleEndian = littleEndian;
    }

    public TiffImageData(TiffDirectory subFile) {
        scaleX = 1;
        scaleY = 1;
        float xResolution;
        float yResolution;
        int resolutionUnit;
        this.subFile = subFile;
        // Tags 256, 257, 258, 259, 262 and 277 are width, height, bits per sample, compression,
        // photometric interpretation and samples per pixel; a missing tag leaves its field at 0 or
        // null.
        if (subFile.moveTo(256)) {
            width = subFile.readShortOrLong();
        }
        if (subFile.moveTo(257)) {
            height = subFile.readShortOrLong();
        }
        if (subFile.moveTo(258)) {
            bitsPerSample = subFile.readShortArray();
        }
        if (subFile.moveTo(259)) {
            compression = subFile.readShort();
        }
        if (subFile.moveTo(262)) {
            photometric = subFile.readShort();
        }
        if (subFile.moveTo(277)) {
            samplesPerPixel = subFile.readShortOrLong();
        }
        // Without tag 258, each sample defaults to 1 bit; e.g. 3 samples per pixel gives {1, 1,
        // 1}.
        if (bitsPerSample == null) {
            bitsPerSample = new int[samplesPerPixel];
            int i = 0;
            if (ImageData.controlState != 0 || i < samplesPerPixel) {
                do {
                    bitsPerSample[i] = 1;
                    i++;
                } while (i < samplesPerPixel);
            }
        }
        // Tags 282 and 283 hold horizontal and vertical resolution as rationals; a missing value
        // becomes 0, which the scale code treats as unknown.
        if (subFile.moveTo(282)) {
            xResolution = subFile.readRational();
        } else {
            xResolution = 0.0f;
        }
        if (subFile.moveTo(283)) {
            yResolution = subFile.readRational();
        } else {
            yResolution = 0.0f;
        }
        // Tag 296 is the resolution unit; when absent it is 1, which matches neither case below,
        // so both scales stay 1.
        if (subFile.moveTo(296)) {
            resolutionUnit = subFile.readShort();
        } else {
            resolutionUnit = 1;
        }
        subFile.moveBackTo(262);
        // Scales convert pixels to points at 72 per inch; unit 2 means pixels per inch, so 300 dpi
        // gives 72 / 300 = 0.24 points per pixel.
        switch (resolutionUnit) {
            case 2:
                // resolution in pixels per inch
                if (xResolution <= 0) {
                    // An unknown or non-positive resolution falls back to 0.24, the scale of 300
                    // pixels per inch.
                    scaleX = 0.24f;
                    if (ImageData.controlState != 0) {
                        scaleX = 72.0f / xResolution;
                    }
                } else {
                    scaleX = 72.0f / xResolution;
                }
                if (yResolution <= 0) {
                    scaleY = 0.24f;
                    if (ImageData.controlState == 0) {
                        break;
                    }
                }
                scaleY = 72.0f / yResolution;
                if (ImageData.controlState == 0) {
                    break;
                }
                // fall through
            case 3:
                // resolution in pixels per centimetre
                if (xResolution <= 0) {
                    scaleX = 0.24f;
                    if (ImageData.controlState != 0) {
                        scaleX = 28.346457f / xResolution;
                    }
                } else {
                    // Unit 3 means pixels per centimetre; 28.346457 is 72 / 2.54 points per
                    // centimetre, so 118.11 pixels per cm also gives about 0.24.
                    scaleX = 28.346457f / xResolution;
                }
                if (yResolution <= 0) {
                    scaleY = 0.24f;
                    if (ImageData.controlState != 0) {
                        scaleY = 28.346457f / yResolution;
                    }
                } else {
                    scaleY = 28.346457f / yResolution;
                }
                break;
            default:
        }
        if (Resource.enabled) {
            ImageData.controlState = ImageData.controlState + 1;
        }
    }

    /**
     * Runs decode only once; both draw overloads call this before the decoder or the base class
     * drawing is used.
     */
    private void ensureDecoded() {
        if (!decoded) {
            decode();
            // Set only after decode returns, so a compression that throws will throw again on each
            // later draw.
            decoded = true;
        }
    }

    // Selects the decoder for the compression tag value.
    private void decode() {
        // Each listed code creates its own decoder class; 32773 selects the plain image decoder.
        // Codes 7 and 8 throw ImageParsingException with their own messages, and any other value
        // throws with the numeric code placed between two table strings.
        switch (compression) {
            case 1:
                decoder = new TiffImageWithMask(this, subFile);
                if (ImageData.controlState == 0) {
                    return;
                }
                // fall through
            case 2:
                decoder = new TiffCcittRleImage(this, subFile);
                if (ImageData.controlState == 0) {
                    return;
                }
                // fall through
            case 3:
                decoder = new TiffCcittGroup3Image(this, subFile);
                if (ImageData.controlState == 0) {
                    return;
                }
                // fall through
            case 4:
                decoder = new TiffCcittGroup4Image(this, subFile);
                if (ImageData.controlState == 0) {
                    return;
                }
                // fall through
            case 5:
                decoder = new TiffImageObject(this, subFile);
                if (ImageData.controlState == 0) {
                    return;
                }
                // fall through
            case 6:
                decoder = new TiffJpegImage(this, subFile);
                if (ImageData.controlState == 0) {
                    return;
                }
                // fall through
            case 7:
                throw new ImageParsingException(messages[0]);
            case 8:
                throw new ImageParsingException(messages[2]);
            case 32773:
                decoder = new TiffPlainImage(this, subFile);
                if (ImageData.controlState == 0) {
                    return;
                }
                // fall through
            default:
                throw new ImageParsingException(messages[3] + compression + messages[1]);
        }
    }

    /**
     * Same per-index, five-key XOR as the other classes, with this class's keys. It changes the
     * array in place and interns the result.
     */
    private static String xorDecode(char[] tmp) {
        int max = tmp.length;
        for (int i = 0; max > i; ++i) {
            switch (i % 5) {
                case 0:
                    tmp[i] = (char) (((char) 0x32) ^ tmp[i]);
                    break;
                case 1:
                    tmp[i] = (char) (((char) 0x72) ^ tmp[i]);
                    break;
                case 2:
                    tmp[i] = (char) (((char) 0x4a) ^ tmp[i]);
                    break;
                case 3:
                    tmp[i] = (char) (((char) 0x7d) ^ tmp[i]);
                    break;
                default:
                    tmp[i] = (char) (((char) 0x34) ^ tmp[i]);
            }
        }
        return new String(tmp).intern();
    }

    /**
     * A one-character string first gets an extra XOR with the fifth key.
     */
    private static char[] toXorChars(String str) {
        char[] tmp = str.toCharArray();
        if (tmp.length == 1) {
            tmp[0] = (char) (((char) 0x34) ^ tmp[0]);
        }
        return tmp;
    }

    /**
     * The number of PDF objects required to write into the output document.
     */
    public void setRequiredPdfObjects(int value) {
        requiredPdfObjects = value;
    }

    /**
     * Draws the image to the specified <c>DocumentWriter</c>.
     *
     * @param writer DocumentWriter
     */
    @Override
    public void draw(DocumentWriter writer) {
        // The decoder is chosen here on the first draw, so an unsupported compression is reported
        // when drawing, not at construction.
        ensureDecoded();
        decoder.draw(writer);
    }

    /**
     * Draws the image to a document using the specified <c>OperatorWriter</c>.
     */
    @Override
    public void draw(OperatorWriter writer, float x, float y, float width, float height) {
        ensureDecoded();
        // Decodes first, then leaves placement and sizing to the base class.
        super.draw(writer, x, y, width, height);
    }

    /**
     * Gets the height of the image in raster pixels.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * True if stream data is represented in little-endian.
     */
    public boolean getLittleEndian() {
        return littleEndian;
    }

    /**
     * The number of PDF objects required to write into the output document.
     */
    @Override
    public int getRequiredPdfObjects() {
        return requiredPdfObjects;
    }

    /**
     * Get the scale x factor of the image.
     */
    @Override
    public float getScaleX() {
        return scaleX;
    }

    /**
     * Get the scale y factor of the image.
     */
    @Override
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Get width of the image in raster pixels.
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Get the number of samples per pixel.
     */
    public int getSamplesPerPixel() {
        return samplesPerPixel;
    }

    /**
     * Get the bits per sample of a raster pixel.
     */
    public int[] getBitsPerSample() {
        return bitsPerSample;
    }

    /**
     * Get the photometric interpretation.
     */
    public int getPhotometric() {
        return photometric;
    }

    /**
     * Reads the next directory once and caches it; repeated calls return the same object, or null
     * at the end of the chain.
     */
    public TiffImageData getNextImage() {
        TiffDirectory subFile;
        if (!nextLoaded) {
            subFile = this.subFile.getNextSubFile();
            if (subFile != null) {
                nextImage = new TiffImageData(subFile);
                // The directory-only constructor does not set byte order, so the successor takes
                // it from this image.
                nextImage.littleEndian = littleEndian;
            }
            nextLoaded = true;
        }
        return nextImage;
    }
}
