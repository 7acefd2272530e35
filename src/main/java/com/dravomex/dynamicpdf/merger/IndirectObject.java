/*
 * Reads one indirect object from the file on demand. read tries the stored offset first; if no
 * matching "n g obj" header is there, it asks the reader to search the file for the object, and
 * throws when both fail. readAt fetches a byte window and enlarges it until parse fits inside it.
 * parse reads the header and the object, and for a dictionary followed by "stream" also its data,
 * whose length comes from Length or else from scanning for "endstream". An objectNumber of zero or
 * less means the number is unknown, and it is taken from the first header read.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * An object stored at an offset of the file: "n g obj ... endobj".
 */
class IndirectObject extends ObjectEntry
{
    private int offset;
    /**
     * -1 while the end is unknown; readAt then starts with a 4096-byte window.
     */
    private int end = -1;

    IndirectObject(int objectNumber, PdfDocument document, int offset)
    {
        super(objectNumber, document);
        this.offset = offset;
    }

    int getOffset()
    {
        return offset;
    }

    /** Where the next object of the file starts, when known. */
    void setEnd(int end)
    {
        this.end = end;
    }

    @Override
    PdfObject read(PdfResolver context)
    {
        RandomAccessSource source = context.getSource();
        PdfObject object = readAt(context, source, offset);
        // A header search needs a known number, so an entry whose number is still unknown fails
        // straight away.
        if (object == null && objectNumber > 0)
        {
            // the offset is wrong: look for the object's header in the file
            int found = document.getReader().findObject(source, objectNumber);
            object = found < 0 ? null : readAt(context, source, found);
        }
        if (object == null)
        {
            throw new MergerException("Object " + objectNumber + " not found at offset " + offset + ".");
        }
        return object;
    }

    /** Reads "n g obj" and the object at offset; null when no such header for this object is there. */
    private PdfObject readAt(PdfResolver context, RandomAccessSource source, int offset)
    {
        // With a known end the window is the object's span plus 16 bytes, e.g. offset 1000 and end
        // 1500 give 516; otherwise it is 4096.
        int size = end > offset ? end - offset + 16 : 4096;
        while (true)
        {
            if (offset < 0 || offset >= source.length())
            {
                return null;
            }
            // parse indexes past the buffer when the object is longer than the window, which the
            // catch below turns into a larger window.
            byte[] buff = source.readBytes(offset, size);
            try
            {
                return parse(context, source, buff, offset);
            }
            catch (ArrayIndexOutOfBoundsException ex)
            {
                // A short read means the file ended inside the object, so a larger window would
                // not help; otherwise the window is quadrupled and parsing starts over.
                if (buff.length < size)
                {
                    throw new MergerException("Object " + objectNumber + " is cut off.");
                }
                size *= 4;
            }
            catch (NumberFormatException ex)
            {
                // A malformed number counts as no header at this offset, which lets read fall back
                // to the search.
                return null;
            }
        }
    }

    private PdfObject parse(PdfResolver context, RandomAccessSource source, byte[] buff, int offset)
    {
        int pos = skip(buff, 0);
        if (!isDigit(buff[pos]))
        {
            return null;
        }
        int number = 0;
        while (isDigit(buff[pos]))
        {
            number = number * 10 + buff[pos++] - '0';
        }
        pos = skip(buff, pos);
        int generation = 0;
        while (isDigit(buff[pos]))
        {
            generation = generation * 10 + buff[pos++] - '0';
        }
        pos = skip(buff, pos);
        // The header must be followed by "obj" and, when this entry's number is known, carry that
        // number; either failure returns null rather than throwing.
        if (!startsWith(buff, pos, "obj") || (objectNumber > 0 && number != objectNumber))
        {
            return null;
        }
        if (objectNumber <= 0)
        {
            objectNumber = number;
        }
        // Strings and streams inside the object are decrypted with this object's number and
        // generation.
        ParseContext parseContext = new ParseContext(document, number, generation);
        pos = skip(buff, pos + 3);
        PdfObject object = PdfObject.parse(parseContext, buff, pos);
        pos = skip(buff, pos + object.getLength());
        if (object instanceof PdfDictionary && startsWith(buff, pos, "stream"))
        {
            PdfDictionary dictionary = (PdfDictionary) object;
            pos += 6;
            // One end of line, CR LF, LF or a lone CR, separates the keyword from the data.
            if (buff[pos] == '\r')
            {
                pos++;
            }
            if (buff[pos] == '\n')
            {
                pos++;
            }
            int start = offset + pos;
            PdfObject length = dictionary.get("Length");
            // Length may be a number or a reference to another object; a reference back to this
            // same object is not followed, as resolving it would read this object again.
            int dataLength = -1;
            if (length instanceof PdfNumber)
            {
                dataLength = ((PdfNumber) length).intValue();
            }
            else if (length instanceof PdfReference && ((PdfReference) length).getObjectNumber() != number)
            {
                PdfObject resolved = length.resolve(context);
                dataLength = resolved instanceof PdfNumber ? ((PdfNumber) resolved).intValue() : -1;
            }
            // The stated length is used only when "endstream" really follows it; a missing,
            // negative or wrong Length falls back to the scan.
            if (dataLength < 0 || !endsStream(source, start + dataLength))
            {
                dataLength = findEndStream(source, start);
            }
            byte[] data = source.readBytes(start, dataLength);
            PdfObject type = dictionary.get("Type");
            // Cross-reference streams are not decrypted, so their data stays as read.
            if (!(type instanceof PdfName && ((PdfName) type).getName().equals("XRef")))
            {
                data = parseContext.decrypt(data);
            }
            object = new PdfStream(dictionary, data, context);
        }
        return object;
    }

    /** Whether "endstream" follows at position, after an optional end of line. */
    private static boolean endsStream(RandomAccessSource source, int position)
    {
        if (position < 0 || position >= source.length())
        {
            return false;
        }
        // Twelve bytes hold "endstream" after up to three bytes of end of line or space, e.g.
        // "\r\nendstream".
        byte[] buff = source.readBytes(position, 12);
        return startsWith(buff, skip(buff, 0), "endstream");
    }

    /** The length of stream data that starts at start, by the "endstream" that ends it. */
    private static int findEndStream(RandomAccessSource source, int start)
    {
        byte[] key = {'e', 'n', 'd', 's', 't', 'r', 'e', 'a', 'm'};
        int length = source.length();
        int chunk = 65536;
        // Consecutive windows overlap by the keyword's 9 bytes, so a keyword split across a
        // boundary is still found: base advances by 65527.
        for (int base = start; base < length; base += chunk - key.length)
        {
            byte[] buff = source.readBytes(base, chunk);
            for (int i = 0; i + key.length <= buff.length; i++)
            {
                if (startsWith(buff, i, "endstream"))
                {
                    int end = base + i;
                    // the end of line before the keyword is not data
                    if (end > start && source.readBytes(end - 1, 1)[0] == '\n')
                    {
                        end--;
                    }
                    if (end > start && source.readBytes(end - 1, 1)[0] == '\r')
                    {
                        end--;
                    }
                    return end - start;
                }
            }
            // A window shorter than requested was the file's end, so there is nothing left to
            // scan.
            if (buff.length < chunk)
            {
                break;
            }
        }
        throw new MergerException("Stream without end.");
    }

    private static boolean isDigit(byte b)
    {
        return b >= '0' && b <= '9';
    }

    static int skip(byte[] buff, int pos)
    {
        // Skips white space, including NUL bytes, and comments from % to the end of line,
        // repeating because a comment can be followed by more space or another comment; returns
        // buff.length when the buffer runs out.
        while (true)
        {
            while (pos < buff.length && (buff[pos] == ' ' || buff[pos] == '\n' || buff[pos] == '\r'
                || buff[pos] == '\t' || buff[pos] == '\f' || buff[pos] == 0))
            {
                pos++;
            }
            if (pos < buff.length && buff[pos] == '%')
            {
                while (pos < buff.length && buff[pos] != '\n' && buff[pos] != '\r')
                {
                    pos++;
                }
                continue;
            }
            return pos;
        }
    }

    static boolean startsWith(byte[] buff, int pos, String keyword)
    {
        // A keyword that would run past the buffer counts as absent instead of raising an index
        // error.
        if (pos + keyword.length() > buff.length)
        {
            return false;
        }
        for (int i = 0; i < keyword.length(); i++)
        {
            if (buff[pos + i] != keyword.charAt(i))
            {
                return false;
            }
        }
        return true;
    }
}
