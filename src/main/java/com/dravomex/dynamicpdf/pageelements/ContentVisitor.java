package com.dravomex.dynamicpdf.pageelements;

/**
 * Visits the contents of page elements.
 */
public interface ContentVisitor {
}
