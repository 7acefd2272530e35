/*
 * Checks that a Document with a template, an A4 page, a page section and a default page renders
 * the same two-page PDF through all three draw methods: to a stream, to a file path and to
 * returned bytes. Each output is parsed again with PDFBox and checked for page count, page sizes,
 * title and the template text on each page. A second test reads back an output intent whose
 * registry name is null.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.pageelements.Label;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.color.PDOutputIntent;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The document job: pages, a template and a section drawn to a stream, a file and a byte array. */
public class DocumentDrawTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Document twoPageDocument()
    {
        Document document = new Document();
        document.setTitle("Contract");
        Template template = new Template();
        // The template label is drawn on every page, which assertTwoPages checks by counting
        // "Header" in the extracted text.
        template.getElements().add(new Label("Header", 0, 0, 300, 20, Font.getHelvetica(), 12));
        document.setTemplate(template);
        document.getPages().add(new Page(PageSize.A4, PageOrientation.PORTRAIT, 30));
        // The section begins before the second page is added, so its label starts at page index 1.
        document.getSections().begin("S-");
        document.getPages().add(new Page());
        return document;
    }

    private static void assertTwoPages(byte[] pdf) throws Exception
    {
        try (PDDocument read = Loader.loadPDF(pdf))
        {
            assertEquals(2, read.getNumberOfPages());
            // A4 portrait is 595 points wide; the default Page is expected to be 792 points tall.
            assertEquals(595f, read.getPage(0).getMediaBox().getWidth(), 0.01f);
            assertEquals(792f, read.getPage(1).getMediaBox().getHeight(), 0.01f);
            assertEquals("Contract", read.getDocumentInformation().getTitle());
            String text = new PDFTextStripper().getText(read);
            // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is
            // the number of matches, here one per page.
            assertEquals(2, text.split("Header", -1).length - 1);
        }
    }

    @Test
    public void drawsTheDocumentToAStreamAFileAndBytes() throws Exception
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        twoPageDocument().draw(stream);
        assertTwoPages(stream.toByteArray());

        File file = new File(folder.getRoot(), "out.pdf");
        twoPageDocument().draw(file.getPath());
        assertTwoPages(java.nio.file.Files.readAllBytes(file.toPath()));

        byte[] bytes = twoPageDocument().draw();
        assertTwoPages(bytes);
        // ISO-8859-1 maps each byte to one character, so the raw PDF can be searched as text. The
        // label tree gives page 0 an empty label dictionary and page 1 decimal numbers (/S/D) with
        // the prefix S- (/P).
        assertTrue(new String(bytes, "ISO-8859-1").contains("/PageLabels<</Nums[0<<>>1<</S/D/P(S-)>>]>>"));
    }

    /** An output intent without a registry name is written without /RegistryName. */
    @Test
    public void outputIntentWithoutRegistryNameIsWritten() throws Exception
    {
        Document document = new Document();
        document.getPages().add(new Page());
        document.getOutputIntents().add(new OutputIntent("cond", "id", null));
        try (PDDocument read = Loader.loadPDF(document.draw()))
        {
            PDOutputIntent intent = read.getDocumentCatalog().getOutputIntents().get(0);
            assertEquals("id", intent.getOutputConditionIdentifier());
            assertEquals("cond", intent.getOutputCondition());
            assertNull(intent.getRegistryName());
        }
    }
}
