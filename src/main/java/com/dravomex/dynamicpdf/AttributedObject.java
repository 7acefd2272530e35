package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A value of an attribute object (the value of one attribute key).
 */
abstract class AttributedObject
{
    private final AttributeObject owner;
    private final Attribute attribute;

    AttributedObject(AttributeObject owner, Attribute attribute)
    {
        this.owner = owner;
        this.attribute = attribute;
    }

    AttributeObject getOwner()
    {
        return owner;
    }

    Attribute getAttribute()
    {
        return attribute;
    }

    /** Returns the code of the value's kind. */
    abstract byte getTypeCode();

    /** Writes the value. */
    abstract void writeTo(DocumentWriter writer);
}
