/*
 * Draws documents of boxed or text pages and checks the raw PDF bytes with regular expressions and
 * PDFBox. The bytes are decoded as ISO-8859-1, so string indices equal byte offsets and stream
 * contents survive the round trip. The tests check cross-reference offsets, stream Length and
 * Flate compression, page-tree grouping above sixteen pages, the evaluation notice and the
 * empty-document exception.
 */
package com.dravomex.dynamicpdf.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.EmptyDocumentException;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.pageelements.TextArea;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/** The rules of the single-pass writer: numbering, cross-references, streams, compression and the watermark. */
public class DocumentWriterTest
{
    /** A red box at 10, 20 from the body's top-left corner. */
    private static class Box extends PageElement
    {
        @Override
        public void draw(PageWriter writer)
        {
            writer.setFillColor(new RgbColor(1f, 0f, 0f));
            // At the origin (10, 20) relative to the body, 100 wide and 50 high; the test below
            // checks where this lands on the page.
            writer.write_re(10, 20, 100, 50);
            writer.write_f();
        }
    }

    private static String draw(Document document) throws Exception
    {
        return new String(document.draw(), "ISO-8859-1");
    }

    /**
     * Every page is 400 × 500 with 50 as its third argument, and each holds one `Box`.
     */
    private static Document document(int pages)
    {
        Document document = new Document();
        for (int i = 0; i < pages; i++)
        {
            Page page = new Page(400, 500, 50);
            page.getElements().add(new Box());
            document.getPages().add(page);
        }
        return document;
    }

    private static byte[] inflate(byte[] data) throws Exception
    {
        // `Inflater` with default settings expects the zlib wrapper around the deflate data.
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        while (!inflater.finished())
            out.write(chunk, 0, inflater.inflate(chunk));
        return out.toByteArray();
    }

    @Test
    public void xrefOffsetsPointAtTheirObjects() throws Exception
    {
        String pdf = draw(document(3));
        // `$` anchors the match to the very end, so only the final trailer's startxref is read.
        Matcher startxref = Pattern.compile("startxref\n(\\d+)\n%%EOF\n$").matcher(pdf);
        assertTrue(startxref.find());
        int xref = Integer.parseInt(startxref.group(1));
        assertTrue(pdf.startsWith("xref\n0 ", xref));
        // In-use entries are 20 bytes each: a 10-digit offset, generation 00000, "n" and CRLF. The
        // free entry 0 does not match, so numbering starts at 1.
        Matcher entries = Pattern.compile("(\\d{10}) 00000 n\r\n").matcher(pdf.substring(xref));
        int number = 1;
        while (entries.find())
        {
            int offset = Integer.parseInt(entries.group(1));
            assertTrue("object " + number, pdf.startsWith(number + " 0 obj\n", offset));
            number++;
        }
        // info, page tree, three pages, catalog, three content streams, the evaluation notice's font
        assertEquals(11, number);
        assertTrue(pdf.contains("/Size 11/"));
        assertTrue(pdf.contains("2 0 obj\n<</Type/Pages/Kids[3 0 R 4 0 R 5 0 R]/Count 3>>"));
    }

    @Test
    public void streamLengthsAndCompression() throws Exception
    {
        Document document = document(1);
        String pdf = draw(document);
        Matcher stream = Pattern.compile("<</Length (\\d+)/Filter/FlateDecode>>stream\n").matcher(pdf);
        assertTrue(stream.find());
        int length = Integer.parseInt(stream.group(1));
        // Length counts exactly the bytes between "stream\n" and "\nendstream".
        assertTrue(pdf.startsWith("\nendstream", stream.end() + length));
        // Converting back through ISO-8859-1 restores the original compressed bytes before
        // inflating.
        String content = new String(inflate(pdf.substring(stream.end(), stream.end() + length).getBytes("ISO-8859-1")), "ISO-8859-1");
        // the body starts 50 in: 10, 20 from its top-left is 60, 500 - 50 - 20 = 430 down to 380
        assertTrue(content, content.contains("1 0 0 rg\n60 380 100 50 re\nf\n"));

        // Level 0 drops the filter, so the content is written as is and its Length equals its
        // character count.
        document.setCompressionLevel(0);
        pdf = draw(document);
        assertFalse(pdf.contains("/FlateDecode"));
        assertTrue(pdf.contains("<</Length " + content.length() + ">>stream\n" + content + "\nendstream"));
    }

    @Test
    public void moreThanSixteenPagesAreGroupedInTheTree() throws Exception
    {
        byte[] pdf = document(20).draw();
        String text = new String(pdf, "ISO-8859-1");
        // The root holds two intermediate nodes, objects 3 and 4.
        assertTrue(text.contains("2 0 obj\n<</Type/Pages/Kids[3 0 R 4 0 R]/Count 20>>"));
        // Node 4 holds the last four pages, objects 21 to 24, so the other node covers the
        // remaining sixteen of the twenty.
        assertTrue(text.contains("4 0 obj\n<</Type/Pages/Parent 2 0 R/Kids[21 0 R 22 0 R 23 0 R 24 0 R]/Count 4>>"));
        assertTrue(text.contains("24 0 obj\n<</Type/Page/Parent 4 0 R"));
        try (PDDocument read = Loader.loadPDF(pdf))
        {
            assertEquals(20, read.getNumberOfPages());
        }
    }

    @Test
    public void withoutALicenceKeyEveryPageCarriesTheEvaluationNotice() throws Exception
    {
        Document document = new Document();
        Page page = new Page(400, 500, 50);
        page.getElements().add(new TextArea("Terms", 0, 0, 200, 50, Font.getHelvetica()));
        document.getPages().add(page);
        try (PDDocument read = Loader.loadPDF(document.draw()))
        {
            assertTrue(new PDFTextStripper().getText(read).contains("Evaluation copy"));
        }
        try (PDDocument read = Loader.loadPDF(document(2).draw()))
        {
            // one notice on each of the two pages
            assertEquals(3, new PDFTextStripper().getText(read).split("Evaluation copy", -1).length);
        }
    }

    /**
     * A document with no pages throws at `draw()` rather than producing output.
     */
    @Test(expected = EmptyDocumentException.class)
    public void aDocumentWithoutPagesIsNotDrawn()
    {
        new Document().draw();
    }
}
