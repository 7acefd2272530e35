/*
 * Reads an object stored inside an object stream. It looks up the stream by its object number
 * through the document's reader and reads the stream's N and First entries. It then scans the
 * header's number and offset pairs for this object and parses the object found at First plus its
 * offset.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * An object stored in an object stream (PDF 32000-1 7.5.7).
 */
class CompressedObject extends ObjectEntry
{
    /**
     * streamNumber is the object number of the containing stream, and index is this object's
     * position among the header pairs.
     */
    private int streamNumber;
    private int index;

    CompressedObject(int objectNumber, PdfDocument document, int streamNumber, int index)
    {
        super(objectNumber, document);
        this.streamNumber = streamNumber;
        this.index = index;
    }

    @Override
    PdfObject read(PdfResolver context)
    {
        ObjectEntry entry = document.getReader().getIndirectObject(streamNumber);
        PdfObject stream = entry == null ? null : entry.getObject(context);
        if (!(stream instanceof PdfStream))
        {
            throw new MergerException("Object stream " + streamNumber + " not found.");
        }
        PdfStream objects = (PdfStream) stream;
        byte[] data = objects.getData();
        int count = ((PdfNumber) objects.resolve("N", context)).intValue();
        int first = ((PdfNumber) objects.resolve("First", context)).intValue();
        // the header holds pairs of object number and offset
        int pos = 0;
        int offset = -1;
        // Each pair is two decimal integers, and any bytes that are not digits before them, such
        // as spaces and line ends, are skipped.
        for (int i = 0; i < count; i++)
        {
            int[] pair = new int[2];
            for (int j = 0; j < 2; j++)
            {
                while (data[pos] < '0' || data[pos] > '9')
                {
                    pos++;
                }
                while (pos < data.length && data[pos] >= '0' && data[pos] <= '9')
                {
                    pair[j] = pair[j] * 10 + data[pos++] - '0';
                }
            }
            // The first pair with this object number is used, unless another pair with the same
            // number sits at position index. For example, if object 12 appears at i = 0 and i = 3
            // and index is 3, the offset comes from i = 3.
            if (pair[0] == objectNumber && (offset < 0 || i == index))
            {
                offset = pair[1];
            }
        }
        if (offset < 0)
        {
            throw new MergerException("Object " + objectNumber + " not in object stream " + streamNumber + ".");
        }
        // Offsets in the header count from First, the start of the object data. Whitespace and
        // control bytes up to a space are skipped before parsing.
        int start = first + offset;
        while (data[start] <= ' ')
        {
            start++;
        }
        return PdfObject.parse(new ParseContext(document), data, start);
    }
}
