/*
 * Tests for the TIFF and JPEG readers, where each file is drawn into a PDF and the decoded image
 * is read back with PDFBox. Most inputs come from `tiff`, which writes a one-directory baseline
 * TIFF from explicit tag values. Other inputs come from the ImageIO TIFF writer or a generated
 * JPEG. `drawn` and `grays` turn a file into the PDF's image and one 0–255 value per pixel.
 * Several tests patch bytes in a built file to add a second directory, drop a tag or truncate
 * data, so they depend on the exact layout `tiff` produces.
 */
package com.dravomex.dynamicpdf.imaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.pageelements.Image;

import java.awt.Color;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;

/** Rules of the TIFF and JPEG readers: byte orders, strips, photometric interpretation, bit order, bad data. */
public class TiffRulesTest {

    /**
     * A one-image TIFF file: tags in ascending order, the pixel data after the directory, one strip
     * per <code>rowsPerStrip</code> rows.
     */
    static byte[] tiff(ByteOrder order, int width, int height, int bits, int samples, int compression,
                       int photometric, int fillOrder, int rowsPerStrip, byte[] pixels) {
        // Ceiling division: height 3 with one row per strip gives 3 strips, and height 2 with two
        // rows per strip gives 1.
        int strips = (height + rowsPerStrip - 1) / rowsPerStrip;
        // Each strip gets an equal share, so `pixels.length` must divide evenly: 18 RGB bytes over
        // 3 strips is 6 bytes, one row of two pixels.
        int stripSize = pixels.length / strips;
        // Each row is tag, TIFF field type (3 SHORT, 4 LONG), count and value, in ascending tag
        // order as TIFF requires; the values of 273 (StripOffsets) and 279 (StripByteCounts) are
        // worked out below.
        int[][] tags = {{256, 4, 1, width}, {257, 4, 1, height}, {258, 3, 1, bits}, {259, 3, 1, compression},
                {262, 3, 1, photometric}, {266, 3, 1, fillOrder}, {273, 4, strips, 0}, {277, 3, 1, samples},
                {278, 4, 1, rowsPerStrip}, {279, 4, strips, 0}};
        // The strip arrays follow the 8-byte header, the 2-byte entry count, ten 12-byte entries
        // and the 4-byte next-directory offset, at byte 134.
        int arrays = 8 + 2 + tags.length * 12 + 4;
        // Two arrays of 4-byte values come before the pixels: with 3 strips the data starts at 134
        // + 24 = 158.
        int data = arrays + 8 * strips;
        ByteBuffer buffer = ByteBuffer.allocate(data + pixels.length).order(order);
        buffer.put(order == ByteOrder.LITTLE_ENDIAN ? (byte) 'I' : (byte) 'M');
        // The absolute `get(0)` repeats the byte-order mark without moving the position, giving
        // "II" or "MM", then the magic 42 and the first directory at offset 8.
        buffer.put(buffer.get(0)).putShort((short) 42).putInt(8).putShort((short) tags.length);
        for (int[] tag : tags) {
            buffer.putShort((short) tag[0]).putShort((short) tag[1]).putInt(tag[2]);
            boolean offsets = tag[0] == 273;
            if (tag[0] == 273 || tag[0] == 279) {
                // A single strip's offset and count fit in the entry itself; with more strips the
                // entry points at the offsets array (134) or the counts array (134 + 4 × strips).
                buffer.putInt(strips == 1 ? (offsets ? data : stripSize) : arrays + (offsets ? 0 : 4 * strips));
            } else if (tag[1] == 3) {
                // A SHORT value sits in the first two bytes of the 4-byte field, so it is written
                // as a short plus padding, which is correct in either byte order.
                buffer.putShort((short) tag[3]).putShort((short) 0);
            } else {
                buffer.putInt(tag[3]);
            }
        }
        // A next-directory offset of 0 ends the directory chain.
        buffer.putInt(0);
        for (int i = 0; i < strips; i++) {
            // Absolute puts fill both arrays without moving the position: with 3 strips of 6 bytes
            // the offsets are 158, 164 and 170. With one strip these slots are filled too, though
            // the entries hold the values directly.
            buffer.putInt(arrays + 4 * i, data + i * stripSize).putInt(arrays + 4 * (strips + i), stripSize);
        }
        // The position still sits at the end of the directory, so it is moved to the data start
        // before the pixels are written.
        buffer.position(data);
        return buffer.put(pixels).array();
    }

    /** The samples of the first image of a TIFF file as drawn into a PDF and read back. */
    static BufferedImage drawn(byte[] tiff) throws Exception {
        // `getImage` decodes the XObject while the PDF is still open; try-with-resources closes
        // the document afterwards.
        try (PDDocument pdf = Loader.loadPDF(new TiffFile(tiff).getDocument().draw())) {
            PDImageXObject xObject = ImagingJobsTest.onlyImage(pdf.getPage(0));
            return xObject.getImage();
        }
    }

    /**
     * Takes the low byte of each ARGB value (the blue channel, equal to the gray level for gray
     * images), row by row: index i is (i % width, i / width).
     */
    static int[] grays(BufferedImage image) {
        int[] values = new int[image.getWidth() * image.getHeight()];
        for (int i = 0; i < values.length; i++) {
            values[i] = image.getRGB(i % image.getWidth(), i / image.getWidth()) & 255;
        }
        return values;
    }

    @Test
    public void bothByteOrdersAndAllStripsAreRead() throws Exception {
        // Six RGB pixels, three rows of two.
        byte[] rgb = {(byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, (byte) 255, (byte) 255, (byte) 255,
                0, 0, 0, 10, 20, 30};
        for (ByteOrder order : new ByteOrder[] {ByteOrder.LITTLE_ENDIAN, ByteOrder.BIG_ENDIAN}) {
            // 2 x 3 pixels in three strips of one row
            byte[] file = tiff(order, 2, 3, 8, 3, 1, 2, 1, 1, rgb);
            TiffImageData image = new TiffFile(file).getFirstImage();
            assertEquals(2, image.getWidth());
            assertEquals(3, image.getHeight());
            BufferedImage drawn = drawn(file);
            // The last pixel's samples 10, 20 and 30 are 0x0a, 0x14 and 0x1e.
            int[] expected = {0xff0000, 0x00ff00, 0x0000ff, 0xffffff, 0x000000, 0x0a141e};
            for (int i = 0; i < 6; i++) {
                // Alpha is masked off so that only RGB is compared.
                assertEquals(order + " pixel " + i, expected[i], drawn.getRGB(i % 2, i / 2) & 0xffffff);
            }
        }
    }

    @Test
    public void everyImageOfAFileKeepsItsByteOrder() throws Exception {
        for (ByteOrder order : new ByteOrder[] {ByteOrder.LITTLE_ENDIAN, ByteOrder.BIG_ENDIAN}) {
            // two 16-bit gray pixels, 0xff00 (254 of 255) and 0, in LZW: clear code, four literal bytes, end
            byte[] samples = ByteBuffer.allocate(4).order(order).putShort((short) 0xff00).array();
            // The code stream starts with the clear code 256, and each sample byte follows as a
            // 9-bit literal code.
            long bits = 256;
            for (byte sample : samples) {
                bits = bits << 9 | (sample & 255);
            }
            // After the end code 257 there are six 9-bit codes, 54 bits; shifting by 10 puts them
            // at the top of the 64-bit long.
            byte[] lzw = ByteBuffer.allocate(8).putLong((bits << 9 | 257) << 10).array();
            // 54 bits fit in 7 bytes. The arguments are 16 bits per sample, one sample,
            // compression 5 (LZW) and photometric 1 (black is zero).
            byte[] one = tiff(order, 2, 1, 16, 1, 5, 1, 1, 1, Arrays.copyOf(lzw, 7));
            ByteBuffer file = ByteBuffer.allocate(2 * one.length).order(order).put(one).put(one);
            // the first directory (ten tags) points on to the copy's; the copy's strip offset moves with it
            file.putInt(8 + 2 + 10 * 12, one.length + 8);
            // Entry 6 is tag 273, and its value field is 8 bytes into the entry; reading and
            // writing in `order` keeps this correct for both byte orders.
            file.putInt(one.length + 8 + 2 + 6 * 12 + 8, file.getInt(8 + 2 + 6 * 12 + 8) + one.length);
            try (PDDocument pdf = Loader.loadPDF(new TiffFile(file.array()).getDocument().draw())) {
                // Each directory becomes a page of its own.
                assertEquals(2, pdf.getNumberOfPages());
                for (int page = 0; page < 2; page++) {
                    assertArrayEquals(order + " page " + page, new int[] {254, 0},
                            grays(ImagingJobsTest.onlyImage(pdf.getPage(page)).getImage()));
                }
            }
        }
    }

    @Test
    public void photometricInterpretationDecidesWhatZeroMeans() throws Exception {
        byte[] gray = {0, 64, (byte) 255, 100};
        // 1: black is zero; 0: white is zero, so the samples are inverted
        assertArrayEquals(new int[] {0, 64, 255, 100},
                grays(drawn(tiff(ByteOrder.LITTLE_ENDIAN, 2, 2, 8, 1, 1, 1, 1, 2, gray))));
        // White is zero, so each value is 255 minus the sample: 255 − 64 = 191 and 255 − 100 =
        // 155.
        assertArrayEquals(new int[] {255, 191, 0, 155},
                grays(drawn(tiff(ByteOrder.LITTLE_ENDIAN, 2, 2, 8, 1, 1, 0, 1, 2, gray))));
        // CCITT codes tell white runs from black ones: one row of 8 coded white (10011) shows
        // white with white-is-zero and black with black-is-zero
        byte[] whiteRow = {(byte) 0x98};
        // Compression 2 with 1-bit samples. 0x98 is 10011 followed by three padding zero bits.
        assertArrayEquals(new int[] {255, 255, 255, 255, 255, 255, 255, 255},
                grays(drawn(tiff(ByteOrder.BIG_ENDIAN, 8, 1, 1, 1, 2, 0, 1, 1, whiteRow))));
        // `new int[8]` is eight zeros, all black.
        assertArrayEquals(new int[8], grays(drawn(tiff(ByteOrder.BIG_ENDIAN, 8, 1, 1, 1, 2, 1, 1, 1, whiteRow))));
    }

    @Test
    public void alphaBecomesTheSoftMask() throws Exception {
        // associated alpha uncompressed and in LZW, unassociated alpha in LZW: the left half is transparent
        Object[][] kinds = {{BufferedImage.TYPE_4BYTE_ABGR_PRE, null}, {BufferedImage.TYPE_INT_ARGB, "LZW"},
                {BufferedImage.TYPE_4BYTE_ABGR_PRE, "LZW"}};
        for (Object[] kind : kinds) {
            // A 4 × 2 image; the first type stores premultiplied samples and `TYPE_INT_ARGB`
            // stores unassociated ones.
            BufferedImage picture = new BufferedImage(4, 2, (Integer) kind[0]);
            for (int i = 0; i < 8; i++) {
                // Columns 0 and 1 get ARGB 0, fully transparent; columns 2 and 3 get opaque blue.
                picture.setRGB(i % 4, i / 4, i % 4 < 2 ? 0 : 0xff0000ff);
            }
            ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            // A null compression type means the uncompressed case.
            param.setCompressionMode(kind[1] == null ? ImageWriteParam.MODE_DISABLED : ImageWriteParam.MODE_EXPLICIT);
            if (kind[1] != null) {
                param.setCompressionType((String) kind[1]);
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
                writer.setOutput(out);
                writer.write(null, new IIOImage(picture, null, null), param);
            }
            try (PDDocument pdf = Loader.loadPDF(new TiffFile(file.toByteArray()).getDocument().draw())) {
                PDImageXObject mask = ImagingJobsTest.onlyImage(pdf.getPage(0)).getSoftMask();
                // `kind[1] + ""` names the case in the failure message as "null" or "LZW". Mask
                // values follow alpha, 0 or 255.
                assertArrayEquals(kind[1] + "", new int[] {0, 0, 255, 255, 0, 0, 255, 255}, grays(mask.getImage()));
                if (kind[1] != null && kind[0].equals(BufferedImage.TYPE_4BYTE_ABGR_PRE)) {
                    // premultiplied colours are blended over black: the mask says so
                    assertArrayEquals(new float[3], mask.getCOSObject().getCOSArray(COSName.getPDFName("Matte")).toFloatArray(), 0);
                }
            }
        }
    }

    /** 16-bit RGB with alpha in LZW, in either byte order: colours and mask keep their samples, and the mask has an object of its own. */
    @Test
    public void sixteenBitAlphaKeepsItsColoursAndMask() throws Exception {
        // The model has alpha, is not premultiplied and uses unsigned shorts, giving four 16-bit
        // samples per pixel.
        ComponentColorModel model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), true, false,
                Transparency.TRANSLUCENT, DataBuffer.TYPE_USHORT);
        BufferedImage picture = new BufferedImage(model, model.createCompatibleWritableRaster(4, 2), false, null);
        for (int i = 0; i < 8; i++) {
            // Alpha 0 in the left half and 0xff00 in the right; the colour samples are the same in
            // every pixel.
            picture.getRaster().setPixel(i % 4, i / 4, new int[] {0x4000, 0x8000, 0xffff, i % 4 < 2 ? 0 : 0xff00});
        }
        for (ByteOrder order : new ByteOrder[] {ByteOrder.LITTLE_ENDIAN, ByteOrder.BIG_ENDIAN}) {
            ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType("LZW");
            IIOMetadata stream = writer.getDefaultStreamMetadata(param);
            IIOMetadataNode byteOrder = new IIOMetadataNode("ByteOrder");
            byteOrder.setAttribute("value", order.toString());
            IIOMetadataNode root = new IIOMetadataNode(stream.getNativeMetadataFormatName());
            root.appendChild(byteOrder);
            // Replaces the stream metadata's ByteOrder with `order.toString()`, which yields
            // either "BIG_ENDIAN" or "LITTLE_ENDIAN".
            stream.setFromTree(stream.getNativeMetadataFormatName(), root);
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
                writer.setOutput(out);
                writer.write(stream, new IIOImage(picture, null, null), param);
            }
            // a second image after it takes the next free object
            Document document = new TiffFile(file.toByteArray()).getDocument();
            // The second file is parsed separately, and its first page is appended to the first
            // file's document.
            document.getPages().add(new TiffFile(file.toByteArray()).getFirstImage().getPage());
            try (PDDocument pdf = Loader.loadPDF(document.draw())) {
                for (int page = 0; page < 2; page++) {
                    PDImageXObject image = ImagingJobsTest.onlyImage(pdf.getPage(page));
                    // Alpha 0xff00 reads back as 254, the same on both pages.
                    assertArrayEquals(order + " page " + page, new int[] {0, 0, 254, 254, 0, 0, 254, 254},
                            grays(image.getSoftMask().getImage()));
                    // Pixel (3, 1) is in the opaque half; the colour samples 0x4000, 0x8000 and
                    // 0xffff read back as 0x40, 0x80 and 0xff.
                    assertEquals(order + " page " + page, 0x4080ff, image.getImage().getRGB(3, 1) & 0xffffff);
                }
            }
        }
    }

    @Test
    public void fillOrderTwoReversesTheBitsOfEachByte() throws Exception {
        // 0xf0 lowest bit first is 0x0f: four white-is-zero 0 bits (white), then four black
        int[] drawn = grays(drawn(tiff(ByteOrder.LITTLE_ENDIAN, 8, 1, 1, 1, 1, 0, 2, 1, new byte[] {(byte) 0xf0})));
        // Compression 1 with photometric 0, so a 0 bit is white.
        assertArrayEquals(new int[] {255, 255, 255, 255, 0, 0, 0, 0}, drawn);
    }

    /** An LZW TIFF without RowsPerStrip is read as one strip. */
    @Test
    public void lzwWithoutRowsPerStripIsOneStrip() throws Exception {
        // 2 x 2 8-bit gray in LZW: clear code, four literal bytes, end
        long bits = 256;
        // This is the same LZW construction as above, with one 8-bit sample per pixel.
        for (int sample : new int[] {0, 64, 255, 100}) {
            bits = bits << 9 | sample;
        }
        byte[] lzw = ByteBuffer.allocate(8).putLong((bits << 9 | 257) << 10).array();
        // Two rows per strip give one strip, so the StripOffsets and StripByteCounts entries hold
        // their values directly.
        byte[] file = tiff(ByteOrder.LITTLE_ENDIAN, 2, 2, 8, 1, 5, 1, 1, 2, Arrays.copyOf(lzw, 7));
        // drop tag 278 (the ninth entry): nine entries, the last one and the next-directory offset move up
        ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN).putShort(8, (short) 9);
        // The 16 bytes are the last entry (tag 279) plus the next-directory offset, moved from 118
        // to 106 over tag 278. The 12 stale bytes after them lie past the shortened directory.
        System.arraycopy(file, 10 + 9 * 12, file, 10 + 8 * 12, 16);
        assertArrayEquals(new int[] {0, 64, 255, 100}, grays(drawn(file)));
    }

    @Test
    public void jpegResolutionAndColourSpaceAreRead() throws Exception {
        // A 40 × 20 black gray JPEG.
        byte[] jpeg = ImagingJobsTest.jpeg(ImagingJobsTest.picture(40, 20, BufferedImage.TYPE_BYTE_GRAY, Color.BLACK));
        // JFIF density: 144 dots per inch
        assertEquals("JFIF", new String(jpeg, 6, 4, "US-ASCII"));
        // JFIF units byte: 1 means dots per inch.
        jpeg[13] = 1;
        jpeg[14] = 0;
        // The X density is a big-endian 16-bit value in bytes 14–15, here 144.
        jpeg[15] = (byte) 144;
        jpeg[16] = 0;
        // The Y density is in bytes 16–17, also 144.
        jpeg[17] = (byte) 144;
        Image image = new Image(jpeg, 0, 0);
        // 40 pixels at 144 dpi is 40 / 144 inch, or 20 points at 72 per inch; the 20-pixel height
        // gives 10 points.
        assertEquals(20, image.getWidth(), 0.001);
        assertEquals(10, image.getHeight(), 0.001);

        Document document = new Document();
        Page page = new Page(100, 100, 0);
        page.getElements().add(image);
        document.getPages().add(page);
        try (PDDocument pdf = Loader.loadPDF(document.draw())) {
            // A one-component JPEG is drawn in DeviceGray.
            assertEquals("DeviceGray", ImagingJobsTest.onlyImage(pdf.getPage(0)).getColorSpace().getName());
        }
    }

    @Test
    public void badDataIsRejected() {
        // SOI, then an APP0 marker whose length says 16 while only two of its bytes follow.
        byte[] jpegStart = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 16, 'J', 'F'};
        assertThrows(ImageParsingException.class, () -> ImageData.getImage(jpegStart));
        // A valid one-row CCITT file used as the base for the truncated case.
        byte[] ccitt = tiff(ByteOrder.BIG_ENDIAN, 8, 1, 1, 1, 2, 0, 1, 1, new byte[] {(byte) 0x98});
        byte[][] tiffs = {
                Arrays.copyOf(ccitt, ccitt.length - 1),                                 // strip past the end
                tiff(ByteOrder.BIG_ENDIAN, 8, 2, 1, 1, 4, 0, 1, 1, new byte[2]),        // Group 4 in two strips
                tiff(ByteOrder.LITTLE_ENDIAN, 2, 2, 8, 1, 2, 1, 1, 2, new byte[4]),     // CCITT with 8-bit samples
        };
        for (byte[] tiff : tiffs) {
            // The lambda covers both parsing and drawing, so the test passes whichever step
            // throws.
            assertThrows(ImageParsingException.class, () -> new TiffFile(tiff).getDocument().draw());
        }
    }
}
