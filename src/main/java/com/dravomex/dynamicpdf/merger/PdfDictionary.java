/*
 * Parses a dictionary into a singly linked chain of DictionaryEntry nodes in file order, each key
 * a PdfName and each value parsed by PdfObject.parse. Lookups walk the chain, comparing a name
 * hash before the name itself, and resolve also follows references through a PdfResolver. The copy
 * constructor shares the chain, while without builds a fresh chain so the original stays as it
 * was.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A PDF dictionary object; its entries keep their order in the file.
 */
public class PdfDictionary extends PdfObject
{
    private DictionaryEntry first;
    private int length;
    private PdfReader reader;
    private int pageIndex = -1;

    PdfDictionary(ParseContext context, byte[] buff, int offset)
    {
        super(buff);
        // A null context gives a dictionary with no reader, so getDocument returns null.
        this.reader = context == null ? null : context.getReader();
        DictionaryEntry last = null;
        // offset + 2 steps over "<<".
        int pos = skipWhiteSpace(offset + 2);
        // Stops at the first '>' where a key would start, which is the start of ">>".
        while (buff[pos] != '>')
        {
            PdfName key = new PdfName(buff, pos);
            pos = skipWhiteSpace(pos + key.getLength());
            PdfObject value = PdfObject.parse(context, buff, pos);
            pos = skipWhiteSpace(pos + value.getLength());
            DictionaryEntry entry = new DictionaryEntry(key, value);
            if (last == null)
            {
                first = entry;
            }
            else
            {
                last.setNext(entry);
            }
            last = entry;
        }
        // The length spans "<<" through ">>": pos is on the first '>', plus 2.
        this.length = pos + 2 - offset;
    }

    /** A copy that shares the entries of dictionary. */
    PdfDictionary(PdfDictionary dictionary)
    {
        // The copy leaves pageIndex at -1.
        super(dictionary.getDictionaryData());
        this.first = dictionary.first;
        this.length = dictionary.length;
        this.reader = dictionary.reader;
    }

    private byte[] getDictionaryData()
    {
        return super.getData();
    }

    @Override
    public int getType()
    {
        return 6;
    }

    @Override
    public int getLength()
    {
        return length;
    }

    public DictionaryEntry getFirstEntry()
    {
        return first;
    }

    public DictionaryEntry getEntries()
    {
        return first;
    }

    void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getPageIndex()
    {
        return pageIndex;
    }

    /** A copy without the entries under keys. */
    PdfDictionary without(String[] keys)
    {
        PdfDictionary copy = new PdfDictionary(this);
        copy.first = null;
        DictionaryEntry last = null;
        // New nodes are made for each kept entry because the copy starts from the same chain;
        // relinking the shared nodes would change this dictionary too.
        for (DictionaryEntry entry = first; entry != null; entry = entry.getNext())
        {
            // Keys match by exact name; an empty keys array copies every entry.
            if (java.util.Arrays.asList(keys).contains(entry.getKey().getName()))
            {
                continue;
            }
            DictionaryEntry added = new DictionaryEntry(entry.getKey(), entry.getValue());
            if (last == null)
            {
                copy.first = added;
            }
            else
            {
                last.setNext(added);
            }
            last = added;
        }
        return copy;
    }

    /** The value under key, or null. */
    PdfObject get(String key)
    {
        int hash = PdfName.hash(key);
        for (DictionaryEntry entry = first; entry != null; entry = entry.getNext())
        {
            // The hash is compared first as a cheap filter and equal names decide; with duplicate
            // keys the first in file order wins.
            if (entry.getKey().getHash() == hash && entry.getKey().getName().equals(key))
            {
                return entry.getValue();
            }
        }
        return null;
    }

    /** The value under key with references resolved, or null. */
    PdfObject resolve(String key, PdfResolver context)
    {
        PdfObject value = get(key);
        return value == null ? null : value.resolve(context);
    }

    /** The reader of the document this dictionary was read from. */
    public PdfReader getReader()
    {
        return reader;
    }

    public PdfReader getSource()
    {
        return reader;
    }

    public PdfDocument getDocument()
    {
        return reader == null ? null : reader.getDocument();
    }

    @Override
    public void draw(DocumentWriter outw)
    {
        outw.writeDictionaryOpen();
        drawEntries(outw);
        outw.writeDictionaryClose();
    }

    public void drawEntries(DocumentWriter outw)
    {
        for (DictionaryEntry entry = first; entry != null; entry = entry.getNext())
        {
            // Entries whose isIncluded returns false are left out of the output.
            if (entry.isIncluded())
            {
                entry.getKey().draw(outw);
                entry.getValue().draw(outw);
            }
        }
    }
}
