/*
 * Holds a table's rows in the order they were added and draws them onto a page, optionally
 * replacing each cell's own border strokes with a merged set of border segments. drawRows and
 * layoutRows first reset two shared segment lists. When the page starts after row zero they repeat
 * the header rows, then they draw each row in the page's range. When borders are merged and cell
 * spacing is not above zero, each untagged row's cell borders are collected into the lists. A
 * fixed sequence of merge passes then joins touching or stacked segments, the table's outer border
 * is folded in, and strokeSegments writes what remains. Every add overload leads to one method
 * that builds a Row2 with the next index and marks the table as changed.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.AttributeObject;
import com.dravomex.dynamicpdf.AttributeOwner;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of <code>Row2</code> objects that make up the rows of a table.
 */

public class Row2List {
	/**
	 * Owning layout. It must be set through setTable before any add call, because add passes it to
	 * the new Row2 and calls setChanged and setCellGrid on it.
	 */
	private TableLayout table;
	/**
	 * Vertical BorderSegment objects gathered while drawing with merged borders. layoutRows and
	 * drawRows replace the list at the start of each call, so its contents last for one draw.
	 * Entries may be null, and every pass over the list skips nulls.
	 */
	ArrayList verticalBorders;
	/**
	 * Horizontal BorderSegment objects for the same draw. After mergeSideBorders it can also hold
	 * the table's outer left and right sides. That does not change the output, because
	 * strokeSegments writes both lists the same way.
	 */
	ArrayList horizontalBorders;
	/**
	 * Row2 objects in the order added. The index passed to each row's constructor equals its
	 * position here, as long as rows are only appended.
	 */
	private java.util.ArrayList rows = new ArrayList();

	// Joins horizontal segments where one ends at the point where the next one starts.
	private void mergeHorizontalRuns() {
		// For each live segment i, every later segment that starts exactly where i ends is
		// absorbed into i: i takes its x2 and the later segment is removed. Both must have the
		// same y1, the same width, the same colour object and the same line style. Example: i from
		// x 0 to 50 and j from x 50 to 120 at the same y become one segment from 0 to 120.
		for (int i = 0; TaggablePageElement.controlFlag != 0
				|| i < horizontalBorders.size(); i++) {
			if (horizontalBorders.get(i) != null) {
				int j = i + 1;
				do {
					if (TaggablePageElement.controlFlag != 0
							|| j >= horizontalBorders.size())
						break;
					if (horizontalBorders.get(j) != null
							&& ((BorderSegment) horizontalBorders.get(i)).getX2() == ((BorderSegment) horizontalBorders
									.get(j)).getX1()
							&& ((BorderSegment) horizontalBorders.get(i)).getY1() == ((BorderSegment) horizontalBorders
									.get(j)).getY1()
							&& ((BorderSegment) horizontalBorders.get(i)).getWidth() == ((BorderSegment) horizontalBorders
									.get(j)).getWidth()
							&& ((BorderSegment) horizontalBorders.get(i)).getColor() == ((BorderSegment) horizontalBorders
									.get(j)).getColor()
							&& ((BorderSegment) horizontalBorders.get(i)).getLineStyle() == ((BorderSegment) horizontalBorders
									.get(j)).getLineStyle()) {
						((BorderSegment) horizontalBorders.get(i))
								.setX2(((BorderSegment) horizontalBorders.get(j))
										.getX2());
						// Removing j shifts later entries left, so j is decremented and the j++
						// below revisits the same index. There is no break here, so i can absorb
						// several successive pieces in one scan.
						horizontalBorders.set(j, null);
						horizontalBorders.remove(j);
						j--;
					}
					j++;
				} while (true);
			}
		}

	}

	/**
	 * Builds the four outer sides from the table's border settings in the order left, right, top,
	 * bottom, which mergeSideBorders reads as indexes 0 to 3. Each side is centred on its own
	 * width, and y grows toward the bottom, since the top side sits at the table's y.
	 */
	private void addOuterBorders(float width, float height, PaintContext context) {
		ArrayList sides = new ArrayList();
		float topWidth = getTable().getBorder().getTop().getWidth();
		float bottomWidth = getTable().getBorder().getBottom().getWidth();
		float leftWidth = getTable().getBorder().getLeft().getWidth();
		float rightWidth = getTable().getBorder().getRight().getWidth();
		Color leftColor = getTable().getBorder().getLeft().getColor();
		Color rightColor = getTable().getBorder().getRight().getColor();
		Color topColor = getTable().getBorder().getTop().getColor();
		Color bottomColor = getTable().getBorder().getBottom().getColor();
		// Extends the content size by the right and bottom border widths. Example: width 200 and
		// right width 1 give rightOffset 201, so the right side is drawn at x + 201.5 and the top
		// and bottom sides run from x to x + 202.
		float rightOffset = width + rightWidth;
		float bottomOffset = height + bottomWidth;
		// The left side is vertical at half its width inside the table's x and runs from the
		// table's y to y + bottomOffset.
		sides
				.add(new BorderSegment(context.getTable().getX() + leftWidth / 2.0F,
						context.getTable().getY(), context.getTable().getX() + leftWidth
								/ 2.0F, context.getTable().getY() + bottomOffset, leftWidth, leftColor,
						getTable().getBorder().getLeft().getLineStyle()));
		sides
				.add(new BorderSegment(context.getTable().getX() + rightOffset + rightWidth
						/ 2.0F, context.getTable().getY(), context.getTable()
						.getX() + rightOffset + rightWidth / 2.0F, context.getTable().getY() + bottomOffset,
						rightWidth, rightColor, getTable().getBorder().getRight().getLineStyle()));
		// The top side spans the full width including the right border, centred half its width
		// below the table's y.
		sides.add(new BorderSegment(context.getTable().getX(), context
				.getTable().getY()
				+ topWidth / 2.0F, context.getTable().getX() + rightOffset + rightWidth, context.getTable()
				.getY()
				+ topWidth / 2.0F, topWidth, topColor, getTable().getBorder().getTop()
				.getLineStyle()));
		// The bottom side lies half its width below bottomOffset, so it sits outside the content
		// height plus the bottom border allowance.
		sides.add(new BorderSegment(context.getTable().getX(), context
				.getTable().getY()
				+ bottomOffset + bottomWidth / 2.0F, context.getTable().getX() + rightOffset + rightWidth, context
				.getTable().getY()
				+ bottomOffset + bottomWidth / 2.0F, bottomWidth, bottomColor, getTable().getBorder().getBottom()
				.getLineStyle()));
		// The origin is passed separately so the merge tests can compare inner segment spans
		// against originX + leftWidth, originY + topWidth and the two offsets.
		mergeSideBorders(sides, leftWidth, topWidth, bottomOffset, rightOffset, context.getTable().getY(),
				context.getTable().getX());
	}

	// Draws all collected border segments.
	private void strokeSegments(PaintContext context) {
		// Each non-null segment sets the line width and style even when nothing is drawn. A path
		// is written only when the style is not LineStyle.getNone() and the width is nonzero: the
		// stroke colour is set, (x1, y1) goes through write_m_, (x2, y2) through write_l_, and
		// write_S ends it.
		for (int i = 0; TaggablePageElement.controlFlag != 0
				|| i < verticalBorders.size(); i++)
			if (verticalBorders.get(i) != null) {
				context.getWriter().setLineWidth(
						((BorderSegment) verticalBorders.get(i)).getWidth());
				context.getWriter().setLineStyle(
						((BorderSegment) verticalBorders.get(i)).getLineStyle());
				if (((BorderSegment) verticalBorders.get(i)).getLineStyle() != LineStyle
						.getNone()
						&& ((BorderSegment) verticalBorders.get(i)).getWidth() != 0.0F) {
					context.getWriter()
							.setStrokeColor(
									((BorderSegment) verticalBorders.get(i))
											.getColor());
					context.getWriter().write_m_(
							((BorderSegment) verticalBorders.get(i)).getX1(),
							((BorderSegment) verticalBorders.get(i)).getY1());
					context.getWriter().write_l_(
							((BorderSegment) verticalBorders.get(i)).getX2(),
							((BorderSegment) verticalBorders.get(i)).getY2());
					context.getWriter().write_S();
				}
			}

		// Horizontal segments, including any outer sides that mergeSideBorders added, are written
		// the same way after all vertical ones. Where the two cross, the horizontal strokes come
		// later in the content stream.
		for (int j = 0; TaggablePageElement.controlFlag != 0
				|| j < horizontalBorders.size(); j++)
			if (horizontalBorders.get(j) != null) {
				context.getWriter().setLineWidth(
						((BorderSegment) horizontalBorders.get(j)).getWidth());
				context.getWriter().setLineStyle(
						((BorderSegment) horizontalBorders.get(j)).getLineStyle());
				if (((BorderSegment) horizontalBorders.get(j)).getLineStyle() != LineStyle
						.getNone()
						&& ((BorderSegment) horizontalBorders.get(j)).getWidth() != 0.0F) {
					context.getWriter()
							.setStrokeColor(
									((BorderSegment) horizontalBorders.get(j))
											.getColor());
					context.getWriter().write_m_(
							((BorderSegment) horizontalBorders.get(j)).getX1(),
							((BorderSegment) horizontalBorders.get(j)).getY1());
					context.getWriter().write_l_(
							((BorderSegment) horizontalBorders.get(j)).getX2(),
							((BorderSegment) horizontalBorders.get(j)).getY2());
					context.getWriter().write_S();
				}
			}

	}

	// Merges the table's outer borders (left, right, top, bottom) with touching cell borders
	// and adds the ones that were not merged to the horizontal list.
	private void mergeSideBorders(ArrayList sides, float leftWidth, float topWidth,
			float bottomOffset, float rightOffset, float originY, float originX) {
		// The left side (index 0) is compared only with the first vertical segment, which
		// collectCellBorders fills from the first row's first cell. They merge when the side's
		// inner edge equals that segment's outer edge, the segment spans exactly from originY +
		// topWidth to originY + bottomOffset, and the colour object and line style match.
		boolean mergedTop = false;
		if (((BorderSegment) sides.get(0)).getLineStyle() != LineStyle.getNone()
				&& verticalBorders.size() > 0
				&& verticalBorders.get(0) != null
				&& ((BorderSegment) sides.get(0)).getX1()
						+ ((BorderSegment) sides.get(0)).getWidth() / 2.0F == ((BorderSegment) verticalBorders
						.get(0)).getX1()
						- ((BorderSegment) verticalBorders.get(0)).getWidth() / 2.0F
				&& ((BorderSegment) verticalBorders.get(0)).getY1() == originY + topWidth
				&& ((BorderSegment) verticalBorders.get(0)).getY2() == bottomOffset + originY
				&& ((BorderSegment) sides.get(0)).getColor() == ((BorderSegment) verticalBorders
						.get(0)).getColor()
				&& ((BorderSegment) sides.get(0)).getLineStyle() == ((BorderSegment) verticalBorders
						.get(0)).getLineStyle()) {
			// The merged segment keeps the side's full y range and the summed width, centred
			// between the side's outer edge and the cell border's inner edge. Example: a side at x
			// 0.5 with width 1 (0 to 1) and a cell border at x 1.5 with width 1 (1 to 2) give
			// centre 1 and width 2.
			float outerEdge = ((BorderSegment) sides.get(0)).getX1()
					- ((BorderSegment) sides.get(0)).getWidth() / 2.0F;
			float innerEdge = ((BorderSegment) verticalBorders.get(0)).getX1()
					+ ((BorderSegment) verticalBorders.get(0)).getWidth() / 2.0F;
			float center = (outerEdge + innerEdge) / 2.0F;
			((BorderSegment) verticalBorders.get(0)).setWidth(((BorderSegment) verticalBorders
					.get(0)).getWidth()
					+ ((BorderSegment) sides.get(0)).getWidth());
			((BorderSegment) verticalBorders.get(0)).setX1(center);
			((BorderSegment) verticalBorders.get(0)).setX2(center);
			((BorderSegment) verticalBorders.get(0)).setY1(((BorderSegment) sides
					.get(0)).getY1());
			((BorderSegment) verticalBorders.get(0)).setY2(((BorderSegment) sides
					.get(0)).getY2());
			// A null slot marks this side as consumed, so the add steps further down skip it.
			sides.set(0, null);
		}
		// The right side (index 1) is checked against every vertical segment and merges into the
		// first one whose right edge equals the side's left edge. The same span, colour and style
		// rules apply, and the loop stops after one merge.
		if (((BorderSegment) sides.get(1)).getLineStyle() != LineStyle.getNone()) {
			int i = 0;
			do {
				if (TaggablePageElement.controlFlag != 0
						|| i >= verticalBorders.size())
					break;
				if (verticalBorders.get(i) != null) {
					float sideEdge = ((BorderSegment) sides.get(1)).getX1()
							- ((BorderSegment) sides.get(1)).getWidth() / 2.0F;
					float cellEdge = ((BorderSegment) verticalBorders.get(i)).getX1()
							+ ((BorderSegment) verticalBorders.get(i)).getWidth()
							/ 2.0F;
					if (sideEdge == cellEdge
							&& ((BorderSegment) verticalBorders.get(i)).getY1() == originY
									+ topWidth
							&& ((BorderSegment) verticalBorders.get(i)).getY2() == bottomOffset
									+ originY
							&& ((BorderSegment) sides.get(1)).getColor() == ((BorderSegment) verticalBorders
									.get(i)).getColor()
							&& ((BorderSegment) sides.get(1)).getLineStyle() == ((BorderSegment) verticalBorders
									.get(i)).getLineStyle()) {
						float outerEdge = ((BorderSegment) sides.get(1)).getX1()
								+ ((BorderSegment) sides.get(1)).getWidth() / 2.0F;
						float innerEdge = ((BorderSegment) verticalBorders.get(i))
								.getX1()
								- ((BorderSegment) verticalBorders.get(i))
										.getWidth()
								/ 2.0F;
						float center = (outerEdge + innerEdge) / 2.0F;
						((BorderSegment) verticalBorders.get(i))
								.setWidth(((BorderSegment) verticalBorders.get(i))
										.getWidth()
										+ ((BorderSegment) sides.get(1))
												.getWidth());
						((BorderSegment) verticalBorders.get(i)).setX1(center);
						((BorderSegment) verticalBorders.get(i)).setX2(center);
						((BorderSegment) verticalBorders.get(i))
								.setY1(((BorderSegment) sides.get(1)).getY1());
						((BorderSegment) verticalBorders.get(i))
								.setY2(((BorderSegment) sides.get(1)).getY2());
						sides.set(1, null);
						break;
					}
				}
				i++;
			} while (true);
		}
		// The top side (index 2) is compared only with the first horizontal segment. This reads
		// index 0 directly, so horizontalBorders must already be non-empty, as it is after
		// collectCellBorders has handled a row.
		if (((BorderSegment) sides.get(2)).getLineStyle() != LineStyle.getNone()
				&& horizontalBorders.get(0) != null
				&& ((BorderSegment) sides.get(2)).getY1()
						+ ((BorderSegment) sides.get(2)).getWidth() / 2.0F == ((BorderSegment) horizontalBorders
						.get(0)).getY1()
						- ((BorderSegment) horizontalBorders.get(0)).getWidth() / 2.0F
				&& ((BorderSegment) horizontalBorders.get(0)).getX1() == originX + leftWidth
				&& ((BorderSegment) horizontalBorders.get(0)).getX2() == rightOffset + originX
				&& ((BorderSegment) sides.get(2)).getColor() == ((BorderSegment) horizontalBorders
						.get(0)).getColor()
				&& ((BorderSegment) sides.get(2)).getLineStyle() == ((BorderSegment) horizontalBorders
						.get(0)).getLineStyle()) {
			// Centred between the side's outer top edge and the cell border's inner lower edge.
			// The merged segment takes the side's full x range so it reaches both outer corners.
			float outerEdge = ((BorderSegment) sides.get(2)).getY1()
					- ((BorderSegment) sides.get(2)).getWidth() / 2.0F;
			float innerEdge = ((BorderSegment) horizontalBorders.get(0)).getY1()
					+ ((BorderSegment) horizontalBorders.get(0)).getWidth() / 2.0F;
			float center = (outerEdge + innerEdge) / 2.0F;
			((BorderSegment) horizontalBorders.get(0)).setWidth(((BorderSegment) horizontalBorders
					.get(0)).getWidth()
					+ ((BorderSegment) sides.get(2)).getWidth());
			((BorderSegment) horizontalBorders.get(0)).setY1(center);
			((BorderSegment) horizontalBorders.get(0)).setY2(center);
			((BorderSegment) horizontalBorders.get(0)).setX1(((BorderSegment) sides
					.get(2)).getX1());
			((BorderSegment) horizontalBorders.get(0)).setX2(((BorderSegment) sides
					.get(2)).getX2());
			sides.set(2, null);
			// mergedTop lets the checks below avoid sides.get(2), which is null once it has been
			// merged.
			mergedTop = true;
		}
		// Unmerged left and right sides are appended to the horizontal list whatever their line
		// style. strokeSegments later skips any whose style is none or whose width is zero.
		if (sides.get(0) != null)
			horizontalBorders.add(sides.get(0));
		if (sides.get(1) != null)
			horizontalBorders.add(sides.get(1));
		// Thanks to the short circuit on mergedTop, the null slot is never dereferenced. A top
		// side with style none is dropped.
		if (!mergedTop
				&& ((BorderSegment) sides.get(2)).getLineStyle() != LineStyle.getNone())
			horizontalBorders.add(sides.get(2));
		boolean mergedBottom = false;
		// The bottom side (index 3) is checked against the whole horizontal list, which now
		// includes any sides just added. It merges into the first segment whose lower edge touches
		// the side's upper edge, with x1 at originX + leftWidth and x2 at originX + rightOffset.
		if (((BorderSegment) sides.get(3)).getLineStyle() != LineStyle.getNone()) {
			int j = 0;
			do {
				if (TaggablePageElement.controlFlag != 0
						|| j >= horizontalBorders.size())
					break;
				if (horizontalBorders.get(j) != null) {
					float sideEdge = ((BorderSegment) sides.get(3)).getY1()
							- ((BorderSegment) sides.get(3)).getWidth() / 2.0F;
					float cellEdge = ((BorderSegment) horizontalBorders.get(j))
							.getY1()
							+ ((BorderSegment) horizontalBorders.get(j)).getWidth()
							/ 2.0F;
					if (sideEdge == cellEdge
							&& ((BorderSegment) horizontalBorders.get(j)).getX1() == originX
									+ leftWidth
							&& ((BorderSegment) horizontalBorders.get(j)).getX2() == rightOffset
									+ originX
							&& ((BorderSegment) sides.get(3)).getColor() == ((BorderSegment) horizontalBorders
									.get(j)).getColor()
							&& ((BorderSegment) sides.get(3)).getLineStyle() == ((BorderSegment) horizontalBorders
									.get(j)).getLineStyle()) {
						// Mirrors the top case: the centre lies between the side's outer lower
						// edge and the segment's inner upper edge, and the segment takes the
						// side's full x range.
						float outerEdge = ((BorderSegment) sides.get(3)).getY1()
								+ ((BorderSegment) sides.get(3)).getWidth() / 2.0F;
						float innerEdge = ((BorderSegment) horizontalBorders.get(j))
								.getY1()
								- ((BorderSegment) horizontalBorders.get(j))
										.getWidth()
								/ 2.0F;
						float center = (outerEdge + innerEdge) / 2.0F;
						((BorderSegment) horizontalBorders.get(j))
								.setWidth(((BorderSegment) horizontalBorders.get(j))
										.getWidth()
										+ ((BorderSegment) sides.get(3))
												.getWidth());
						((BorderSegment) horizontalBorders.get(j)).setY1(center);
						((BorderSegment) horizontalBorders.get(j)).setY2(center);
						((BorderSegment) horizontalBorders.get(j))
								.setX1(((BorderSegment) sides.get(3)).getX1());
						((BorderSegment) horizontalBorders.get(j))
								.setX2(((BorderSegment) sides.get(3)).getX2());
						sides.set(3, null);
						mergedBottom = true;
						break;
					}
				}
				j++;
			} while (true);
		}
		// A merged bottom side is null by this point. The short circuit on mergedBottom keeps it
		// from being read, and a bottom side with style none is dropped.
		if (!mergedBottom
				&& ((BorderSegment) sides.get(3)).getLineStyle() != LineStyle.getNone())
			horizontalBorders.add(sides.get(3));
	}

	// Adds the border segments of a row's cells, joining touching right and left borders
	// of neighbouring cells into one segment.
	private void collectCellBorders(CellBorders cells[]) {
		// The first cell's left border always starts the row's vertical segments without merging.
		// This reads cells[0], so callers must pass a non-empty array.
		verticalBorders.add(new BorderSegment(cells[0].getLeft().getX1(),
				cells[0].getLeft().getY1(), cells[0].getLeft().getX2(),
				cells[0].getLeft().getY2(), cells[0].getLeft().getWidth(),
				cells[0].getLeft().getColor(), cells[0].getLeft().getLineStyle()));
		// For each neighbouring pair, the right border of cell i and the left border of cell i + 1
		// become one segment when their style, colour object and y2 match and their edges touch.
		// Otherwise both are added separately. Example: a right border at x 50 with width 1 (49.5
		// to 50.5) and a left border at x 51 with width 1 (50.5 to 51.5) give one segment at x
		// 50.5 with width 2.
		for (int i = 0; TaggablePageElement.controlFlag != 0 || i < cells.length; i++)
			if (i + 1 < cells.length) {
				if (cells[i].getRight().getLineStyle() == cells[i + 1].getLeft().getLineStyle()
						&& cells[i].getRight().getColor() == cells[i + 1].getLeft().getColor()
						&& cells[i].getRight().getY2() == cells[i + 1].getLeft().getY2()
						&& cells[i].getRight().getX1()
								+ cells[i].getRight().getWidth() / 2.0F == cells[i + 1]
								.getLeft().getX1()
								- cells[i + 1].getLeft().getWidth() / 2.0F) {
					// The centre is the midpoint of the two outer edges, so the combined stroke
					// covers both original strokes. y1 is taken from cell i's right border alone,
					// since only y2 is compared.
					float center = (cells[i].getRight().getX1()
							- cells[i].getRight().getWidth() / 2.0F + (cells[i + 1]
							.getLeft().getX1() + cells[i + 1].getLeft().getWidth() / 2.0F)) / 2.0F;
					verticalBorders.add(new BorderSegment(center, cells[i].getRight()
							.getY1(), center, cells[i].getRight().getY2(),
							cells[i].getRight().getWidth()
									+ cells[i + 1].getLeft().getWidth(), cells[i]
									.getRight().getColor(), cells[i].getRight().getLineStyle()));
				} else {
					verticalBorders.add(new BorderSegment(cells[i].getRight()
							.getX1(), cells[i].getRight().getY1(), cells[i].getRight()
							.getX2(), cells[i].getRight().getY2(), cells[i].getRight()
							.getWidth(), cells[i].getRight().getColor(), cells[i].getRight()
							.getLineStyle()));
					verticalBorders.add(new BorderSegment(cells[i + 1]
							.getLeft().getX1(), cells[i + 1].getLeft().getY1(),
							cells[i + 1].getLeft().getX2(),
							cells[i + 1].getLeft().getY2(),
							cells[i + 1].getLeft().getWidth(), cells[i + 1]
									.getLeft().getColor(), cells[i + 1].getLeft().getLineStyle()));
				}
			} else {
				// The last cell has no right-hand neighbour, so its right border is added as it
				// is.
				verticalBorders.add(new BorderSegment(cells[i].getRight()
						.getX1(), cells[i].getRight().getY1(), cells[i].getRight()
						.getX2(), cells[i].getRight().getY2(), cells[i].getRight()
						.getWidth(), cells[i].getRight().getColor(), cells[i].getRight()
						.getLineStyle()));
			}

		// For the first row collected, every cell's top border is added, then every bottom border,
		// with no merging. Later rows go through addRowBorders so their tops can fuse with
		// segments already in the list, such as the previous row's bottoms.
		if (horizontalBorders.size() <= 0) {
			for (int j = 0; TaggablePageElement.controlFlag != 0
					|| j < cells.length; j++)
				horizontalBorders.add(new BorderSegment(cells[j].getTop()
						.getX1(), cells[j].getTop().getY1(), cells[j].getTop()
						.getX2(), cells[j].getTop().getY2(), cells[j].getTop()
						.getWidth(), cells[j].getTop().getColor(), cells[j].getTop()
						.getLineStyle()));

			for (int k = 0; TaggablePageElement.controlFlag != 0
					|| k < cells.length; k++)
				horizontalBorders.add(new BorderSegment(cells[k].getBottom()
						.getX1(), cells[k].getBottom().getY1(), cells[k].getBottom()
						.getX2(), cells[k].getBottom().getY2(), cells[k].getBottom()
						.getWidth(), cells[k].getBottom().getColor(), cells[k].getBottom()
						.getLineStyle()));

		} else {
			addRowBorders(cells);
		}
	}

	// Joins horizontal segments that lie directly on top of one another into one thicker segment.
	private void mergeVerticalRuns() {
		// Compares segment i with later segments whose top edge (y1 minus half the width) equals
		// i's bottom edge (y1 plus half the width) and that share style, colour object, x1 and x2.
		// Example: i at y 10 with width 2 (9 to 11) and j at y 12 with width 2 (11 to 13) give y
		// 11 with width 4, covering 9 to 13.
		for (int i = 0; TaggablePageElement.controlFlag != 0
				|| i < horizontalBorders.size(); i++)
			if (horizontalBorders.get(i) != null) {
				int j = i + 1;
				do {
					if (TaggablePageElement.controlFlag != 0
							|| j >= horizontalBorders.size())
						break;
					if (horizontalBorders.get(j) != null
							&& ((BorderSegment) horizontalBorders.get(i)).getY1()
									+ ((BorderSegment) horizontalBorders
											.get(i)).getWidth() / 2.0F == ((BorderSegment) horizontalBorders
									.get(j)).getY1()
									- ((BorderSegment) horizontalBorders
											.get(j)).getWidth() / 2.0F
							&& ((BorderSegment) horizontalBorders.get(i)).getLineStyle() == ((BorderSegment) horizontalBorders
									.get(j)).getLineStyle()
							&& ((BorderSegment) horizontalBorders.get(i)).getColor() == ((BorderSegment) horizontalBorders
									.get(j)).getColor()
							&& ((BorderSegment) horizontalBorders.get(i)).getX1() == ((BorderSegment) horizontalBorders
									.get(j)).getX1()
							&& ((BorderSegment) horizontalBorders.get(i)).getX2() == ((BorderSegment) horizontalBorders
									.get(j)).getX2()) {
						float lowerEdge = ((BorderSegment) horizontalBorders.get(i))
								.getY1()
								+ ((BorderSegment) horizontalBorders.get(i))
										.getWidth() / 2.0F;
						float upperEdge = ((BorderSegment) horizontalBorders.get(j))
								.getY1()
								- ((BorderSegment) horizontalBorders.get(j))
										.getWidth()
								/ 2.0F;
						float center = (lowerEdge + upperEdge) / 2.0F;
						((BorderSegment) horizontalBorders.get(i)).setWidth(((BorderSegment) horizontalBorders
								.get(i)).getWidth()
								+ ((BorderSegment) horizontalBorders.get(j))
										.getWidth());
						((BorderSegment) horizontalBorders.get(i)).setY1(center);
						((BorderSegment) horizontalBorders.get(i)).setY2(center);
						// Removing j shifts later entries left. Together with the break below,
						// this means each i absorbs at most one stacked neighbour per pass.
						horizontalBorders.set(j, null);
						horizontalBorders.remove(j);
						j--;
						break;
					}
					j++;
				} while (true);
			}

		// A run-joining pass follows, so segments thickened here can join end to end with
		// neighbours that now have the same width.
		mergeHorizontalRuns();
	}

	// Adds a row's top borders, merging them with touching horizontal segments,
	// followed by the row's bottom borders.
	private void addRowBorders(CellBorders cells[]) {
		// Each cell's top border is compared with every stored horizontal segment. A match needs
		// the top border's upper edge to equal the segment's lower edge and the same style, colour
		// object, x1 and x2.
		int i = 0;
		do {
			if (TaggablePageElement.controlFlag != 0 || i >= cells.length)
				break;
			boolean merged = false;
			int j = 0;
			do {
				if (TaggablePageElement.controlFlag != 0
						|| j >= horizontalBorders.size())
					break;
				if (horizontalBorders.get(j) != null) {
					float topEdge = cells[i].getTop().getY1()
							- cells[i].getTop().getWidth() / 2.0F;
					float bottomEdge = ((BorderSegment) horizontalBorders.get(j))
							.getY1()
							+ ((BorderSegment) horizontalBorders.get(j)).getWidth()
							/ 2.0F;
					if (topEdge == bottomEdge
							&& cells[i].getTop().getLineStyle() == ((BorderSegment) horizontalBorders
									.get(j)).getLineStyle()
							&& cells[i].getTop().getColor() == ((BorderSegment) horizontalBorders
									.get(j)).getColor()
							&& cells[i].getTop().getX1() == ((BorderSegment) horizontalBorders
									.get(j)).getX1()
							&& cells[i].getTop().getX2() == ((BorderSegment) horizontalBorders
									.get(j)).getX2()) {
						float outerTop = cells[i].getTop().getY1()
								- cells[i].getTop().getWidth() / 2.0F;
						float outerBottom = ((BorderSegment) horizontalBorders.get(j))
								.getY1()
								+ ((BorderSegment) horizontalBorders.get(j))
										.getWidth()
								/ 2.0F;
						// outerTop and outerBottom are the two touching edges and are equal by the
						// test above, so the thickened segment is centred on that shared edge. Its
						// width grows by the cell's top width, and the cell's own top is not
						// added.
						float center = (outerTop + outerBottom) / 2.0F;
						((BorderSegment) horizontalBorders.get(j))
								.setWidth(((BorderSegment) horizontalBorders.get(j))
										.getWidth()
										+ cells[i].getTop().getWidth());
						((BorderSegment) horizontalBorders.get(j)).setY1(center);
						((BorderSegment) horizontalBorders.get(j)).setY2(center);
						merged = true;
						break;
					}
				}
				j++;
			} while (true);
			// A top border with no match is added as a separate segment, even if a later segment
			// in the list could have matched.
			if (!merged)
				horizontalBorders.add(new BorderSegment(cells[i].getTop()
						.getX1(), cells[i].getTop().getY1(), cells[i].getTop()
						.getX2(), cells[i].getTop().getY2(), cells[i].getTop()
						.getWidth(), cells[i].getTop().getColor(), cells[i].getTop()
						.getLineStyle()));
			i++;
		} while (true);
		// Bottoms are added after all tops, with no merging, skipping cells whose bottom border is
		// null. The next row's tops can then fuse with them.
		for (int k = 0; TaggablePageElement.controlFlag != 0 || k < cells.length; k++)
			if (cells[k].getBottom() != null)
				horizontalBorders.add(new BorderSegment(cells[k].getBottom()
						.getX1(), cells[k].getBottom().getY1(), cells[k].getBottom()
						.getX2(), cells[k].getBottom().getY2(), cells[k].getBottom()
						.getWidth(), cells[k].getBottom().getColor(), cells[k].getBottom()
						.getLineStyle()));

	}

	// Joins vertical segments that lie directly beside one another into one thicker segment.
	private void mergeHorizontalBorderRuns() {
		// Merges segment i with a later segment j when i's right edge equals j's left edge and the
		// style, colour object and y2 match; y1 is not compared. The result is centred between i's
		// left edge and j's right edge, with the summed width. Example: i at x 10 with width 2 (9
		// to 11) and j at x 12 with width 2 (11 to 13) give x 11 with width 4.
		for (int i = 0; TaggablePageElement.controlFlag != 0
				|| i < verticalBorders.size(); i++)
			if (verticalBorders.get(i) != null) {
				int j = i + 1;
				do {
					if (TaggablePageElement.controlFlag != 0
							|| j >= verticalBorders.size())
						break;
					if (verticalBorders.get(j) != null
							&& ((BorderSegment) verticalBorders.get(i)).getLineStyle() == ((BorderSegment) verticalBorders
									.get(j)).getLineStyle()
							&& ((BorderSegment) verticalBorders.get(i)).getColor() == ((BorderSegment) verticalBorders
									.get(j)).getColor()
							&& ((BorderSegment) verticalBorders.get(i)).getY2() == ((BorderSegment) verticalBorders
									.get(j)).getY2()
							&& ((BorderSegment) verticalBorders.get(i)).getX1()
									+ ((BorderSegment) verticalBorders.get(i))
											.getWidth() / 2.0F == ((BorderSegment) verticalBorders
									.get(j)).getX1()
									- ((BorderSegment) verticalBorders.get(j))
											.getWidth() / 2.0F) {
						float leftEdge = ((BorderSegment) verticalBorders.get(i))
								.getX1()
								- ((BorderSegment) verticalBorders.get(i))
										.getWidth() / 2.0F;
						float rightEdge = ((BorderSegment) verticalBorders.get(j))
								.getX1()
								+ ((BorderSegment) verticalBorders.get(j))
										.getWidth() / 2.0F;
						float center = (leftEdge + rightEdge) / 2.0F;
						((BorderSegment) verticalBorders.get(i)).setX1(center);
						((BorderSegment) verticalBorders.get(i)).setX2(center);
						((BorderSegment) verticalBorders.get(i)).setWidth(((BorderSegment) verticalBorders
								.get(i)).getWidth()
								+ ((BorderSegment) verticalBorders.get(j))
										.getWidth());
						// Removing j shifts the list, and the break ends the search for this i, so
						// each pass fuses at most one neighbour into each segment.
						verticalBorders.set(j, null);
						verticalBorders.remove(j);
						j--;
						break;
					}
					j++;
				} while (true);
			}

	}

	// Joins vertical segments where one ends at the point where the next one starts.
	private void mergeVerticalBorderRuns() {
		// Pieces must share x, width, colour object and style, with j's y1 equal to i's y2, and i
		// takes j's y2. Example: x 50 from y 0 to 20 and x 50 from y 20 to 45 become one segment
		// from 0 to 45.
		for (int i = 0; TaggablePageElement.controlFlag != 0
				|| i < verticalBorders.size(); i++)
			if (verticalBorders.get(i) != null) {
				int j = i + 1;
				do {
					if (TaggablePageElement.controlFlag != 0
							|| j >= verticalBorders.size())
						break;
					if (verticalBorders.get(j) != null
							&& ((BorderSegment) verticalBorders.get(i)).getX1() == ((BorderSegment) verticalBorders
									.get(j)).getX1()
							&& ((BorderSegment) verticalBorders.get(i)).getY2() == ((BorderSegment) verticalBorders
									.get(j)).getY1()
							&& ((BorderSegment) verticalBorders.get(i)).getWidth() == ((BorderSegment) verticalBorders
									.get(j)).getWidth()
							&& ((BorderSegment) verticalBorders.get(i)).getColor() == ((BorderSegment) verticalBorders
									.get(j)).getColor()
							&& ((BorderSegment) verticalBorders.get(i)).getLineStyle() == ((BorderSegment) verticalBorders
									.get(j)).getLineStyle()) {
						((BorderSegment) verticalBorders.get(i))
								.setY2(((BorderSegment) verticalBorders
										.get(j)).getY2());
						// Because of the break, each i extends by at most one piece per call.
						// Calling this after every row lets a column's border grow one row at a
						// time.
						verticalBorders.set(j, null);
						verticalBorders.remove(j);
						j--;
						break;
					}
					j++;
				} while (true);
			}

	}

	/**
	 * Stores the owning layout. add relies on it, so this must be called before rows are added.
	 */
	void setTable(TableLayout layout) {
		table = layout;
	}

	/**
	 * Draws only the repeated header rows, and only when the page starts after row 0; otherwise it
	 * draws nothing. The header range grows to cover row spans. Example: with two header rows
	 * lastRow starts at 1, and if row 1 spans 3 rows then spanEnd is 3, so rows 0 to 3 are drawn.
	 */
	void layoutRowsOnly(PaintContext context, boolean tagged, float width,
			float height, Table2 table2) {
		if (context.getTable().getLayout().getHeaderRowCount() > 0
				&& context.getTable().getStartRow() > 0) {
			int lastRow = context.getTable().getLayout().getHeaderRowCount() - 1;
			for (int row = 0; TaggablePageElement.controlFlag != 0 || row <= lastRow; row++) {
				// The row is selected in the layout before its span is read and it is drawn.
				context.getTable().getLayout().selectRow(row);
				int spanEnd = context.getTable().getLayout().getRows().getRow2(row).getRowSpan() - 1
						+ row;
				if (spanEnd > lastRow)
					lastRow = spanEnd;
				getRow2(row).draw(context, tagged, row, (Row2) null);
			}

		}
	}

	/**
	 * Lays out the rows of one page range. Without merging, or with cell spacing above zero, each
	 * row draws its own borders. Otherwise untagged rows hand their cell borders to the shared
	 * lists, which are merged and stroked at the end.
	 */
	void layoutRows(PaintContext context, boolean tagged, float width, float height,
			Table2 table2, boolean mergeBorders) {
		// Fresh lists on every call keep segments from an earlier page out of this one.
		verticalBorders = new ArrayList();
		horizontalBorders = new ArrayList();
		// Any cell spacing above zero takes this branch even when mergeBorders is true.
		if (context.getTable().getCellSpacing() > 0.0F || !mergeBorders) {
			// In this branch, header rows are repeated only when mergeBorders is true.
			if (mergeBorders
					&& context.getTable().getLayout().getHeaderRowCount() > 0
					&& context.getTable().getStartRow() > 0) {
				int lastRow = context.getTable().getLayout().getHeaderRowCount() - 1;
				for (int row = 0; TaggablePageElement.controlFlag != 0 || row <= lastRow; row++) {
					context.getTable().getLayout().selectRow(row);
					int spanEnd = context.getTable().getLayout().getRows().getRow2(row).getRowSpan() - 1
							+ row;
					if (spanEnd > lastRow)
						lastRow = spanEnd;
					getRow2(row).draw(context, tagged, row, (Row2) null);
				}

			}
			// When the extra row count equals Integer.MIN_VALUE and endRow equals the layout's row
			// count, endRow is treated as exclusive. In every other case, rows startRow through
			// endRow inclusive are drawn.
			if (table2.getExtraRowCount() == 0x80000000) {
				if (context.getTable().getEndRow() == table.getRows().size()) {
					int row = context.getTable().getStartRow();
					if (TaggablePageElement.controlFlag != 0) {
						getRow2(row).draw(context, tagged, row, (Row2) null);
						row++;
					}
					for (; row < context.getTable().getEndRow(); row++) {
						getRow2(row).draw(context, tagged, row, (Row2) null);
					}

				} else {
					int row = context.getTable().getStartRow();
					if (TaggablePageElement.controlFlag != 0) {
						getRow2(row).draw(context, tagged, row, (Row2) null);
						row++;
					}
					for (; row <= context.getTable().getEndRow(); row++) {
						getRow2(row).draw(context, tagged, row, (Row2) null);
					}

				}
			} else {
				int row = context.getTable().getStartRow();
				if (TaggablePageElement.controlFlag != 0) {
					getRow2(row).draw(context, tagged, row, (Row2) null);
					row++;
				}
				for (; row <= context.getTable().getEndRow(); row++) {
					getRow2(row).draw(context, tagged, row, (Row2) null);
				}

			}
		} else {
			// Repeated header rows are drawn and, when untagged, their cell borders are collected
			// in the same way as body rows.
			if (mergeBorders
					&& context.getTable().getLayout().getHeaderRowCount() > 0
					&& context.getTable().getStartRow() > 0) {
				int lastRow = context.getTable().getLayout().getHeaderRowCount() - 1;
				for (int row = 0; row <= lastRow; row++) {
					context.getTable().getLayout().selectRow(row);
					int spanEnd = context.getTable().getLayout().getRows().getRow2(row).getRowSpan() - 1
							+ row;
					if (spanEnd > lastRow)
						lastRow = spanEnd;
					getRow2(row).draw(context, tagged, row);
					if (!tagged) {
						CellBorders cells[] = getRow2(row).getCellBorders();
						// Collected borders are joined to existing vertical runs only once the
						// list is non-empty. The first row just seeds it.
						if (verticalBorders.size() > 0) {
							collectCellBorders(cells);
							mergeVerticalBorderRuns();
							if (TaggablePageElement.controlFlag != 0)
								collectCellBorders(cells);
						} else {
							collectCellBorders(cells);
						}
					}
				}

			}
			// noBorders stays true when tagged is set or the range is empty, and then the merge
			// and stroke passes are skipped.
			boolean noBorders = true;
			int row = context.getTable().getStartRow();
			do {
				if (TaggablePageElement.controlFlag != 0
						|| row > context.getTable().getEndRow())
					break;
				getRow2(row).draw(context, tagged, row);
				if (!tagged) {
					CellBorders cells[] = getRow2(row).getCellBorders();
					// collectCellBorders reads cells[0], so a row with no cell borders is skipped,
					// though it still clears noBorders.
					if (cells.length > 0)
						if (verticalBorders.size() > 0) {
							collectCellBorders(cells);
							mergeVerticalBorderRuns();
							if (TaggablePageElement.controlFlag != 0)
								collectCellBorders(cells);
						} else {
							collectCellBorders(cells);
						}
					noBorders = false;
				}
				row++;
			} while (true);
			// The order matters. Side-by-side verticals are fused first, then horizontal runs,
			// then stacked horizontals (which runs the join again). Only then are the outer sides
			// folded in, so they are tested against the final cell segments before stroking.
			if (!noBorders) {
				mergeHorizontalBorderRuns();
				mergeHorizontalRuns();
				mergeVerticalRuns();
				addOuterBorders(width, height, context);
				strokeSegments(context);
			}
		}
	}

	/**
	 * Use this method to add a row with a height of zero to the <code>Row2List</code>.
	 * 
	 * @return The row that was added to the <code>Row2List</code>.
	 */
	public Row2 add() {
		// Delegates with height 0, no font and no colours, and with Float.MIN_VALUE, the smallest
		// positive float, as the font size.
		return add(0.0F, null, 1.401298E-045F, null, null);
	}

	/**
	 * Use this method to add a row to the <code>Row2List</code>.
	 * 
	 * @param height
	 *            The height of the row.
	 * @return The row that was added to the <code>Row2List</code>.
	 */
	public Row2 add(float height) {
		// Same defaults as add(), but with the given height.
		return add(height, null, 1.401298E-045F, null, null);
	}

	/**
	 * Use this method to add a row to the <code>Row2List</code>.
	 * 
	 * @param height
	 *            The height of the row.
	 * @param font
	 *            The <code>font</code> to use.
	 * @param fontSize
	 *            The font size to use.
	 * @return The row that was added to the <code>Row2List</code>.
	 */
	public Row2 add(float height, Font font, float fontSize) {
		return add(height, font, fontSize, null, null);
	}

	/**
	 * Use this method to add a row to the <code>Row2List</code>.
	 * 
	 * @param height
	 *            The height of the row.
	 * @param font
	 *            The <code>font</code> to use.
	 * @param fontSize
	 *            The font size to use.
	 * @param textColor
	 *            The <code>Color</code> for text.
	 * @param backgroundColor
	 *            The <code>Color</code> to use for filling elements in the row.
	 * @return The row that was added to the <code>Row2List</code>.
	 */
	public Row2 add(float height, Font font, float fontSize, Color textColor, Color backgroundColor) {
		// The new row gets the current row count as its index. The table is flagged as changed and
		// its cell grid is set to null after every addition.
		Row2 row2 = new Row2(table, height, font, fontSize, textColor, backgroundColor,
				rows.size());
		rows.add(row2);
		table.setChanged(true);
		table.setCellGrid((GridCell[][]) null);
		return row2;
	}

	/**
	 * Use this method to add a row to the <code>Row2List</code> with a <code>height</code>
	 * of zero.
	 * 
	 * @param font
	 *            The <code>font</code> to use.
	 * @param fontSize
	 *            The font size to use.
	 * @return The row that was added to the <code>Row2List</code>.
	 */
	public Row2 add(Font font, float fontSize) {
		// Keeps the font settings but passes height 0 and null colours.
		return add(0.0F, font, fontSize, null, null);
	}

	/**
	 * Use this method to add a row to the <code>Row2List</code> with a <code>height</code>
	 * of zero.
	 * 
	 * @param font
	 *            The <code>font</code> to use.
	 * @param fontSize
	 *            The font size to use.
	 * @param textColor
	 *            The <code>Color</code> for text.
	 * @param backgroundColor
	 *            The <code>Color</code> to use for filling elements in the row.
	 * @return The row that was added to the <code>Row2List</code>.
	 */
	public Row2 add(Font font, float fontSize, Color textColor, Color backgroundColor) {
		return add(0.0F, font, fontSize, textColor, backgroundColor);
	}

	/**
	 * Draws only the repeated header rows, as layoutRowsOnly does, but passes a structure element
	 * to each row when output is tagged and the document has a tag.
	 */
	void drawRowsOnly(PaintContext context, boolean tagged, float width,
			float height, Table2 table2) {
		StructureElement element = null;
		PageWriter writer = context.getWriter();
		// The table's own tag is reused when it is set; otherwise a new Table element is created.
		// The element is attached to the writer's current parent, and when there are header rows
		// the table is set as not in the body before drawing.
		if (tagged && writer.getDocument().getTag() != null) {
			if (context.getTable().getTag() == null) {
				element = new StructureElement(TagType.getTable());
			} else {
				element = (StructureElement) context.getTable()
						.getTag();
			}
			if (writer.getParentElement() != null)
				element.setParent(writer.getParentElement());
			if (table.getHeaderRowCount() > 0)
				table.setInBody(false);
		}

		if (context.getTable().getLayout().getHeaderRowCount() > 0
				&& context.getTable().getStartRow() > 0) {
			int lastRow = context.getTable().getLayout().getHeaderRowCount() - 1;
			for (int row = 0; TaggablePageElement.controlFlag != 0 || row <= lastRow; row++) {
				context.getTable().getLayout().selectRow(row);
				int spanEnd = context.getTable().getLayout().getRows().getRow2(row).getRowSpan() - 1
						+ row;
				if (spanEnd > lastRow)
					lastRow = spanEnd;
				getRow2(row).draw(context, tagged, row,
						element, table2, null);
			}

		}
	}

	/**
	 * Draws one page range, optionally tagged. It merges borders the same way layoutRows does, or
	 * else draws rows with their own borders, including any extra rows that table2 reports.
	 */
	void drawRows(PaintContext context, boolean tagged, float width, float height,
			Table2 table2, boolean mergeBorders) {
		StructureElement element = null;
		PageWriter writer = context.getWriter();
		if (tagged && writer.getDocument().getTag() != null) {
			if (context.getTable().getTag() == null) {
				element = new StructureElement(TagType.getTable());
			} else {
				element = (StructureElement) context.getTable()
						.getTag();
			}
			if (writer.getParentElement() != null)
				element.setParent(writer.getParentElement());
			if (table.getHeaderRowCount() > 0)
				table.setInBody(false);
		}
		verticalBorders = new ArrayList();
		horizontalBorders = new ArrayList();
		// Merged borders apply only when cell spacing is not above zero and mergeBorders is set,
		// so the inner mergeBorders test below always holds.
		if (!(context.getTable().getCellSpacing() > 0.0F) && mergeBorders) {
			if (mergeBorders
					&& context.getTable().getLayout().getHeaderRowCount() > 0
					&& context.getTable().getStartRow() > 0) {
				int lastRow = context.getTable().getLayout().getHeaderRowCount() - 1;
				for (int row = 0; row <= lastRow; row++) {
					context.getTable().getLayout().selectRow(row);
					int spanEnd = context.getTable().getLayout().getRows().getRow2(row).getRowSpan() - 1
							+ row;
					if (spanEnd > lastRow)
						lastRow = spanEnd;
					getRow2(row).draw(context, tagged, row,
							element);
					if (!tagged) {
						CellBorders cells[] = getRow2(row).getCellBorders();
						if (verticalBorders.size() > 0) {
							collectCellBorders(cells);
							mergeVerticalBorderRuns();
							if (TaggablePageElement.controlFlag != 0)
								collectCellBorders(cells);
						} else {
							collectCellBorders(cells);
						}
					}
				}

			}
			boolean noBorders = true;
			int row = context.getTable().getStartRow();
			do {
				if (TaggablePageElement.controlFlag != 0
						|| row > context.getTable().getEndRow())
					break;
				// Moves the table into the body once the row index reaches the header row count.
				// Example: with 2 header rows, rows 0 and 1 are drawn with isInBody false and row
				// 2 sets it. It happens only once, since isInBody then stays true.
				if (context.getWriter().getDocument().getTag() != null
						&& !table.isInBody() && tagged
						&& table.getHeaderRowCount() - row <= 0)
					table.setInBody(true);
				getRow2(row).draw(context, tagged, row, element);
				if (!tagged) {
					CellBorders cells[] = getRow2(row).getCellBorders();
					if (cells.length > 0)
						if (verticalBorders.size() > 0) {
							collectCellBorders(cells);
							mergeVerticalBorderRuns();
							if (TaggablePageElement.controlFlag != 0)
								collectCellBorders(cells);
						} else {
							collectCellBorders(cells);
						}
					noBorders = false;
				}
				row++;
			} while (true);
			if (!noBorders) {
				mergeHorizontalBorderRuns();
				mergeHorizontalRuns();
				mergeVerticalRuns();
				addOuterBorders(width, height, context);
				strokeSegments(context);
			}
		} else {
			if (context.getTable().getLayout().getHeaderRowCount() > 0
					&& context.getTable().getStartRow() > 0) {
				int lastRow = context.getTable().getLayout().getHeaderRowCount() - 1;
				for (int row = 0; TaggablePageElement.controlFlag != 0 || row <= lastRow; row++) {
					context.getTable().getLayout().selectRow(row);
					int spanEnd = context.getTable().getLayout().getRows().getRow2(row).getRowSpan() - 1
							+ row;
					if (spanEnd > lastRow)
						lastRow = spanEnd;
					getRow2(row).draw(context, tagged, row,
							element, table2, null);
				}

			}
			// With an extra row count of Integer.MIN_VALUE, the range is startRow through endRow
			// inclusive. Otherwise the extra count is added and one subtracted, so endRow 10 with
			// 2 extra rows draws through row 11.
			if (table2.getExtraRowCount() == 0x80000000) {
				int row = context.getTable().getStartRow();
				// The leading test makes the do-while behave like a while loop, so nothing is
				// drawn when startRow is past the end.
				if (TaggablePageElement.controlFlag != 0
						|| row <= context.getTable().getEndRow()) {
					do {
						if (context.getWriter().getDocument().getTag() != null
								&& !table.isInBody() && tagged
								&& table.getHeaderRowCount() - row <= 0)
							table.setInBody(true);
						getRow2(row).draw(context, tagged, row,
								element, table2, null);
						row++;
					} while (row <= context.getTable().getEndRow());
				}
			} else {
				int row = context.getTable().getStartRow();
				if (TaggablePageElement.controlFlag != 0
						|| row <= (context.getTable().getEndRow() + table2.getExtraRowCount()) - 1) {
					do {
						if (context.getWriter().getDocument().getTag() != null
								&& !table.isInBody() && tagged
								&& table.getHeaderRowCount() - row <= 0)
							table.setInBody(true);
						getRow2(row).draw(context, tagged, row,
								element, table2, null);
						row++;
					} while (row <= (context.getTable().getEndRow() + table2.getExtraRowCount()) - 1);
				}
			}
		}
		// A table element created in this call gets a Layout AttributeObject and is not passed to
		// addElement here. When the table already has a tag, that tag is added through addElement
		// with the writer and the table.
		if (tagged && writer.getDocument().getTag() != null) {
			if (context.getTable().getTag() == null) {
				AttributeObject attributes = new AttributeObject(
						AttributeOwner.LAYOUT);
				element.getAttributeTypes().add(attributes);
				if (TaggablePageElement.controlFlag == 0) {
					return;
				}
			}
			((StructureElement) context.getTable().getTag()).addElement(writer,
					context.getTable(), null);
		}
	}

	/**
	 * 
	 * @return The table layout of the object.
	 */
	TableLayout getTable() {
		// Returns the layout stored by setTable; null until setTable runs.
		return table;
	}

	/**
	 * Use this method to return the iterator that you can use to iterate through
	 * the rows in a <code>Row2List</code>.
	 * 
	 * @return The <code>Iterator</code> which you can use when iterating through the
	 *         rows in a <code>Row2List</code>.
	 */
	public Iterator getIterator() {
		// Iterates the rows in insertion order.
		return rows.iterator();
	}

	/**
	 * Use this method to return a row in a <code>Row2List</code>.
	 * 
	 * @param index
	 *            The index of the row that you want to get.
	 * @return The row located at the specified index.
	 */
	public Row2 getRow2(int index) {
		// An index outside 0 to size() - 1 throws IndexOutOfBoundsException from ArrayList.
		return (Row2) rows.get(index);
	}

	/**
	 * Use this method to find out how many rows are in a <code>Row2List</code>.
	 * 
	 * @return The number of rows in the <code>Row2List</code>.
	 */
	public int size() {
		// Counts every row added, header rows included.
		return rows.size();
	}
}
