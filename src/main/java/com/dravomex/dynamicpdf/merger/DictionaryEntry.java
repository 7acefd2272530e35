package com.dravomex.dynamicpdf.merger;

/**
 * A key and value of a PdfDictionary; the entries form a list in file order.
 */
public class DictionaryEntry
{
    private PdfName key;
    private PdfObject value;
    private DictionaryEntry next;
    private boolean included = true;

    DictionaryEntry(PdfName key, PdfObject value)
    {
        this.key = key;
        this.value = value;
    }

    void setNext(DictionaryEntry next)
    {
        this.next = next;
    }

    public PdfName getKey()
    {
        return key;
    }

    public PdfName getFirst()
    {
        return key;
    }

    public PdfObject getValue()
    {
        return value;
    }

    public PdfObject getSecond()
    {
        return value;
    }

    public DictionaryEntry getNext()
    {
        return next;
    }

    public DictionaryEntry next()
    {
        return next;
    }

    /** Whether the entry is written when its dictionary is drawn. */
    public boolean isIncluded()
    {
        return included;
    }

    public void setIncluded(boolean included)
    {
        this.included = included;
    }

    public void setEnabled(boolean enabled)
    {
        this.included = enabled;
    }
}
