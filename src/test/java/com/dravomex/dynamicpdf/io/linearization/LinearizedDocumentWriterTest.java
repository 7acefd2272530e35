package com.dravomex.dynamicpdf.io.linearization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.DocumentJavaScript;
import com.dravomex.dynamicpdf.EmbeddedFile;
import com.dravomex.dynamicpdf.OutputIntent;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.PdfFormat;
import com.dravomex.dynamicpdf.Security;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.Date;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/** Linearized output (PDF Annex F): the linearization dictionary, the first-page section and the hint tables. */
public class LinearizedDocumentWriterTest
{
    /** Text in Helvetica, so that every page uses the same font object. */
    private static class Text extends PageElement
    {
        private final String text;
        private final Font font;

        Text(String text, Font font)
        {
            this.text = text;
            this.font = font;
        }

        @Override
        public void draw(PageWriter writer)
        {
            writer.write_BT();
            writer.setFont(font, 12);
            writer.write_Tm(0, 12);
            writer.write_Tj_(text.toCharArray(), false);
            writer.write_ET();
        }
    }

    /** The parts of a linearized file that the tests look at. */
    private static class Linearized
    {
        final String pdf;
        final TreeMap<Integer, Integer> offsets = new TreeMap<Integer, Integer>(); // object number -> offset
        final int length, first, end, pages, mainXrefEntry, hintOffset, hintLength;

        Linearized(Document document) throws Exception
        {
            pdf = new String(document.draw(), "ISO-8859-1");
            Matcher objects = Pattern.compile("(?<=\n)(\\d+) 0 obj\n").matcher(pdf);
            while (objects.find())
                offsets.put(Integer.valueOf(objects.group(1)), objects.start());
            Matcher dict = Pattern.compile("^%PDF-1\\.\\d\n%....\n\\d+ 0 obj\n <</Linearized 1/L (\\d+)/O (\\d+)/E (\\d+)/N (\\d+)/T (\\d+)/H \\[ (\\d+) (\\d+)\\]>>", Pattern.DOTALL).matcher(pdf);
            assertTrue(pdf.substring(0, 200), dict.find());
            length = number(dict, 1);
            first = number(dict, 2);
            end = number(dict, 3);
            pages = number(dict, 4);
            mainXrefEntry = number(dict, 5);
            hintOffset = number(dict, 6);
            hintLength = number(dict, 7);
        }

        static int number(Matcher matcher, int group)
        {
            return Integer.parseInt(matcher.group(group));
        }

        int offset(int objectNumber)
        {
            return offsets.get(Integer.valueOf(objectNumber)).intValue();
        }

        /** The object's text up to its endobj. */
        String object(int objectNumber)
        {
            int start = offset(objectNumber);
            return pdf.substring(start, pdf.indexOf("endobj", start));
        }

        int reference(int objectNumber, String key)
        {
            Matcher matcher = Pattern.compile(key + " (\\d+) 0 R").matcher(object(objectNumber));
            assertTrue(key + " in " + object(objectNumber), matcher.find());
            return number(matcher, 1);
        }

        /** The objects of the pages, in page order. */
        int[] pageObjects()
        {
            Matcher kids = Pattern.compile("/Type/Pages/Kids\\[([^\\]]*)\\]").matcher(pdf);
            assertTrue(kids.find());
            Matcher refs = Pattern.compile("(\\d+) 0 R").matcher(kids.group(1));
            int[] result = new int[pages];
            for (int i = 0; i < pages; i++)
            {
                assertTrue(refs.find());
                result[i] = number(refs, 1);
            }
            return result;
        }

        /** Offsets in the hint tables are given as if the hint stream were not in the file. */
        int hintOffset(int offset)
        {
            return offset > hintOffset ? offset - hintLength : offset;
        }

        int objectLength(int objectNumber)
        {
            return pdf.indexOf("endobj\n", offset(objectNumber)) + 7 - offset(objectNumber);
        }
    }

    /** Reads the bits of a hint table, most significant first. */
    private static class Bits
    {
        private final byte[] data;
        private int bit;

        Bits(byte[] data, int offset)
        {
            this.data = data;
            this.bit = offset * 8;
        }

        int read(int count)
        {
            int value = 0;
            for (int i = 0; i < count; i++, bit++)
                value = value << 1 | (data[bit / 8] >> (7 - bit % 8)) & 1;
            return value;
        }

        void align()
        {
            bit = (bit + 7) / 8 * 8;
        }
    }

    private static Document document(int pages)
    {
        Document document = new Document();
        document.setPdfFormat(PdfFormat.LINEARIZED);
        for (int i = 0; i < pages; i++)
        {
            Page page = new Page(400, 500, 50);
            page.getElements().add(new Text("Page " + (i + 1), Font.getHelvetica()));
            document.getPages().add(page);
        }
        return document;
    }

    @Test
    public void threePageDocumentIsLinearized() throws Exception
    {
        Linearized file = new Linearized(document(3));
        assertEquals(file.pdf.length(), file.length);
        assertEquals(3, file.pages);
        assertTrue(file.pdf.endsWith("startxref\n" + file.pdf.indexOf("xref\n") + "\n%%EOF\n"));
        PDDocument pdf = Loader.loadPDF(file.pdf.getBytes("ISO-8859-1"));
        try
        {
            assertEquals(3, pdf.getNumberOfPages());
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(2);
            stripper.setEndPage(2);
            // the page's text, then the evaluation notice
            assertEquals("Page 2", stripper.getText(pdf).split("\\R")[0]);
        }
        finally
        {
            pdf.close();
        }
    }

    @Test
    public void firstPageSectionComesFirstAndHasItsOwnCrossReferences() throws Exception
    {
        Linearized file = new Linearized(document(3));
        int[] pages = file.pageObjects();
        assertEquals(file.first, pages[0]);
        int font = file.reference(pages[0], "/F\\d+");
        // the hint stream, then the first page with its contents and font, then the other pages
        assertTrue(file.hintOffset < file.offset(pages[0]));
        assertEquals(file.hintOffset + file.hintLength, file.offset(pages[0]));
        for (int object : new int[] {pages[0], file.reference(pages[0], "/Contents"), font})
            assertTrue("object " + object, file.offset(object) >= file.offset(pages[0]) && file.offset(object) < file.end);
        assertEquals(file.end, file.offset(pages[1]));
        assertTrue(file.offset(pages[1]) < file.offset(pages[2]));
        assertEquals(font, file.reference(pages[2], "/F\\d+"));
        // the first page's objects have the higher numbers: the first-page table lists them and the catalog
        Matcher xref = Pattern.compile("\nxref\n(\\d+) (\\d+)\n").matcher(file.pdf);
        assertTrue(xref.find());
        int firstNumber = Linearized.number(xref, 1);
        int count = Linearized.number(xref, 2);
        assertTrue(firstNumber < pages[0] && pages[1] < firstNumber && pages[2] < firstNumber);
        for (int i = 0; i < count; i++)
        {
            int offset = Integer.parseInt(file.pdf.substring(xref.end() + 20 * i, xref.end() + 20 * i + 10));
            assertTrue("entry " + (firstNumber + i), file.pdf.startsWith((firstNumber + i) + " 0 obj\n", offset));
        }
        Matcher trailer = Pattern.compile("trailer\n<</Size (\\d+)/Prev (\\d+)/Root (\\d+) 0 R/Info (\\d+) 0 R/ID").matcher(file.pdf);
        assertTrue(trailer.find());
        assertEquals(firstNumber + count, Linearized.number(trailer, 1));
        int mainXref = Linearized.number(trailer, 2);
        assertTrue(file.pdf.startsWith("xref\n0 " + firstNumber + "\n0000000000 65535 f\r\n", mainXref));
        assertEquals(mainXref + ("xref\n0 " + firstNumber).length(), file.mainXrefEntry);
        for (int i = 1; i < firstNumber; i++)
        {
            int entry = file.mainXrefEntry + 1 + 20 * i;
            assertTrue("entry " + i, file.pdf.startsWith(i + " 0 obj\n", Integer.parseInt(file.pdf.substring(entry, entry + 10))));
        }
        assertTrue(file.object(Linearized.number(trailer, 3)).contains("/Type/Catalog"));
        assertTrue(file.offset(Linearized.number(trailer, 3)) < file.hintOffset);
    }

    @Test
    public void hintTablesDescribeThePagesAndTheSharedFont() throws Exception
    {
        Linearized file = new Linearized(document(3));
        int[] pages = file.pageObjects();
        int font = file.reference(pages[0], "/F\\d+");
        Matcher hint = Pattern.compile("\\d+ 0 obj\n<</Length (\\d+)/S (\\d+)/I (\\d+)>>stream\n").matcher(file.pdf);
        hint.region(file.hintOffset, file.pdf.length());
        assertTrue(hint.lookingAt());
        byte[] data = file.pdf.substring(hint.end(), hint.end() + Linearized.number(hint, 1)).getBytes("ISO-8859-1");

        // page offset hint table
        Bits bits = new Bits(data, 0);
        int leastObjects = bits.read(32);
        assertEquals(file.hintOffset(file.offset(pages[0])), bits.read(32));
        int objectBits = bits.read(16);
        int leastLength = bits.read(32);
        int lengthBits = bits.read(16);
        bits.read(32 + 16 + 32 + 16);
        int sharedCountBits = bits.read(16);
        int sharedIdBits = bits.read(16);
        int numeratorBits = bits.read(16);
        assertEquals(1, bits.read(16));
        int[] objects = new int[3];
        for (int i = 0; i < 3; i++)
            objects[i] = leastObjects + bits.read(objectBits);
        bits.align();
        // the first page holds its page object, contents and font; the others their page object and contents
        assertEquals(3, objects[0]);
        assertEquals(2, objects[1]);
        assertEquals(2, objects[2]);
        int[] lengths = new int[3];
        for (int i = 0; i < 3; i++)
            lengths[i] = leastLength + bits.read(lengthBits);
        bits.align();
        assertEquals(file.end - file.offset(pages[0]), lengths[0]);
        assertEquals(file.offset(pages[2]) - file.offset(pages[1]), lengths[1]);
        int[] shared = new int[3];
        for (int i = 0; i < 3; i++)
            shared[i] = bits.read(sharedCountBits);
        bits.align();
        // pages 2 and 3 each list the font, which lies in the first-page section: identifier = its place there
        assertEquals(1, shared[1]);
        assertEquals(1, shared[2]);
        assertEquals(font - pages[0], bits.read(sharedIdBits));
        assertEquals(font - pages[0], bits.read(sharedIdBits));
        bits.align();
        assertEquals(0, bits.read(2 * numeratorBits));

        // shared object hint table: one entry for each object of the first page
        bits = new Bits(data, Linearized.number(hint, 2));
        bits.read(32);
        bits.read(32);
        assertEquals(3, bits.read(32));
        assertEquals(3, bits.read(32));
        bits.read(16);
        int leastGroup = bits.read(32);
        int groupBits = bits.read(16);
        for (int i = 0; i < 3; i++)
            assertEquals("shared object " + i, file.objectLength(pages[0] + i), leastGroup + bits.read(groupBits));

        // information dictionary hint table: its number, offset, one object and its length
        bits = new Bits(data, Linearized.number(hint, 3));
        int info = Integer.parseInt(file.pdf.replaceAll("(?s).*/Info (\\d+) 0 R.*", "$1"));
        assertEquals(info, bits.read(32));
        assertEquals(file.hintOffset(file.offset(info)), bits.read(32));
        assertEquals(1, bits.read(32));
        assertEquals(file.objectLength(info), bits.read(32));
    }

    @Test
    public void outlinesShownOnOpeningEndTheFirstPageSectionAndHaveTheirHintTable() throws Exception
    {
        Document document = document(3);
        document.getOutlines().add("Chapter");
        Linearized file = new Linearized(document);
        int first = file.pageObjects()[0];
        int outlines = Integer.parseInt(file.pdf.replaceAll("(?s).*/Outlines (\\d+) 0 R.*", "$1"));
        assertTrue(first < outlines);
        assertEquals(file.end, file.offset(outlines + 1) + file.objectLength(outlines + 1));
        Matcher hint = Pattern.compile("\\d+ 0 obj\n<</Length (\\d+)/S (\\d+)/I (\\d+)/O (\\d+)>>stream\n").matcher(file.pdf);
        hint.region(file.hintOffset, file.pdf.length());
        assertTrue(hint.lookingAt());
        byte[] data = file.pdf.substring(hint.end(), hint.end() + Linearized.number(hint, 1)).getBytes("ISO-8859-1");
        // the first page's entry counts every object from its page object to the outline item
        Bits bits = new Bits(data, 0);
        int leastObjects = bits.read(32);
        bits.read(32);
        int objectBits = bits.read(16);
        bits.read(32 + 16 + 32 + 16 + 32 + 16 + 16 + 16 + 16 + 16);
        assertEquals(outlines + 2 - first, leastObjects + bits.read(objectBits));
        // outline hint table: the outline dictionary, its offset, the dictionary and the item, their length
        bits = new Bits(data, Linearized.number(hint, 4));
        assertEquals(outlines, bits.read(32));
        assertEquals(file.hintOffset(file.offset(outlines)), bits.read(32));
        assertEquals(2, bits.read(32));
        assertEquals(file.objectLength(outlines) + file.objectLength(outlines + 1), bits.read(32));
    }

    @Test
    public void objectsSharedByLaterPagesGoToTheSharedSection() throws Exception
    {
        Font[] fonts = {Font.getHelveticaBold(), Font.getHelveticaOblique(), Font.getHelveticaBoldOblique(), Font.getCourier(),
            Font.getCourierBold(), Font.getCourierOblique(), Font.getCourierBoldOblique(), Font.getTimesRoman(), Font.getTimesBold(),
            Font.getTimesItalic(), Font.getTimesBoldItalic(), Font.getSymbol(), Font.getZapfDingbats()};
        Document document = document(3);
        for (int i = 1; i < 3; i++)
            for (int f = 0; f < fonts.length; f++)
                document.getPages().getPage(i).getElements().add(new Text("F" + f, fonts[f]));
        Linearized file = new Linearized(document);
        int[] pages = file.pageObjects();
        int shared = file.reference(pages[1], "/F1");
        assertTrue(file.offset(shared) > file.offset(pages[2]));
        Matcher hint = Pattern.compile("\\d+ 0 obj\n<</Length (\\d+)/S (\\d+)/I (\\d+)>>stream\n").matcher(file.pdf);
        hint.region(file.hintOffset, file.pdf.length());
        assertTrue(hint.lookingAt());
        byte[] data = file.pdf.substring(hint.end(), hint.end() + Linearized.number(hint, 1)).getBytes("ISO-8859-1");
        Bits bits = new Bits(data, Linearized.number(hint, 2));
        int firstShared = bits.read(32);
        assertEquals(file.hintOffset(file.offset(firstShared)), bits.read(32));
        int firstPage = bits.read(32);
        int total = bits.read(32);
        assertEquals(3, firstPage);
        assertEquals(3 + fonts.length, total);
        int objectBits = bits.read(16);
        int leastGroup = bits.read(32);
        int groupBits = bits.read(16);
        for (int i = 0; i < total; i++)
        {
            int object = i < firstPage ? pages[0] + i : firstShared + i - firstPage;
            assertEquals("group " + i, file.objectLength(object), leastGroup + bits.read(groupBits));
        }
        bits.align();
        assertEquals("no group has a signature", 0, bits.read(total));
        bits.align();
        for (int i = 0; i < total; i++)
            assertEquals("group " + i + " has one object", 0, bits.read(objectBits));
    }

    @Test
    public void documentLevelObjectsGoWithTheCatalogBeforeTheFirstPage() throws Exception
    {
        Document document = document(3);
        document.getEmbeddedFiles().add(new EmbeddedFile("terms".getBytes("ISO-8859-1"), "terms.txt", new Date()));
        document.getJavaScripts().add(new DocumentJavaScript("init", "app.alert('x');"));
        document.getOutputIntents().add(new OutputIntent("FOGRA39", "FOGRA39", "http://www.color.org", "Coated"));
        Linearized file = new Linearized(document);
        Matcher catalog = Pattern.compile("(?<=\n)(\\d+) 0 obj\n<</Type/Catalog").matcher(file.pdf);
        assertTrue(catalog.find());
        int names = file.reference(Integer.parseInt(catalog.group(1)), "/Names");
        assertTrue(file.offset(names) < file.hintOffset);
        PDDocument pdf = Loader.loadPDF(file.pdf.getBytes("ISO-8859-1"));
        try
        {
            assertEquals(3, pdf.getNumberOfPages());
            assertEquals(1, pdf.getDocumentCatalog().getNames().getEmbeddedFiles().getNames().size());
            assertTrue(pdf.getDocumentCatalog().getNames().getJavaScript().getNames().containsKey("init"));
            assertEquals("FOGRA39", pdf.getDocumentCatalog().getOutputIntents().get(0).getOutputConditionIdentifier());
        }
        finally
        {
            pdf.close();
        }
    }

    /** With security, a text string that needs UTF-16 is written once, as UTF-16. */
    @Test
    public void encryptedTextNeedingUtf16IsWrittenOnceAsUtf16() throws Exception
    {
        Document document = document(1);
        // identity encryption: the string's bytes appear as written
        document.setSecurity(new Security()
        {
            @Override
            public Encrypter getEncrypter(byte[] documentId)
            {
                return new Encrypter()
                {
                    @Override
                    public void reset(int objectNumber) {}

                    @Override
                    public byte encrypt(byte value) { return value; }
                };
            }

            @Override
            public void draw(DocumentWriter writer, Encrypter encrypter)
            {
                writer.writeDictionaryOpen();
                writer.writeDictionaryClose();
            }
        });
        document.setTitle("Ohm \u03a9");
        String pdf = new Linearized(document).pdf;
        String utf16 = "(\u00fe\u00ff\u0000O\u0000h\u0000m\u0000 \u0003\u00a9)";
        assertTrue(pdf.contains("/Title" + utf16));
        assertEquals(pdf.indexOf(utf16), pdf.lastIndexOf(utf16));
    }

    @Test
    public void moreThanSixteenPagesGoUnderPageTreeGroups() throws Exception
    {
        Linearized file = new Linearized(document(20));
        assertEquals(file.pdf.length(), file.length);
        assertTrue(file.pdf.contains("/Type/Pages/Kids["));
        PDDocument pdf = Loader.loadPDF(file.pdf.getBytes("ISO-8859-1"));
        try
        {
            assertEquals(20, pdf.getNumberOfPages());
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(18);
            stripper.setEndPage(18);
            // the page's text, then the evaluation notice
            assertEquals("Page 18", stripper.getText(pdf).split("\\R")[0]);
        }
        finally
        {
            pdf.close();
        }
    }
}
