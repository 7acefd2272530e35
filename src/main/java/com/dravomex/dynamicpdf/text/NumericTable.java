/*
 * Wraps a font table whose unsigned 16-bit value at offset 4 is kept as the glyph count. It writes
 * its bytes unchanged under entry 5.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.FontFileReader;

public class NumericTable extends SizedTable {
    /**
     * Read once, after the superclass constructor has stored the data.
     */
    private int numberOfGlyphs = super.readUShort(4);

    public NumericTable(FontFileReader fontFileReader, byte[] data, int i) {
        super(fontFileReader, data, i);
    }

    /**
     * Writes the bytes as stored, so any change to the glyph count is never written back.
     */
    public void draw(FontWriter fontWriter) {
        fontWriter.beginTable();
        fontWriter.writeTableEntry(5, super.getData().length);
        fontWriter.write(super.getData());
    }

    public int getNumberOfGlyphs() {
        return this.numberOfGlyphs;
    }
}
