/*
 * Reads a cross-reference stream and registers an IndirectObject or CompressedObject in the
 * PdfReader for each entry. The stream's dictionary first goes through XrefReader.readTrailer,
 * which returns Prev. Size, W and Index then split the stream's data into fixed-width rows, and
 * field reads each part of a row as a big-endian number.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * Reads a cross-reference stream (PDF 32000-1 7.5.8).
 */
class XrefStreamReader
{
    private PdfReader reader;
    private int startxref = -1;

    XrefStreamReader(PdfReader reader)
    {
        this.reader = reader;
    }

    /** Always -1: a cross-reference stream has no second section besides Prev. */
    int getStartXref()
    {
        return startxref;
    }

    /**
     * Reads the stream whose first byte was just read from source.
     * @return the offset of the previous cross-reference section, or -1
     */
    int read(RandomAccessSource source, ParseContext ctx)
    {
        PdfDocument document = reader.getDocument();
        IndirectObject entry = new IndirectObject(0, document, source.getFilePointer() - 1);
        PdfResolver resolver = source instanceof PdfResolver ? (PdfResolver) source : document.getContext();
        PdfObject object = entry.getObject(resolver);
        if (!(object instanceof PdfStream))
        {
            throw new MergerException("Cross-reference stream not found.");
        }
        PdfStream stream = (PdfStream) object;
        int prev = XrefReader.readTrailer(reader, stream);
        // Size, W and W's three items must resolve to numbers, or the casts throw.
        int size = ((PdfNumber) stream.resolve("Size", resolver)).intValue();
        reader.ensureObjectCapacity(size);
        PdfArray w = (PdfArray) stream.resolve("W", resolver);
        int[] widths = new int[3];
        for (int i = 0; i < 3; i++)
        {
            widths[i] = ((PdfNumber) w.get(i)).intValue();
        }
        PdfObject indexObject = stream.resolve("Index", resolver);
        int[] index;
        if (indexObject instanceof PdfArray)
        {
            PdfArray array = (PdfArray) indexObject;
            index = new int[array.size()];
            for (int i = 0; i < index.length; i++)
            {
                index[i] = ((PdfNumber) array.get(i)).intValue();
            }
        }
        else
        {
            // Without Index, one section covers objects 0 to Size - 1.
            index = new int[] {0, size};
        }
        byte[] data = stream.getData();
        int rowLength = widths[0] + widths[1] + widths[2];
        int pos = 0;
        // Index holds pairs of first object number and count, and a lone last number is ignored.
        // pos is not reset between sections, because their rows follow one another in the data.
        for (int section = 0; section + 1 < index.length; section += 2)
        {
            int first = index[section];
            int count = index[section + 1];
            reader.ensureObjectCapacity(first + count);
            // Ends a section early when the data holds fewer rows than its count.
            for (int i = 0; i < count && pos + rowLength <= data.length; i++, pos += rowLength)
            {
                // A zero first width means type 1. For example, with W [1 2 1] the row 01 00 0F 00
                // gives type 1, field2 15 and field3 0.
                int type = widths[0] == 0 ? 1 : field(data, pos, widths[0]);
                int field2 = field(data, pos + widths[0], widths[1]);
                int field3 = field(data, pos + widths[0] + widths[1], widths[2]);
                int number = first + i;
                // Only the first entry read for an object number counts; a number that is already
                // set is left alone.
                if (reader.getIndirectObject(number) != null)
                {
                    continue;
                }
                // Other types, such as 0, register nothing.
                if (type == 1)
                {
                    reader.setStreamObject(new IndirectObject(number, document, field2), number);
                }
                else if (type == 2)
                {
                    reader.setObject(new CompressedObject(number, document, field2, field3), number);
                }
            }
        }
        return prev;
    }

    private static int field(byte[] data, int pos, int width)
    {
        int value = 0;
        for (int i = 0; i < width; i++)
        {
            value = (value << 8) | (data[pos + i] & 0xFF);
        }
        return value;
    }
}
