package com.dravomex.dynamicpdf.pageelements;

/**
 * Where the part of a table that is being drawn stands: the table and the top left corner of
 * the row being drawn.
 */
public class PlacementInfo {
	private final Table table;
	private final float x;
	private float y;

	PlacementInfo(Table table, float x, float y) {
		this.table = table;
		this.x = x;
		this.y = y;
	}

	public Table getTable() {
		return table;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	void setY(float y) {
		this.y = y;
	}
}
