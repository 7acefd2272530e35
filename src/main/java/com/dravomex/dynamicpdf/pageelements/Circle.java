package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The outline of a circle or ellipse, black and one point wide, around a centre point.
 */
public class Circle extends TaggablePageElement {

    /** Distance of the Bezier control points for a quarter ellipse, as a part of the radius. */
    private static final float KAPPA = 0.5522848f;
    private static final byte[] curveTo = {' ', 'c', '\n'};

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
        float x = getX();
        float y = getY();
        float kx = radiusX * KAPPA;
        float ky = radiusY * KAPPA;
        writer.setGraphicsMode();
        writer.setStrokeColor(Grayscale.getBlack());
        writer.setLineWidth(1f);
        writer.write_m_(x + radiusX, y);
        curve(writer, x + radiusX, y - ky, x + kx, y - radiusY, x, y - radiusY);
        curve(writer, x - kx, y - radiusY, x - radiusX, y - ky, x - radiusX, y);
        curve(writer, x - radiusX, y + ky, x - kx, y + radiusY, x, y + radiusY);
        curve(writer, x + kx, y + radiusY, x + radiusX, y + ky, x + radiusX, y);
        writer.write_S();
    }

    // Writes a Bezier curve "x1 y1 x2 y2 x3 y3 c" from page coordinates.
    private static void curve(PageWriter writer, float x1, float y1, float x2, float y2, float x3, float y3) {
        AreaDimensions d = writer.getDimensions();
        float[] points = {d.getPdfX(x1), d.getPdfY(y1), d.getPdfX(x2), d.getPdfY(y2), d.getPdfX(x3), d.getPdfY(y3)};
        for (int i = 0; i < points.length; i++) {
            writer.writeSpace();
            writer.writeNumber(points[i]);
        }
        writer.write(curveTo);
    }

    public float getRadiusX() {
        return radiusX;
    }

    public float getRadiusY() {
        return radiusY;
    }
}
