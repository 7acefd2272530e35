/*
 * Turns a Document into PDF bytes. Object bodies are built in growing in-memory byte arrays and
 * cut into segments, and each segment is attached to the ObjectTable entry of the object being
 * written. Header bytes go straight to the output stream, and the table's index is written to it
 * last. draw() drives the whole run: the page objects first, then the header, info, page tree,
 * pages, catalog, resources, outlines and encryption. Each object is bracketed by writeBeginObject
 * and writeEndObject, which number objects one after another and stamp the current marker and
 * flags on each. Between those calls, the token writers share bufferPos, flushPos and needsSpace.
 * References, encryptable strings and streams become their own segment kinds rather than plain
 * bytes.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.EmptyDocumentException;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.OutlineList;
import com.dravomex.dynamicpdf.PageList;
import com.dravomex.dynamicpdf.Security;
import com.dravomex.dynamicpdf.io.Buffer;
import com.dravomex.dynamicpdf.io.DocumentResourceList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

public class LinearizedDocumentWriter
extends DocumentWriter
{
    /**
     * Size of the first working array; the constructor also starts baseOffset at this value and
     * sets the next chunk to twice it (8192).
     */
    private static final int INITIAL_BUFFER_SIZE = 4096;
    private static final int BLOCK_SIZE = 4096;

    // Encoded string table
    public static String[] strings = {
        decryptChars(toCharArrayForDecrypt("")),
        decryptChars(toCharArrayForDecrypt("")),
        decryptChars(toCharArrayForDecrypt("")),
        decryptChars(toCharArrayForDecrypt("")),
        decryptChars(toCharArrayForDecrypt("")),
        decryptChars(toCharArrayForDecrypt(""))};

    /**
     * Receives the version header directly from draw and, at the end, whatever the object table's
     * index writes; getLength expects it to be a ByteArrayOutputStream whenever it is non-null,
     * because of its cast.
     */
    private OutputStream output;
    /**
     * Null means an unencrypted document: strings are escaped inline, no encrypter is created and
     * writeEncryption writes nothing.
     */
    private Security security;
    /**
     * Holds one ByteSection per object number; getOrCreate makes an entry both when an object
     * begins and when one is referenced before it is written.
     */
    private ObjectTable objectTable;
    /**
     * Set in draw only when security is present; the stream writers pick encrypted segment types
     * when this is non-null.
     */
    private Encrypter encrypter;
    /**
     * Start of the bytes in the current array that are not yet attached to an object; flushBuffer
     * moves it up to bufferPos, and a switch to a new array resets both to zero.
     */
    private int flushPos;
    private int bufferPos;
    /**
     * Object number of page 1; draw sets it to the page list's leading object count plus one, and
     * getPageObject counts pages from it.
     */
    private int firstPageObject;
    /**
     * Created in draw, so getResources returns null before draw has reached that point.
     */
    private ResourceOffsetList resourceList;
    // Object number counter
    private int objectNumber = 0;
    // Whether a space separator is needed before the next value
    private boolean needsSpace = false;
    /**
     * Non-null only between writeBeginObject and writeEndObject; flushBuffer, writeReference and
     * the stream and encrypted-string writers dereference it, so they need an open object.
     */
    private ByteSection currentObject = null;
    /**
     * The object closed most recently; drawPages hands it to the page hint table after each page
     * is drawn.
     */
    private ByteSection lastObject = null;
    /**
     * Sort order stamped on every object begun while it holds; it stays at Integer.MIN_VALUE until
     * draw first calls setMarker.
     */
    private int marker = Integer.MIN_VALUE;
    /**
     * Flags stamped on each new object by writeBeginObject; writeStream ORs 0x80 into the object's
     * own flags, not into this field.
     */
    private byte flags = 0;

    /**
     * A prefix from the string table followed by the current time in milliseconds; its bytes seed
     * the encrypter in draw.
     */
    private String idString;
    private byte[] idBytes;
    // Filled buffer chunks and their used lengths
    private byte[][] bufferChunks;
    /**
     * Parallel to bufferChunks: the used length of each retired array, recorded when
     * ensureCapacity replaces it.
     */
    private int[] chunkLengths;
    /**
     * Number of filled entries in bufferChunks and chunkLengths; when it reaches their capacity
     * both arrays are tripled.
     */
    private int chunkCount;
    // Current output buffer
    private byte[] buffer;
    // Bytes written as streams
    private int streamBytes;
    // Total size of all allocated buffers
    private int baseOffset;
    // Size of the next buffer chunk
    private int nextChunkSize;
    // Hint table for page boundaries in a linearized PDF
    private PageHintTable sectionsTable = null;
    /**
     * Set by linearizeOutlines; it stays zero until draw has processed the outlines.
     */
    private int outlineCount = 0;
    
    /**
     * Only allocates state; nothing is written until draw. The chunk arrays begin with room for
     * three retired buffers, and the object table is sized by the page count.
     */
    public LinearizedDocumentWriter(
        OutputStream stream,
        Document document)
    {
        super(document);
        String idPrefix = strings[2];
        this.idString = idPrefix + System.currentTimeMillis();
        this.idBytes = this.idString.getBytes();
        this.bufferChunks = new byte[3][];
        this.chunkLengths = new int[3];
        this.chunkCount = 0;
        this.buffer = new byte[INITIAL_BUFFER_SIZE];
        this.bufferPos = 0;
        this.flushPos = 0;
        this.streamBytes = 0;
        this.baseOffset = INITIAL_BUFFER_SIZE;
        this.nextChunkSize = INITIAL_BUFFER_SIZE * 2;

        this.output = stream;
        this.security = document.getSecurity();
        this.objectTable =
            new ObjectTable(this.getDocument().getPages().size());
    }

    /**
     * Splits the byte into two nibbles by division. For 60 that gives 3 and 12, written as "3c";
     * the arithmetic assumes a value from 0 to 127.
     */
    private void writeHexByte(byte value)
    {
        byte high = (byte)(value / 16);
        this.writeHexDigit(high);
        byte low = (byte)(value % 16);
        this.writeHexDigit(low);
    }

    /**
     * Copies only the low 8 bits of each char into the buffer, with no escaping. It reserves its
     * own space, and with strictMode at zero an empty string writes nothing.
     */
    private void writeRawString(String text)
    {
        this.ensureCapacity(text.length());
        int i = 0;
        if (ByteSection.strictMode != 0 || i < text.length())
        {
            do
            {
                this.buffer[this.bufferPos++] = (byte)text.charAt(i);
                i++;
            } while (i < text.length());
        }
    }

    /**
     * Writes the bytes as a PDF hex string, for example {0x0A, 0x3C} becomes "<0a3c>", after
     * reserving two delimiters plus two digits per byte. An empty array gives "<>". A following
     * token needs no space because ">" delimits it.
     */
    private void writeHexBytes(byte[] value)
    {
        int requiredLength = 2 + (value.length * 2);
        this.ensureCapacity(requiredLength);
        this.buffer[this.bufferPos++] = 60;
        int i;
        if (ByteSection.strictMode != 0)
        {
            i = 0;
        }
        else
        {
            i = 0;
            if (i >= value.length)
            {
                this.buffer[this.bufferPos++] = 62;
                this.needsSpace = false;
                return;
            }
        }
        do
        {
            this.writeHexByte(value[i]);
            i++;
        } while (i < value.length);
        this.buffer[this.bufferPos++] = 62;
        this.needsSpace = false;
    }

    /**
     * Maps a nibble to lowercase ASCII: 0 to 9 become '0' to '9', and 10 to 15 plus 87 become 'a'
     * to 'f' (10 + 87 = 97). There is no capacity check, so callers reserve the room.
     */
    private void writeHexDigit(byte digit)
    {
        if (digit < 10)
        {
            this.buffer[this.bufferPos++] = (byte)(digit + 48);
            if (ByteSection.strictMode == 0)
                return;
        }
        this.buffer[this.bufferPos++] = (byte)(digit + 87);
    }

    /**
     * Narrows each char to its low byte, so the result has exactly one byte per char.
     */
    private byte[] toByteArray(String text)
    {
        byte[] result = new byte[text.length()];
        int i = 0;
        if (ByteSection.strictMode != 0 || i < result.length)
        {
            do
            {
                result[i] = (byte)text.charAt(i);
                i++;
            } while (i < result.length);
        }
        return result;
    }

    /**
     * Draws each page in order, then records the object just closed in a new PageHintTable. It
     * rewrites the sort order of one object table entry per page, starting at firstPageObject, and
     * after each page asks the resource list to record an offset.
     */
    private void drawPages(int firstSecondaryObject)
    {
        int debug = ByteSection.strictMode;
        int pageCount = this.getDocument().getPages().size();
        this.sectionsTable = new PageHintTable(pageCount);
        boolean hasSections =
            this.getDocument().getSections().getSectionCount() != 0;
        // Object table entries of the pages follow the leading objects
        int entryNumber = this.firstPageObject;

        int sectionNumber = 1;
        int pagesToGroup = 2;
        int pageMarker = Integer.MIN_VALUE;
        int sectionCount = 0;
        
        // Small documents use a single page group
        if (this.getDocument().getPages().size() <= 16)
        {
            pagesToGroup = 1;
        }
        // Returns before drawing anything when the document has no pages, which also leaves the
        // hint table empty.
        if (sectionCount >= this.getDocument().getPages().size())
            return;
        
        do
        {
            // At the start of a document section, page numbering restarts from that section's
            // starting page number; otherwise sectionNumber just counts up after each page.
            if (hasSections && this.hasSection(sectionCount))
            {
                sectionNumber = this.getCurrentSection()
                    .getStartingPageNumber();
            }
            // The page number is one-based while getPage is zero-based. The value passed as
            // pagesToGroup is 1 throughout for up to 16 pages. Otherwise it starts at 2 and rises
            // after every 16th page: with 40 pages, pages 1 to 16 get 2, pages 17 to 32 get 3, and
            // pages 33 to 40 get 4.
            int pageNumber = ++sectionCount;
            this.getDocument().getPages()
                .getPage(pageNumber - 1)
                .draw(this, pagesToGroup, pageNumber, sectionNumber);
            
            this.sectionsTable.addEntry(this.lastObject);
            
            // The first page gets the highest marker so that it is written first
            if (pageNumber == 1)
            {
                this.objectTable.getObject(entryNumber++)
                    .setSortOrder(Integer.MAX_VALUE);
            }
            // With strictMode at zero, later pages take rising orders from Integer.MIN_VALUE: page
            // 2's entry gets MIN_VALUE, page 3's gets MIN_VALUE + 1, and so on.
            if (pageNumber != 1 || debug != 0)
            {
                this.objectTable.getObject(entryNumber++)
                    .setSortOrder(pageMarker);
                pageMarker++;
            }
            this.resourceList.recordOffset();
            sectionNumber++;
            if (sectionCount % 16 == 0)
            {
                pagesToGroup++;
            }
        } while (sectionCount < this.getDocument().getPages().size());
    }

    /**
     * Writes the value as exactly ten zero-padded digits, so 1234 becomes "0000001234", followed
     * by the DocumentWriter constant text__00000_n_. The loop assumes a value that is not
     * negative.
     */
    private void writeInt(int value)
    {
        this.ensureCapacity(10);
        int divisor = 1000000000;
        if (ByteSection.strictMode != 0 || divisor >= 1)
        {
            do
            {
                byte digit = (byte)(value / divisor);
                this.buffer[this.bufferPos++] = (byte)(digit + 48);
                value = value - (digit * divisor);
                divisor = divisor / 10;
            } while (divisor >= 1);
        }
        this.write(DocumentWriter.text__00000_n_);
    }

    /**
     * Attaches the bytes between flushPos and bufferPos to the open object as a RawBytes segment.
     * It must run before any non-plain segment is added, so the object's segments keep the same
     * order as the bytes were written.
     */
    private void flushBuffer()
    {
        if (this.flushPos != this.bufferPos)
        {
            this.currentObject.getNestedObjects().addSegment(
                new RawBytes(
                    this.buffer,
                    this.flushPos,
                    this.bufferPos - this.flushPos));
            this.flushPos = this.bufferPos;
        }
    }

    private void writeSpace()
    {
        this.ensureCapacity(1);
        this.buffer[this.bufferPos++] = 32;
    }

    private void writeNewline()
    {
        this.ensureCapacity(1);
        this.buffer[this.bufferPos++] = 10;
    }

    /**
     * Tokens that end in a letter or digit set needsSpace, and tokens ending in a delimiter clear
     * it. The value writers call this first, so two adjacent values never run together.
     */
    private void writeSpaceIfNeeded()
    {
        if (this.needsSpace)
        {
            this.writeSpace();
        }
    }

    /**
     * Writes the encryption dictionary as a single object and registers its number beforehand.
     * draw calls it with the marker at Integer.MAX_VALUE - 1.
     */
    private void writeEncryption()
    {
        if (this.security != null)
        {
            this.setEncryptionObjectNumber(this.objectNumber);
            this.writeBeginObject();
            this.security.draw(this, this.encrypter);
            this.writeEndObject();
        }
    }

    /**
     * XORs each char in place with one of five key values, chosen by the index modulo 5, and
     * returns the interned string.
     */
    private static String decryptChars(char[] chars)
    {
        int len = chars.length;
        for (int i = 0; len > i; i = i + 1)
        {
            char xorKey;
            switch (i % 5)
            {
                case 0:
                    xorKey = (char)0x28;
                    break;
                case 1:
                    xorKey = (char)0x46;
                    break;
                case 2:
                    xorKey = (char)0x57;
                    break;
                case 3:
                    xorKey = (char)0x3c;
                    break;
                default:
                    xorKey = (char)0x68;
                    break;
            }
            chars[i] = (char)((int)xorKey ^ (int)chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * A one-char input gets an extra XOR with 0x68 before decryptChars applies its own key.
     */
    private static char[] toCharArrayForDecrypt(String s)
    {
        char[] arr = s.toCharArray();
        if (arr.length == 1)
        {
            arr[0] = (char)((int)0x68 ^ (int)arr[0]);
        }
        return arr;
    }

    // The outline dictionary and its items go together after the other objects of their section: the
    // first-page section when the catalog's PageMode is UseOutlines (page modes AUTO and SHOW_OUTLINES;
    // PDF 1.7, Annex F). The items that show when it opens come ahead of the closed ones.
    private void linearizeOutlines()
    {
        OutlineList outlines = this.getDocument().getOutlines();
        int mode = this.getDocument().getInitialPageMode().getValue();
        // The dictionary plus every item: three top-level items with two descendants give 1 + 3 +
        // 2 = 6 objects, numbered consecutively from getFirstNumber.
        this.outlineCount = outlines.size() == 0 ? 0 : 1 + outlines.size() + outlines.countDescendants();
        for (int i = 0; i < this.outlineCount; i++)
        {
            ByteSection section = this.objectTable.getObject(outlines.getFirstNumber() + i);
            // The first entry, the outline dictionary, gets flags -2 and every item gets -1. These
            // are set on existing table entries before outlines.linearize writes them.
            section.setFlags((byte)(i == 0 ? -2 : -1));
            // Initial page modes 0 and 2 move all outline objects to the top sort order, the same
            // one drawPages gives page 1.
            if (mode == 0 || mode == 2)
                section.setSortOrder(Integer.MAX_VALUE);
        }
        outlines.linearize(this);
    }

    /** The number of outline objects: the outline dictionary and its items. */
    int getOutlineCount()
    {
        return this.outlineCount;
    }

    /**
     * The flags that writeBeginObject will stamp on the next object.
     */
    byte getFlags()
    {
        return this.flags;
    }

    /**
     * Looks up the table entry for the base class's last object number.
     */
    ByteSection getLastEntry()
    {
        int entryNumber = this.getLastObjectNumber();
        return this.objectTable.getObject(entryNumber);
    }

    ByteSection getFirstEntry()
    {
        return this.objectTable.getObject(0);
    }

    /**
     * Returns null while the base class reports a negative current object number, so callers must
     * handle the case where no object is open.
     */
    ByteSection getCurrentEntry()
    {
        if (this.getCurrentObjectNumber() < 0)
        {
            return null;
        }
        int currentNumber = this.getCurrentObjectNumber();
        return this.objectTable.getObject(currentNumber);
    }

    byte[] getIdBytes()
    {
        return this.idBytes;
    }

    PageHintTable getSectionsTable()
    {
        return this.sectionsTable;
    }

    public ObjectTable getObjectTable()
    {
        return this.objectTable;
    }

    /**
     * Unlike writeByte, this reserves room first, so it is safe to call without a prior
     * ensureCapacity.
     */
    @Override
    public void writeRawByte(byte value)
    {
        this.ensureCapacity(1);
        this.buffer[this.bufferPos++] = value;
    }

    /**
     * Writes "(" and the raw low bytes of the text, with no escaping and no encryption, then ")".
     * Parentheses or backslashes inside the text therefore go out as they are.
     */
    @Override
    public void writeString(String text)
    {
        this.ensureCapacity(2 + text.length());
        this.buffer[this.bufferPos++] = 40;
        this.writeRawString(text);
        this.buffer[this.bufferPos++] = 41;
        this.needsSpace = true;
    }

    @Override
    public void writeString(byte[] data)
    {
        this.ensureCapacity(2 + data.length);
        this.buffer[this.bufferPos++] = 40;
        System.arraycopy(data, 0, this.buffer, this.bufferPos, data.length);
        this.bufferPos = this.bufferPos + data.length;
        this.buffer[this.bufferPos++] = 41;
        this.needsSpace = true;
    }

    @Override
    public void writeString(byte[] data, boolean value)
    {
        int debug = ByteSection.strictMode;
        // The worst case is four bytes per input byte, since each byte yields two escaped bytes of
        // up to two characters each. Four more cover "(", the two-byte BOM and ")".
        int encryptionSize = 4 + (4 * data.length);
        this.ensureCapacity(encryptionSize);
        this.buffer[this.bufferPos++] = 40;
        if (this.security == null)
        {
            // The bytes 0xFE 0xFF open the string as UTF-16BE.
            this.buffer[this.bufferPos++] = -2;
            this.buffer[this.bufferPos++] = -1;
            int i;
            if (debug != 0)
            {
                i = 0;
            }
            else
            {
                i = 0;
                if (i >= data.length)
                {
                    this.buffer[this.bufferPos++] = 41;
                    this.needsSpace = false;
                    return;
                }
            }
            do
            {
                // Each input byte becomes a two-byte unit: a high byte from the sign shift, then
                // the byte itself, each escaped for a literal string.
                byte highByte = (byte)(data[i] >> 8);
                this.writeEscapedChar(highByte);
                byte lowByte = data[i];
                this.writeEscapedChar(lowByte);
                i++;
            } while (i < data.length);
        }
        else
        {
            // Flushing here leaves "(" in the plain segment, so only the BOM and character bytes
            // go into the EncryptableBytes segment and the delimiters stay unencrypted.
            this.flushBuffer();
            this.buffer[this.bufferPos++] = -2;
            this.buffer[this.bufferPos++] = -1;
            int i;
            if (debug != 0)
            {
                i = 0;
            }
            else
            {
                i = 0;
                if (i >= data.length)
                {
                    // An empty input still records the BOM as an encryptable segment before the
                    // closing ")".
                    this.currentObject.getNestedObjects().addSegment(
                        new EncryptableBytes(
                            this.buffer,
                            this.flushPos,
                            this.bufferPos - this.flushPos));
                    this.flushPos = this.bufferPos;
                    this.buffer[this.bufferPos++] = 41;
                    this.needsSpace = false;
                    return;
                }
            }
            do
            {
                this.buffer[this.bufferPos++] = (byte)(data[i] >> 8);
                this.buffer[this.bufferPos++] = data[i];
                i++;
            } while (i < data.length);
            this.currentObject.getNestedObjects().addSegment(
                new EncryptableBytes(
                    this.buffer,
                    this.flushPos,
                    this.bufferPos - this.flushPos));
            this.flushPos = this.bufferPos;
        }
        this.buffer[this.bufferPos++] = 41;
        this.needsSpace = false;
    }

    // Writes a byte of a literal string, escaping control and delimiter characters
    void writeEscapedChar(byte value)
    {
        int debug = ByteSection.strictMode;
        // No capacity check is done here; callers reserve two bytes per input byte. With
        // strictMode at zero, parentheses and backslash get a backslash prefix, and newline, CR,
        // tab, backspace and form feed become \n, \r, \t, \b and \f.
        switch (value)
        {
            case 40:
            case 41:
                this.buffer[this.bufferPos++] = 92;
                this.buffer[this.bufferPos++] = value;
                if (debug == 0)
                    return;
            case 10:
                this.buffer[this.bufferPos++] = 92;
                this.buffer[this.bufferPos++] = 110;
                if (debug == 0)
                    return;
            case 13:
                this.buffer[this.bufferPos++] = 92;
                this.buffer[this.bufferPos++] = 114;
                if (debug == 0)
                    return;
            case 9:
                this.buffer[this.bufferPos++] = 92;
                this.buffer[this.bufferPos++] = 116;
                if (debug == 0)
                    return;
            case 8:
                this.buffer[this.bufferPos++] = 92;
                this.buffer[this.bufferPos++] = 98;
                if (debug == 0)
                    return;
            case 12:
                this.buffer[this.bufferPos++] = 92;
                this.buffer[this.bufferPos++] = 102;
                if (debug == 0)
                    return;
            case 92:
                this.buffer[this.bufferPos++] = 92;
                this.buffer[this.bufferPos++] = 92;
                if (debug == 0)
                    return;
            default:
                this.buffer[this.bufferPos++] = value;
        }
    }

    /**
     * Runs the whole write. Each phase sets the marker that its objects receive, and objects are
     * numbered in the order they are begun. The order of the calls below fixes those numbers, so
     * moving a phase renumbers everything after it.
     */
    @Override
    public void draw()
    {
        int debug = ByteSection.strictMode;
        if (this.security != null)
        {
            // Encryption needs license level 3, and the encrypter is derived from this writer's id
            // bytes, so the id must not change after this point.
            this.getDocument().requireLicense(3);
            this.encrypter = this.security.getEncrypter(this.idBytes);
        }
        PageList pageList = this.getDocument().getPages();
        // Object numbering: the information dictionary and page tree come first, then page n sits
        // at firstPageObject + n - 1.
        this.firstPageObject = pageList.getLeadingObjectCount() + 1;
        // Pages whose toPdfPage result is non-null are written ahead of everything else, each with
        // its fixed object number.
        int i = 0;
        if (debug != 0 || i < pageList.size())
        {
            do
            {
                if (pageList.getPage(i).toPdfPage() != null)
                {
                    this.writePage(pageList.getPage(i), this.firstPageObject + i);
                }
                i++;
            } while (i < pageList.size());
        }
        try
        {
            // Version values 13 to 17 pick the matching header constant; with strictMode at zero,
            // any other value gets the 1.4 header.
            switch (this.getDocument().getPdfVersion().getValue())
            {
                case 14:
                    this.output.write(DocumentWriter.text_pdf_1_4_header, 0,
                        DocumentWriter.text_pdf_1_4_header.length);
                    if (debug == 0)
                        break;
                case 13:
                    this.output.write(DocumentWriter.text_pdf_1_3_header, 0,
                        DocumentWriter.text_pdf_1_3_header.length);
                    if (debug == 0)
                        break;
                case 15:
                    this.output.write(DocumentWriter.text_pdf_1_5_header, 0,
                        DocumentWriter.text_pdf_1_5_header.length);
                    if (debug == 0)
                        break;
                case 16:
                    this.output.write(DocumentWriter.text_pdf_1_6_header, 0,
                        DocumentWriter.text_pdf_1_6_header.length);
                    if (debug == 0)
                        break;
                case 17:
                    this.output.write(DocumentWriter.text_pdf_1_7_header, 0,
                        DocumentWriter.text_pdf_1_7_header.length);
                    if (debug == 0)
                        break;
                default:
                    this.output.write(DocumentWriter.text_pdf_1_4_header, 0,
                        DocumentWriter.text_pdf_1_4_header.length);
            }
        }
        catch (IOException e)
        {
            // An I/O failure while writing the header is rethrown as an unchecked
            // GeneratorException whose message includes the cause.
            throw new GeneratorException(strings[0] + e);
        }
        // The first object number after the pages plus one more; for example, with 2 leading
        // objects and 5 pages this is 3 + 5 + 1 = 9. drawPageTree receives 7, two below it.
        int firstSecondaryObject =
            this.firstPageObject + this.getDocument().getPages().size() + 1;
        this.resourceList = new ResourceOffsetList(
            firstSecondaryObject,
            this.getDocument().getPages().size());
        this.setMarker(Integer.MAX_VALUE - 2);
        this.getDocument().writeInfo(this);
        pageList.drawPageTree(
            this,
            this.firstPageObject,
            firstSecondaryObject - 2);
        this.setMarker(Integer.MAX_VALUE - 2);
        // drawPages runs with the marker at Integer.MAX_VALUE - 2, but it then overwrites the sort
        // order of one entry per page.
        this.drawPages(firstSecondaryObject);
        // The catalog's object number is registered before it is written, so the object table can
        // find it.
        this.setMarker(Integer.MAX_VALUE - 1);
        this.setCatalogObjectNumber(this.objectNumber);
        this.getDocument().writeCatalog(this);
        this.resourceList.writeResources(this);
        // Resources are written once with the catalog's marker, then outlines, then once more
        // under Integer.MAX_VALUE - 2. Outline entries get their flags and orders here, before
        // linearize writes them.
        this.linearizeOutlines();
        this.setMarker(Integer.MAX_VALUE - 2);
        this.resourceList.writeResources(this);
        // Must run after every page and resource object exists, because it works from the sections
        // recorded during drawPages.
        this.sectionsTable.assignOffsets();
        this.setMarker(Integer.MAX_VALUE - 1);
        this.writeEncryption();
        // Writing the index sends every object to the output; nothing is written after it.
        this.objectTable.createIndex(this).writeTo(this.output);
    }

    /**
     * Has no capacity check; the caller must already have reserved the byte with ensureCapacity.
     */
    @Override
    public void writeByte(byte value)
    {
        this.buffer[this.bufferPos++] = value;
    }

    public void setFlags(byte value)
    {
        this.flags = value;
    }

    @Override
    public int getObjectNumber()
    {
        return this.objectNumber;
    }

    /**
     * The number the object that many positions after the next one will receive; for example, an
     * offset of 2 with objectNumber 10 gives 12.
     */
    @Override
    public int getObjectNumber(int offset)
    {
        return this.objectNumber + offset;
    }

    /**
     * Maps page n to firstPageObject + n - 1, so with firstPageObject 3, page 2 is object 4. An
     * out-of-range number throws GeneratorException when the document has pages and
     * EmptyDocumentException when it has none.
     */
    @Override
    public int getPageObject(int pageNumber)
    {
        int pageCount = this.getDocument().getPages().size();
        boolean hasPages = pageNumber <= pageCount && pageNumber >= 1;
        if (!hasPages)
        {
            int size = this.getDocument().getPages().size();
            if (size > 0)
            {
                throw new GeneratorException(strings[5]);
            }
            throw new EmptyDocumentException(strings[4]);
        }
        return this.firstPageObject + (pageNumber - 1);
    }

    // the information dictionary is object 0 and the root of the page tree follows it (see draw)
    @Override
    public int getPageTree()
    {
        return 1;
    }

    @Override
    public DocumentResourceList getResources()
    {
        return this.resourceList;
    }

    @Override
    public int getVersion()
    {
        return 1;
    }

    // Moves the current buffer to the chunk list when the next write does not fit
    void ensureCapacity(int additionalSize)
    {
        // A switch only happens when the pending write would overrun the array. Callers reserve
        // the full length of a write first, so no single write is split across two arrays.
        if (this.bufferPos + additionalSize > this.buffer.length)
        {
            // Pending bytes are attached to the open object before the switch, because flushPos
            // and bufferPos restart at zero in the new array. Bytes written while no object is
            // open are kept only in the retired chunk.
            if (this.currentObject != null)
            {
                this.flushBuffer();
            }
            // The chunk arrays triple when full: 3, 9, 27, and so on.
            if (this.chunkCount == this.bufferChunks.length)
            {
                byte[][] newChunks = new byte[this.bufferChunks.length * 3][];
                int[] newLengths = new int[this.bufferChunks.length * 3];
                System.arraycopy(
                    this.bufferChunks, 0, newChunks, 0, this.bufferChunks.length);
                System.arraycopy(
                    this.chunkLengths, 0, newLengths, 0, this.chunkLengths.length);
                this.bufferChunks = newChunks;
                this.chunkLengths = newLengths;
            }
            this.bufferChunks[this.chunkCount] = this.buffer;
            this.chunkLengths[this.chunkCount++] = this.bufferPos;
            // With strictMode at zero, a write larger than the planned size gets an array of
            // exactly its own length; otherwise the planned size is used.
            if (this.nextChunkSize < additionalSize)
            {
                this.buffer = new byte[additionalSize];
                if (ByteSection.strictMode != 0)
                {
                    this.buffer = new byte[this.nextChunkSize];
                }
            }
            else
            {
                this.buffer = new byte[this.nextChunkSize];
            }
            this.flushPos = 0;
            this.bufferPos = 0;
            // baseOffset sums the lengths of all arrays ever allocated, not the bytes used.
            // Example: with 4090 of the first 4096 bytes used, a 10-byte write retires that array,
            // allocates 8192, raises baseOffset to 12288 and plans 12288 for the next chunk.
            this.baseOffset += this.buffer.length;
            this.nextChunkSize += 4096;
        }
    }

    /**
     * Counts only the current array's bytes plus what already went to the output; bytes in retired
     * chunks are not included.
     */
    @Override
    public int getLength()
    {
        int eb = this.bufferPos;
        int os = (this.output != null) ? ((ByteArrayOutputStream)this.output).size() : 0;
        return eb + os;
    }

    /**
     * Writes the value in decimal without leading zeros, choosing a starting divisor by magnitude;
     * 4321 starts at 1000. It writes nothing at all for zero or negative values, because only
     * positive leading digits start the output.
     */
    void writeIntDigits(int value)
    {
        int divisor = 10;
        int debug = ByteSection.strictMode;
        this.ensureCapacity(10);
        if (value < 10 && debug == 0)
        {
            divisor = 1;
        }
        else if (value < 100 && debug == 0)
        {
            divisor = 10;
        }
        else if (value < 1000 && debug == 0)
        {
            divisor = 100;
        }
        else if (value < 10000 && debug == 0)
        {
            divisor = 1000;
        }
        else if (value < 1000000)
        {
            divisor = 100000;
            if (debug != 0)
            {
                divisor = 1000000000;
            }
        }
        else
        {
            divisor = 1000000000;
        }
        int i = 0;
        if (debug != 0 || divisor >= 1)
        {
            do
            {
                byte digit = (byte)(value / divisor);
                if (i != 0 || digit > 0)
                {
                    this.buffer[this.bufferPos++] = (byte)(digit + 48);
                    i++;
                }
                value = value - (digit * divisor);
                divisor = divisor / 10;
            } while (divisor >= 1);
        }
    }

    public void setMarker(int value)
    {
        this.marker = value;
    }

    /**
     * Writes the bytes of "true" without touching needsSpace and without a leading space.
     */
    @Override
    public void writeTrue()
    {
        this.ensureCapacity(4);
        this.buffer[this.bufferPos++] = 116;
        this.buffer[this.bufferPos++] = 114;
        this.buffer[this.bufferPos++] = 117;
        this.buffer[this.bufferPos++] = 101;
    }

    /**
     * The offset is relative to the current array only and restarts at zero after each
     * ensureCapacity switch.
     */
    int getPosition()
    {
        return this.bufferPos;
    }

    byte[] getBuffer()
    {
        return this.buffer;
    }

    /**
     * The three write overloads copy bytes unchanged with no escaping, delimiters or spacing, and
     * leave needsSpace as it is.
     */
    @Override
    public void write(byte[] data)
    {
        this.ensureCapacity(data.length);
        System.arraycopy(data, 0, this.buffer, this.bufferPos, data.length);
        this.bufferPos = this.bufferPos + data.length;
    }

    @Override
    public void write(byte[] data, int length)
    {
        this.ensureCapacity(length);
        System.arraycopy(data, 0, this.buffer, this.bufferPos, length);
        this.bufferPos = this.bufferPos + length;
    }

    @Override
    public void write(byte[] data, int offset, int length)
    {
        this.ensureCapacity(length);
        System.arraycopy(data, offset, this.buffer, this.bufferPos, length);
        this.bufferPos = this.bufferPos + length;
    }

    @Override
    public void writeArrayClose()
    {
        this.ensureCapacity(1);
        this.buffer[this.bufferPos++] = 93;
        this.needsSpace = false;
    }

    @Override
    public void writeArrayOpen()
    {
        this.ensureCapacity(1);
        this.buffer[this.bufferPos++] = 91;
        this.needsSpace = false;
    }

    /**
     * Creates or reuses the table entry for the next object number, which may already exist if the
     * object was referenced earlier, and stamps the current marker and flags on it. It does not
     * increment the number; writeEndObject does.
     */
    @Override
    public int writeBeginObject()
    {
        this.currentObject = this.objectTable.getOrCreate(this.objectNumber);
        this.currentObject.setSortOrder(this.marker);
        this.currentObject.setFlags(this.flags);
        this.needsSpace = false;
        return this.objectNumber;
    }

    /**
     * Advances the position by 4 or 5, matching the lengths of the true and false constants.
     */
    @Override
    public void writeBoolean(boolean value)
    {
        this.writeSpaceIfNeeded();
        if (value)
        {
            this.ensureCapacity(4);
            System.arraycopy(
                DocumentWriter.text_true,
                0,
                this.buffer,
                this.bufferPos,
                DocumentWriter.text_true.length);
            this.bufferPos = this.bufferPos + 4;
            if (ByteSection.strictMode != 0)
            {
                this.ensureCapacity(5);
                System.arraycopy(
                    DocumentWriter.text_false,
                    0,
                    this.buffer,
                    this.bufferPos,
                    DocumentWriter.text_false.length);
                this.bufferPos = this.bufferPos + 5;
            }
        }
        else
        {
            this.ensureCapacity(5);
            System.arraycopy(
                DocumentWriter.text_false,
                0,
                this.buffer,
                this.bufferPos,
                DocumentWriter.text_false.length);
            this.bufferPos = this.bufferPos + 5;
        }
        this.needsSpace = true;
    }

    @Override
    public void writeDictionaryClose()
    {
        this.ensureCapacity(2);
        this.buffer[this.bufferPos++] = 62;
        this.buffer[this.bufferPos++] = 62;
        this.needsSpace = false;
    }

    @Override
    public void writeDictionaryOpen()
    {
        this.ensureCapacity(2);
        this.buffer[this.bufferPos++] = 60;
        this.buffer[this.bufferPos++] = 60;
        this.needsSpace = false;
    }

    /**
     * Flushes the remaining bytes into the object before closing it, then advances the number for
     * the next writeBeginObject. Calling it twice without a begin in between fails, because
     * flushBuffer needs an open object.
     */
    @Override
    public void writeEndObject()
    {
        this.flushBuffer();
        this.lastObject = this.currentObject;
        this.currentObject = null;
        this.objectNumber++;
    }

    @Override
    public void writeName(byte value)
    {
        // A name starts with the "/" delimiter, so no space is written before it; a value after it
        // needs one.
        this.ensureCapacity(2);
        this.buffer[this.bufferPos++] = 47;
        this.buffer[this.bufferPos++] = value;
        this.needsSpace = true;
    }

    /**
     * Writes "/", the byte, then the number in decimal without leading zeros, so ('F', 12) becomes
     * "/F12" and zero becomes "/F0". Numbers of 100000000 or more are rejected, which keeps the
     * output within the 12 bytes reserved.
     */
    @Override
    public void writeName(byte value, int number)
    {
        this.ensureCapacity(12);
        this.buffer[this.bufferPos++] = 47;
        this.buffer[this.bufferPos++] = value;
        int remainingValue = number;
        boolean written = false;
        if (remainingValue >= 100000000)
        {
            throw new GeneratorException(strings[1]);
        }
        int divisor = 10000000;
        if (ByteSection.strictMode != 0 || divisor >= 1)
        {
            do
            {
                byte digit = (byte)(remainingValue / divisor);
                if (written || digit > 0)
                {
                    this.buffer[this.bufferPos++] = (byte)(digit + 48);
                    written = true;
                }
                remainingValue = remainingValue - (digit * divisor);
                divisor = divisor / 10;
            } while (divisor >= 1);
        }
        if (!written)
        {
            this.buffer[this.bufferPos++] = 48;
        }
        this.needsSpace = true;
    }

    @Override
    public void writeName(String name)
    {
        this.ensureCapacity(1 + name.length());
        this.buffer[this.bufferPos++] = 47;
        this.writeRawString(name);
        this.needsSpace = true;
    }

    @Override
    public void writeName(byte[] data)
    {
        this.ensureCapacity(1 + data.length);
        this.buffer[this.bufferPos++] = 47;
        this.write(data);
        this.needsSpace = true;
    }

    /**
     * Unlike the other overloads, this one adds no leading "/"; the given range is written exactly
     * as it is.
     */
    @Override
    public void writeName(byte[] data, int offset, int length)
    {
        this.ensureCapacity(length);
        this.write(data, offset, length);
        this.needsSpace = true;
    }

    @Override
    public void writeName(byte[] data, String suffix)
    {
        this.ensureCapacity(1 + data.length);
        this.buffer[this.bufferPos++] = 47;
        this.write(data);
        this.writeRawString(suffix);
        this.needsSpace = true;
    }

    /**
     * Writes the four bytes of the null constant, with a space first if the previous token needs
     * one.
     */
    @Override
    public void writeNull()
    {
        this.writeSpaceIfNeeded();
        this.ensureCapacity(4);
        System.arraycopy(
            DocumentWriter.text_null,
            0,
            this.buffer,
            this.bufferPos,
            DocumentWriter.text_null.length);
        this.bufferPos = this.bufferPos + 4;
        this.needsSpace = true;
    }

    /**
     * Writes the value rounded toward zero to two decimals, with no trailing zeros and no leading
     * zero before the point. 12.5 becomes "12.5", 3.0 becomes "3", 0.05 becomes ".05" and -0.5
     * becomes "-.5". A magnitude of 10000000 or more throws.
     */
    @Override
    public void writeNumber(float value)
    {
        int divisor = 10;
        int debug = ByteSection.strictMode;
        this.writeSpaceIfNeeded();
        this.ensureCapacity(10);
        // Value in hundredths
        int remainder = (int)(100.0F * value);
        // Only the sign is handled here; the digits are written from the absolute value.
        if (remainder < 0)
        {
            remainder = -remainder;
            this.buffer[this.bufferPos++] = 45;
        }
        int i = 0;
        // The divisor points at the highest digit, but never below 10, so the hundredths digit
        // always goes to the fractional loop. For 1250 the divisor is 1000 and the integer loop
        // writes "12", leaving 50.
        if (remainder < 10 && debug == 0)
        {
            divisor = 10;
        }
        else if (remainder < 100 && debug == 0)
        {
            divisor = 10;
        }
        else if (remainder < 1000 && debug == 0)
        {
            divisor = 100;
        }
        else if (remainder < 10000 && debug == 0)
        {
            divisor = 1000;
        }
        else if (remainder < 100000 && debug == 0)
        {
            divisor = 10000;
        }
        else if (remainder < 1000000 && debug == 0)
        {
            divisor = 100000;
        }
        else if (remainder < 10000000 && debug == 0)
        {
            divisor = 1000000;
        }
        else if (remainder < 100000000 && debug == 0)
        {
            divisor = 10000000;
        }
        else if (remainder < 1000000000 && debug == 0)
        {
            divisor = 100000000;
        }
        else
        {
            throw new GeneratorException(strings[3]);
        }
        // Integer part
        while (divisor >= 100)
        {
            int digit = remainder / divisor;
            if (i != 0 || digit > 0)
            {
                this.buffer[this.bufferPos++] = (byte)(digit + 48);
                i++;
            }
            remainder = remainder - (digit * divisor);
            divisor = divisor / 10;
        }
        // Fractional part
        if (remainder > 0)
        {
            this.buffer[this.bufferPos++] = 46;
            do
            {
                int digit = remainder / divisor;
                this.buffer[this.bufferPos++] = (byte)(digit + 48);
                remainder = remainder - (digit * divisor);
                divisor = divisor / 10;
                i++;
            } while (remainder > 0);
        }
        // A value that rounds to zero, such as 0.004, has written nothing by here and becomes "0".
        if (i == 0)
        {
            this.buffer[this.bufferPos++] = 48;
        }
        this.needsSpace = true;
    }

    /**
     * Writes the integer in decimal with a minus sign when negative, skipping leading zeros. 12345
     * starts at divisor 100000, so its leading zero digit is dropped; 305 starts at 100. Zero
     * falls through to the single "0" at the end.
     */
    @Override
    public void writeNumber(int value)
    {
        int divisor = 10;
        int debug = ByteSection.strictMode;
        this.writeSpaceIfNeeded();
        this.ensureCapacity(11);
        int remainingValue = value;
        if (remainingValue < 0)
        {
            remainingValue = -remainingValue;
            this.buffer[this.bufferPos++] = 45;
        }
        if (remainingValue < 10 && debug == 0)
        {
            divisor = 1;
        }
        else if (remainingValue < 100 && debug == 0)
        {
            divisor = 10;
        }
        else if (remainingValue < 1000 && debug == 0)
        {
            divisor = 100;
        }
        else if (remainingValue < 10000 && debug == 0)
        {
            divisor = 1000;
        }
        else if (remainingValue < 1000000)
        {
            divisor = 100000;
            if (debug != 0)
            {
                divisor = 1000000000;
            }
        }
        else
        {
            divisor = 1000000000;
        }
        int i = 0;
        if (debug != 0 || divisor >= 1)
        {
            do
            {
                byte digit = (byte)(remainingValue / divisor);
                if (i != 0 || digit > 0)
                {
                    this.buffer[this.bufferPos++] = (byte)(digit + 48);
                    i++;
                }
                remainingValue = remainingValue - (digit * divisor);
                divisor = divisor / 10;
            } while (divisor >= 1);
        }
        if (i == 0)
        {
            this.buffer[this.bufferPos++] = 48;
        }
        this.needsSpace = true;
    }

    /**
     * Works like the int version; the divisor tops out at 10000 because a short's magnitude is at
     * most 32768.
     */
    @Override
    public void writeNumber(short value)
    {
        int divisor = 10;
        int debug = ByteSection.strictMode;
        this.writeSpaceIfNeeded();
        this.ensureCapacity(11);
        int shortValue = value;
        if (shortValue < 0)
        {
            shortValue = -shortValue;
            this.buffer[this.bufferPos++] = 45;
        }
        if (shortValue < 10 && debug == 0)
        {
            divisor = 1;
        }
        else if (shortValue < 100 && debug == 0)
        {
            divisor = 10;
        }
        else if (shortValue < 1000 && debug == 0)
        {
            divisor = 100;
        }
        else if (shortValue < 10000 && debug == 0)
        {
            divisor = 1000;
        }
        else
        {
            divisor = 10000;
        }
        int i = 0;
        if (debug != 0 || divisor >= 1)
        {
            do
            {
                byte digit = (byte)(shortValue / divisor);
                if (i != 0 || digit > 0)
                {
                    this.buffer[this.bufferPos++] = (byte)(digit + 48);
                    i++;
                }
                shortValue = shortValue - (digit * divisor);
                divisor = divisor / 10;
            } while (divisor >= 1);
        }
        if (i == 0)
        {
            this.buffer[this.bufferPos++] = 48;
        }
        this.needsSpace = true;
    }

    /**
     * Writes already formatted number text as a value, handling the space before it and setting
     * needsSpace after it.
     */
    @Override
    public void writeNumber(byte[] data, int offset, int length)
    {
        this.writeSpaceIfNeeded();
        this.write(data, offset, length);
        this.needsSpace = true;
    }

    @Override
    public void writeNumber0()
    {
        this.writeSpaceIfNeeded();
        this.ensureCapacity(1);
        this.buffer[this.bufferPos++] = 48;
        this.needsSpace = true;
    }

    @Override
    public void writeNumber1()
    {
        this.writeSpaceIfNeeded();
        this.ensureCapacity(1);
        this.buffer[this.bufferPos++] = 49;
        this.needsSpace = true;
    }

    /**
     * Writes a color component between 0 and 1, truncated to four decimals. Zero or less becomes
     * "0" and one or more becomes "1"; otherwise the digits after the point run until the
     * remainder is zero, so 0.5 becomes ".5" and 0.0625 becomes ".0625".
     */
    @Override
    public void writeNumberColor(float value)
    {
        int debug = ByteSection.strictMode;
        this.writeSpaceIfNeeded();
        // Color component in ten-thousandths
        int colorValue = (int)(10000.0F * value);
        this.ensureCapacity(5);
        if (colorValue <= 0)
        {
            this.buffer[this.bufferPos++] = 48;
            if (debug == 0)
            {
                this.needsSpace = true;
                return;
            }
        }
        if (colorValue >= 10000)
        {
            this.buffer[this.bufferPos++] = 49;
            if (debug == 0)
            {
                this.needsSpace = true;
                return;
            }
        }
        boolean written = false;
        int divisor = 1000;
        this.buffer[this.bufferPos++] = 46;
        if (debug != 0 || colorValue > 0)
        {
            do
            {
                byte digit = (byte)(colorValue / divisor);
                this.buffer[this.bufferPos++] = (byte)(digit + 48);
                colorValue = colorValue - (digit * divisor);
                divisor = divisor / 10;
                written = true;
            } while (colorValue > 0);
        }
        // Replaces the lone "." with "0" when no digit was written after it.
        if (!written)
        {
            this.bufferPos--;
            this.buffer[this.bufferPos++] = 48;
        }
        this.needsSpace = true;
    }

    @Override
    public void writeNumberNeg1()
    {
        this.writeSpaceIfNeeded();
        this.ensureCapacity(2);
        this.buffer[this.bufferPos++] = 45;
        this.buffer[this.bufferPos++] = 49;
        this.needsSpace = true;
    }

    /**
     * Instead of writing digits, this attaches a segment that points to the target's table entry
     * and creates that entry if the object does not exist yet. Pending bytes are flushed first so
     * the reference keeps its place.
     */
    @Override
    public void writeReference(int objectNumber)
    {
        this.writeSpaceIfNeeded();
        this.flushBuffer();
        this.currentObject.getNestedObjects().addObject(
            new WrappedObjectSegment(this.objectTable.getOrCreate(objectNumber)));
        this.needsSpace = true;
    }

    /**
     * The same as writeReference except that the segment is added with addSegmentOnly.
     */
    @Override
    public void writeReferenceShallow(int objectNumber)
    {
        this.writeSpaceIfNeeded();
        this.flushBuffer();
        this.currentObject.getNestedObjects().addSegmentOnly(
            new WrappedObjectSegment(this.objectTable.getOrCreate(objectNumber)));
        this.needsSpace = true;
    }

    /**
     * The stream data is not copied into the working array; a segment describing the source range
     * is attached instead. An encrypted document gets an EncryptedSection rather than a
     * BufferRange.
     */
    @Override
    public void writeStream(
        Buffer source,
        int offset,
        int count,
        int dataOffset,
        int dataCount,
        int length)
    {
        // Mark the object as containing a stream
        this.currentObject.setFlags(
            (byte)(this.currentObject.getFlags() | 0x80));
        // streamBytes counts every stream byte handed over, so getTotalLength includes data that
        // never passes through the working arrays.
        this.streamBytes = this.streamBytes + length;
        this.flushBuffer();
        if (this.encrypter == null)
        {
            this.currentObject.getNestedObjects().addSegment(
                new BufferRange(source, offset, count, dataOffset, dataCount, length));
            if (ByteSection.strictMode == 0)
                return;
        }
        this.currentObject.getNestedObjects().addSegment(
            new EncryptedSection(source, offset, count, dataOffset, dataCount, length));
    }

    @Override
    public void writeStream(byte[] data, int length)
    {
        this.writeStream(data, 0, length);
    }

    /**
     * Like the Buffer overload: the caller's array range becomes a PaddedBytes segment, or an
     * EncryptedBytes segment when an encrypter exists.
     */
    @Override
    public void writeStream(byte[] data, int offset, int length)
    {
        this.currentObject.setFlags(
            (byte)(this.currentObject.getFlags() | 0x80));
        this.streamBytes = this.streamBytes + length;
        this.flushBuffer();
        if (this.encrypter == null)
        {
            this.currentObject.getNestedObjects().addSegment(
                new PaddedBytes(data, offset, length));
            if (ByteSection.strictMode == 0)
                return;
        }
        this.currentObject.getNestedObjects().addSegment(
            new EncryptedBytes(data, offset, length));
    }

    @Override
    public int writeStreamWithCompression(byte[] data, int length)
    {
        this.currentObject.setFlags(
            (byte)(this.currentObject.getFlags() | 0x80));
        this.flushBuffer();
        // Worst case size of deflated data
        int bufferSize = (int)(length * 1.002F + 12.0F);
        // Reserved after the flush; if this switches arrays, the compressed bytes start at zero in
        // the new one. For 1000 input bytes, 1014 are reserved.
        this.ensureCapacity(bufferSize);
        // Deflates straight into the working array at bufferPos and returns the compressed size
        // the caller reports as the stream length.
        Deflater compresser = new Deflater();
        compresser.setInput(data, 0, length);
        compresser.finish();
        int compressedSize = compresser.deflate(
            this.buffer, this.bufferPos, bufferSize);
        if (this.encrypter == null)
        {
            this.currentObject.getNestedObjects().addSegment(
                new PaddedBytes(this.buffer, this.bufferPos, compressedSize));
            if (ByteSection.strictMode == 0)
            {
                // Moving flushPos past the compressed bytes keeps the next flush from attaching
                // them a second time as plain bytes.
                this.bufferPos = this.bufferPos + compressedSize;
                this.flushPos = this.bufferPos;
                this.streamBytes = this.streamBytes + compressedSize;
                return compressedSize;
            }
        }
        this.currentObject.getNestedObjects().addSegment(
            new EncryptedBytes(
                this.buffer, this.bufferPos, compressedSize));
        this.bufferPos = this.bufferPos + compressedSize;
        this.flushPos = this.bufferPos;
        this.streamBytes = this.streamBytes + compressedSize;
        return compressedSize;
    }

    @Override
    public void writeText(String text)
    {
        // Falls back to UTF-16 unless every character could be encoded
        boolean needsFallback = true;
        int debug = ByteSection.strictMode;
        // Reserves the worst case in one go: four bytes per char for escaped UTF-16, plus "(", the
        // BOM and ")". No array switch can then happen while writing, so startPos stays valid for
        // the rewind below.
        this.ensureCapacity(4 + (4 * text.length()));
        this.buffer[this.bufferPos++] = 40;
        int startPos = this.bufferPos;
        if (this.security == null)
        {
            boolean unencodable = false;
            scan:
            {
                int i = 0;
                if (debug != 0 || i < text.length())
                {
                    do
                    {
                        // A zero from encodeChar marks a char with no single-byte code; with
                        // strictMode at zero the scan stops there and the UTF-16 fallback is used.
                        byte encoded = this.encodeChar(text.charAt(i));
                        if (encoded == 0)
                        {
                            if (debug == 0)
                                break scan;
                            unencodable = true;
                        }
                        this.writeEscapedChar(encoded);
                        i++;
                    } while (i < text.length());
                }
                needsFallback = unencodable;
            }
        }
        else
        {
            this.flushBuffer();
            boolean unencodable = false;
            scan:
            {
                int i = 0;
                if (debug != 0 || i < text.length())
                {
                    do
                    {
                        byte encoded = this.encodeChar(text.charAt(i));
                        if (encoded == 0)
                        {
                            if (debug == 0)
                                break scan;
                            unencodable = true;
                        }
                        this.buffer[this.bufferPos++] = encoded;
                        i++;
                    } while (i < text.length());
                }
                needsFallback = unencodable;
            }
            // All chars were encoded: the bytes from startPos become one encryptable segment. On
            // fallback nothing is attached, so the rewind below simply drops the scanned bytes.
            if (!needsFallback)
            {
                this.currentObject.getNestedObjects().addSegment(
                    new EncryptableBytes(
                        this.buffer,
                        startPos,
                        this.bufferPos - startPos));
                this.flushPos = this.bufferPos;
            }
        }
        if (needsFallback)
        {
            // Rewinds over any partly written single-byte form. The UTF-16BE form then starts with
            // 0xFE 0xFF, and each char gives its high and low byte; for example 'A' becomes 0x00
            // 0x41 and ')' becomes 0x00 "\)".
            this.bufferPos = startPos;
            if (this.security == null)
            {
                this.buffer[this.bufferPos++] = -2;
                this.buffer[this.bufferPos++] = -1;
                int i = 0;
                if (debug != 0 || i < text.length())
                {
                    do
                    {
                        this.writeEscapedChar(
                            (byte)(text.charAt(i) >> 8));
                        this.writeEscapedChar((byte)text.charAt(i));
                        i++;
                    } while (i < text.length());
                }
            }
            else
            {
                // Nothing is pending at this point, since flushPos already equals startPos, so the
                // BOM and the pairs form a single encryptable segment.
                this.flushBuffer();
                this.buffer[this.bufferPos++] = -2;
                this.buffer[this.bufferPos++] = -1;
                int i = 0;
                if (debug != 0 || i < text.length())
                {
                    do
                    {
                        this.buffer[this.bufferPos++] = (byte)(text.charAt(i) >> 8);
                        this.buffer[this.bufferPos++] = (byte)text.charAt(i);
                        i++;
                    } while (i < text.length());
                }
                this.currentObject.getNestedObjects().addSegment(
                    new EncryptableBytes(
                        this.buffer,
                        this.flushPos,
                        this.bufferPos - this.flushPos));
                this.flushPos = this.bufferPos;
            }
        }
        this.buffer[this.bufferPos++] = 41;
        this.needsSpace = false;
    }

    /**
     * Without security the bytes are escaped into the buffer. With security the caller's array
     * itself becomes the encryptable segment between the delimiters, and nothing is copied into
     * the buffer.
     */
    @Override
    public void writeText(byte[] data)
    {
        this.ensureCapacity(2);
        this.buffer[this.bufferPos++] = 40;
        if (this.security == null)
        {
            this.ensureCapacity(2 + (2 * data.length));
            int i;
            if (ByteSection.strictMode != 0)
            {
                i = 0;
            }
            else
            {
                i = 0;
                if (i >= data.length)
                {
                    this.buffer[this.bufferPos++] = 41;
                    this.needsSpace = false;
                    return;
                }
            }
            do
            {
                this.writeEscapedChar(data[i]);
                i++;
            } while (i < data.length);
        }
        else
        {
            this.flushBuffer();
            this.currentObject.getNestedObjects().addSegment(
                new EncryptableBytes(data, 0, data.length));
        }
        this.buffer[this.bufferPos++] = 41;
        this.needsSpace = false;
    }

    /**
     * Writes the range with no delimiters, no escaping and no encryption; the reservation is based
     * on the whole array's length.
     */
    @Override
    public void writeTextRawWithoutEncryption(
        byte[] data, int offset, int length)
    {
        this.ensureCapacity(2 + (2 * data.length));
        this.write(data, offset, length);
        this.needsSpace = false;
    }

    /**
     * Always escapes the bytes inside parentheses and never encrypts them, whether or not the
     * document has security.
     */
    @Override
    public void writeTextWithoutEncryption(byte[] data)
    {
        this.ensureCapacity(2 + (2 * data.length));
        this.buffer[this.bufferPos++] = 40;
        int i;
        if (ByteSection.strictMode != 0)
        {
            i = 0;
        }
        else
        {
            i = 0;
            if (i >= data.length)
            {
                this.buffer[this.bufferPos++] = 41;
                this.needsSpace = false;
                return;
            }
        }
        do
        {
            this.writeEscapedChar(data[i]);
            i++;
        } while (i < data.length);
        this.buffer[this.bufferPos++] = 41;
        this.needsSpace = false;
    }

    /**
     * The sum of allocated array sizes plus stream bytes; it counts capacity, not bytes actually
     * written, so it is at least the amount of inline data.
     */
    int getTotalLength()
    {
        return this.baseOffset + this.streamBytes;
    }

    Encrypter getEncrypter()
    {
        return this.encrypter;
    }

    /**
     * The sort order that writeBeginObject stamps on the next object.
     */
    int getMarker()
    {
        return this.marker;
    }
}
