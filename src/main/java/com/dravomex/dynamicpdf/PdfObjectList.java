/*
 * A growable array of PdfObject entries with a separate count of used slots; add doubles the
 * backing array when full, and remove shifts later entries left.
 */
package com.dravomex.dynamicpdf;

public class PdfObjectList
{

    private PdfObject items[];
    private int size;

    public PdfObjectList()
    {
        items = null;
        size = 0;
        PdfObject apdfobject[] = new PdfObject[1];
        items = apdfobject;
    }

    public PdfObjectList(int i)
    {
        items = null;
        size = 0;
        // Capacity i may be 0, since add grows to at least one slot; a negative i throws
        // NegativeArraySizeException.
        PdfObject apdfobject[] = new PdfObject[i];
        items = apdfobject;
    }

    public PdfObject get(int i)
    {
        // Reads the backing array directly, so indexes between getCount() and the capacity return
        // null instead of failing.
        PdfObject pdfobject = items[i];
        return pdfobject;
    }

    public void add(PdfObject pdfobject)
    {
        if(size == items.length)
        {
            // Capacity 4 full becomes 8; Math.max covers a zero-length array.
            PdfObject apdfobject[] = new PdfObject[Math.max(1, items.length * 2)];
            System.arraycopy(items, 0, apdfobject, 0, items.length);
            items = apdfobject;
        }
        items[size++] = pdfobject;
    }

    public void setItems(PdfObject apdfobject[])
    {
        // Replaces the array without changing the count, so the caller must keep the two
        // consistent.
        items = apdfobject;
    }

    public PdfObject[] getItems()
    {
        // Returns the backing array itself, unused slots included.
        return items;
    }

    public int getCount()
    {
        return size;
    }

    // Removes the first matching entry and shrinks the backing array by one.
    public void remove(PdfObject pdfobject)
    {
        boolean flag = Enums.controlFlag;
        int i;
        if(flag)
        {
            i = 0;
        } else
        {
            i = 0;
            if(i >= size)
                return;
        }
        do
        {
            if(items[i].equals(pdfobject))
            {
                items[i] = null;
                PdfObject apdfobject[] = new PdfObject[items.length - 1];
                System.arraycopy(items, 0, apdfobject, 0, i);
                if(i + 1 <= apdfobject.length)
                    System.arraycopy(items, i + 1, apdfobject, i, size - (i + 1));
                items = apdfobject;
                size--;
                if(!flag)
                    break;
            }
            i++;
        } while(i < size);
    }

    public PdfObjectList copy()
    {
        // The new list gets the same capacity and count and its own array of references; the
        // PdfObject instances themselves are shared.
        PdfObjectList pdfobjectlist = new PdfObjectList(getItems().length);
        pdfobjectlist.size = size;
        System.arraycopy(items, 0, pdfobjectlist.getItems(), 0, items.length);
        return pdfobjectlist;
    }
}
