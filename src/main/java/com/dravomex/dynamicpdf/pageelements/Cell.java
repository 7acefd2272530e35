package com.dravomex.dynamicpdf.pageelements;

/**
 * The base of a table's cells.
 */
public abstract class Cell {
}
