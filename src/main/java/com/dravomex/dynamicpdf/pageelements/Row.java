package com.dravomex.dynamicpdf.pageelements;

/**
 * The base of a table's rows.
 */
public abstract class Row {

	/** The height the row takes up once the table is laid out. */
	public abstract float getActualRowHeight();
}
