package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;

/**
 * One straight piece of a table or cell border: a line from (x1, y1) to (x2, y2), in the page's
 * top-down coordinates, stroked centred on that line with its width, colour and line style.
 */
public class BorderSegment {
	private float x1;
	private float y1;
	private float x2;
	private float y2;
	private float width;
	private Color color;
	private LineStyle lineStyle;

	public BorderSegment(float x1, float y1, float x2, float y2, float width, Color color, LineStyle lineStyle) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.width = width;
		this.color = color;
		this.lineStyle = lineStyle;
	}

	/** A border side given only by its look (the position comes when a cell is placed). */
	BorderSegment(float width, Color color, LineStyle lineStyle) {
		this(0, 0, 0, 0, width, color, lineStyle);
	}

	public float getX1() {
		return x1;
	}

	public void setX1(float x1) {
		this.x1 = x1;
	}

	public float getY1() {
		return y1;
	}

	public void setY1(float y1) {
		this.y1 = y1;
	}

	public float getX2() {
		return x2;
	}

	public void setX2(float x2) {
		this.x2 = x2;
	}

	public float getY2() {
		return y2;
	}

	public void setY2(float y2) {
		this.y2 = y2;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}

	/** This side's look placed on the line from (x1, y1) to (x2, y2). */
	BorderSegment place(float x1, float y1, float x2, float y2) {
		return new BorderSegment(x1, y1, x2, y2, width, color, lineStyle);
	}
}
