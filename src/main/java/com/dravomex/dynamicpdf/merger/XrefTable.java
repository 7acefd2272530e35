package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The objects of a file by offset: bounds each object by the next one, and finds
 * objects by their "n g obj" header when the cross-reference data is wrong.
 */
class XrefTable
{
    private ArrayList<IndirectObject> objects = new ArrayList<IndirectObject>();
    private HashMap<Integer, Integer> scanned;
    private int capacity;

    void setCapacity(int capacity)
    {
        this.capacity = capacity;
        objects.ensureCapacity(capacity);
    }

    void add(IndirectObject object)
    {
        objects.add(object);
    }

    /** Lets each object end where the next one starts; the last ends at end. */
    void adjustOffsets(int end)
    {
        Collections.sort(objects, new Comparator<IndirectObject>()
        {
            @Override
            public int compare(IndirectObject a, IndirectObject b)
            {
                return a.getOffset() < b.getOffset() ? -1 : a.getOffset() == b.getOffset() ? 0 : 1;
            }
        });
        for (int i = 0; i < objects.size(); i++)
        {
            objects.get(i).setEnd(i + 1 < objects.size() ? objects.get(i + 1).getOffset() : end);
        }
    }

    /** The offset of the last "number g obj" header in the file, or -1. */
    int findObject(RandomAccessSource source, int number)
    {
        if (scanned == null)
        {
            scanned = scan(source);
        }
        Integer offset = scanned.get(Integer.valueOf(number));
        return offset == null ? -1 : offset.intValue();
    }

    /** Object numbers and offsets of all object headers at the start of a line. */
    HashMap<Integer, Integer> scan(RandomAccessSource source)
    {
        HashMap<Integer, Integer> found = new HashMap<Integer, Integer>();
        byte[] data = source.readBytes(0, source.length());
        for (int i = 0; i < data.length; i++)
        {
            if (i > 0 && data[i - 1] != '\n' && data[i - 1] != '\r')
            {
                continue;
            }
            int pos = i;
            int number = 0;
            while (pos < data.length && data[pos] >= '0' && data[pos] <= '9')
            {
                number = number * 10 + data[pos++] - '0';
            }
            if (pos == i || pos >= data.length || data[pos] != ' ')
            {
                continue;
            }
            int gen = ++pos;
            while (pos < data.length && data[pos] >= '0' && data[pos] <= '9')
            {
                pos++;
            }
            if (pos > gen && IndirectObject.startsWith(data, IndirectObject.skip(data, pos), "obj"))
            {
                found.put(Integer.valueOf(number), Integer.valueOf(i));
            }
        }
        return found;
    }
}
