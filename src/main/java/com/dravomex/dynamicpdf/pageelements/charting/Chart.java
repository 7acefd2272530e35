package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.RotatingPageElement;

/**
 * A chart page element: a rectangle on the page, rotatable about its top left corner,
 * that holds the chart's plot areas, titles and legends.
 */
public class Chart extends RotatingPageElement {

    public Chart(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    @Override
    public byte getElementType() {
        return 68;
    }

    @Override
    protected void drawRotated(PageWriter writer) {
    }
}
