/*
 * Holds the settings of an axis's tick marks and writes them to the page. writeLineProperties puts
 * the writer in graphics mode and sets the line's look, and drawLine then adds one segment to the
 * current path. A subclass that draws the marks should call writeLineProperties before its
 * drawLine calls, since the segments take whatever width, style and colour the writer holds.
 * drawLine neither strokes nor closes the path; the caller does that.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The base class of an axis's tick marks: short lines on the axis at every interval.
 * Colour, style, width and interval that are not set are taken from the axis when drawn.
 */
public class TickMarks {

    /**
     * Protected so that subclasses can read the length directly when laying out marks. It stays 0
     * unless the constructor or setLength sets it.
     */
    protected float length = 0;
    private float interval = 0;
    private float width = 0;
    private Color color = null;
    private LineStyle lineStyle = null;
    private boolean visible = true;

    public TickMarks() {
    }

    public TickMarks(float length) {
        this.length = length;
    }

    protected void writeLineProperties(PageWriter writer) {
        writer.setGraphicsMode();
        // The width is written as it stands, even when 0, whereas a null style or colour leaves
        // the writer's current one in force.
        writer.setLineWidth(width);
        if (lineStyle != null) {
            writer.setLineStyle(lineStyle);
        }
        if (color != null) {
            writer.setStrokeColor(color);
        }
    }

    protected void drawLine(PageWriter writer, float x1, float y1, float x2, float y2) {
        writer.write_m_(x1, y1);
        writer.write_l_(x2, y2);
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getInterval() {
        return interval;
    }

    public void setInterval(float interval) {
        this.interval = interval;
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

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
