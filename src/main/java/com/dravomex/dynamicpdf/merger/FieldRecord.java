package com.dravomex.dynamicpdf.merger;

/**
 * What the import keeps about a page object of the source: its page index and the
 * highest marked-content id (MCID) that structure elements use on it.
 */
public class FieldRecord
{
    private int page;
    private int level = -1;

    FieldRecord(int page)
    {
        this.page = page;
    }

    /** The zero-based index of the page in its document. */
    public int getPage()
    {
        return page;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }
}
