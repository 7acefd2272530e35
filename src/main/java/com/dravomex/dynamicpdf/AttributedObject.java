package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A value of an attribute object (the value of one attribute key).
 */
abstract class AttributedObject
{
    AttributedObject(AttributeObject owner, Attribute attribute)
    {
    }

    /** Returns the code of the value's kind. */
    abstract byte getTypeCode();

    /** Writes the value. */
    abstract void writeTo(DocumentWriter writer);
}
