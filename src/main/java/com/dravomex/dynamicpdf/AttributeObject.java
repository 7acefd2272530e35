package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.HashMap;

/**
 * An attribute object of a structure element: the attributes of one owner (Layout, List,
 * Table, ...), written as a dictionary with the owner under /O. Nothing gives it attributes of
 * its own, so it holds the owner alone.
 */
public class AttributeObject extends AttributeType
{
    private final AttributeOwner owner;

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
     * none is left: with no attributes of its own, always null.
     * @param map the attributes already set, by attribute
     * @return the remaining attributes, or null
     */
    public AttributeObject resolve(HashMap map)
    {
        return null;
    }

    public AttributeObject copy()
    {
        return new AttributeObject(owner);
    }

    @Override
    public void writeTo(DocumentWriter writer)
    {
        writer.writeDictionaryOpen();
        writer.writeName((byte) 'O');
        writer.writeName(owner.getName());
        writer.writeDictionaryClose();
    }
}
