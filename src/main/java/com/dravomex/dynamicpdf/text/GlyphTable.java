/*
 * Keeps the bytes of a font table as they were read and copies them unchanged to a TableWriter
 * under entry 6 with their full length.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.FontFileReader;

class GlyphTable extends FontTable {
    GlyphTable(FontFileReader fontFileReader, byte[] data, int i) {
        super(fontFileReader, data, i);
    }

    void writeTo(TableWriter tableWriter) {
        tableWriter.beginTable();
        tableWriter.writeTableEntry(6, super.getData().length);
        tableWriter.write(super.getData());
    }
}
