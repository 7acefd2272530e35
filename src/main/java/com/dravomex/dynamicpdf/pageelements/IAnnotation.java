package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A page element that is written to the page as an annotation.
 */
public interface IAnnotation {

    /**
     * Writes the annotation's own dictionary entries.
     *
     * @param writer the DocumentWriter to write to
     */
    void drawAnnotation(DocumentWriter writer);
}
