/*
 * An attributed object that writes its strings, in stored order, as a single array.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class StringArrayObject extends AttributedObject
{

    String[] values;
    private final AttributeObject attributes;

    StringArrayObject(AttributeObject attributeobject, String[] values)
    {
        super(attributeobject, null);
        attributes = attributeobject;
        this.values = null;
        this.values = values;
    }

    @Override
    byte getTypeCode()
    {
        // Fixed type code for this kind of object.
        return 54;
    }

    @Override
    void writeTo(DocumentWriter documentwriter)
    {
        documentwriter.writeArrayOpen();
        int i = 0;
        if(Enums.controlFlag || i < values.length)
        {
            do
            {
                documentwriter.writeString(values[i]);
                i++;
            } while(i < values.length);
        }

        documentwriter.writeArrayClose();
    }

    void setValues(String[] values)
    {
        // Stores the array itself, and getValues returns that same array, so later changes to it
        // show up in later writes.
        this.values = values;
    }

    String[] getValues()
    {
        return values;
    }
}
