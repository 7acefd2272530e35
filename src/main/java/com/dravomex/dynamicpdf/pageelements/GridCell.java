package com.dravomex.dynamicpdf.pageelements;

/**
 * One slot of a table's grid of rows and columns, and the cell that covers it. A cell spanning
 * several rows or columns covers several slots; only the slot at its top left is its origin.
 */
public class GridCell {
	private final Cell2 cell;
	private final boolean origin;

	GridCell(Cell2 cell, boolean origin) {
		this.cell = cell;
		this.origin = origin;
	}

	public Cell2 getCell() {
		return cell;
	}

	public boolean isOrigin() {
		return origin;
	}
}
