package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

/**
 * The pages of a document, and its page tree: a root node, and when there are more than 16 pages one node
 * for each 16 of them, which the root holds.
 */
public class PageList
{
    private static final int GROUP_SIZE = 16;
    private static final byte[] text_Type = {'T', 'y', 'p', 'e'};
    private static final byte[] text_Pages = {'P', 'a', 'g', 'e', 's'};
    private static final byte[] text_Kids = {'K', 'i', 'd', 's'};
    private static final byte[] text_Count = {'C', 'o', 'u', 'n', 't'};
    private static final byte[] text_Parent = {'P', 'a', 'r', 'e', 'n', 't'};

    private final ArrayList pages = new ArrayList();

    public void add(Page page)
    {
        pages.add(page);
    }

    public int size()
    {
        return pages.size();
    }

    public Page getPage(int index)
    {
        return (Page) pages.get(index);
    }

    private int getGroupCount()
    {
        return pages.size() <= GROUP_SIZE ? 0 : (pages.size() + GROUP_SIZE - 1) / GROUP_SIZE;
    }

    /** The number of page tree nodes, which come before the page objects. */
    public int getLeadingObjectCount()
    {
        return 1 + getGroupCount();
    }

    /**
     * The object number of the page tree node that holds a page.
     * @param root the object number of the root node
     * @param index the zero-based page index
     * @return the object number of its parent
     */
    public int getParentObject(int root, int index)
    {
        return pages.size() <= GROUP_SIZE ? root : root + 1 + index / GROUP_SIZE;
    }

    /**
     * Writes the page tree nodes, beginning at the writer's current object number.
     * @param writer the writer
     * @param firstPage the object number of the first page
     * @param lastPage the object number of the last page
     */
    public void drawPageTree(DocumentWriter writer, int firstPage, int lastPage)
    {
        int groups = getGroupCount();
        int root = writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(text_Type);
        writer.writeName(text_Pages);
        writer.writeName(text_Kids);
        writer.writeArrayOpen();
        if (groups == 0)
        {
            for (int page = firstPage; page <= lastPage; page++)
                writer.writeReference(page);
        }
        else
        {
            for (int i = 0; i < groups; i++)
                writer.writeReference(root + 1 + i);
        }
        writer.writeArrayClose();
        writer.writeName(text_Count);
        writer.writeNumber(lastPage - firstPage + 1);
        writer.writeDictionaryClose();
        writer.writeEndObject();
        for (int i = 0; i < groups; i++)
        {
            int first = firstPage + i * GROUP_SIZE;
            int last = Math.min(lastPage, first + GROUP_SIZE - 1);
            writer.writeBeginObject();
            writer.writeDictionaryOpen();
            writer.writeName(text_Type);
            writer.writeName(text_Pages);
            writer.writeName(text_Parent);
            writer.writeReference(root);
            writer.writeName(text_Kids);
            writer.writeArrayOpen();
            for (int page = first; page <= last; page++)
                writer.writeReference(page);
            writer.writeArrayClose();
            writer.writeName(text_Count);
            writer.writeNumber(last - first + 1);
            writer.writeDictionaryClose();
            writer.writeEndObject();
        }
    }
}
