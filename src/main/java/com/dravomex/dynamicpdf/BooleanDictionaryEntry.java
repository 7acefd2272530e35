package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class BooleanDictionaryEntry extends DictionaryEntry {

    private boolean value = false;

    BooleanDictionaryEntry(String s, boolean flag, String s1, boolean flag1)
    {
        super(s, s1, flag1);
        value = false;
        value = flag;
    }

    @Override
    void writeTo(DocumentWriter documentwriter)
    {
        super.writeTo(documentwriter);
        documentwriter.writeName((byte)86);
        documentwriter.writeByte((byte)32);
        documentwriter.writeBoolean(value);
        documentwriter.writeDictionaryClose();
    }
}
