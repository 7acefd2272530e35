/*
 * Holds a stream's dictionary with its stored bytes and decodes those bytes only on demand,
 * caching the result in decoded. Decoding handles no filter, or one Flate filter with an optional
 * predictor that PredictorFilter undoes. Writing never uses decoded data: the raw bytes go out
 * with their original Filter entries and a Length recomputed from them.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A PDF stream object: its dictionary and its (still encoded) data.
 */
public class PdfStream extends PdfDictionary
{
    private static final byte[] LENGTH = {'L', 'e', 'n', 'g', 't', 'h'};

    private byte[] raw;
    private byte[] decoded;
    private PdfResolver context;

    PdfStream(PdfDictionary dictionary, byte[] raw, PdfResolver context)
    {
        super(dictionary);
        this.raw = raw;
        this.context = context;
    }

    @Override
    public int getType()
    {
        return 7;
    }

    /** The stream's data as stored in the file (after decryption). */
    public byte[] getRawData()
    {
        return raw;
    }

    /** The stream's data with its filters undone. */
    @Override
    public byte[] getData()
    {
        if (decoded == null)
        {
            decoded = decode();
        }
        return decoded;
    }

    private byte[] decode()
    {
        // Filter and DecodeParms may each be a single value or an array, and either may be a
        // reference. A lone name or dictionary is wrapped in a one-item array so both shapes are
        // handled alike.
        PdfObject filter = resolve("Filter", context);
        PdfObject parms = resolve("DecodeParms", context);
        PdfArray filters = filter instanceof PdfArray ? (PdfArray) filter : filter instanceof PdfName ? new PdfArray(filter) : null;
        PdfArray decodeParms = parms instanceof PdfArray ? (PdfArray) parms : parms instanceof PdfDictionary ? new PdfArray(parms) : null;
        if (filters == null || filters.size() == 0)
        {
            return raw;
        }
        String name = ((PdfName) filters.get(0).resolve(context)).getName();
        // Only a single filter named FlateDecode, or its short form Fl, is decoded; any other
        // name, or a chain of filters, throws.
        if (filters.size() > 1 || (!name.equals("FlateDecode") && !name.equals("Fl")))
        {
            throw new MergerException("Unsupported filter " + name + ".");
        }
        byte[] data = inflate(raw);
        PdfObject p = decodeParms == null ? null : decodeParms.get(0).resolve(context);
        if (!(p instanceof PdfDictionary) || !(((PdfDictionary) p).get("Predictor") instanceof PdfNumber))
        {
            return data;
        }
        PdfDictionary dictionary = (PdfDictionary) p;
        int predictor = ((PdfNumber) dictionary.get("Predictor")).intValue();
        // Predictor values below 2 mean no prediction, so the inflated bytes are already final.
        if (predictor < 2)
        {
            return data;
        }
        // Colors defaults to 1 when it is absent or not a number.
        int colors = dictionary.get("Colors") instanceof PdfNumber ? ((PdfNumber) dictionary.get("Colors")).intValue() : 1;
        return PredictorFilter.create(raw, predictor, colors, decodeParms, filters).decode(data.length);
    }

    static byte[] inflate(byte[] data)
    {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // The initial capacity is only a guess of three times the input; the stream grows as
        // needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 3 + 64);
        byte[] buffer = new byte[8192];
        try
        {
            while (!inflater.finished())
            {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                {
                    // truncated data: keep what was inflated
                    break;
                }
                out.write(buffer, 0, n);
            }
        }
        catch (DataFormatException ex)
        {
            // A format error after some output keeps the bytes inflated so far; a failure before
            // any output throws.
            if (out.size() == 0)
            {
                throw new MergerException("Invalid compressed stream: " + ex.getMessage());
            }
        }
        finally
        {
            // This frees the Inflater's native memory on every path, error or not.
            inflater.end();
        }
        return out.toByteArray();
    }

    @Override
    public void draw(DocumentWriter outw)
    {
        outw.writeDictionaryOpen();
        for (DictionaryEntry entry = getFirstEntry(); entry != null; entry = entry.getNext())
        {
            if (entry.isIncluded() && !entry.getKey().getName().equals("Length"))
            {
                entry.getKey().draw(outw);
                entry.getValue().draw(outw);
            }
        }
        // Length is left out of the loop and written from raw.length, so it matches the bytes
        // actually written even when the source value was a reference or wrong.
        outw.writeName(LENGTH);
        outw.writeNumber(raw.length);
        outw.writeDictionaryClose();
        outw.writeStream(raw, raw.length);
    }
}
