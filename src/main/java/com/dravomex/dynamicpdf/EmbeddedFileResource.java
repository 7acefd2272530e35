/*
 * Writes the embedded file as two PDF objects, one after the other: a file specification
 * dictionary, then the stream holding the file's bytes. The specification's /EF entry refers to
 * the stream by asking the writer for the second object number reserved for this resource. The
 * stream gets a /ModDate only when the file has a date.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * An embedded file as two objects: its file specification, and the stream of its (compressed) data.
 */
class EmbeddedFileResource extends Resource
{
    private final EmbeddedFile file;

    EmbeddedFileResource(EmbeddedFile file)
    {
        this.file = file;
    }

    @Override
    public int getRequiredPdfObjects()
    {
        // Two object numbers are reserved: the specification takes the first, and the data stream
        // the second, which getObjectNumber(1) refers to.
        return 2;
    }

    @Override
    public void draw(DocumentWriter writer)
    {
        byte[] data = file.getData();
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(text_Type);
        writer.writeName("Filespec");
        writer.writeName((byte) 'F');
        writer.writeText(file.fileName());
        writer.writeName("UF");
        writer.writeText(file.fileName());
        if (file.getDescription() != null && file.getDescription().length() > 0)
        {
            writer.writeName("Desc");
            writer.writeText(file.getDescription());
        }
        writer.writeName("EF");
        writer.writeDictionaryOpen();
        writer.writeName((byte) 'F');
        // Refers forward to the stream object written below, so the specification must be drawn
        // first.
        writer.writeReference(writer.getObjectNumber(1));
        writer.writeDictionaryClose();
        writer.writeDictionaryClose();
        writer.writeEndObject();

        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(text_Type);
        writer.writeName("EmbeddedFile");
        if (file.getDate() != null)
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            // The time is converted to UTC so the appended Z is correct in any default time zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            writer.writeName("Params");
            writer.writeDictionaryOpen();
            writer.writeName("ModDate");
            writer.writeText("D:" + format.format(file.getDate()) + "Z");
            writer.writeDictionaryClose();
        }
        writer.writeName(text_Filter);
        writer.writeName(text_FlateDecode);
        writer.writeName(text_Length);
        // /Length is the byte count of the data exactly as getData returns it and as writeStream
        // then writes it.
        writer.writeNumber(data.length);
        writer.writeDictionaryClose();
        writer.writeStream(data, data.length);
        writer.writeEndObject();
    }
}
