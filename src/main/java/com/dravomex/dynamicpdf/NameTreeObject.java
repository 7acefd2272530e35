/*
 * Writes one indirect dictionary object. It first copies the entries of an imported /Names
 * dictionary, then adds references to this document's own JavaScript and embedded-file name trees.
 * Any of the three fields may be null. With all three null, an empty dictionary is written.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.PdfDictionary;

/**
 * The catalog's /Names dictionary: the name trees of the document JavaScripts and embedded files, and the
 * entries of an imported document's /Names dictionary that the document does not replace.
 */
class NameTreeObject extends Resource
{
    private static final byte[] text_JavaScript = {'J', 'a', 'v', 'a', 'S', 'c', 'r', 'i', 'p', 't'};
    private static final byte[] text_EmbeddedFiles = {'E', 'm', 'b', 'e', 'd', 'd', 'e', 'd', 'F', 'i', 'l', 'e', 's'};

    private final DocumentJavaScriptList javaScripts;
    private final PdfDictionary mergeSource;
    private final EmbeddedFileList embeddedFiles;

    NameTreeObject(DocumentJavaScriptList javaScripts, PdfDictionary mergeSource, EmbeddedFileList embeddedFiles)
    {
        this.javaScripts = javaScripts;
        this.mergeSource = mergeSource;
        this.embeddedFiles = embeddedFiles;
    }

    @Override
    public void draw(DocumentWriter writer)
    {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        // Imported entries come first, so the two keys this document supplies are written after
        // them.
        if (mergeSource != null)
        {
            for (DictionaryEntry entry = mergeSource.getFirstEntry(); entry != null; entry = entry.getNext())
            {
                String key = entry.getKey().getName();
                // A key is skipped only when this document writes the same key below, which keeps
                // the dictionary from holding it twice. With javaScripts null, an imported
                // JavaScript entry is copied as read.
                if ((javaScripts != null && key.equals("JavaScript")) || (embeddedFiles != null && key.equals("EmbeddedFiles")))
                    continue;
                // Key and value are drawn as read from the imported dictionary, with no change.
                entry.getKey().draw(writer);
                entry.getValue().draw(writer);
            }
        }
        if (javaScripts != null)
        {
            writer.writeName(text_JavaScript);
            // A reference, not an inline tree, so the list must be written as its own object
            // elsewhere in the document.
            writer.writeReference(javaScripts);
        }
        if (embeddedFiles != null)
        {
            writer.writeName(text_EmbeddedFiles);
            writer.writeReference(embeddedFiles);
        }
        writer.writeDictionaryClose();
        writer.writeEndObject();
    }
}
