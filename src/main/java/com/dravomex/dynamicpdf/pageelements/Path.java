package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * A path of straight lines, black and one point wide, from a start point through the
 * points added to it.
 */
public class Path extends TaggablePageElement {

    private ArrayList points = new ArrayList();

    public Path(float x, float y) {
        super(x, y, 0, 0);
    }

    /**
     * Adds a line from the last point to the given point.
     *
     * @param x the x coordinate of the point
     * @param y the y coordinate of the point
     */
    public void add(float x, float y) {
        points.add(new float[] {x, y});
    }

    @Override
    public byte getElementType() {
        return 50;
    }

    @Override
    public void draw(PageWriter writer) {
        writer.setGraphicsMode();
        writer.setStrokeColor(Grayscale.getBlack());
        writer.setLineWidth(1f);
        writer.write_m_(getX(), getY());
        for (int i = 0; i < points.size(); i++) {
            float[] point = (float[]) points.get(i);
            writer.write_l_(point[0], point[1]);
        }
        writer.write_S();
    }

    /**
     * Returns the box around the path in PDF coordinates (left, bottom, right, top).
     *
     * @param writer the PageWriter the path is drawn to
     * @param x the x coordinate of the start point
     * @param y the y coordinate of the start point
     * @return the bounding box
     */
    public float[] getBoundingBox(PageWriter writer, float x, float y) {
        float left = x;
        float right = x;
        float top = y;
        float bottom = y;
        for (int i = 0; i < points.size(); i++) {
            float[] point = (float[]) points.get(i);
            left = Math.min(left, point[0]);
            right = Math.max(right, point[0]);
            top = Math.min(top, point[1]);
            bottom = Math.max(bottom, point[1]);
        }
        AreaDimensions d = writer.getDimensions();
        return new float[] {d.getPdfX(left), d.getPdfY(bottom), d.getPdfX(right), d.getPdfY(top)};
    }
}
