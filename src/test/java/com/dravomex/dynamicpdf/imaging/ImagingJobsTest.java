/*
 * Tests images placed on pages, a TIFF converted to a document, and data that is not an image.
 * Each test builds its pixels in memory, makes a Document, draws it, reloads it with PDFBox and
 * checks the embedded image XObjects. It also renders the page at PDFBox's default scale of one
 * pixel per point, so pixel coordinates match page points measured from the top left. Helpers
 * supply the test picture, its JPEG bytes, the page's single XObject and a tolerant red check.
 */
package com.dravomex.dynamicpdf.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.pageelements.Image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;

/** The image jobs: a JPEG on a page, a multi-page TIFF as a PDF, data that is no image. */
public class ImagingJobsTest {

    /** An image of the given type, white with a coloured 10x10 square at its top left. */
    static BufferedImage picture(int width, int height, int type, Color square) {
        BufferedImage image = new BufferedImage(width, height, type);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(square);
        // Image coordinates start at the top left, so the square covers pixels 0 to 9 in both
        // directions.
        g.fillRect(0, 0, 10, 10);
        g.dispose();
        return image;
    }

    static byte[] jpeg(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG is lossy, so the square's red drifts a little, which is why isRed allows a range.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static PDImageXObject onlyImage(PDPage page) throws Exception {
        // Takes the first XObject name the page lists, so it suits only pages holding one XObject.
        COSName name = page.getResources().getXObjectNames().iterator().next();
        return (PDImageXObject) page.getResources().getXObject(name);
    }

    @Test
    public void jpegLandsOnThePageAtItsSize() throws Exception {
        byte[] data = jpeg(picture(40, 20, BufferedImage.TYPE_INT_RGB, Color.RED));
        Document document = new Document();
        Page page = new Page(200, 100, 0);
        Image image = new Image(data, 50, 60); // below the evaluation notice at the page's top
        assertEquals(40, image.getWidth(), 0.001);
        assertEquals(20, image.getHeight(), 0.001);
        page.getElements().add(image);
        document.getPages().add(page);

        try (PDDocument pdf = Loader.loadPDF(document.draw())) {
            PDImageXObject xObject = onlyImage(pdf.getPage(0));
            // The stored filter is DCTDecode, the JPEG filter.
            assertEquals("DCTDecode", xObject.getCOSObject().getCOSName(COSName.FILTER).getName());
            assertEquals(40, xObject.getWidth());
            assertEquals(20, xObject.getHeight());
            BufferedImage shown = new PDFRenderer(pdf).renderImage(0);
            // The image starts at point (50, 60), so pixel (52, 62) lies 2 points inside its
            // top-left corner.
            assertTrue(isRed(shown.getRGB(52, 62)));      // the red square at the image's top left
            // A value of -1 is opaque white, 0xFFFFFFFF.
            assertEquals(-1, shown.getRGB(48, 62));       // left of the image
            assertEquals(-1, shown.getRGB(52, 58));       // above the image
            // The image ends at x 50 + 40 = 90, so x 92 lies past its right edge.
            assertEquals(-1, shown.getRGB(92, 75));       // right of its 40 points
        }
    }

    @Test
    public void multiPageTiffBecomesOnePagePerImage() throws Exception {
        // Uses the first TIFF writer that ImageIO offers.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ByteArrayOutputStream tiff = new ByteArrayOutputStream();
        // Each entry sets the compression for one page: none, LZW, then CCITT T.6.
        String[] compressions = {null, "LZW", "CCITT T.6"};
        try (ImageOutputStream out = ImageIO.createImageOutputStream(tiff)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < 3; i++) {
                // Widths come out as 30, 40 and 50, each 20 high. Page 2 is bilevel with a black
                // square because CCITT T.6 compresses only bilevel images.
                BufferedImage image = picture(30 + 10 * i, 20,
                        i == 2 ? BufferedImage.TYPE_BYTE_BINARY : BufferedImage.TYPE_INT_RGB, i == 2 ? Color.BLACK : Color.RED);
                ImageWriteParam param = writer.getDefaultWriteParam();
                if (compressions[i] == null) {
                    param.setCompressionMode(ImageWriteParam.MODE_DISABLED);
                } else {
                    param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                    param.setCompressionType(compressions[i]);
                }
                writer.writeToSequence(new IIOImage(image, null, null), param);
            }
            writer.endWriteSequence();
        }

        Document document = new TiffFile(tiff.toByteArray()).getDocument();
        try (PDDocument pdf = Loader.loadPDF(document.draw())) {
            assertEquals(3, pdf.getNumberOfPages());
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < 3; i++) {
                PDImageXObject xObject = onlyImage(pdf.getPage(i));
                assertEquals(30 + 10 * i, xObject.getWidth());
                // Each page is as wide as its image, for example 40 points for the 40-pixel second
                // image.
                assertEquals(30 + 10 * i, pdf.getPage(i).getMediaBox().getWidth(), 0.01);
                BufferedImage shown = renderer.renderImage(i);
                int square = shown.getRGB(3, 3);
                // On the bilevel page the square must be pure black, with its low 24 bits zero.
                // The other pages must show red.
                assertTrue(i == 2 ? (square & 0xffffff) == 0 : isRed(square));
                assertEquals(-1, shown.getRGB(25, 5));     // above the notice's text across the page
            }
            // The bilevel page is stored with the CCITT fax filter.
            assertEquals("CCITTFaxDecode", onlyImage(pdf.getPage(2)).getCOSObject().getCOSName(COSName.FILTER).getName());
        }
    }

    @Test(expected = ImageParsingException.class)
    public void dataThatIsNoImageIsRejected() {
        // HTML bytes are not an image, so the Image constructor itself throws.
        new Image("<html>no image</html>".getBytes(), 0, 0);
    }

    static boolean isRed(int rgb) {
        // The thresholds allow for JPEG drift. For example, 0xFFFE0A05 gives red 254, green 10 and
        // blue 5, which counts as red.
        return (rgb >> 16 & 255) > 200 && (rgb >> 8 & 255) < 60 && (rgb & 255) < 60;
    }
}
