/*
 * Checks that a tagged document's structure tree, parent tree and page marked content agree once
 * the document is drawn and read back with PDFBox. Box is a user element that wraps its own
 * drawing in a Figure tag, the same way library elements tag theirs. The helpers resolve and draw
 * turn indirect objects into dictionaries and rendered bytes into a loaded PDF. The helper text
 * follows an element's MCID kids into the marked content extracted from a page. Each test builds a
 * document with tag options set, draws it, then compares the parsed structure against the content
 * stream.
 */
package com.dravomex.dynamicpdf.tagging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagOptions;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Image;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.TextArea;
import com.dravomex.dynamicpdf.pageelements.UnorderedSubList;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;
import com.dravomex.dynamicpdf.pageelements.forms.TextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureElement;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDMarkedContent;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFMarkedContentExtractor;
import org.apache.pdfbox.text.TextPosition;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Tagged PDF: marked content drawn on pages joins the structure tree, and the parent tree maps
 * each page's marked-content ids back to their elements. Tag names are held in hidden tables (README).
 */
public class TaggingTest {

    /** A user element that tags its content as the library's own elements do (BarCode.drawTagged). */
    static class Box extends TaggablePageElement {
        /**
         * Every box is a 20 by 20 point square at the given position.
         */
        Box(float x, float y) {
            super(x, y, 20, 20);
        }

        @Override
        public byte getElementType() {
            return 0; // no library element type, so no bounding box
        }

        /**
         * Opens the marked content before the fill operators and closes it after them, so the
         * rectangle falls inside the tagged sequence; both steps run only when the document has
         * tag options, so untagged output has no unbalanced markers.
         */
        @Override
        public void draw(PageWriter writer) {
            if (writer.getDocument().getTag() != null) {
                // The Figure element is created on the first tagged draw only, so a box keeps the
                // same structure element if it is drawn again.
                if (getTag() == null) {
                    setTag(new StructureElement(TagType.getFigure(), true));
                }
                getTag().startTag(writer, this);
            }
            writer.write_re(getX(), getY(), getWidth(), getHeight());
            writer.write_f();
            if (writer.getDocument().getTag() != null) {
                Tag.endTag(writer);
            }
        }
    }

    /**
     * Dereferences an indirect object to its dictionary; direct values pass through, and anything
     * that is not a dictionary fails the cast.
     */
    private static COSDictionary resolve(COSBase base) {
        return (COSDictionary) (base instanceof COSObject ? ((COSObject) base).getObject() : base);
    }

    /**
     * Renders the document to bytes and parses them; the caller owns the returned PDDocument and
     * must close it.
     */
    private static PDDocument draw(Document document) throws Exception {
        return Loader.loadPDF(document.draw());
    }

    @Test
    public void markedContentOfTwoPagesIsMappedByTheParentTree() throws Exception {
        Document document = new Document();
        document.setTag(new TagOptions());
        for (int p = 0; p < 2; p++) {
            Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
            page.getElements().add(new Box(0, 0));
            page.getElements().add(new Box(30, 0));
            document.getPages().add(page);
        }
        try (PDDocument pdf = draw(document)) {
            COSDictionary root = pdf.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.STRUCT_TREE_ROOT);
            assertNotNull(root);
            COSArray kids = (COSArray) root.getDictionaryObject(COSName.K);
            // One structure element for each box, directly under the root and in drawing order:
            // two boxes on each of two pages give 4.
            assertEquals(4, kids.size());
            COSArray nums = (COSArray) resolve(root.getItem(COSName.PARENT_TREE)).getDictionaryObject(COSName.NUMS);
            // Nums alternates key and value, so two pages give two pairs and four entries.
            assertEquals(4, nums.size());
            for (int p = 0; p < 2; p++) {
                PDPage page = pdf.getPage(p);
                // Each page's StructParents key is its page index, 0 then 1, and it must match the
                // key stored at the even slot 2 * p.
                int key = page.getCOSObject().getInt(COSName.STRUCT_PARENTS);
                assertEquals(p, key);
                assertEquals(key, ((COSInteger) nums.get(2 * p)).intValue());
                // The value after a page's key is an array indexed by MCID, with one element for
                // each box on that page.
                COSArray byMcid = (COSArray) nums.getObject(2 * p + 1);
                assertEquals(2, byMcid.size());
                String content;
                try (InputStream in = page.getContents()) {
                    // ISO-8859-1 maps each byte to one char, so the indexOf positions below are
                    // byte offsets in the stream.
                    content = new String(in.readAllBytes(), "ISO-8859-1");
                }
                // MCIDs are assigned in drawing order, so the first box's marker precedes the
                // second's.
                assertTrue(content, content.indexOf("<</MCID 0") < content.indexOf("<</MCID 1"));
                for (int mcid = 0; mcid < 2; mcid++) {
                    COSDictionary element = resolve(byMcid.get(mcid));
                    assertEquals(COSName.getPDFName("StructElem"), element.getCOSName(COSName.TYPE));
                    // A box's element holds its MCID directly as K, and Pg names the page the
                    // content is on.
                    assertEquals(mcid, element.getInt(COSName.K));
                    assertEquals(page.getCOSObject(), resolve(element.getItem(COSName.PG)));
                    // Root kids run page by page, so page 1's MCID 0 is kid 2 * 1 + 0 = 2.
                    assertEquals(resolve(kids.get(2 * p + mcid)), element);
                }
            }
        }
    }

    /** The text of an element's marked content, its descendants' included, by MCID. */
    private static String text(PDStructureElement element, List<PDMarkedContent> content) {
        // An integer kid is an MCID and is used as an index into content, which holds only when
        // extraction order equals MCID order, as the next test asserts; only TextPosition items
        // add text, so image content adds nothing.
        StringBuilder text = new StringBuilder();
        for (Object kid : element.getKids()) {
            if (kid instanceof PDStructureElement) {
                text.append(text((PDStructureElement) kid, content));
            } else {
                for (Object item : content.get((Integer) kid).getContents()) {
                    if (item instanceof TextPosition) {
                        text.append(((TextPosition) item).getUnicode());
                    }
                }
            }
        }
        return text.toString();
    }

    /** The job: a heading (a label tagged by the user), paragraphs, a list and an image. */
    @Test
    public void headingParagraphsListAndImageMatchTheirPageContent() throws Exception {
        // The heading is tagged H1 by the user; the text areas, the list and the image are tagged
        // by the library itself.
        Document document = new Document();
        document.setTag(new TagOptions());
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
        Label heading = new Label("Contract", 0, 0, 300, 20, Font.getHelveticaBold(), 16);
        heading.setTag(new StructureElement(TagType.getHeadingLevel1()));
        page.getElements().add(heading);
        page.getElements().add(new TextArea("First part.", 0, 30, 300, 20, Font.getHelvetica()));
        page.getElements().add(new TextArea("Second part.", 0, 60, 300, 20, Font.getHelvetica()));
        UnorderedSubList list = new UnorderedSubList(0, 90, 300, 60, Font.getHelvetica(), 12);
        list.getListItems().add("One");
        list.getListItems().add("Two");
        page.getElements().add(list);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Image image = new Image(jpeg.toByteArray(), 10, 160);
        page.getElements().add(image);
        document.getPages().add(page);
        try (PDDocument pdf = draw(document)) {
            PDPage pdfPage = pdf.getPage(0);
            PDFMarkedContentExtractor extractor = new PDFMarkedContentExtractor();
            extractor.processPage(pdfPage);
            List<PDMarkedContent> content = extractor.getMarkedContents();
            // marked-content ids are numbered in content order, and the parent tree maps each to its element
            COSDictionary root = pdf.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.STRUCT_TREE_ROOT);
            COSArray nums = (COSArray) resolve(root.getItem(COSName.PARENT_TREE)).getDictionaryObject(COSName.NUMS);
            // With a single page, the only key/value pair in Nums sits at slots 0 and 1.
            assertEquals(pdfPage.getCOSObject().getInt(COSName.STRUCT_PARENTS), ((COSInteger) nums.get(0)).intValue());
            COSArray byMcid = (COSArray) nums.getObject(1);
            // Every marked-content sequence on the page has exactly one entry in the MCID array.
            assertEquals(content.size(), byMcid.size());
            List<PDStructureElement> owners = new ArrayList<>();
            for (int mcid = 0; mcid < content.size(); mcid++) {
                assertEquals(mcid, content.get(mcid).getMCID());
                PDStructureElement owner = new PDStructureElement(resolve(byMcid.get(mcid)));
                // The owner lists the MCID among its kids, so an element with several sequences is
                // the owner of several slots.
                assertTrue(owner.getKids().contains(mcid));
                assertEquals(pdfPage.getCOSObject(), owner.getPage().getCOSObject());
                owners.add(owner);
            }
            List<Object> kids = pdf.getDocumentCatalog().getStructureTreeRoot().getKids();
            // Five top-level elements: the heading, two paragraphs, the list and the figure.
            assertEquals(5, kids.size());
            assertEquals("Contract", text((PDStructureElement) kids.get(0), content));
            assertEquals("First part.", text((PDStructureElement) kids.get(1), content));
            assertEquals("Second part.", text((PDStructureElement) kids.get(2), content));
            // The list's items are joined with no separator, because text gathers only glyphs and
            // recurses into nested elements.
            assertEquals("OneTwo", text((PDStructureElement) kids.get(3), content));
            // the figure's content is the image, with its bounding box in page space
            PDStructureElement figure = (PDStructureElement) kids.get(4);
            int mcid = (Integer) figure.getKids().get(0);
            assertEquals(figure.getCOSObject(), owners.get(mcid).getCOSObject());
            assertTrue(content.get(mcid).getContents().get(0) instanceof PDImageXObject);
            // PDF y runs up from the bottom: the A4 page is 842 points tall, minus the 20-point
            // margin and the image's y of 160, gives a top of 662; x is the 20 margin plus 10, so
            // 30.
            float top = 842 - 20 - 160;
            assertArrayEquals(new float[] {30, top - image.getHeight(), 30 + image.getWidth(), top},
                    ((COSArray) content.get(mcid).getProperties().getDictionaryObject(COSName.BBOX)).toFloatArray(), 0.01f);
        }
    }

    /** A form field of a tagged document gets a structure element that refers to its widget, and back. */
    @Test
    public void formFieldWidgetAndItsStructureElementReferToEachOther() throws Exception {
        // A single text field gives the structure tree exactly one element, so the root's K is
        // that element itself rather than an array.
        Document document = new Document();
        document.setTag(new TagOptions());
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
        page.getElements().add(new TextField("t", 0, 0, 100, 20));
        document.getPages().add(page);
        try (PDDocument pdf = draw(document)) {
            COSDictionary root = pdf.getDocumentCatalog().getCOSObject().getCOSDictionary(COSName.STRUCT_TREE_ROOT);
            COSDictionary element = resolve(root.getItem(COSName.K));
            assertEquals(root, resolve(element.getItem(COSName.P)));
            COSDictionary widget = pdf.getPage(0).getAnnotations().get(0).getCOSObject();
            // The element's K is an OBJR dictionary whose Obj points to the widget annotation,
            // which is the link from element to widget.
            COSDictionary reference = resolve(element.getItem(COSName.K));
            assertEquals(COSName.getPDFName("OBJR"), reference.getCOSName(COSName.TYPE));
            assertEquals(widget, resolve(reference.getItem(COSName.OBJ)));
            // The widget's StructParent is 1, and the parent tree maps that key straight to the
            // element, which is the link from widget back to element.
            int key = widget.getInt(COSName.STRUCT_PARENT);
            assertEquals(1, key);
            COSArray nums = (COSArray) resolve(root.getItem(COSName.PARENT_TREE)).getDictionaryObject(COSName.NUMS);
            // The value for a key follows it in Nums, at the next index.
            int at = nums.indexOf(COSInteger.get(key));
            assertEquals(element, resolve(nums.get(at + 1)));
            // ParentTreeNextKey is one past the highest key used: 1 + 1 = 2.
            assertEquals(key + 1, root.getInt(COSName.PARENT_TREE_NEXT_KEY));
        }
    }
}
