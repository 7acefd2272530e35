package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Signature information of a document's catalog. The library sets no entries of its own, so
 * nothing is written unless a subclass adds entries.
 */
public class SignatureInfo
{
    public SignatureInfo()
    {
    }

    /**
     * Writes the catalog entries.
     * @param writer the document writer, inside the catalog dictionary
     */
    public void writeTo(DocumentWriter writer)
    {
    }
}
