package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Writes an object read from a PDF document into a new document as an indirect object.
 */
public class PdfResource extends Resource
{
    private PdfObject object;

    public PdfResource(PdfObject object)
    {
        this.object = object;
    }

    public PdfObject getPdfObject()
    {
        return object;
    }

    @Override
    public void draw(DocumentWriter writer)
    {
        writer.writeBeginObject();
        object.draw(writer);
        writer.writeEndObject();
    }
}
