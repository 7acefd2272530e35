package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An entry of a structure tree that is written in the order of its order key, then of its index.
 */
public interface OrderedElement {

    int getOrder();

    int getIndex();

    boolean isIndirect();

    boolean isMarkedContent();

    void writeTo(DocumentWriter writer, int pageIndex);
}
