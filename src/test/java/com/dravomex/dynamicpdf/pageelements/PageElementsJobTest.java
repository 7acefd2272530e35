/*
 * Runs the element jobs end to end: each test builds a Document, draws it, loads the bytes with
 * PDFBox and inspects the pages. draw and text are package-visible helpers that
 * PageElementRulesTest reuses. The first test feeds one long text through TextAreas, moving each
 * area's overflow onto a fresh A4 page while a template label foots every page. The second places
 * a label, three shapes, a link, a note and a two-level outline on one page. It then checks the
 * text, the annotations, the outline and the drawing operators written.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Outline;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.Template;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.UrlAction;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import java.util.List;

public class PageElementsJobTest {

    /**
     * The caller owns the loaded PDDocument and must close it.
     */
    static PDDocument draw(Document document) throws Exception {
        return Loader.loadPDF(document.draw());
    }

    static String text(PDDocument pdf, int page) throws Exception {
        PDFTextStripper stripper = new PDFTextStripper();
        // Start and end are both the 1-based page number, so only that page's text is returned.
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        return stripper.getText(pdf);
    }

    /** The contract layout of the app: overflow carried to new pages, every page footed "Page n of N". */
    @Test
    public void longContractIsSplitOverPagesWithPageNumbers() throws Exception {
        StringBuilder contract = new StringBuilder();
        // 120 clauses give a text far longer than one A4 body.
        for (int i = 1; i <= 120; i++) {
            contract.append("Clause ").append(i).append(" binds the parties to the terms agreed in writing. ");
        }
        // The template's numbering label is drawn on each page of the document, with its tokens
        // resolved per page.
        Template template = new Template();
        template.getElements().add(new PageNumberingLabel("Page %%CP%% of %%TP%%", 0, 800, 555, 10,
                Font.getHelvetica(), 10, TextAlign.CENTER));
        Document document = new Document();
        document.setTemplate(template);
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
        document.getPages().add(page);
        // The area starts at x 20, so narrowing by 20 keeps its right edge on the body's right
        // edge.
        float width = page.getDimensions().getBody().getWidth() - 20;
        float height = page.getDimensions().getBody().getHeight();
        String line = contract.toString();
        // The first area starts 100 points down the body; later pages start at 20. The height of
        // body height minus y keeps each area's bottom on the body's bottom.
        float y = 100;
        while (line != null) {
            TextArea area = new TextArea(line, 20, y, width, height - y, Font.getTimesRoman());
            page.getElements().add(area);
            // The loop ends when an area holds all the text it was given; otherwise a new page is
            // added for the remainder.
            line = area.hasOverflowText() ? area.getOverflowText() : null;
            if (line != null) {
                page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
                document.getPages().add(page);
                y = 20;
            }
        }

        try (PDDocument pdf = draw(document)) {
            int pages = pdf.getNumberOfPages();
            assertTrue(pages >= 2);
            StringBuilder all = new StringBuilder();
            for (int p = 1; p <= pages; p++) {
                String pageText = text(pdf, p);
                // Each page must carry its own number and the final page count, proving the total
                // is known when every page is drawn.
                assertTrue(pageText, pageText.contains("Page " + p + " of " + pages));
                all.append(pageText).append(' ');
            }
            // Wrapping puts line breaks between words, so whitespace is collapsed before checking
            // that no clause was lost or cut at a page break.
            String flat = all.toString().replaceAll("\\s+", " ");
            for (int i = 1; i <= 120; i++) {
                assertTrue("clause " + i, flat.contains("Clause " + i + " binds"));
            }
        }
    }

    /** Label, shapes, a URL link, a note and two levels of bookmarks on one page. */
    @Test
    public void elementsLinksNotesAndBookmarksAreWritten() throws Exception {
        Document document = new Document();
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
        document.getPages().add(page);
        page.getElements().add(new Label("Contract summary", 0, 0, 300, 20, Font.getHelveticaBold(), 14));
        page.getElements().add(new Line(0, 30, 300, 30));
        page.getElements().add(new Rectangle(0, 40, 200, 60));
        page.getElements().add(new Circle(300, 70, 30));
        // The link and the note become the page's two annotations; the label, line, rectangle and
        // circle go into the content stream.
        page.getElements().add(new Link(0, 120, 150, 20, new UrlAction("https://example.org/terms")));
        page.getElements().add(new Note("Check the dates", 200, 120, 100, 50));
        Outline chapter = document.getOutlines().add("Terms");
        chapter.getChildOutlines().add("Payment");

        try (PDDocument pdf = draw(document)) {
            assertTrue(text(pdf, 1).contains("Contract summary"));
            PDPage pdPage = pdf.getPage(0);
            List<PDAnnotation> annotations = pdPage.getAnnotations();
            assertEquals(2, annotations.size());
            // Annotations are listed in the order added: the link first, then the note.
            PDAnnotationLink link = (PDAnnotationLink) annotations.get(0);
            assertEquals("https://example.org/terms", ((PDActionURI) link.getAction()).getURI());
            // The link's top edge in PDF coordinates: A4 height 842 less the 20-point margin less
            // the element's y of 120.
            assertEquals(842 - 20 - 120, link.getRectangle().getUpperRightY(), 0.01f);
            // A note is written as an annotation of subtype Text, with its text as the contents.
            assertEquals("Text", annotations.get(1).getSubtype());
            assertEquals("Check the dates", annotations.get(1).getContents());

            // Outlines added through getChildOutlines nest under their parent entry.
            PDOutlineItem first = pdf.getDocumentCatalog().getDocumentOutline().getFirstChild();
            assertEquals("Terms", first.getTitle());
            assertEquals("Payment", first.getFirstChild().getTitle());

            String ops = new String(pdPage.getContents().readAllBytes(), "ISO-8859-1");
            // re comes from the rectangle, c curves from the circle and l from the line.
            assertTrue(ops.contains(" re"));
            assertTrue(ops.contains(" c\n"));
            assertTrue(ops.contains(" l"));
        }
    }
}
