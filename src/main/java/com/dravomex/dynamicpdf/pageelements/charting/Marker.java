/*
 * Draws one of seven marker shapes of a fixed size centred on a point. The static factories fix
 * the shape and size, and an optional border colour sets both fill and stroke. draw builds the
 * path, then fills the circle, diamond and square or strokes the line shapes.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The mark drawn at each value of a line, area or XY scatter series: a filled circle, diamond or square,
 * or a stroked asterisk, cross, plus or dash, centred on the value.
 */
public class Marker {

    /**
     * Shape codes; the private constructor lets only the factories below choose one.
     */
    private static final int CIRCLE = 0, DIAMOND = 1, SQUARE = 2, ASTERISK = 3, CROSS = 4, PLUS = 5, DASH = 6;

    private final int shape;
    private final float size;
    private Color borderColor = null;

    private Marker(int shape, float size) {
        this.shape = shape;
        this.size = size;
    }

    public static Marker getCircle(float size) { return new Marker(CIRCLE, size); }
    public static Marker getDiamond(float size) { return new Marker(DIAMOND, size); }
    public static Marker getSquare(float size) { return new Marker(SQUARE, size); }
    public static Marker getAsterisk(float size) { return new Marker(ASTERISK, size); }
    public static Marker getCross(float size) { return new Marker(CROSS, size); }
    public static Marker getPlus(float size) { return new Marker(PLUS, size); }
    public static Marker getDash(float size) { return new Marker(DASH, size); }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color color) {
        this.borderColor = color;
    }

    public float getSize() {
        return size;
    }

    /** Draws the marker centred on (x, y). */
    public void draw(PageWriter writer, float x, float y) {
        // Half the size: every shape reaches r from the centre along the axes, so it spans size
        // across.
        float r = size / 2f;
        writer.setGraphicsMode();
        writer.setLineWidth(1f);
        // With no border colour, the writer's current fill and stroke colours are used.
        if (borderColor != null) {
            writer.setFillColor(borderColor);
            writer.setStrokeColor(borderColor);
        }
        switch (shape) {
            case CIRCLE:
                // 0.5523 is the usual control-point factor for approximating a quarter circle with
                // one cubic Bézier curve; four such curves go round from the rightmost point back
                // to it.
                float k = r * 0.5523f;
                writer.write_m_(x + r, y);
                writer.write_c_(x + r, y - k, x + k, y - r, x, y - r);
                writer.write_c_(x - k, y - r, x - r, y - k, x - r, y);
                writer.write_c_(x - r, y + k, x - k, y + r, x, y + r);
                writer.write_c_(x + k, y + r, x + r, y + k, x + r, y);
                writer.write_f();
                break;
            // Corners lie r from the centre on each axis, so the diamond is size wide and tall.
            case DIAMOND:
                writer.write_m_(x, y - r);
                writer.write_l_(x + r, y);
                writer.write_l_(x, y + r);
                writer.write_l_(x - r, y);
                writer.write_f();
                break;
            case SQUARE:
                writer.write_re(x - r, y - r, size, size);
                writer.write_f();
                break;
            // Two diagonals and a vertical; the lines share one path, stroked once.
            case ASTERISK:
                line(writer, x - r, y - r, x + r, y + r);
                line(writer, x - r, y + r, x + r, y - r);
                line(writer, x, y - r, x, y + r);
                writer.write_S();
                break;
            case CROSS:
                line(writer, x - r, y - r, x + r, y + r);
                line(writer, x - r, y + r, x + r, y - r);
                writer.write_S();
                break;
            case PLUS:
                line(writer, x - r, y, x + r, y);
                line(writer, x, y - r, x, y + r);
                writer.write_S();
                break;
            // DASH: one horizontal line, size long.
            default:
                line(writer, x - r, y, x + r, y);
                writer.write_S();
                break;
        }
    }

    /**
     * Adds a segment to the path; callers stroke after all segments are added.
     */
    private static void line(PageWriter writer, float x1, float y1, float x2, float y2) {
        writer.write_m_(x1, y1);
        writer.write_l_(x2, y2);
    }
}
