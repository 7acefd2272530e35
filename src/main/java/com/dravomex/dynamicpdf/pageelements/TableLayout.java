package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.RgbColor;

import java.util.ArrayList;

/**
 * The rows, columns and settings of a Table2 and their layout: which grid slots each cell
 * covers, how wide each column and how high each row is. The parts of a table drawn on
 * several pages share one layout.
 */
public class TableLayout {
	private final Row2List rows = new Row2List();
	private final ArrayList columnWidths = new ArrayList();
	private final Font font;
	private final float fontSize;
	private Color textColor;
	private final CellBorders border;
	private final CellBorders cellBorder;
	private float cellPadding = 2.0F;
	private float cellSpacing = 0.0F;
	private int headerRowCount = 0;
	private boolean inBody = true;
	private boolean changed = true;
	private GridCell[][] cellGrid;
	private float laidOutWidth = -1.0F;
	// Offsets of the columns from the first one's left edge, and their widths.
	private float[] columnX = new float[0];
	private float[] columnWidth = new float[0];

	TableLayout(Font font, float fontSize) {
		this.font = font;
		this.fontSize = fontSize;
		// One colour object for all borders, so that touching borders can be joined.
		Color black = RgbColor.getBlack();
		this.textColor = black;
		this.border = new CellBorders(1.0F, black, LineStyle.getSolid());
		this.cellBorder = new CellBorders(1.0F, black, LineStyle.getSolid());
		rows.setTable(this);
	}

	public Row2List getRows() {
		return rows;
	}

	Font getFont() {
		return font;
	}

	float getFontSize() {
		return fontSize;
	}

	Color getTextColor() {
		return textColor;
	}

	/** The table's outer border. */
	public CellBorders getBorder() {
		return border;
	}

	/** The border each cell gets. */
	public CellBorders getCellBorder() {
		return cellBorder;
	}

	float getCellPadding() {
		return cellPadding;
	}

	void setCellPadding(float cellPadding) {
		this.cellPadding = cellPadding;
		changed = true;
	}

	float getCellSpacing() {
		return cellSpacing;
	}

	void setCellSpacing(float cellSpacing) {
		this.cellSpacing = cellSpacing;
		changed = true;
	}

	public int getHeaderRowCount() {
		return headerRowCount;
	}

	void setHeaderRowCount(int headerRowCount) {
		this.headerRowCount = headerRowCount;
	}

	boolean isInBody() {
		return inBody;
	}

	void setInBody(boolean inBody) {
		this.inBody = inBody;
	}

	void setChanged(boolean changed) {
		this.changed = changed;
	}

	void setCellGrid(GridCell[][] cellGrid) {
		this.cellGrid = cellGrid;
	}

	/** The grid of rows and columns, each slot holding the cell that covers it (null for none). */
	GridCell[][] getCellGrid() {
		if (cellGrid == null)
			cellGrid = buildGrid();
		return cellGrid;
	}

	/** Makes sure the grid that the given row is drawn from is built. */
	void selectRow(int row) {
		getCellGrid();
	}

	void addColumn(float width) {
		columnWidths.add(new Float(width));
		changed = true;
	}

	// Places each cell at the first free slot of its row, left of which its row's earlier cells and
	// any cells reaching down from rows above stand.
	private GridCell[][] buildGrid() {
		ArrayList grid = new ArrayList();
		int columns = columnWidths.size();
		for (int r = 0; r < rows.size(); r++) {
			Row2 row = rows.getRow2(r);
			int column = 0;
			for (int i = 0; i < row.size(); i++) {
				Cell2 cell = row.getCell(i);
				while (slot(grid, r, column) != null)
					column++;
				cell.place(column);
				int lastRow = Math.min(rows.size() - 1, r + cell.getRowSpan() - 1);
				for (int rr = r; rr <= lastRow; rr++)
					for (int c = column; c < column + cell.getColumnSpan(); c++)
						setSlot(grid, rr, c, new GridCell(cell, rr == r && c == column));
				column += cell.getColumnSpan();
				columns = Math.max(columns, column);
			}
		}
		GridCell[][] result = new GridCell[rows.size()][columns];
		for (int r = 0; r < rows.size(); r++)
			for (int c = 0; c < columns; c++)
				result[r][c] = slot(grid, r, c);
		return result;
	}

	private static GridCell slot(ArrayList grid, int row, int column) {
		if (row >= grid.size())
			return null;
		ArrayList slots = (ArrayList) grid.get(row);
		return column < slots.size() ? (GridCell) slots.get(column) : null;
	}

	private static void setSlot(ArrayList grid, int row, int column, GridCell cell) {
		while (grid.size() <= row)
			grid.add(new ArrayList());
		ArrayList slots = (ArrayList) grid.get(row);
		while (slots.size() <= column)
			slots.add(null);
		slots.set(column, cell);
	}

	/**
	 * Lays the table out for the given table width, borders included: columns given a width keep
	 * it, the others share what is left equally; each row is as high as its given height and as its
	 * cells' text with padding and borders need, a cell spanning rows growing the last of them.
	 */
	void layout(float tableWidth) {
		if (!changed && cellGrid != null && tableWidth == laidOutWidth)
			return;
		GridCell[][] grid = getCellGrid();
		int columns = grid.length > 0 ? grid[0].length : columnWidths.size();
		columnWidth = new float[columns];
		columnX = new float[columns];
		float free = tableWidth - border.getLeft().getWidth() - border.getRight().getWidth()
				- cellSpacing * (columns + 1);
		int shared = 0;
		for (int c = 0; c < columns; c++) {
			float width = c < columnWidths.size() ? ((Float) columnWidths.get(c)).floatValue() : 0.0F;
			if (width > 0.0F) {
				columnWidth[c] = width;
				free -= width;
			} else {
				shared++;
			}
		}
		for (int c = 0; c < columns; c++) {
			if (columnWidth[c] <= 0.0F)
				columnWidth[c] = Math.max(0.0F, free / shared);
			columnX[c] = c == 0 ? 0.0F : columnX[c - 1] + columnWidth[c - 1] + cellSpacing;
		}
		float horizontal = cellBorder.getLeft().getWidth() + cellBorder.getRight().getWidth() + 2 * cellPadding;
		float vertical = cellBorder.getTop().getWidth() + cellBorder.getBottom().getWidth() + 2 * cellPadding;
		for (int r = 0; r < rows.size(); r++) {
			Row2 row = rows.getRow2(r);
			float height = row.getHeight();
			for (int i = 0; i < row.size(); i++) {
				Cell2 cell = row.getCell(i);
				float textHeight = cell.breakText(getSpanWidth(cell.getGridColumn(), cell.getColumnSpan()) - horizontal);
				if (cell.getRowSpan() == 1)
					height = Math.max(height, textHeight + vertical);
			}
			row.setActualRowHeight(height);
		}
		for (int r = 0; r < rows.size(); r++) {
			Row2 row = rows.getRow2(r);
			for (int i = 0; i < row.size(); i++) {
				Cell2 cell = row.getCell(i);
				int span = Math.min(cell.getRowSpan(), rows.size() - r);
				float missing = cell.getTextLines().getRequiredHeight(0) + vertical - getSpanHeight(r, span);
				if (cell.getRowSpan() > 1 && missing > 0.0F) {
					Row2 last = rows.getRow2(r + span - 1);
					last.setActualRowHeight(last.getActualRowHeight() + missing);
				}
			}
		}
		laidOutWidth = tableWidth;
		changed = false;
	}

	/** The offset of a column's left edge from the first column's. */
	float getColumnX(int column) {
		return columnX[column];
	}

	/** The width of span columns from the given one, the spacing between them included. */
	float getSpanWidth(int column, int span) {
		float width = 0.0F;
		int last = Math.min(columnWidth.length, column + span);
		for (int c = column; c < last; c++)
			width += columnWidth[c] + (c > column ? cellSpacing : 0.0F);
		return width;
	}

	/** The height of span rows from the given one, the spacing between them included. */
	float getSpanHeight(int row, int span) {
		float height = 0.0F;
		int last = Math.min(rows.size(), row + span);
		for (int r = row; r < last; r++)
			height += rows.getRow2(r).getActualRowHeight() + (r > row ? cellSpacing : 0.0F);
		return height;
	}

	/** The width of the cells with the spacing around them, borders of the table not included. */
	float getContentWidth() {
		return getSpanWidth(0, columnWidth.length) + 2 * cellSpacing;
	}

	/** The last row of the group starting at row that cells spanning rows hold together. */
	int getGroupEnd(int row) {
		int end = row;
		for (int r = row; r <= end; r++) {
			Row2 current = rows.getRow2(r);
			for (int i = 0; i < current.size(); i++)
				end = Math.max(end, Math.min(rows.size() - 1, r + current.getCell(i).getRowSpan() - 1));
		}
		return end;
	}
}
