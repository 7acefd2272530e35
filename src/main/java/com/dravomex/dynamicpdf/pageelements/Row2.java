package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * A row of a Table2. Its height is the least it takes up: the layout makes it as high as its
 * cells' text needs. Its font, size and colours are the defaults of its cells.
 */
public class Row2 extends Row {
	private final TableLayout layout;
	private final float height;
	private final Font font;
	private final float fontSize;
	private final Color textColor;
	private final Color backgroundColor;
	private final int index;
	private final ArrayList cells = new ArrayList();
	private float actualRowHeight;
	private CellBorders[] cellBorders = new CellBorders[0];

	Row2(TableLayout layout, float height, Font font, float fontSize, Color textColor, Color backgroundColor, int index) {
		this.layout = layout;
		this.height = height;
		this.font = font;
		this.fontSize = fontSize;
		this.textColor = textColor;
		this.backgroundColor = backgroundColor;
		this.index = index;
	}

	/**
	 * Adds a cell with the given text to the end of the row.
	 *
	 * @param text the cell's text
	 * @return the cell
	 */
	public Cell2 add(String text) {
		Cell2 cell = new Cell2(this, text);
		cells.add(cell);
		layout.setChanged(true);
		layout.setCellGrid((GridCell[][]) null);
		return cell;
	}

	public int size() {
		return cells.size();
	}

	public Cell2 getCell(int index) {
		return (Cell2) cells.get(index);
	}

	TableLayout getLayout() {
		return layout;
	}

	public float getHeight() {
		return height;
	}

	public Font getFont() {
		return font != null ? font : layout.getFont();
	}

	public float getFontSize() {
		return fontSize > Float.MIN_VALUE ? fontSize : layout.getFontSize();
	}

	public Color getTextColor() {
		return textColor != null ? textColor : layout.getTextColor();
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public int getIndex() {
		return index;
	}

	/** The number of rows, this one included, that the row's cells reach down over. */
	public int getRowSpan() {
		int span = 1;
		for (int i = 0; i < cells.size(); i++)
			span = Math.max(span, getCell(i).getRowSpan());
		return span;
	}

	@Override
	public float getActualRowHeight() {
		return actualRowHeight;
	}

	void setActualRowHeight(float actualRowHeight) {
		this.actualRowHeight = actualRowHeight;
	}

	/** The borders of the row's cells as last drawn, in the order of the cells. */
	CellBorders[] getCellBorders() {
		return cellBorders;
	}

	/** Draws the row, each cell with its own borders. */
	void draw(PaintContext context, boolean tagged, int row, Row2 previous) {
		drawCells(context, row, true, null);
	}

	/** Draws the row; its cells' borders are left to the row list, which joins them. */
	void draw(PaintContext context, boolean tagged, int row) {
		drawCells(context, row, false, null);
	}

	/** Draws the row, tagged as a row of the table element when that is given; borders as the 3-argument form. */
	void draw(PaintContext context, boolean tagged, int row, StructureElement table) {
		drawCells(context, row, false, tagged ? table : null);
	}

	/** Draws the row, tagged as a row of the table element when that is given, each cell with its own borders. */
	void draw(PaintContext context, boolean tagged, int row, StructureElement table, Table2 table2, Row2 previous) {
		drawCells(context, row, true, tagged ? table : null);
	}

	private void drawCells(PaintContext context, int row, boolean ownBorders, StructureElement table) {
		PageWriter writer = context.getWriter();
		float y = context.getY();
		float padding = layout.getCellPadding();
		StructureElement rowElement = null;
		if (table != null) {
			rowElement = new StructureElement(TagType.getTableRow());
			rowElement.setParent(table);
		}
		cellBorders = new CellBorders[cells.size()];
		for (int i = 0; i < cells.size(); i++) {
			Cell2 cell = getCell(i);
			float x = context.getX() + layout.getColumnX(cell.getGridColumn());
			float width = layout.getSpanWidth(cell.getGridColumn(), cell.getColumnSpan());
			float height = layout.getSpanHeight(row, cell.getRowSpan());
			Color background = cell.getBackgroundColor();
			if (background != null) {
				writer.setFillColor(background);
				writer.write_re(x, y, width, height);
				writer.write_f();
			}
			CellBorders borders = layout.getCellBorder().place(x, y, width, height);
			float textX = x + borders.getLeft().getWidth() + padding;
			float textY = y + borders.getTop().getWidth() + padding;
			if (rowElement != null) {
				StructureElement cellElement = new StructureElement(row < layout.getHeaderRowCount()
						? TagType.getTableHeader() : TagType.getTableDataCell());
				cellElement.setParent(rowElement);
				cellElement.startTag(writer, cell, textX, textY);
			}
			cell.getTextLines().draw(writer, textX, textY, cell.getAlign(), cell.getTextColor(), false, 0,
					cell.getTextLines().size(), false, false);
			if (rowElement != null)
				Tag.endTag(writer);
			if (ownBorders)
				borders.stroke(writer);
			cellBorders[i] = borders;
		}
		context.setY(y + actualRowHeight + layout.getCellSpacing());
	}
}
