package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.merger.PdfReference;

/**
 * A kid of a structure element: a marked-content id, an object reference or another element.
 */
public interface StructureKid extends OrderedElement {

    boolean isWritable();

    boolean isObjectReference();

    boolean isElementReference();

    int getPageNumber();

    PdfReference getPageReference();
}
