package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

class FloatDictionaryEntry extends DictionaryEntry {

    private float value = 0.0F;

    FloatDictionaryEntry(String s, float f, String s1, boolean flag)
    {
        super(s, s1, flag);
        value = 0.0F;
        value = f;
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
