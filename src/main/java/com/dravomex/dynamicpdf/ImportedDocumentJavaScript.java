package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfResource;

/**
 * A document JavaScript of an imported document: its action dictionary is written as it was read.
 */
class ImportedDocumentJavaScript extends DocumentJavaScript
{
    private final PdfDictionary action;

    ImportedDocumentJavaScript(ScriptName name, PdfDictionary action)
    {
        super(name);
        this.action = action;
    }

    @Override
    public void drawReference(DocumentWriter writer)
    {
        writer.writeReferenceUnique(new PdfResource(action));
    }
}
