/*
 * A color space known only by a PDF name held as raw bytes. At document level it is written as a
 * name object by the writer; in a page content stream the same bytes are written directly after a
 * slash byte.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

class NameColorSpace extends ColorSpace
{
    private byte[] nameBytes;
    
    NameColorSpace(final byte[] nameBytes) {
        this.nameBytes = nameBytes;
    }
    
    @Override
    public void drawColorSpace(final DocumentWriter documentWriter) {
        documentWriter.writeName(this.nameBytes);
    }
    
    @Override
    public void drawName(final PageWriter pageWriter) {
        // '/' starts a PDF name
        pageWriter.getContentBuffer().writeByte((byte)47);
        // The bytes follow the slash with nothing between them and are written as given.
        pageWriter.write(this.nameBytes);
    }
}
