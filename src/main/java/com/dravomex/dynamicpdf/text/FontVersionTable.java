/*
 * Wraps a font table and exposes the float read at offset 4 of its data as the version.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.FontFileReader;

public class FontVersionTable extends FontTable {
    /**
     * This initializer runs after the superclass constructor has stored the data and before
     * finishReading.
     */
    private float version = readFloat(4);

    FontVersionTable(FontFileReader fontFileReader, byte[] data, int i) {
        super(fontFileReader, data, i);
        super.finishReading();
    }

    public float getVersion() {
        return this.version;
    }
}
