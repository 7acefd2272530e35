/*
 * A dictionary entry whose value is a string; writeTo lets the base class write first, then adds a
 * name, the string and the closing delimiter.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class StringDictionaryEntry extends DictionaryEntry {

    private String value = "";

    StringDictionaryEntry(String key, String value, String label, boolean hidden)
    {
        super(key, label, hidden);
        this.value = value;
    }

    @Override
    void writeTo(DocumentWriter documentwriter)
    {
        super.writeTo(documentwriter);
        documentwriter.writeName((byte)86);
        documentwriter.writeString(value);
        documentwriter.writeDictionaryClose();
    }
}
