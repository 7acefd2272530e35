package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfResource;
import com.dravomex.dynamicpdf.merger.PdfName;

/**
 * An embedded file of an imported document: its file specification is written as it was read.
 */
class FileSpecEntry extends EmbeddedFile
{
    private final PdfDictionary specification;

    FileSpecEntry(PdfName name, PdfDictionary specification, DocumentContext context)
    {
        super(name);
        this.specification = specification;
    }

    @Override
    public void drawReference(DocumentWriter writer)
    {
        writer.writeReferenceUnique(new PdfResource(specification));
    }
}
