/*
 * Finds the trailer dictionary after a classic cross-reference table and passes its entries to a
 * PdfReader. parseXref reads a window of bytes, checks for the trailer keyword and an opening
 * "<<", and keeps any numeric XRefStm for getStartXref. It then returns Prev through readTrailer,
 * which XrefStreamReader also uses for a stream's dictionary.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * Reads the trailer that follows a cross-reference table.
 */
class XrefReader
{
    private RandomAccessSource source;
    /**
     * Stays -1 until a trailer holds a numeric XRefStm; a later trailer without one leaves the
     * earlier value in place.
     */
    private int startxref = -1;

    XrefReader(RandomAccessSource source)
    {
        this.source = source;
    }

    /** The XRefStm offset of a hybrid file, or -1. */
    int getStartXref()
    {
        return startxref;
    }

    /**
     * Reads the trailer dictionary at the current position and hands its entries to reader.
     * @return the offset of the previous cross-reference section, or -1
     */
    int parseXref(PdfReader reader, ParseContext ctx)
    {
        // Begins one byte back, so the byte the caller last read is part of the window.
        int position = source.getFilePointer() - 1;
        int size = 4096;
        while (true)
        {
            byte[] buff = source.readBytes(position, size);
            try
            {
                int pos = IndirectObject.skip(buff, 0);
                if (!IndirectObject.startsWith(buff, pos, "trailer"))
                {
                    throw new MergerException("Trailer not found.");
                }
                // 7 is the length of "trailer"; the dictionary must open with "<<" right after it.
                pos = IndirectObject.skip(buff, pos + 7);
                if (buff[pos] != '<' || buff[pos + 1] != '<')
                {
                    throw new MergerException("Trailer not found.");
                }
                return parseXref(reader, new PdfDictionary(ctx, buff, pos));
            }
            catch (ArrayIndexOutOfBoundsException ex)
            {
                // An index past the window's end is taken to mean the trailer runs longer than the
                // window. If the window came back shorter than asked, the source has ended and
                // there is no more to read. Otherwise the same offset is read again with a window
                // four times larger: 4096, then 16384, then 65536 bytes.
                if (buff.length < size)
                {
                    throw new MergerException("Trailer is cut off.");
                }
                size *= 4;
            }
        }
    }

    /** Hands the trailer entries to reader; returns Prev or -1 and keeps XRefStm. */
    static int readTrailer(PdfReader reader, PdfDictionary trailer)
    {
        int prev = -1;
        for (DictionaryEntry entry = trailer.getFirstEntry(); entry != null; entry = entry.getNext())
        {
            String key = entry.getKey().getName();
            PdfObject value = entry.getValue();
            // Root and Info are kept only when they are references, while ID and Encrypt are
            // passed on whatever their type.
            if (key.equals("Root") && value instanceof PdfReference)
            {
                reader.setRoot((PdfReference) value);
            }
            else if (key.equals("Info") && value instanceof PdfReference)
            {
                reader.setInfo((PdfReference) value);
            }
            else if (key.equals("ID"))
            {
                reader.setIdEntry(value);
            }
            else if (key.equals("Encrypt"))
            {
                reader.setEncryptEntry(value);
            }
            else if (key.equals("Size") && value instanceof PdfNumber)
            {
                reader.ensureObjectCapacity(((PdfNumber) value).intValue());
            }
            else if (key.equals("Prev") && value instanceof PdfNumber)
            {
                prev = ((PdfNumber) value).intValue();
            }
        }
        return prev;
    }

    private int parseXref(PdfReader reader, PdfDictionary trailer)
    {
        PdfObject stm = trailer.get("XRefStm");
        if (stm instanceof PdfNumber)
        {
            startxref = ((PdfNumber) stm).intValue();
        }
        return readTrailer(reader, trailer);
    }
}
