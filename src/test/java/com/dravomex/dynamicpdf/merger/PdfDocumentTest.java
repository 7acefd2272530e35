/*
 * Opens existing PDF files as PdfDocument from file, byte-array and stream sources, and checks the
 * reader's rules. Those rules are: the newest revision wins, objects whose recorded offsets are
 * off are found by their header, a broken startxref rebuilds the object table, PNG predictors are
 * undone, and an AES-encrypted file opens with either password. The nested Pdf builder writes
 * objects and classic xref sections into one buffer. Each xref call ends a revision and links it
 * to the earlier one by /Prev, so alternating obj and xref calls yields incremental updates.
 * CountingSource counts contexts left open, so tests can check that failed opens release them.
 * Other tests load a structure tree and an embedded-file list from source objects into a new
 * Document and read the drawn file back with PDFBox.
 */
package com.dravomex.dynamicpdf.merger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.EmbeddedFile;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.StructureTree;
import com.dravomex.dynamicpdf.TagOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.TreeMap;
import java.util.Date;
import java.util.Map;
import java.util.zip.Deflater;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;

/**
 * Opening existing PDF files as a PdfDocument: the three sources and the rules of the reader.
 */
public class PdfDocumentTest
{
    /** Builds a PDF file with classic cross-reference sections, one revision after another. */
    static final class Pdf
    {
        /**
         * The whole file written so far; every recorded offset is a byte position in this buffer.
         */
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        /**
         * Object number to byte offset for the objects written since the last xref call. It is a
         * TreeMap, so each section lists numbers in ascending order.
         */
        private final TreeMap<Integer, Integer> offsets = new TreeMap<Integer, Integer>();
        /**
         * Offset of the previous xref section, which becomes /Prev of the next trailer; -1 until
         * the first section is written.
         */
        private int lastXref = -1;

        Pdf()
        {
            write("%PDF-1.4\n");
        }

        Pdf obj(int number, String body)
        {
            // The offset is taken before writing, so it points at the "N 0 obj" header.
            offsets.put(number, out.size());
            write(number + " 0 obj\n" + body + "\nendobj\n");
            return this;
        }

        /** Moves the offset recorded for an object, as a damaged file would have it. */
        Pdf shift(int number, int by)
        {
            // Changes only the xref entry, not the bytes. The object must have been written since
            // the last xref, or unboxing the missing offset throws NullPointerException.
            offsets.put(number, offsets.get(number) + by);
            return this;
        }

        Pdf xref(String trailer)
        {
            // Offset of the "xref" keyword, written after startxref so a reader can find this
            // section.
            int start = out.size();
            write("xref\n");
            for (int number : offsets.keySet())
            {
                // Each object gets its own one-entry subsection "N 1", so numbers need not be
                // contiguous. Each entry is the 20 bytes the format requires, e.g. offset 9 gives
                // "0000000009 00000 n\r\n".
                write(number + " 1\n" + String.format("%010d 00000 n\r\n", offsets.get(number)));
            }
            // /Size is the highest object number of this revision plus one, and /Prev appears only
            // from the second section on. lastKey throws NoSuchElementException if no object was
            // written since the last xref.
            write("trailer\n<< /Size " + (offsets.lastKey() + 1) + (lastXref >= 0 ? " /Prev " + lastXref : "")
                + " " + trailer + " >>\nstartxref\n" + start + "\n%%EOF\n");
            lastXref = start;
            // Clearing means the next section lists only the objects written after it, which are
            // that revision's updates.
            offsets.clear();
            return this;
        }

        void write(String text)
        {
            // Encodes with the platform default charset; the bodies used here are ASCII, so one
            // char is one byte and the lengths taken from String.length match.
            byte[] bytes = text.getBytes();
            out.write(bytes, 0, bytes.length);
        }

        byte[] bytes()
        {
            return out.toByteArray();
        }
    }

    /**
     * No xref yet, so callers can add objects before closing the revision with their own trailer.
     * Object 5 declares /Length 99 for 14 bytes of data, yet the tests expect exactly "BT (one) Tj
     * ET" back, so the reader must end the stream at endstream. Object 6 holds a title with
     * escaped parentheses.
     */
    private static Pdf twoPages()
    {
        return new Pdf()
            .obj(1, "<< /Type /Catalog /Pages 2 0 R >>")
            .obj(2, "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 200 200] >>")
            .obj(3, "<< /Type /Page /Parent 2 0 R /Contents 5 0 R >>")
            .obj(4, "<< /Type /Page /Parent 2 0 R /Rotate 90 >>")
            .obj(5, "<< /Length 99 >>\nstream\nBT (one) Tj ET\nendstream")
            .obj(6, "<< /Title (First \\(draft\\)) >>");
    }

    private static byte[] resource(String name) throws Exception
    {
        // Loads a file that sits beside this class on the classpath; read returns -1 at the end,
        // which stops the loop.
        InputStream in = PdfDocumentTest.class.getResourceAsStream(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
        {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A byte source that counts its contexts still open. */
    static final class CountingSource extends StreamSource
    {
        private final byte[] data;
        /**
         * Incremented by each open and decremented when a returned context closes, so 0 means
         * every context was released.
         */
        int open;

        CountingSource(byte[] data)
        {
            this.data = data;
        }

        @Override
        public DocumentContext open()
        {
            open++;
            return new ByteArrayRandomAccess(data)
            {
                @Override
                public void close()
                {
                    open--;
                }
            };
        }
    }

    /** Opening the source throws MergerException and leaves none of its contexts open. */
    private static void assertOpenFailsAndReleases(CountingSource source, String password)
    {
        // If the constructor succeeds, fail throws AssertionError, which is not a MergerException
        // and so escapes the catch below.
        try
        {
            new PdfDocument(source, password);
            fail();
        }
        catch (MergerException expected)
        {
            assertEquals(0, source.open);
        }
    }

    private static String title(PdfDocument document)
    {
        // Reads the document Info entry "Title"; getText gives the decoded string.
        return ((PdfString) document.getInfo().get("Title")).getText();
    }

    private static String contents(PdfDocument document, int page)
    {
        // Takes the page's /Contents as a single stream and returns its decoded data; pages whose
        // /Contents is an array are read in the test itself.
        PdfStream stream = (PdfStream) document.getPage(page).getContents().resolve(null);
        return new String(stream.getData());
    }

    @Test
    public void fileSourceReadsXrefStreamAndObjectStreams() throws Exception
    {
        // made by qpdf --object-streams=generate: catalog and pages sit in an object stream,
        // the cross-reference stream uses the PNG Up predictor
        File file = File.createTempFile("objstm", ".pdf");
        // FileSource takes a path, so the resource is first copied to a temporary file.
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(resource("objstm.pdf"));
        out.close();
        PdfDocument document = new PdfDocument(new FileSource(file.getPath()));
        assertEquals(3, document.getPageCount());
        assertTrue(contents(document, 3).contains("(Page three)"));
        assertTrue(((PdfString) document.getInfo().get("Producer")).getText().startsWith("GPL Ghostscript"));
        document.close();
    }

    @Test
    public void byteArraySourceReadsXrefTable()
    {
        // A single classic xref table, with the Info dictionary at object 6.
        PdfDocument document = new PdfDocument(new ByteArraySource(twoPages().xref("/Root 1 0 R /Info 6 0 R").bytes()));
        assertEquals(2, document.getPageCount());
        // getPage counts from 1, so page 2 is object 4 with its /Rotate 90.
        assertEquals(90, document.getPage(2).getRotate());
        // The escaped "\(" and "\)" in the string read back as plain parentheses.
        assertEquals("First (draft)", title(document));
    }

    /** The structure tree built from object 7 of the file. */
    private static StructureTree loadedTree(Pdf pdf) throws Exception
    {
        // The reader creates one context, which serves both to fetch object 7 and to build the
        // tree from it.
        PdfDocument source = new PdfDocument(new ByteArraySource(pdf.xref("/Root 1 0 R").bytes()));
        DocumentContext context = source.getReader().createContext();
        StructureTree tree = new StructureTree();
        tree.buildTree(null, (PdfDictionary) source.getReader().getIndirectObject(7).getObject(context), context, 1, 1);
        return tree;
    }

    @Test
    public void aLoadedStructureTreeKeepsEveryRoleMapEntry() throws Exception
    {
        // The RoleMap has two entries, and the drawn file must keep both.
        StructureTree tree = loadedTree(twoPages().obj(7, "<< /Type /StructTreeRoot /RoleMap << /Heading /H1 /Para /P >> >>"));
        Document document = new Document();
        // Tagging is on and the loaded tree is set as custom extensions, so the drawn catalog has
        // a structure root for PDFBox to read.
        document.setTag(new TagOptions());
        document.setCustomExtensions(tree);
        document.getPages().add(new Page(PageSize.LETTER));
        try (PDDocument read = Loader.loadPDF(document.draw()))
        {
            Map<String, Object> roles = read.getDocumentCatalog().getStructureTreeRoot().getRoleMap();
            assertEquals(2, roles.size());
            assertEquals("H1", roles.get("Heading"));
            assertEquals("P", roles.get("Para"));
        }
    }

    /** A parent tree whose Nums array is an indirect object maps the structure element to its one marked-content id. */
    @Test
    public void aLoadedParentTreeMapsEachElementToItsMarkedContent() throws Exception
    {
        // The parent tree reaches its numbers only through Kids 8 and the indirect array 9. That
        // array pairs key 0 with structure element 10.
        StructureTree tree = loadedTree(twoPages()
            .obj(7, "<< /Type /StructTreeRoot /ParentTree << /Kids [8 0 R] >> >>").obj(8, "<< /Nums 9 0 R >>")
            .obj(9, "[0 10 0 R]").obj(10, "<< /Type /StructElem /S /P >>"));
        // Object 10 gets key 0 as its one id; object 11 appears nowhere and gives an empty array
        // rather than null.
        assertArrayEquals(new int[] {0}, tree.getMcids(10));
        assertEquals(0, tree.getMcids(11).length);
    }

    @Test
    public void aFileAddedToALoadedEmptyEmbeddedFileListIsWritten() throws Exception
    {
        // Object 7 is a name-tree node whose Names array is empty.
        PdfDocument source = new PdfDocument(new ByteArraySource(twoPages()
            .obj(7, "<< /Names [] >>").xref("/Root 1 0 R").bytes()));
        DocumentContext context = source.getReader().createContext();
        Document document = new Document();
        document.getEmbeddedFiles().loadFrom((PdfDictionary) source.getReader().getIndirectObject(7).getObject(context), context);
        document.getEmbeddedFiles().add(new EmbeddedFile("terms".getBytes("ISO-8859-1"), "terms.txt", new Date()));
        document.getPages().add(new Page(PageSize.LETTER));
        try (PDDocument read = Loader.loadPDF(document.draw()))
        {
            // Loading the empty list must neither add entries nor stop the new file from being
            // written, so exactly one name results.
            assertEquals(1, read.getDocumentCatalog().getNames().getEmbeddedFiles().getNames().size());
        }
    }

    @Test
    public void byteStreamSourceCanBeOpenedAgain()
    {
        ByteArrayInputStream stream = new ByteArrayInputStream(twoPages().xref("/Root 1 0 R /Info 6 0 R").bytes());
        PdfDocument document = new PdfDocument(new ByteStreamSource(stream));
        assertEquals(2, document.getPageCount());
        // A second context is made after the document was opened from the stream, to show the
        // source can be opened again.
        DocumentContext again = document.getReader().createContext();
        assertEquals(stream.available(), again.length());
        // The context made by createContext is released here, once the check is done.
        again.release();
    }

    @Test
    public void otherFilesThrowMergerException()
    {
        try
        {
            // A byte array without a PDF header must also fail with MergerException, not another
            // exception type.
            new PdfDocument(new ByteArraySource("GIF89a not a pdf at all".getBytes()));
            fail();
        }
        catch (MergerException expected)
        {
        }
        // a PDF without a catalog is released when it fails to open
        assertOpenFailsAndReleases(new CountingSource(new Pdf().obj(1, "<< /Type /Pages /Kids [] /Count 0 >>").xref("").bytes()), null);
    }

    @Test
    public void newestRevisionOfAPrevChainWins()
    {
        // The first revision; the second, written below, links back to it through /Prev.
        Pdf pdf = twoPages().xref("/Root 1 0 R /Info 6 0 R");
        // The update replaces the Info object with a hex-encoded title and replaces page 4 with
        // one that has no /Rotate and a contents array pointing at new object 7.
        pdf.obj(6, "<< /Title <FEFF00530065006300200064> >>")
            .obj(4, "<< /Type /Page /Parent 2 0 R /Contents [7 0 R] >>")
            .obj(7, "<< /Length 14 >>\nstream\nBT (four) Tj ET\nendstream")
            .xref("/Root 1 0 R /Info 6 0 R");
        PdfDocument document = new PdfDocument(new ByteArraySource(pdf.bytes()));
        assertEquals("Sec d", title(document));
        // Rotate is 0 because the newer object 4 has no /Rotate and Pages node 2 has none either.
        assertEquals(0, document.getPage(2).getRotate());
        // Object 5 was not updated, so it is found through the /Prev chain in the first section.
        assertEquals("BT (one) Tj ET", contents(document, 1));
        PdfArray contents = (PdfArray) document.getPage(2).getContents();
        assertEquals("BT (four) Tj ET", new String(((PdfStream) contents.get(0).resolve(null)).getData()));
    }

    @Test
    public void wrongObjectOffsetIsFoundByItsHeader()
    {
        // The xref puts object 6 seven bytes past its header and object 3 five bytes before it, so
        // the reader must look for "6 0 obj" and "3 0 obj" near the recorded offsets.
        byte[] bytes = twoPages().shift(6, 7).shift(3, -5).xref("/Root 1 0 R /Info 6 0 R").bytes();
        PdfDocument document = new PdfDocument(new ByteArraySource(bytes));
        assertEquals("First (draft)", title(document));
        assertEquals("BT (one) Tj ET", contents(document, 1));
    }

    @Test
    public void brokenStartxrefRebuildsTheObjectTable()
    {
        String text = new String(twoPages().xref("/Root 1 0 R /Info 6 0 R").bytes());
        // The trailer dictionary before startxref is kept, but the offset 99999 lies past the end
        // of the file, so the reader must scan the bytes to rebuild the table.
        text = text.substring(0, text.lastIndexOf("startxref")) + "startxref\n99999\n%%EOF\n";
        PdfDocument document = new PdfDocument(new ByteArraySource(text.getBytes()));
        assertEquals(2, document.getPageCount());
        assertEquals("First (draft)", title(document));
    }

    /** A rebuilt file without a trailer finds its catalog inside an object stream. */
    @Test
    public void brokenStartxrefFindsACatalogKeptInAnObjectStream() throws Exception
    {
        // ISO-8859-1 maps every byte to one char and back, which keeps the compressed streams of
        // this file intact.
        String text = new String(resource("objstm.pdf"), "ISO-8859-1");
        // The same cut as above; here the catalog sits inside an object stream, so scanning the
        // file's top-level object headers alone does not reach it.
        text = text.substring(0, text.lastIndexOf("startxref")) + "startxref\n99999\n%%EOF\n";
        PdfDocument document = new PdfDocument(new ByteArraySource(text.getBytes("ISO-8859-1")));
        assertEquals(3, document.getPageCount());
    }

    @Test
    public void pngPredictorsUndoEveryFilterType()
    {
        // three rows of three bytes, each row filtered with another PNG filter type
        int[][] rows = {{10, 200, 30}, {15, 100, 250}, {0, 255, 128}, {7, 7, 7}, {90, 3, 180}};
        ByteArrayOutputStream filtered = new ByteArrayOutputStream();
        int[] previous = new int[3];
        // The row index doubles as PNG filter type 0 to 4: None, Sub, Up, Average, Paeth. Each row
        // is written as its type byte followed by its filtered bytes.
        for (int type = 0; type < rows.length; type++)
        {
            filtered.write(type);
            for (int i = 0; i < 3; i++)
            {
                // With one byte per pixel, left is the previous byte of the row, up the same
                // column of the previous row, and upLeft the byte before that. Each is 0 at the
                // row start or before the first row.
                int left = i > 0 ? rows[type][i - 1] : 0;
                int up = previous[i];
                int upLeft = i > 0 ? previous[i - 1] : 0;
                int p = left + up - upLeft;
                // Paeth predicts the neighbour nearest to p = left + up - upLeft, with ties going
                // to left and then up. For row 4, column 0: left 0, up 7, upLeft 0 give p 7, so up
                // is chosen and 90 - 7 = 83 is written.
                int paeth = Math.abs(p - left) <= Math.abs(p - up) && Math.abs(p - left) <= Math.abs(p - upLeft) ? left
                    : Math.abs(p - up) <= Math.abs(p - upLeft) ? up : upLeft;
                // Average is floor((left + up) / 2). For row 3, column 1: (7 + 255) / 2 = 131, and
                // (7 - 131) & 0xFF writes 132.
                int[] predicted = {0, left, up, (left + up) / 2, paeth};
                filtered.write((rows[type][i] - predicted[type]) & 0xFF);
            }
            // Predictors work on the original bytes of the row above, so the unfiltered row
            // becomes the next row's up.
            previous = rows[type];
        }
        Deflater deflater = new Deflater();
        deflater.setInput(filtered.toByteArray());
        deflater.finish();
        // The 20 filtered bytes (five rows of a type byte plus three data bytes) compress well
        // within 256 bytes; deflate returns the count written.
        byte[] compressed = new byte[256];
        int length = deflater.deflate(compressed);
        Pdf pdf = new Pdf()
            .obj(1, "<< /Type /Catalog /Pages 2 0 R >>")
            .obj(2, "<< /Type /Pages /Kids [] /Count 0 >>");
        // The object is written by hand because its body is binary; recording its offset in the
        // builder's map lets the xref below list it as obj would.
        pdf.offsets.put(3, pdf.out.size());
        // Predictor 15 declares PNG rows that each carry their own type byte, and Columns 3 gives
        // the row width.
        pdf.write("3 0 obj\n<< /Length " + length + " /Filter /FlateDecode /DecodeParms << /Predictor 15 /Columns 3 >> >>\nstream\n");
        pdf.out.write(compressed, 0, length);
        pdf.write("\nendstream\nendobj\n");
        PdfDocument document = new PdfDocument(new ByteArraySource(pdf.xref("/Root 1 0 R").bytes()));
        byte[] data = ((PdfStream) document.getReader().getIndirectObject(3).getObject()).getData();
        // Five rows of three bytes remain once the type bytes are stripped.
        assertEquals(15, data.length);
        for (int i = 0; i < data.length; i++)
        {
            // Byte i belongs to row i / 3 and column i % 3, e.g. i = 7 is row 2, column 1, value
            // 255. & 0xFF undoes Java's signed bytes.
            assertEquals(rows[i / 3][i % 3], data[i] & 0xFF);
        }
    }

    @Test
    public void encryptedDocumentOpensWithItsPasswordOnly() throws Exception
    {
        // made by qpdf --encrypt user owner 128 --use-aes=y
        byte[] bytes = resource("aes128.pdf");
        // The user password opens the file, and decrypted page 2 shows its text.
        assertTrue(contents(new PdfDocument(new ByteArraySource(bytes), "user"), 2).contains("(Page two)"));
        // The owner password opens the same bytes as well.
        assertTrue(contents(new PdfDocument(new ByteArraySource(bytes), "owner"), 1).contains("(Page one)"));
        // a wrong password fails, and the failed open releases what it opened
        assertOpenFailsAndReleases(new CountingSource(bytes), "wrong");
    }
}
