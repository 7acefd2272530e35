/*
 * A dictionary entry whose value is a float; writeTo lets the base class write first, then adds a
 * name, the number and the closing delimiter.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class FloatDictionaryEntry extends DictionaryEntry {

    private float value = 0.0F;

    FloatDictionaryEntry(String key, float value, String label, boolean hidden)
    {
        super(key, label, hidden);
        this.value = value;
    }

    @Override
    void writeTo(DocumentWriter documentwriter)
    {
        super.writeTo(documentwriter);
        documentwriter.writeName((byte)86);
        documentwriter.writeNumber(value);
        documentwriter.writeDictionaryClose();
    }
}
