package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * A cell of a Table2 row. Its font, size and colours default to its row's, and those to the
 * table's; it may span several columns and rows.
 */
public class Cell2 extends Cell {
	private final Row2 row;
	private String text;
	private int columnSpan = 1;
	private int rowSpan = 1;
	private Font font;
	private float fontSize;
	private Color textColor;
	private Color backgroundColor;
	private TextAlign align = TextAlign.LEFT;
	// Set by the layout: the grid column of the cell's top left corner and its text broken into lines.
	private int gridColumn = -1;
	private TextLineList textLines;

	Cell2(Row2 row, String text) {
		this.row = row;
		this.text = text == null ? "" : text;
	}

	private void changed() {
		row.getLayout().setChanged(true);
		row.getLayout().setCellGrid((GridCell[][]) null);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		row.getLayout().setChanged(true);
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = Math.max(1, columnSpan);
		changed();
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = Math.max(1, rowSpan);
		changed();
	}

	public Font getFont() {
		return font != null ? font : row.getFont();
	}

	public void setFont(Font font) {
		this.font = font;
		row.getLayout().setChanged(true);
	}

	public float getFontSize() {
		return fontSize > Float.MIN_VALUE ? fontSize : row.getFontSize();
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		row.getLayout().setChanged(true);
	}

	public Color getTextColor() {
		return textColor != null ? textColor : row.getTextColor();
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public Color getBackgroundColor() {
		return backgroundColor != null ? backgroundColor : row.getBackgroundColor();
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public TextAlign getAlign() {
		return align;
	}

	public void setAlign(TextAlign align) {
		this.align = align;
	}

	int getGridColumn() {
		return gridColumn;
	}

	void place(int gridColumn) {
		this.gridColumn = gridColumn;
	}

	TextLineList getTextLines() {
		return textLines;
	}

	/** Breaks the text into lines of the given width and returns the height they take up. */
	float breakText(float width) {
		textLines = getFont().getTextLines(text.toCharArray(), width, Float.MAX_VALUE, getFontSize());
		return textLines.getRequiredHeight(0);
	}
}
