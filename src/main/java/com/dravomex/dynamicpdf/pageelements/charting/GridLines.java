/*
 * Holds the style of an axis's grid lines and writes it, and line segments, to a page. applyStyle
 * sets the writer's state, and beginLines calls it before a set of lines. drawLine only adds
 * segments to the current path, so the caller strokes them afterwards.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The base class of an axis's grid lines: lines across the plot area at every interval.
 * Colour, style and interval that are not set are taken from the axis when drawn.
 */
public class GridLines {

    /**
     * A null colour or style, or an interval of 0, means not set, so the writer's current values
     * stay in force.
     */
    protected Color color = null;
    protected LineStyle lineStyle = null;
    protected float interval = 0;
    protected float width = 1;
    private boolean visible = true;

    public GridLines() {
    }

    public GridLines(float interval) {
        this.interval = interval;
    }

    protected void applyStyle(PageWriter writer) {
        writer.setGraphicsMode();
        writer.setLineWidth(width);
        // Style and colour are written only when set; otherwise the writer keeps whatever it last
        // had.
        if (lineStyle != null) {
            writer.setLineStyle(lineStyle);
        }
        if (color != null) {
            writer.setStrokeColor(color);
        }
    }

    protected void beginLines(PageWriter writer) {
        applyStyle(writer);
    }

    /**
     * Adds a move and a line to the path without stroking it.
     */
    protected void drawLine(PageWriter writer, float x1, float y1, float x2, float y2) {
        writer.write_m_(x1, y1);
        writer.write_l_(x2, y2);
    }

    public float getInterval() {
        return interval;
    }

    public void setInterval(float interval) {
        this.interval = interval;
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

    public float getLineWidth() {
        return width;
    }

    public void setLineWidth(float width) {
        this.width = width;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
