package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;

/**
 * The four sides of a cell's or a table's border. A cell's sides lie inside the cell: each is
 * centred half its width in from the cell's edge, the left and right ones over the cell's full
 * height, the top and bottom ones over its full width.
 */
public class CellBorders {
	private BorderSegment left;
	private BorderSegment right;
	private BorderSegment top;
	private BorderSegment bottom;

	/** Four sides of the same width, colour and line style. */
	public CellBorders(float width, Color color, LineStyle lineStyle) {
		this(new BorderSegment(width, color, lineStyle), new BorderSegment(width, color, lineStyle),
				new BorderSegment(width, color, lineStyle), new BorderSegment(width, color, lineStyle));
	}

	CellBorders(BorderSegment left, BorderSegment right, BorderSegment top, BorderSegment bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public BorderSegment getLeft() {
		return left;
	}

	public BorderSegment getRight() {
		return right;
	}

	public BorderSegment getTop() {
		return top;
	}

	public BorderSegment getBottom() {
		return bottom;
	}

	/** These sides placed on the rectangle (x, y, width, height), each inside it. */
	CellBorders place(float x, float y, float width, float height) {
		float l = left.getWidth() / 2.0F;
		float r = right.getWidth() / 2.0F;
		float t = top.getWidth() / 2.0F;
		float b = bottom.getWidth() / 2.0F;
		return new CellBorders(left.place(x + l, y, x + l, y + height),
				right.place(x + width - r, y, x + width - r, y + height),
				top.place(x, y + t, x + width, y + t),
				bottom.place(x, y + height - b, x + width, y + height - b));
	}

	/** Strokes the four sides as they are placed. */
	void stroke(com.dravomex.dynamicpdf.io.PageWriter writer) {
		BorderSegment[] sides = {left, right, top, bottom};
		for (int i = 0; i < sides.length; i++) {
			BorderSegment side = sides[i];
			if (side.getWidth() != 0.0F && side.getLineStyle() != LineStyle.getNone()) {
				writer.setLineWidth(side.getWidth());
				writer.setLineStyle(side.getLineStyle());
				writer.setStrokeColor(side.getColor());
				writer.write_m_(side.getX1(), side.getY1());
				writer.write_l_(side.getX2(), side.getY2());
				writer.write_S();
			}
		}
	}
}
