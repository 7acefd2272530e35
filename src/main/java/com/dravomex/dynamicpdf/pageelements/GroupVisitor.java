package com.dravomex.dynamicpdf.pageelements;

/**
 * Visits the groups of page elements.
 */
public interface GroupVisitor {
}
