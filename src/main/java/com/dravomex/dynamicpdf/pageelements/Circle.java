package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The outline of a circle or ellipse, black and one point wide, around a centre point.
 */
public class Circle extends TaggablePageElement {

    /** Distance of the Bezier control points for a quarter ellipse, as a part of the radius. */
    private static final float KAPPA = 0.5522848f;

    private float radiusX;
    private float radiusY;

    public Circle(float x, float y, float radius) {
        this(x, y, radius, radius);
    }

    public Circle(float x, float y, float radiusX, float radiusY) {
        super(x, y, 2 * radiusX, 2 * radiusY);
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    public byte getElementType() {
        return 56;
    }

    @Override
    public void draw(PageWriter writer) {
        writer.setGraphicsMode();
        writer.setStrokeColor(Grayscale.getBlack());
        writer.setLineWidth(1f);
        ellipse(writer, getX(), getY(), radiusX, radiusY);
        writer.write_S();
    }

    /** Appends the path of an ellipse around (x, y) in four Bezier curves, in page coordinates. */
    static void ellipse(PageWriter writer, float x, float y, float radiusX, float radiusY) {
        float kx = radiusX * KAPPA;
        float ky = radiusY * KAPPA;
        writer.write_m_(x + radiusX, y);
        writer.write_c_(x + radiusX, y - ky, x + kx, y - radiusY, x, y - radiusY);
        writer.write_c_(x - kx, y - radiusY, x - radiusX, y - ky, x - radiusX, y);
        writer.write_c_(x - radiusX, y + ky, x - kx, y + radiusY, x, y + radiusY);
        writer.write_c_(x + kx, y + radiusY, x + radiusX, y + ky, x + radiusX, y);
    }

    public float getRadiusX() {
        return radiusX;
    }

    public float getRadiusY() {
        return radiusY;
    }
}
