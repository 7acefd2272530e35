package com.dravomex.dynamicpdf.merger;

/**
 * What the parser needs while it reads objects of a document: the reader that
 * references point into and the object whose strings are being decrypted.
 */
class ParseContext
{
    private PdfDocument document;
    private int objectNumber = 0;
    private int generation = 0;

    ParseContext(PdfDocument document)
    {
        this.document = document;
    }

    /** A context for the contents of indirect object objectNumber. */
    ParseContext(PdfDocument document, int objectNumber, int generation)
    {
        this.document = document;
        this.objectNumber = objectNumber;
        this.generation = generation;
    }

    PdfReader getReader()
    {
        return document.getReader();
    }

    /** Decrypts a string or stream of the current object; unchanged outside objects or without encryption. */
    byte[] decrypt(byte[] data)
    {
        Decryptor decryptor = document.getDecryptor();
        return decryptor == null || objectNumber <= 0 ? data : decryptor.decrypt(data, objectNumber, generation);
    }
}
