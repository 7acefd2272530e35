/*
 * Tests Table2, the table element that lays out rows in fixed or shared-width columns. It covers
 * how cells are placed, how high rows are, and how rows that don't fit move into overflow tables
 * that repeat the header. LEADING and LINE_ROW give the height of a one-line Helvetica 12 row, and
 * table builds a three-column table with one header row for the overflow tests. Tests call
 * getEndRow before reading getLayout or row heights, and again after a setting changes. The tests
 * that draw collect the text of every page with the notice lines removed.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageSize;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/** Table2: the table job, and the layout rules (column widths, row heights, spans, overflow rows). */
public class TableTest {
	private static final float LEADING = Font.getHelvetica().getDefaultLeading(12);
	// A one-line cell: text, 2 points of padding above and below, a 1 point border above and below.
	private static final float LINE_ROW = LEADING + 6;

	/**
	 * rows counts the header, so rows = 8 gives row 0 as the header and body rows 1 to 7.
	 */
	private static Table2 table(float height, int rows) {
		Table2 table = new Table2(0, 0, 400, height);
		table.addColumn(100);
		table.addColumn(150);
		table.addColumn(150);
		table.setHeaderRowCount(1);
		Row2 header = table.getRows().add();
		header.add("Item");
		header.add("Amount");
		header.add("Note");
		for (int i = 1; i < rows; i++) {
			Row2 row = table.getRows().add();
			row.add("Item " + i);
			row.add("Amount " + i);
			row.add("Note " + i);
		}
		return table;
	}

	private static String text(Document document) throws Exception {
		try (PDDocument read = Loader.loadPDF(document.draw())) {
			// Removes the notice line together with the line after it, so only table text is
			// compared.
			return new PDFTextStripper().getText(read).replaceAll("Evaluation copy.*\n.*\n", ""); // without the notice
		}
	}

	@Test
	public void drawsAHeaderRowASpanningCellAndBordersInOrder() throws Exception {
		Table2 table = new Table2(0, 0, 400, 300);
		table.addColumn(100);
		table.addColumn(150);
		table.addColumn(150);
		table.setHeaderRowCount(1);
		Row2 header = table.getRows().add(Font.getHelveticaBold(), 12);
		header.add("Name");
		header.add("Role");
		header.add("Phone");
		for (int i = 1; i <= 4; i++) {
			Row2 row = table.getRows().add();
			if (i == 2) {
				// The spanning cell fills the first two columns, so the "Phone 2" added after it
				// lands in the third.
				row.add("Both parties sign").setColumnSpan(2);
			} else {
				row.add("Name " + i);
				row.add("Role " + i);
			}
			row.add("Phone " + i);
		}
		Document document = new Document();
		Page page = new Page(PageSize.LETTER);
		page.getElements().add(table);
		document.getPages().add(page);

		assertEquals("Name Role Phone\nName 1 Role 1 Phone 1\nBoth parties sign Phone 2\n"
				+ "Name 3 Role 3 Phone 3\nName 4 Role 4 Phone 4\n", text(document));
		assertFalse(table.hasOverflowRows());
		// The 400 points of columns plus a 1-point border on each side.
		assertEquals(1 + 400 + 1, table.getVisibleWidth(), 0.01f);
	}

	@Test
	public void givenColumnWidthsStayAndTheOthersShareTheRest() {
		Table2 table = new Table2(0, 0, 400, 300);
		table.addColumn(100);
		// A width of 0 asks the column to share the remaining width; the third column, never
		// added, shares it too.
		table.addColumn(0);
		Row2 row = table.getRows().add();
		row.add("a");
		row.add("b");
		row.add("c");
		table.getEndRow();
		TableLayout layout = table.getLayout();
		// A span of one column starting at column 0 keeps its given 100.
		assertEquals(100, layout.getSpanWidth(0, 1), 0.001f);
		// 400 less the two 1 point table borders and the 100 point column, in two
		assertEquals(149, layout.getSpanWidth(1, 1), 0.001f);
		// Column 2 starts after 100 and 149.
		assertEquals(249, layout.getColumnX(2), 0.001f);

		table.setCellSpacing(4);
		// Called again so the layout is redone with the new spacing before it is read.
		table.getEndRow();
		// four gaps of 4 points around and between three columns
		assertEquals(141, layout.getSpanWidth(1, 1), 0.001f);
		assertEquals(104, layout.getColumnX(1), 0.001f);
		// A span over two columns also takes the 4-point gap between them.
		assertEquals(141 * 2 + 4, layout.getSpanWidth(1, 2), 0.001f);
	}

	@Test
	public void rowsAreAsHighAsTheirTallestCellOrTheirGivenHeight() {
		Table2 table = new Table2(0, 0, 200, 500);
		table.addColumn(60);
		table.addColumn(140);
		Row2 wrapped = table.getRows().add();
		wrapped.add("one two three four five six seven");
		wrapped.add("x");
		// add(50) fixes the row at 50 points, more than its one line of text needs.
		Row2 tall = table.getRows().add(50);
		tall.add("y");
		// A row with a 24-point font gets that font's leading plus the same 6 points.
		Row2 small = table.getRows().add(Font.getHelvetica(), 24);
		small.add("z");
		table.getEndRow();
		int lines = table.getRows().getRow2(0).getCell(0).getTextLines().size();
		// The seven words wrap in the 60-point column into more than two lines, and the row grows
		// to fit them.
		assertTrue(lines > 2);
		assertEquals(lines * LEADING + 6, table.getRows().getRow2(0).getActualRowHeight(), 0.001f);
		assertEquals(50, table.getRows().getRow2(1).getActualRowHeight(), 0.001f);
		assertEquals(Font.getHelvetica().getDefaultLeading(24) + 6, table.getRows().getRow2(2).getActualRowHeight(), 0.001f);
	}

	@Test
	public void spanningCellsTakeTheirSlotsAndGrowTheLastRowTheySpan() {
		Table2 table = new Table2(0, 0, 300, 500);
		Row2 first = table.getRows().add();
		Cell2 tall = first.add("a\nb\nc\nd");
		tall.setRowSpan(2);
		first.add("wide").setColumnSpan(2);
		Row2 second = table.getRows().add();
		// Row 1 column 0 is taken by the cell spanning down from row 0, so "e" moves to column 1.
		Cell2 moved = second.add("e");
		second.add("f");
		table.getEndRow();
		GridCell[][] grid = table.getLayout().getCellGrid();
		assertEquals(3, grid[0].length);
		// A grid slot covered by a span points at the spanning cell and is not its origin.
		assertTrue(grid[1][0].getCell() == tall && !grid[1][0].isOrigin());
		assertEquals(1, moved.getGridColumn());
		assertTrue(grid[0][2].getCell() == grid[0][1].getCell());
		// With no columns given, 300 less the two borders is shared by three columns, and a
		// two-column span takes two shares.
		assertEquals(2 * 298f / 3, table.getLayout().getSpanWidth(1, 2), 0.001f);
		// four lines in two rows: the first row has one line, the second gets the rest
		assertEquals(LINE_ROW, first.getActualRowHeight(), 0.001f);
		assertEquals(4 * LEADING + 6 - LINE_ROW, second.getActualRowHeight(), 0.001f);
		// A row's span is that of its tallest-spanning cell, here 2.
		assertEquals(2, first.getRowSpan());
	}

	@Test
	public void rowsThatDoNotFitOverflowWithTheHeaderRepeated() throws Exception {
		// room for the borders and the header with three rows
		Table2 table = table(2 + 4 * LINE_ROW + 1, 8);
		// End rows are inclusive indices: the header 0 and rows 1 to 3 fit.
		assertEquals(3, table.getEndRow());
		assertTrue(table.hasOverflowRows());
		Table2 rest = table.getOverflowRows();
		assertEquals(4, rest.getStartRow());
		// The overflow table repeats the header, so it fits three more body rows, 4 to 6.
		assertEquals(6, rest.getEndRow());
		Table2 last = rest.getOverflowRows();
		assertEquals(7, last.getEndRow());
		// Row 7 is the last, so the third part has no overflow.
		assertNull(last.getOverflowRows());

		Document document = new Document();
		Table2 part = table;
		// Each part goes on its own page until getOverflowRows gives null.
		while (part != null) {
			Page page = new Page(PageSize.LETTER);
			page.getElements().add(part);
			document.getPages().add(page);
			part = part.getOverflowRows();
		}
		String text = text(document);
		// The header text appears once on each of the three pages.
		assertEquals(3, text.split("Item Amount Note", -1).length - 1);
		// Row 3 ends the first page, and row 4 follows the repeated header.
		assertTrue(text.indexOf("Item 3") < text.indexOf("Item Amount Note\nItem 4"));
	}

	@Test
	public void aGroupOfRowsHeldBySpanningCellsIsNotSplit() {
		// table(…, 2) gives the header and one body row, then the held group adds rows 2 to 4.
		Table2 table = table(2 + 4 * LINE_ROW + 1, 2);
		Row2 held = table.getRows().add();
		held.add("held").setRowSpan(3);
		held.add("c");
		table.getRows().add().add("a");
		table.getRows().add().add("b");
		// rows 2 to 4 go together; only rows 0 and 1 fit before them
		assertEquals(1, table.getEndRow());
		assertEquals(2, table.getOverflowRows().getStartRow());
		assertEquals(4, table.getOverflowRows().getEndRow());
	}
}
