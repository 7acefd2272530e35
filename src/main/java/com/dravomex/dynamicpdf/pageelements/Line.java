/*
 * Strokes one straight segment from (x1, y1) to (x2, y2). The endpoints are fixed at construction
 * and only read afterwards. draw switches the writer to graphics mode, sets a black stroke one
 * point wide, then moves to the first point, adds a line to the second and strokes it.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A straight black line, one point wide, between two points.
 */
public class Line extends TaggablePageElement {

    private float x1;
    private float y1;
    private float x2;
    private float y2;

    public Line(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public byte getElementType() {
        return 54;
    }

    @Override
    public void draw(PageWriter writer) {
        writer.setGraphicsMode();
        writer.setStrokeColor(Grayscale.getBlack());
        writer.setLineWidth(1f);
        writer.write_m_(x1, y1);
        writer.write_l_(x2, y2);
        writer.write_S();
    }

    public float getX1() {
        return x1;
    }

    public float getY1() {
        return y1;
    }

    public float getX2() {
        return x2;
    }

    public float getY2() {
        return y2;
    }
}
