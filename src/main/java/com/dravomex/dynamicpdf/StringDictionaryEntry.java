package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class StringDictionaryEntry extends DictionaryEntry {

    private String value = "";

    StringDictionaryEntry(String s, String s1, String s2, boolean flag)
    {
        super(s, s2, flag);
        value = "";
        value = s1;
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
