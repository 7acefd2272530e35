package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A table page element: rows of cells added through getRows() and Row2.add, laid out in columns
 * inside the table's width and drawn from its top down, as many rows as its height holds. The
 * rows that do not fit are drawn by the table getOverflowRows() returns, which repeats the
 * header rows first.
 */
public class Table2 extends Table {
	private final TableLayout layout;
	private final int startRow;
	private int endRow;
	private float visibleHeight;

	/**
	 * Creates a table whose text is Helvetica at 12 points unless its rows or cells say otherwise.
	 */
	public Table2(float x, float y, float width, float height) {
		this(x, y, width, height, Font.getHelvetica(), 12.0F);
	}

	/**
	 * Creates a table whose text is in the given font and size unless its rows or cells say otherwise.
	 */
	public Table2(float x, float y, float width, float height, Font font, float fontSize) {
		this(x, y, width, height, new TableLayout(font, fontSize), 0);
	}

	private Table2(float x, float y, float width, float height, TableLayout layout, int startRow) {
		super(x, y, width, height);
		this.layout = layout;
		this.startRow = startRow;
	}

	public Row2List getRows() {
		return layout.getRows();
	}

	/** Adds a column of the given width; a width of 0 shares the width the other columns leave. */
	public void addColumn(float width) {
		layout.addColumn(width);
	}

	/** The table's outer border. */
	public CellBorders getBorder() {
		return layout.getBorder();
	}

	/** The border each cell gets. */
	public CellBorders getCellBorder() {
		return layout.getCellBorder();
	}

	public float getCellPadding() {
		return layout.getCellPadding();
	}

	public void setCellPadding(float cellPadding) {
		layout.setCellPadding(cellPadding);
	}

	/** The space between cells and around them; with none, touching borders are joined. */
	public float getCellSpacing() {
		return layout.getCellSpacing();
	}

	public void setCellSpacing(float cellSpacing) {
		layout.setCellSpacing(cellSpacing);
	}

	/** The number of rows at the top that are repeated at the top of each overflow table. */
	public int getHeaderRowCount() {
		return layout.getHeaderRowCount();
	}

	public void setHeaderRowCount(int headerRowCount) {
		layout.setHeaderRowCount(headerRowCount);
	}

	TableLayout getLayout() {
		return layout;
	}

	/** The first row this part of the table draws (header rows aside). */
	public int getStartRow() {
		return startRow;
	}

	/** The last row this part of the table draws; rows after it overflow. */
	public int getEndRow() {
		paginate();
		return endRow;
	}

	/** Rows drawn beyond the end row; Integer.MIN_VALUE: none, the end row closes a group of spanning cells. */
	int getExtraRowCount() {
		return 0x80000000;
	}

	/** Whether rows are left that this table's height does not hold. */
	public boolean hasOverflowRows() {
		return getEndRow() < layout.getRows().size() - 1;
	}

	/**
	 * Returns a table at the same place and size that draws the rows this one leaves, after the
	 * header rows; null when there are none.
	 */
	public Table2 getOverflowRows() {
		if (!hasOverflowRows())
			return null;
		Table2 overflow = new Table2(getX(), getY(), getWidth(), getHeight(), layout,
				Math.max(endRow + 1, layout.getHeaderRowCount()));
		overflow.setAngle(getAngle());
		return overflow;
	}

	@Override
	public float getVisibleWidth() {
		paginate();
		return layout.getBorder().getLeft().getWidth() + layout.getContentWidth()
				+ layout.getBorder().getRight().getWidth();
	}

	@Override
	public float getVisibleHeight() {
		paginate();
		return visibleHeight;
	}

	private float getHeaderHeight() {
		if (startRow == 0 || layout.getHeaderRowCount() == 0)
			return 0.0F;
		int end = layout.getGroupEnd(0);
		while (end + 1 < layout.getHeaderRowCount())
			end = layout.getGroupEnd(end + 1);
		return layout.getSpanHeight(0, end + 1) + layout.getCellSpacing();
	}

	// Finds the last row that fits: whole groups of rows that spanning cells hold together, at
	// least one group.
	private void paginate() {
		layout.layout(getWidth());
		float spacing = layout.getCellSpacing();
		float borders = layout.getBorder().getTop().getWidth() + layout.getBorder().getBottom().getWidth();
		float used = borders + spacing + getHeaderHeight();
		int rowCount = layout.getRows().size();
		endRow = startRow - 1;
		for (int row = startRow; row < rowCount;) {
			int groupEnd = layout.getGroupEnd(row);
			float height = layout.getSpanHeight(row, groupEnd - row + 1) + spacing;
			if (used + height > getHeight() && endRow >= startRow)
				break;
			used += height;
			endRow = groupEnd;
			row = groupEnd + 1;
		}
		visibleHeight = used;
	}

	@Override
	protected void drawRotated(PageWriter writer) {
		paginate();
		CellBorders border = layout.getBorder();
		float spacing = layout.getCellSpacing();
		float width = layout.getContentWidth();
		float height = visibleHeight - border.getTop().getWidth() - border.getBottom().getWidth();
		PaintContext context = new PaintContext(writer, this, getX() + border.getLeft().getWidth() + spacing,
				getY() + border.getTop().getWidth() + spacing);
		if (writer.getDocument().getTag() != null) {
			layout.getRows().drawRows(context, true, width, height, this, true);
		} else {
			layout.getRows().layoutRows(context, false, width, height, this, true);
		}
		// With spacing the rows stroke each cell's border alone, and the table's border is left to the table.
		if (spacing > 0.0F)
			border.place(getX(), getY(), getVisibleWidth(), visibleHeight).stroke(writer);
	}
}
