/*
 * Checks that pages copied from a parsed PdfDocument into a new Document through AppendedPage keep
 * their content, rotation, inherited media box, link annotations, outline destinations and form
 * fields. Each test builds a small PDF in memory with the Pdf builder from PdfDocumentTest and
 * opens it through a ByteArraySource. It then appends pages or imports outlines and form, draws
 * the Document to bytes and reloads those bytes with PDFBox to inspect what was written. Because
 * the pages are reordered, destinations must follow each page to its new index.
 */
package com.dravomex.dynamicpdf.merger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.merger.PdfDocumentTest.Pdf;
import com.dravomex.dynamicpdf.pageelements.TextArea;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * Appending pages of a PdfDocument to a new Document, with their annotations and outlines.
 */
public class AppendedPageTest
{
    /**
     * Wraps content text as a stream object whose /Length is the character count of data; for the
     * ASCII operators used here that equals the byte count the builder writes.
     */
    private static String stream(String data)
    {
        return "<< /Length " + data.length() + " >>\nstream\n" + data + "\nendstream";
    }

    /**
     * Gives the zero-based index, in the reloaded document, of the page a destination names, or -1
     * when List.indexOf does not find that page among the pages.
     */
    private static int pageOf(PDDocument pdf, PDPageDestination destination) throws Exception
    {
        return pdf.getPages().indexOf(destination.getPage());
    }

    @Test
    public void appendedPagesKeepContentAnnotationsAndOutlines() throws Exception
    {
        // Page 3 holds link annotation 11, which points at page 4. Page 4 is rotated 90. The
        // MediaBox and the /F1 font sit only on Pages node 2, so both pages inherit them. The
        // outline sends Chapter A to page 3 and its child Section A.1 to page 4. Chapter B has no
        // /Dest, only a GoTo action naming the catalog destination "second", which is page 4.
        Pdf pdf = new Pdf()
            .obj(1, "<< /Type /Catalog /Pages 2 0 R /Outlines 8 0 R /Dests << /second [4 0 R /Fit] >> >>")
            .obj(2, "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 300 200] /Resources << /Font << /F1 7 0 R >> >> >>")
            .obj(3, "<< /Type /Page /Parent 2 0 R /Contents 5 0 R /Annots [11 0 R] >>")
            .obj(4, "<< /Type /Page /Parent 2 0 R /Contents 6 0 R /Rotate 90 >>")
            .obj(5, stream("BT /F1 12 Tf 20 100 Td (Alpha page) Tj ET"))
            .obj(6, stream("BT /F1 12 Tf 20 100 Td (Beta page) Tj ET"))
            .obj(7, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
            .obj(8, "<< /Type /Outlines /First 9 0 R /Last 10 0 R /Count 2 >>")
            .obj(9, "<< /Title (Chapter A) /Parent 8 0 R /Next 10 0 R /First 12 0 R /Last 12 0 R /Count 1 /Dest [3 0 R /XYZ 0 200 0] >>")
            .obj(10, "<< /Title (Chapter B) /Parent 8 0 R /Prev 9 0 R /A << /S /GoTo /D /second >> >>")
            .obj(11, "<< /Type /Annot /Subtype /Link /Rect [0 0 50 50] /P 3 0 R /Dest [4 0 R /Fit] /Big 16777217 >>")
            .obj(12, "<< /Title (Section A.1) /Parent 9 0 R /Dest [4 0 R /Fit] >>")
            .xref("/Root 1 0 R");
        PdfDocument source = new PdfDocument(new ByteArraySource(pdf.bytes()));
        Document document = new Document();
        // the pages change places in the new document
        document.getPages().add(new AppendedPage(source.getPage(2)));
        document.getPages().add(new AppendedPage(source.getPage(1)));
        // The whole source outline is added after both pages. Its destinations must now resolve to
        // the copies: object 4 (source page 2) is at index 0 and object 3 (source page 1) is at
        // index 1.
        document.getOutlines().add(source.getOutlines());
        PDDocument result = Loader.loadPDF(document.draw());
        assertEquals(2, result.getNumberOfPages());
        PDFTextStripper stripper = new PDFTextStripper();
        // PDFTextStripper counts pages from 1, so page 2 here is result index 1, which is source
        // page 1 with the "Alpha page" text.
        stripper.setStartPage(2);
        stripper.setEndPage(2);
        assertTrue(stripper.getText(result).startsWith("Alpha page"));
        // The /Rotate 90 of object 4 has to travel with it to the first result page.
        assertEquals(90, result.getPage(0).getRotation());
        // Width 300 comes only from the MediaBox inherited from the source Pages node, so the
        // appended page must carry that value itself.
        assertEquals(300, result.getPage(1).getMediaBox().getWidth(), 0.01);
        PDOutlineItem first = result.getDocumentCatalog().getDocumentOutline().getFirstChild();
        assertEquals("Chapter A", first.getTitle());
        // Chapter A targeted object 3, which now sits at index 1.
        assertEquals(1, pageOf(result, (PDPageDestination) first.getDestination()));
        assertEquals("Section A.1", first.getFirstChild().getTitle());
        // Section A.1 targeted object 4, which now sits at index 0.
        assertEquals(0, pageOf(result, (PDPageDestination) first.getFirstChild().getDestination()));
        assertEquals("Chapter B", first.getNextSibling().getTitle());
        // Chapter B has only a GoTo action with the name "second". findDestinationPage resolves
        // that name to a page, which must be the copy of object 4 at index 0.
        assertEquals(0, result.getPages().indexOf(first.getNextSibling().findDestinationPage(result)));
        // The link travelled with source page 1 to result page 1, and its /Dest must now name
        // result page 0 instead of object 4.
        PDAnnotationLink link = (PDAnnotationLink) result.getPage(1).getAnnotations().get(0);
        assertEquals(0, pageOf(result, (PDPageDestination) link.getDestination()));
        // 16777217 is 2^24 + 1, which a float would round to 16777216, so an exact read shows the
        // integer was copied without passing through float.
        assertEquals(16777217, link.getCOSObject().getInt(COSName.getPDFName("Big"))); // past a float's 24 bits
        result.close();
    }

    @Test
    public void elementsAddedToAnAppendedPageGetResourceNamesOfTheirOwn() throws Exception
    {
        // A one-page source whose own resources already use the name /F1 for Helvetica.
        Pdf pdf = new Pdf()
            .obj(1, "<< /Type /Catalog /Pages 2 0 R >>")
            .obj(2, "<< /Type /Pages /Kids [3 0 R] /Count 1 >>")
            .obj(3, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>")
            .obj(4, stream("BT /F1 12 Tf 20 150 Td (Alpha page) Tj ET"))
            .obj(5, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
            .xref("/Root 1 0 R");
        PdfDocument source = new PdfDocument(new ByteArraySource(pdf.bytes()));
        Document document = new Document();
        AppendedPage page = new AppendedPage(source.getPage(1));
        // The Courier TextArea at y 100 lies below the copied text at y 150, so both must appear
        // in the extracted text.
        page.getElements().add(new TextArea("Added text", 20, 100, 200, 20, Font.getCourier()));
        document.getPages().add(page);
        PDDocument result = Loader.loadPDF(document.draw());
        // the page's own /F1 keeps naming Helvetica; the added font gets a name of its own
        java.util.Map<String, String> fonts = new java.util.HashMap<String, String>();
        // Builds a map from resource name to the base font name that PDFBox reports for each font
        // on the written page.
        for (COSName name : result.getPage(0).getResources().getFontNames())
        {
            fonts.put(name.getName(), result.getPage(0).getResources().getFont(name).getName());
        }
        // Had the added font been given the name F1, F1 would map to Courier and the copied
        // content would draw in the wrong font.
        assertEquals("Helvetica", fonts.get("F1"));
        assertTrue(fonts.containsValue("Courier"));
        String text = new PDFTextStripper().getText(result);
        // The extracted text is passed as the failure message, so a failing run shows what was
        // actually read.
        assertTrue(text, text.contains("Alpha page") && text.contains("Added text"));
        result.close();
    }

    @Test
    public void anAppendedPageWritesItsArtBoxOnce() throws Exception
    {
        Pdf pdf = new Pdf()
            .obj(1, "<< /Type /Catalog /Pages 2 0 R >>")
            .obj(2, "<< /Type /Pages /Kids [3 0 R] /Count 1 >>")
            .obj(3, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /ArtBox [10 10 290 190] >>")
            .xref("/Root 1 0 R");
        Document document = new Document();
        document.getPages().add(new AppendedPage(new PdfDocument(new ByteArraySource(pdf.bytes())).getPage(1)));
        // ISO-8859-1 turns each byte into one char, so binary data cannot disturb the search.
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of "/ArtBox" occurrences, even one at the very end. Exactly one is expected.
        assertEquals(1, new String(document.draw(), "ISO-8859-1").split("/ArtBox", -1).length - 1);
    }

    /** A page with a filled text field and a checked check box. */
    private static PdfDocument filledForm()
    {
        // Appearance content of the text field: a /Tx marked-content block that draws the value in
        // /Helv at 10 pt; its length becomes the /Length of object 8.
        String text = "/Tx BMC BT /Helv 10 Tf 2 6 Td (Jane Roe) Tj ET EMC";
        // AcroForm 7 lists text field 4 and check box 5, whose widgets both sit on page 3. The
        // check box has /V and /AS set to /Yes, with a filled-square /Yes appearance and an empty
        // /Off appearance. /Helv resolves through the form's /DR to Helvetica object 6.
        return new PdfDocument(new ByteArraySource(new Pdf()
            .obj(1, "<< /Type /Catalog /Pages 2 0 R /AcroForm 7 0 R >>")
            .obj(2, "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 300 200] >>")
            .obj(3, "<< /Type /Page /Parent 2 0 R /Annots [4 0 R 5 0 R] >>")
            .obj(4, "<< /Type /Annot /Subtype /Widget /FT /Tx /T (name) /V (Jane Roe) /Rect [20 150 200 170] /P 3 0 R"
                + " /DA (/Helv 10 Tf 0 g) /F 4 /AP << /N 8 0 R >> >>")
            .obj(5, "<< /Type /Annot /Subtype /Widget /FT /Btn /T (agree) /V /Yes /AS /Yes /Rect [20 100 35 115] /P 3 0 R"
                + " /F 4 /AP << /N << /Yes 9 0 R /Off 10 0 R >> >> >>")
            .obj(6, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
            .obj(7, "<< /Fields [4 0 R 5 0 R] /DA (/Helv 0 Tf 0 g) /DR << /Font << /Helv 6 0 R >> >> >>")
            .obj(8, "<< /Type /XObject /Subtype /Form /BBox [0 0 180 20] /Resources << /Font << /Helv 6 0 R >> >> /Length "
                + text.length() + " >>\nstream\n" + text + "\nendstream")
            .obj(9, "<< /Type /XObject /Subtype /Form /BBox [0 0 15 15] /Length 14 >>\nstream\n0 0 15 15 re f\nendstream")
            .obj(10, "<< /Type /XObject /Subtype /Form /BBox [0 0 15 15] /Length 0 >>\nstream\n\nendstream")
            .xref("/Root 1 0 R").bytes()));
    }

    @Test
    public void importedFieldsKeepTheirValuesAndAppearances() throws Exception
    {
        PdfDocument source = filledForm();
        Document document = new Document();
        // The page is appended with ImportOptions bound to the target document, and the source
        // form is then imported into that document's form.
        document.getPages().add(new AppendedPage(source.getPage(1), new ImportOptions(document)));
        document.getForm().importFrom(source.getForm());
        PDDocument result = Loader.loadPDF(document.draw());
        PDAcroForm form = result.getDocumentCatalog().getAcroForm();
        assertEquals("Jane Roe", form.getField("name").getValueAsString());
        assertTrue(((PDCheckBox) form.getField("agree")).isChecked());
        // Both widgets remain as annotations on the single result page.
        assertEquals(2, result.getPage(0).getAnnotations().size());
        // The first widget keeps an appearance, so the value shows without being regenerated.
        assertTrue(result.getPage(0).getAnnotations().get(0).getAppearance() != null);
        result.close();
    }

    @Test
    public void clashingFieldNamesOfTwoImportsAreNumbered() throws Exception
    {
        PdfDocument source = filledForm();
        Document document = new Document();
        // No importFrom call follows here; the fields reach the form only through pages appended
        // with ImportOptions.
        document.getPages().add(new AppendedPage(source.getPage(1), new ImportOptions(document)));
        // A second, separate parse of the same form brings fields with the same names into the
        // same document.
        document.getPages().add(new AppendedPage(filledForm().getPage(1), new ImportOptions(document)));
        PDDocument result = Loader.loadPDF(document.draw());
        PDAcroForm form = result.getDocumentCatalog().getAcroForm();
        assertEquals("Jane Roe", form.getField("name").getValueAsString());
        // The second "name" field is renamed by appending "(2)", while the first keeps its name.
        assertEquals("Jane Roe", form.getField("name(2)").getValueAsString());
        // The renamed field's widget lies on the second result page, so the rename applies to the
        // field that arrived with the second import.
        assertEquals(result.getPage(1), form.getField("name(2)").getWidgets().get(0).getPage());
        result.close();
    }
}
