package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The outline of a rectangle, black and one point wide, that can be rotated about its
 * top left corner.
 */
public class Rectangle extends RotatingPageElement implements IArea {

    public Rectangle(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    @Override
    public byte getElementType() {
        return 49;
    }

    @Override
    protected void drawRotated(PageWriter writer) {
        writer.setGraphicsMode();
        writer.setStrokeColor(Grayscale.getBlack());
        writer.setLineWidth(1f);
        writer.write_re(getX(), getY(), getWidth(), getHeight());
        writer.write_S();
    }
}
