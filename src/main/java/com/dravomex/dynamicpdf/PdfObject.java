/*
 * Base type for objects written into the document by object number and generation. Subclasses
 * override writeTo and the query methods. Several base methods are defined through others:
 * isMarkedContent through isFlagged, isObjectReference through isShallow, isElementReference
 * through isIndirect, getPageNumber through getReferenceNumber, and getPageReference through
 * getRegistry. An override of the underlying method therefore changes both.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class PdfObject implements StructureKid
{

    private int objectNumber;
    private int generation;

    public PdfObject(int objectnumber, int generation)
    {
        objectNumber = 0;
        this.generation = 0;
        objectNumber = objectnumber;
        this.generation = generation;
    }

    /**
     * Subclasses that are written must override this; the base version always throws
     * GeneratorException with errorMessage.
     */
    public void writeTo(DocumentWriter documentwriter, int referencenumber)
    {
        throw new GeneratorException(errorMessage);
    }

    /**
     * No-op here; only subclasses that track a flag store it.
     */
    public void setFlag(boolean flag)
    {
    }

    public int getGeneration()
    {
        return generation;
    }

    public void setEnabled(boolean flag)
    {
    }

    public void setGeneration(int generation)
    {
        this.generation = generation;
    }

    public boolean isIndirect()
    {
        return true;
    }

    public boolean isShallow()
    {
        return false;
    }

    public com.dravomex.dynamicpdf.merger.PdfReference getRegistry()
    {
        return null;
    }

    /**
     * Ignored by the base class, whose getReferenceNumber always returns -1.
     */
    public void setReferenceNumber(int referencenumber)
    {
    }

    public int getReferenceNumber()
    {
        return -1;
    }

    public int getObjectNumber()
    {
        return objectNumber;
    }

    public void setObjectNumber(int objectnumber)
    {
        objectNumber = objectnumber;
    }

    public boolean isLinked()
    {
        return false;
    }

    public boolean isFlagged()
    {
        return false;
    }

    /**
     * Order and index reuse the object number and the generation.
     */
    public int getOrder()
    {
        return objectNumber;
    }

    public int getIndex()
    {
        return generation;
    }

    public boolean isMarkedContent()
    {
        return isFlagged();
    }

    public boolean isWritable()
    {
        return true;
    }

    public boolean isObjectReference()
    {
        return isShallow();
    }

    public boolean isElementReference()
    {
        return !isIndirect();
    }

    public int getPageNumber()
    {
        return getReferenceNumber();
    }

    public com.dravomex.dynamicpdf.merger.PdfReference getPageReference()
    {
        return getRegistry();
    }

    // XOR-decodes an obfuscated string literal with a five-byte key.
    static private String decode(char chars[])
    {
        char achar[] = chars;
        int i = achar.length;
        for(int j = 0; i > j; j++)
        {
            char c = achar[j];
            int k;
            // The five-position key repeats along the array, which is rewritten in place.
            switch(j % 5)
            {
            default:
                k = 73;
                break;

            case 0: // '\0'
                k = 26;
                break;

            case 1: // '\001'
                k = 94;
                break;

            case 2: // '\002'
                k = 74;
                break;

            case 3: // '\003'
                k = 51;
                break;
            }
            achar[j] = (char)(k ^ c);
        }

        return new String(chars).intern();
    }

    // Pre-masks single-character literals before they are decoded.
    static private char[] toKey(String s)
    {
        // Only one-character input gets the extra mask.
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 73;
        return ac;
    }

    /**
     * Built once when the class loads and reused by every call to the base writeTo.
     */
    private static String errorMessage = decode(toKey(""));

}
