package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An attribute object of a structure element: the attributes of one owner (Layout, List,
 * Table, ...), written as a dictionary with the owner under /O.
 */
public class AttributeObject extends AttributeType
{
    private final AttributeOwner owner;
    private final LinkedHashMap values = new LinkedHashMap();

    public AttributeObject(AttributeOwner owner)
    {
        this.owner = owner;
    }

    @Override
    public AttributeOwner getOwner()
    {
        return owner;
    }

    @Override
    public int getValue()
    {
        return owner.getValue();
    }

    /**
     * Returns a copy holding the attributes that the map does not set already, or null when
     * none is left.
     * @param map the attributes already set, by attribute
     * @return the remaining attributes, or null
     */
    public AttributeObject resolve(HashMap map)
    {
        AttributeObject result = new AttributeObject(owner);
        for (Iterator it = values.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            if (map == null || !map.containsKey(entry.getKey()))
                result.values.put(entry.getKey(), entry.getValue());
        }
        return result.values.isEmpty() ? null : result;
    }

    public AttributeObject copy()
    {
        AttributeObject result = new AttributeObject(owner);
        result.values.putAll(values);
        return result;
    }

    @Override
    public void writeTo(DocumentWriter writer)
    {
        writer.writeDictionaryOpen();
        writer.writeName((byte) 'O');
        writer.writeName(owner.getName());
        for (Iterator it = values.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            writer.writeName(((Attribute) entry.getKey()).getName());
            ((AttributedObject) entry.getValue()).writeTo(writer);
        }
        writer.writeDictionaryClose();
    }
}
