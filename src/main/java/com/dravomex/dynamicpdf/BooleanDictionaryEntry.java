/*
 * A dictionary entry whose value is a boolean; writeTo lets the base class write first, then adds
 * the value.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class BooleanDictionaryEntry extends DictionaryEntry {

    private boolean value = false;

    BooleanDictionaryEntry(String key, boolean value, String label, boolean hidden)
    {
        super(key, label, hidden);
        this.value = value;
    }

    @Override
    void writeTo(DocumentWriter documentwriter)
    {
        super.writeTo(documentwriter);
        documentwriter.writeName((byte)86);
        // Byte 32, an ASCII space, keeps the name and the boolean value apart.
        documentwriter.writeByte((byte)32);
        documentwriter.writeBoolean(value);
        documentwriter.writeDictionaryClose();
    }
}
