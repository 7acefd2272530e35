/*
 * Builds an XMP metadata packet in a growable byte buffer and then writes it as a PDF stream
 * object through a DocumentWriter. PdfSchema and PageSize2 call beginDescription, the draw
 * overloads and endDescription, which append UTF-8 bytes at writePosition, and read document
 * properties through getters that all go through the DocumentWriter given to the constructor.
 * writeHeader and writeBody append fixed table entries, and writeBody also adds 2048 bytes of
 * padding. draw(DocumentWriter) must come last, because it writes exactly the bytes appended so
 * far.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.DateUtility;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.PageList;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class XmpWriter
{
    /**
     * Count of bytes filled so far; it is both the next write index and the stream length written
     * by draw(DocumentWriter).
     */
    private int writePosition = 0;
    private byte[] buffer = new byte[1024];
    /**
     * Kept equal to buffer.length, because expandBuffer sets both from the same doubled value.
     */
    private int capacity = 1024;
    
    private DocumentWriter writer;
    
    private static String[] strings = new String[]
    {
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
    };
    
    /**
     * PDF names written in this order into the stream dictionary by draw(DocumentWriter); the byte
     * count follows the last one.
     */
    private static byte[] nameBytes1 = new byte[]{'T', 'y', 'p', 'e'};
    private static byte[] nameBytes2 = new byte[]{'M', 'e', 't', 'a', 'd', 'a', 't', 'a'};
    private static byte[] nameBytes3 = new byte[]{'S', 'u', 'b', 't', 'y', 'p', 'e'};
    private static byte[] nameBytes4 = new byte[]{'X', 'M', 'L'};
    private static byte[] nameBytes5 = new byte[]{'L', 'e', 'n', 'g', 't', 'h'};

    public XmpWriter(DocumentWriter writer)
    {
        this.writer = writer;
    }

    /**
     * Doubles the buffer until the free space covers the request, recursing once per doubling; for
     * example, with 1000 of 1024 bytes used and 2048 needed, capacity grows to 2048 and then to
     * 4096.
     */
    private void ensureCapacity(int capacityNeeded)
    {
        if (capacity - writePosition < capacityNeeded)
        {
            expandBuffer();
            ensureCapacity(capacityNeeded);
        }
    }

    // Writes 2048 bytes of padding: spaces, with a newline in place of every 101st byte
    private void writePadding()
    {
        // Reserving all 2048 bytes first lets the loop store spaces without further checks.
        // Because i starts at 0, the padding begins with a newline, and 21 newlines fall at
        // indices 0, 101, up to 2020.
        ensureCapacity(2048);
        for (int i = 0; i < 2048; i++)
        {
            if (i % 101 == 0)
            {
                writeNewline();
                continue;
            }
            
            buffer[writePosition++] = 0x20;
        }
    }

    private void expandBuffer()
    {
        capacity *= 2;
        byte[] newBuffer = new byte[capacity];
        // Copies the whole old array; since capacity equalled buffer.length, no written byte is
        // lost.
        System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
        buffer = newBuffer;
    }
    
    private void writeNewline()
    {
        ensureCapacity(1);
        buffer[writePosition++] = 10;
    }

    /**
     * Same in-place five-key XOR scheme as the schema classes, with its own keys; the result is
     * interned.
     */
    private static String decrypt(char[] k)
    {
        int keyLength = k.length;
        for (int i = 0; i < keyLength; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 0x70;
                    break;
                case 1:
                    key = 0x07;
                    break;
                case 2:
                    key = 0x20;
                    break;
                case 3:
                    key = 0x38;
                    break;
                default:
                    key = 0x64;
                    break;
            }
            k[i] = (char)(k[i] ^ key);
        }
        return new String(k).intern();
    }

    private static char[] toKeyChars(String s)
    {
        char[] keyChars = s.toCharArray();
        if (keyChars.length == 1)
            keyChars[0] = (char)(keyChars[0] ^ 0x64);

        return keyChars;
    }

    public String getCreator2()
    {
        return this.writer.getDocument().getCreator();
    }

    /**
     * Keeps the page with the greatest width times height, and on ties keeps the earlier page
     * because the test is strict; for example, 612x792 followed by 792x612 keeps the first. With
     * no pages, the result is 0 by 0.
     */
    PageSize2 getLargestPageSize()
    {
        float w = 0.0F;
        float h = 0.0F;
        
        PageList pages = writer.getDocument().getPages();
        
        int pageCount = pages.size();
        
        for (int i = 0; i < pageCount; i++)
        {
            PageDimensions dimensions = pages.getPage(i).getDimensions();
            if (w * h < dimensions.getWidth() * dimensions.getHeight())
            {
                w = dimensions.getWidth();
                h = dimensions.getHeight();
            }
        }

        return new PageSize2(w, h, strings[14]);
    }
    
    public void beginDescription()
    {
        draw(strings[0]);
    }
    
    /**
     * Concatenates uri, namespace and about value between fixed table pieces in that order, which
     * differs from the parameter order.
     */
    public void beginDescription(String abtoutValue, String namespace, String uri)
    {
        draw(strings[8] + uri + strings[7] + namespace + strings[6] + abtoutValue + strings[9]);
    }

    /**
     * Same layout as the three-argument form without the about value, using table entry 10 in
     * place of entry 8.
     */
    public void beginDescription(String namespace, String uri)
    {
        draw(strings[10] + uri + strings[6] + namespace + strings[9]);
    }
    
    void writeHeader()
    {
        draw(strings[4]);
        draw(strings[5]);
        draw(strings[3]);
    }
    
    void writeBody()
    {
        draw(strings[13]);
        draw(strings[11]);
        writePadding();
        // The padding sits between table entries 11 and 12.
        draw(strings[12]);
    }
    
    /**
     * Writes the packet as an indirect object. Length is set to writePosition, and writeStream
     * gets the same count, so the unused tail of the oversized buffer is left out. Calling this
     * before all content is appended writes a shorter stream.
     */
    public void draw(DocumentWriter w)
    {
        w.writeBeginObject();
        w.writeDictionaryOpen();
        
        w.writeName(nameBytes1);
        w.writeName(nameBytes2);
        w.writeName(nameBytes3);
        w.writeName(nameBytes4);
        w.writeName(nameBytes5);
        w.writeNumber(writePosition);
        
        w.writeDictionaryClose();
        w.writeStream(buffer, writePosition);
        w.writeEndObject();
    }
    
    public void draw(String s)
    {
        // Converting to UTF-8 first makes the reserved space and the advance count bytes rather
        // than chars; for example, "aé" takes three bytes.
        byte[] utf8 = getUtf8(s);
        int length = utf8.length;
        ensureCapacity(length);
        System.arraycopy(utf8, 0, buffer, writePosition, length);
        writePosition += length;
    }

    public void draw(Date d)
    {
        // Dates are formatted by DateUtility.w3cDate and then appended as text.
        draw(DateUtility.w3cDate(d));
    }
    
    public void draw(boolean b)
    {
        // Booleans are written as one of two fixed table entries: index 1 for true and index 2 for
        // false.
        if (b)
            draw(XmpWriter.strings[1]);
        else
            draw(XmpWriter.strings[2]);
    }

    public void endDescription()
    {
        draw(strings[16]);
        // Appends the closing entry and then a newline byte with the value 10.
        writeNewline();
    }

    public String getAuthor()
    {
        return this.writer.getDocument().getAuthor();
    }

    public Date getDate()
    {
        return this.writer.getDocument().getCreationDate();
    }

    public String getKeywords()
    {
        return this.writer.getDocument().getKeywords();
    }

    public float getPdfVersion()
    {
        // The stored version is in tenths, so a stored 17 becomes 1.7f and is written as "1.7".
        return (float)this.writer.getDocument().getPdfVersion().getValue() / 10.0F;
    }

    public String getProducer()
    {
        return this.writer.getDocument().getProducer();
    }

    public String getTitle()
    {
        return writer.getDocument().getTitle();
    }

    public int getTotalPages()
    {
        return writer.getDocument().getPages().size();
    }

    public byte[] getUtf8(String s)
    {
        byte[] utf8Bytes = null;
        try
        {
            // The charset name comes from table entry 15. If it is unsupported, the stack trace
            // goes to standard error and null is returned.
            utf8Bytes = s.getBytes(strings[15]);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace(System.err);
        }

        return utf8Bytes;
    }
}
