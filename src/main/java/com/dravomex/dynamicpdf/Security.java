package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;

/**
 * Base class of a document's security handler: it writes the /Encrypt dictionary and makes
 * the encrypter for the document's file identifier. The library ships no handler.
 */
public abstract class Security
{
    protected Security()
    {
    }

    /**
     * Makes the encrypter for the document.
     * @param documentId the first element of the document's file identifier
     * @return the encrypter
     */
    public abstract Encrypter getEncrypter(byte[] documentId);

    /**
     * Writes the encryption dictionary.
     * @param writer the document writer
     * @param encrypter the encrypter made by getEncrypter
     */
    public abstract void draw(DocumentWriter writer, Encrypter encrypter);
}
