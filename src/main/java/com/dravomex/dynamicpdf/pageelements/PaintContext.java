package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * What a Table2's rows draw with: the page writer, the table and the top left corner of the row
 * being drawn; each row moves the corner down by its height.
 */
public class PaintContext extends PlacementInfo {
	private final PageWriter writer;

	PaintContext(PageWriter writer, Table2 table, float x, float y) {
		super(table, x, y);
		this.writer = writer;
	}

	public PageWriter getWriter() {
		return writer;
	}

	@Override
	public Table2 getTable() {
		return (Table2) super.getTable();
	}
}
