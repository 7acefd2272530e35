package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.EmptyDocumentException;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageList;
import com.dravomex.dynamicpdf.PdfFormat;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.Section;
import com.dravomex.dynamicpdf.io.forms.SignatureDictionary;
import com.dravomex.dynamicpdf.io.linearization.LinearizedDocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfPage;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Writes a document as PDF in one pass: the header, the information dictionary, the page tree, the pages, the
 * catalog, then every resource that these refer to, each as a numbered object, and last the cross-reference table
 * and the trailer.
 */
public class DocumentWriter
{
    // opaque control value: it stays 0
    public static int flowFlag;

    public static byte[] text_true = {'t', 'r', 'u', 'e'};
    public static byte[] text_false = {'f', 'a', 'l', 's', 'e'};
    public static byte[] text_null = {'n', 'u', 'l', 'l'};
    public static byte[] text__00000_n_ = {' ', '0', '0', '0', '0', '0', ' ', 'n', '\r', '\n'};
    public static byte[] text_pdf_1_3_header = header('3');
    public static byte[] text_pdf_1_4_header = header('4');
    public static byte[] text_pdf_1_5_header = header('5');
    public static byte[] text_pdf_1_6_header = header('6');
    public static byte[] text_pdf_1_7_header = header('7');

    private static final byte[] text_obj = {' ', '0', ' ', 'o', 'b', 'j', '\n'};
    private static final byte[] text_endobj = {'\n', 'e', 'n', 'd', 'o', 'b', 'j', '\n'};
    private static final byte[] text_stream = {'s', 't', 'r', 'e', 'a', 'm', '\n'};
    private static final byte[] text_endstream = {'\n', 'e', 'n', 'd', 's', 't', 'r', 'e', 'a', 'm'};
    private static final byte[] text_R = {' ', '0', ' ', 'R'};

    private final Document document;
    private OutputStream output;
    private int length = 0;
    private boolean needsSpace = false;

    private int objectNumber = 1;
    private int[] offsets = new int[64];
    private int infoObjectNumber = 0;
    private int catalogObjectNumber = 0;
    private int encryptionObjectNumber = 0;
    private int pageTree = 0;
    private int firstPageObject = 0;
    private int outlineReference = 0;
    private int structureIndex = 0;
    private DocumentResourceList resources;
    private StreamBuffer streamBuffer = new StreamBuffer();
    private SignatureDictionary[] signatureFields = new SignatureDictionary[0];
    private Section currentSection = null;
    private HashMap importedPages = new HashMap(); // imported page -> object number of the page that shows it

    public DocumentWriter(Document document)
    {
        this.document = document;
    }

    DocumentWriter(OutputStream output, Document document)
    {
        this(document);
        this.output = new BufferedOutputStream(output);
    }

    private static byte[] header(char minor)
    {
        // the binary comment line tells transfer programs that the file is binary
        return new byte[] {'%', 'P', 'D', 'F', '-', '1', '.', (byte) minor, '\n', '%', (byte) 0xE2, (byte) 0xE3, (byte) 0xCF, (byte) 0xD3, '\n'};
    }

    /**
     * Returns the writer for the format: a linearized writer for PdfFormat.LINEARIZED, else a single-pass writer.
     * @param output the stream the document goes to
     * @param document the document
     * @param format the format
     * @return the writer
     */
    public static DocumentWriter createWriter(OutputStream output, Document document, PdfFormat format)
    {
        if (format != null && format.getValue() == PdfFormat.LINEARIZED.getValue())
            return new LinearizedDocumentWriter(output, document);
        return new DocumentWriter(output, document);
    }

    // ---------------------------------------------------------------- drawing the document

    /**
     * Writes the whole document.
     */
    public void draw()
    {
        PageList pages = document.getPages();
        // objects: the information dictionary, the page tree nodes, the pages, the catalog, then the resources
        infoObjectNumber = 1;
        pageTree = 2;
        firstPageObject = pageTree + pages.getLeadingObjectCount();
        resources = new DocumentResourceList(firstPageObject + pages.size() + 1);
        write(headerBytes());
        // the information dictionary runs the licence checks of the document-level features before pages are drawn
        objectNumber = infoObjectNumber;
        document.writeInfo(this);
        objectNumber = pageTree;
        pages.drawPageTree(this, firstPageObject, firstPageObject + pages.size() - 1);
        objectNumber = firstPageObject;
        drawPages();
        setCatalogObjectNumber(objectNumber);
        document.writeCatalog(this);
        writeResources(resources);
        writeTrailer();
        try
        {
            output.flush();
        }
        catch (IOException x)
        {
            throw new GeneratorException(x.getMessage());
        }
    }

    private byte[] headerBytes()
    {
        switch (document.getPdfVersion().getValue())
        {
            case 13:
                return text_pdf_1_3_header;
            case 15:
                return text_pdf_1_5_header;
            case 16:
                return text_pdf_1_6_header;
            case 17:
                return text_pdf_1_7_header;
            default:
                return text_pdf_1_4_header;
        }
    }

    private void drawPages()
    {
        PageList pages = document.getPages();
        boolean hasSections = document.getSections().getSectionCount() != 0;
        int sectionPage = 1;
        for (int i = 0; i < pages.size(); i++)
        {
            if (hasSections && hasSection(i))
                sectionPage = currentSection.getStartingPageNumber();
            drawPage(pages, i, sectionPage);
            sectionPage++;
        }
    }

    /**
     * Writes the page with the index as its page object.
     * @param pages the page list
     * @param index the zero-based page index
     * @param sectionPage the page's number within its section
     */
    private void drawPage(PageList pages, int index, int sectionPage)
    {
        objectNumber = firstPageObject + index;
        pages.getPage(index).draw(this, pages.getParentObject(pageTree, index), index + 1, sectionPage);
    }

    /**
     * Draws every resource of the list, in the order of their object numbers, until no more are added.
     * @param list the resources
     */
    public void writeResources(DocumentResourceList list)
    {
        for (int i = 0; i < list.getCount(); i++)
        {
            objectNumber = list.getObjectNumber(i);
            ((Resource) list.getResourceList().get(i)).draw(this);
        }
        objectNumber = Math.max(objectNumber, list.getCurrentObjectNumber());
    }

    private void writeTrailer()
    {
        int size = Math.max(objectNumber, resources.getCurrentObjectNumber());
        ensureOffsets(size);
        int xref = length;
        write("xref\n0 " + size + "\n");
        write("0000000000 65535 f\r\n");
        for (int i = 1; i < size; i++)
        {
            if (offsets[i] > 0)
            {
                String offset = Integer.toString(offsets[i]);
                write("0000000000".substring(offset.length()) + offset);
                write(text__00000_n_);
            }
            else
                write("0000000000 65535 f\r\n");
        }
        write("trailer\n<<");
        writeName("Size");
        writeNumber(size);
        writeName("Root");
        writeReference(catalogObjectNumber);
        writeName("Info");
        writeReference(infoObjectNumber);
        if (encryptionObjectNumber > 0)
        {
            writeName("Encrypt");
            writeReference(encryptionObjectNumber);
        }
        writeName("ID");
        byte[] id = documentId();
        writeArrayOpen();
        writeHex(id);
        writeHex(id);
        writeArrayClose();
        write(">>\nstartxref\n" + xref + "\n%%EOF\n");
    }

    private byte[] documentId()
    {
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(Long.toString(System.currentTimeMillis()).getBytes());
            md5.update(Integer.toString(length).getBytes());
            md5.update(String.valueOf(document.getTitle()).getBytes());
            return md5.digest();
        }
        catch (java.security.NoSuchAlgorithmException x)
        {
            return Long.toString(System.currentTimeMillis()).getBytes();
        }
    }

    private void writeHex(byte[] data)
    {
        StringBuffer hex = new StringBuffer("<");
        for (int i = 0; i < data.length; i++)
        {
            hex.append(Character.forDigit((data[i] >> 4) & 15, 16)).append(Character.forDigit(data[i] & 15, 16));
        }
        write(hex.append('>').toString());
        needsSpace = false;
    }

    // ---------------------------------------------------------------- context

    public Document getDocument()
    {
        return document;
    }

    /** The PDF version of the output, as the value of PdfVersion (14 = 1.4). */
    public int getVersion()
    {
        return document.getPdfVersion().getValue();
    }

    /** The number of bytes written so far. */
    public int getLength()
    {
        return length;
    }

    public DocumentResourceList getResources()
    {
        if (resources == null)
            resources = new DocumentResourceList(objectNumber + 1);
        return resources;
    }

    /** The object number of the root of the page tree. */
    public int getPageTree()
    {
        return pageTree;
    }

    /**
     * The object number of a page.
     * @param pageNumber the one-based page number
     * @return the object number
     */
    public int getPageObject(int pageNumber)
    {
        int count = document.getPages().size();
        if (pageNumber < 1 || pageNumber > count)
        {
            if (count > 0)
                throw new GeneratorException(LinearizedDocumentWriter.strings[5]);
            throw new EmptyDocumentException(LinearizedDocumentWriter.strings[4]);
        }
        return firstPageObject + pageNumber - 1;
    }

    /**
     * The object number of the page that shows an imported page.
     * @param page the imported page
     * @return its object number, or -1 when no page of the document shows it
     */
    public int getPageObjectNumber(PdfPage page)
    {
        Integer number = (Integer) importedPages.get(page);
        if (number != null)
            return number.intValue();
        PageList pages = document.getPages();
        for (int i = 0; i < pages.size(); i++)
            if (pages.getPage(i).toPdfPage() == page)
                return getPageObject(i + 1);
        return -1;
    }

    /**
     * Records the object number of a page that shows an imported page, for getPageObjectNumber(PdfPage).
     * @param page the page
     * @param objectNumber its object number
     */
    public void writePage(Page page, int objectNumber)
    {
        importedPages.put(page.toPdfPage(), Integer.valueOf(objectNumber));
    }

    public ObjectBuffer getPageContext()
    {
        return new ObjectBuffer();
    }

    public ObjectBuffer getPrependContent()
    {
        return new ObjectBuffer();
    }

    public ObjectBuffer getAppendContent()
    {
        return new ObjectBuffer();
    }

    /** A buffer for the content of an object, such as an appearance stream or a compressed string. */
    public ObjectBuffer getObjectBuffer()
    {
        return new ObjectBuffer();
    }

    public StreamBuffer getStreamBuffer()
    {
        return streamBuffer;
    }

    /** The number of the object being written, or of the next one between objects. */
    public int getObjectNumber()
    {
        return objectNumber;
    }

    /**
     * The number of an object that follows the current one.
     * @param offset how many objects after the current one
     * @return the object number
     */
    public int getObjectNumber(int offset)
    {
        return objectNumber + offset;
    }

    /** The number of the encryption dictionary (setEncryptionObjectNumber), or -1 when the document has none. */
    public int getCurrentObjectNumber()
    {
        return encryptionObjectNumber > 0 ? encryptionObjectNumber : -1;
    }

    /** The number of the catalog (setCatalogObjectNumber). */
    public int getLastObjectNumber()
    {
        return catalogObjectNumber;
    }

    public void setCatalogObjectNumber(int value)
    {
        catalogObjectNumber = value;
    }

    public void setEncryptionObjectNumber(int value)
    {
        encryptionObjectNumber = value;
    }

    public int getOutlineReference()
    {
        return outlineReference;
    }

    public void setOutlineReference(int value)
    {
        outlineReference = value;
    }

    public int getStructureIndex()
    {
        return structureIndex;
    }

    public void setStructureIndex(int value)
    {
        structureIndex = value;
    }

    public Section getCurrentSection()
    {
        return currentSection;
    }

    /**
     * Makes the section that begins at the page the current one.
     * @param pageIndex the zero-based page index
     * @return whether a section begins at the page
     */
    public boolean hasSection(int pageIndex)
    {
        for (int i = 0; i < document.getSections().getSectionCount(); i++)
        {
            Section section = document.getSections().getSection(i);
            if (section.getPageIndex() == pageIndex)
            {
                currentSection = section;
                return true;
            }
        }
        return false;
    }

    public SignatureDictionary[] getSignatureFields()
    {
        return signatureFields;
    }

    public void setSignatureCount(int count)
    {
        signatureFields = new SignatureDictionary[count];
    }

    /**
     * The PDFDocEncoding code of a character for a text string, or 0 when it has none of one byte.
     * @param c the character
     * @return the code, or 0
     */
    public byte encodeChar(char c)
    {
        if ((c >= 32 && c < 127) || c == '\t' || c == '\n' || c == '\r' || (c >= 161 && c <= 255 && c != 173))
            return (byte) c;
        return 0;
    }

    // ---------------------------------------------------------------- objects

    private void ensureOffsets(int size)
    {
        if (size >= offsets.length)
        {
            int[] grown = new int[Math.max(size + 1, offsets.length * 2)];
            System.arraycopy(offsets, 0, grown, 0, offsets.length);
            offsets = grown;
        }
    }

    /**
     * Begins the next object.
     * @return its object number
     */
    public int writeBeginObject()
    {
        ensureOffsets(objectNumber);
        offsets[objectNumber] = length;
        write(Integer.toString(objectNumber));
        write(text_obj);
        needsSpace = false;
        return objectNumber;
    }

    public void writeEndObject()
    {
        write(text_endobj);
        needsSpace = false;
        objectNumber++;
    }

    // ---------------------------------------------------------------- syntax

    private void separate()
    {
        if (needsSpace)
            writeRaw((byte) ' ');
    }

    private void writeRaw(byte value)
    {
        try
        {
            output.write(value);
        }
        catch (IOException x)
        {
            throw new GeneratorException(x.getMessage());
        }
        length++;
    }

    private void write(String text)
    {
        for (int i = 0; i < text.length(); i++)
            writeRaw((byte) text.charAt(i));
    }

    public void write(byte[] data)
    {
        write(data, 0, data.length);
    }

    public void write(byte[] data, int count)
    {
        write(data, 0, count);
    }

    public void write(byte[] data, int offset, int count)
    {
        try
        {
            output.write(data, offset, count);
        }
        catch (IOException x)
        {
            throw new GeneratorException(x.getMessage());
        }
        length += count;
    }

    public void writeRawByte(byte value)
    {
        writeRaw(value);
    }

    public void writeByte(byte value)
    {
        writeRaw(value);
        needsSpace = false;
    }

    public void writeDictionaryOpen()
    {
        write("<<");
        needsSpace = false;
    }

    public void writeDictionaryClose()
    {
        write(">>");
        needsSpace = false;
    }

    public void writeArrayOpen()
    {
        writeRaw((byte) '[');
        needsSpace = false;
    }

    public void writeArrayClose()
    {
        writeRaw((byte) ']');
        needsSpace = false;
    }

    // ---------------------------------------------------------------- names

    private void writeNameBytes(byte[] data, int offset, int count)
    {
        for (int i = offset; i < offset + count; i++)
        {
            int b = data[i] & 255;
            if (b < 33 || b > 126 || "()<>[]{}/%#".indexOf(b) >= 0)
            {
                writeRaw((byte) '#');
                writeRaw((byte) Character.toUpperCase(Character.forDigit(b >> 4, 16)));
                writeRaw((byte) Character.toUpperCase(Character.forDigit(b & 15, 16)));
            }
            else
                writeRaw((byte) b);
        }
    }

    /** Writes a name's bytes, or a whole entry such as Matte[0 0 0], after the slash as they are. */
    public void writeName(byte[] data)
    {
        writeRaw((byte) '/');
        write(data);
        needsSpace = true;
    }

    /** Writes the bytes of a name that already holds its slash. */
    public void writeName(byte[] data, int offset, int count)
    {
        write(data, offset, count);
        needsSpace = true;
    }

    public void writeName(byte[] data, String suffix)
    {
        writeRaw((byte) '/');
        writeNameBytes(data, 0, data.length);
        byte[] rest = suffix.getBytes();
        writeNameBytes(rest, 0, rest.length);
        needsSpace = true;
    }

    public void writeName(String name)
    {
        byte[] data = new byte[name.length()];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) name.charAt(i);
        writeName(data, "");
    }

    public void writeName(byte value)
    {
        writeName(new byte[] {value});
    }

    /** Writes a name of one letter and a number, such as /F1. */
    public void writeName(byte value, int number)
    {
        writeRaw((byte) '/');
        writeRaw(value);
        write(Integer.toString(number));
        needsSpace = true;
    }

    // ---------------------------------------------------------------- numbers and other values

    public void writeNumber(int value)
    {
        separate();
        write(Integer.toString(value));
        needsSpace = true;
    }

    public void writeNumber(short value)
    {
        writeNumber((int) value);
    }

    public void writeNumber(float value)
    {
        separate();
        write(formatNumber(value));
        needsSpace = true;
    }

    /** Writes the digits of a number held as bytes. */
    public void writeNumber(byte[] data, int offset, int count)
    {
        separate();
        write(data, offset, count);
        needsSpace = true;
    }

    public void writeNumber0()
    {
        writeNumber(0);
    }

    public void writeNumber1()
    {
        writeNumber(1);
    }

    public void writeNumberNeg1()
    {
        writeNumber(-1);
    }

    /** Writes a colour component, 0 to 1, with four decimals at most. */
    public void writeNumberColor(float value)
    {
        separate();
        write(value <= 0 ? "0" : value >= 1 ? "1" : formatNumber(value, 10000));
        needsSpace = true;
    }

    /**
     * Formats a number for PDF: no exponent, two decimals at most, no trailing zeros.
     * @param value the number
     * @return the text
     */
    public static String formatNumber(float value)
    {
        return formatNumber(value, 100);
    }

    /**
     * Formats a number with at most as many decimals as the scale has zeros.
     * @param value the number
     * @param scale 10, 100, 1000 ...
     * @return the text
     */
    public static String formatNumber(float value, int scale)
    {
        long scaled = Math.round((double) value * scale);
        StringBuffer text = new StringBuffer();
        if (scaled < 0)
        {
            text.append('-');
            scaled = -scaled;
        }
        text.append(scaled / scale);
        long fraction = scaled % scale;
        if (fraction != 0)
        {
            String digits = Long.toString(fraction + scale).substring(1);
            int end = digits.length();
            while (digits.charAt(end - 1) == '0')
                end--;
            text.append('.').append(digits, 0, end);
        }
        return text.toString();
    }

    public void writeBoolean(boolean value)
    {
        separate();
        write(value ? text_true : text_false);
        needsSpace = true;
    }

    public void writeTrue()
    {
        writeBoolean(true);
    }

    public void writeNull()
    {
        separate();
        write(text_null);
        needsSpace = true;
    }

    // ---------------------------------------------------------------- strings

    private void writeEscaped(byte b)
    {
        switch (b)
        {
            case '(':
            case ')':
            case '\\':
                writeRaw((byte) '\\');
                writeRaw(b);
                break;
            case '\r':
                writeRaw((byte) '\\');
                writeRaw((byte) 'r');
                break;
            case '\n':
                writeRaw((byte) '\\');
                writeRaw((byte) 'n');
                break;
            default:
                writeRaw(b);
        }
    }

    /**
     * Writes a text string: in PDFDocEncoding when every character has a code, else in UTF-16 with its byte order mark.
     * @param text the text
     */
    public void writeText(String text)
    {
        if (text == null)
            text = "";
        boolean single = true;
        for (int i = 0; i < text.length() && single; i++)
            single = encodeChar(text.charAt(i)) != 0;
        writeRaw((byte) '(');
        if (single)
        {
            for (int i = 0; i < text.length(); i++)
                writeEscaped(encodeChar(text.charAt(i)));
        }
        else
        {
            writeEscaped((byte) 0xFE);
            writeEscaped((byte) 0xFF);
            for (int i = 0; i < text.length(); i++)
            {
                writeEscaped((byte) (text.charAt(i) >> 8));
                writeEscaped((byte) text.charAt(i));
            }
        }
        writeRaw((byte) ')');
        needsSpace = false;
    }

    /** Writes bytes as a literal string. */
    public void writeText(byte[] data)
    {
        writeRaw((byte) '(');
        if (data != null)
            for (int i = 0; i < data.length; i++)
                writeEscaped(data[i]);
        writeRaw((byte) ')');
        needsSpace = false;
    }

    public void writeTextWithoutEncryption(byte[] data)
    {
        writeText(data);
    }

    /** Writes bytes that hold a whole string, delimiters included. */
    public void writeTextRawWithoutEncryption(byte[] data, int offset, int count)
    {
        write(data, offset, count);
        needsSpace = false;
    }

    public void writeString(String text)
    {
        writeRaw((byte) '(');
        for (int i = 0; i < text.length(); i++)
            writeEscaped((byte) text.charAt(i));
        writeRaw((byte) ')');
        needsSpace = false;
    }

    public void writeString(byte[] data)
    {
        writeText(data);
    }

    /** Writes each byte as a UTF-16 code unit, after the byte order mark. */
    public void writeString(byte[] data, boolean unicode)
    {
        writeRaw((byte) '(');
        writeEscaped((byte) 0xFE);
        writeEscaped((byte) 0xFF);
        for (int i = 0; i < data.length; i++)
        {
            writeEscaped((byte) 0);
            writeEscaped(data[i]);
        }
        writeRaw((byte) ')');
        needsSpace = false;
    }

    // ---------------------------------------------------------------- references

    public void writeReference(int number)
    {
        separate();
        write(Integer.toString(number));
        write(text_R);
        needsSpace = true;
    }

    /** Writes a reference to an object that is written anyway, such as the parent page tree node. */
    public void writeReferenceShallow(int number)
    {
        writeReference(number);
    }

    /** Writes a reference to a resource, which is written once however often it is referred to. */
    public void writeReference(Resource resource)
    {
        writeReference(getResources().add(resource));
    }

    /** Writes a reference to a resource that gets an object of its own each time. */
    public void writeReferenceUnique(Resource resource)
    {
        writeReference(getResources().addUnique(resource));
    }

    // ---------------------------------------------------------------- streams

    /**
     * Writes the data of a stream whose dictionary was just written with its /Length.
     * @param data the data
     * @param count the number of bytes
     */
    public void writeStream(byte[] data, int count)
    {
        writeStream(data, 0, count);
    }

    public void writeStream(byte[] data, int offset, int count)
    {
        write(text_stream);
        write(data, offset, count);
        write(text_endstream);
        needsSpace = false;
    }

    /**
     * Writes the data of a stream held in a buffer region (see StreamBuffer).
     */
    public void writeStream(Buffer buffer, int firstChunk, int count, int startOffset, int endOffset, int dataLength)
    {
        write(text_stream);
        try
        {
            buffer.write(output, firstChunk, count, startOffset, endOffset);
        }
        catch (IOException x)
        {
            throw new GeneratorException(x.getMessage());
        }
        length += dataLength;
        write(text_endstream);
        needsSpace = false;
    }

    /**
     * Compresses the data at the document's compression level and writes it as the data of a stream.
     * @return the number of compressed bytes
     */
    public int writeStreamWithCompression(byte[] data, int count)
    {
        byte[] compressed = ObjectBuffer.compress(data, 0, count, document.getCompressionLevel());
        writeStream(compressed, 0, compressed.length);
        return compressed.length;
    }
}
