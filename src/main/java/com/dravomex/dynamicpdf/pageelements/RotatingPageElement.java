package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The base class of page elements that can be rotated about their top left corner.
 */
public abstract class RotatingPageElement extends TaggablePageElement {

    private float angle = 0;

    protected RotatingPageElement(float x, float y, float height) {
        super(x, y, 0, height);
    }

    protected RotatingPageElement(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    /**
     * Draws the element in its own coordinates; the rotation is already applied.
     *
     * @param writer the PageWriter to draw to
     */
    protected abstract void drawRotated(PageWriter writer);

    /**
     * Draws the element, rotated by its angle about its top left corner.
     *
     * @param writer the PageWriter to draw to
     */
    @Override
    public void draw(PageWriter writer) {
        if (angle == 0) {
            drawRotated(writer);
            return;
        }
        writer.write_q_(true);
        AreaDimensions dimensions = writer.getDimensions();
        writer.write_cm(dimensions.getPdfX(getX()), dimensions.getPdfY(getY()));
        writer.write_cm(angle);
        // Within the rotated frame the element's corner (x, y) is the origin.
        writer.setDimensions(new PageDimensions(new Dimensions(-getX(), 0, 0, getY()), 0f));
        drawRotated(writer);
        writer.setDimensions(dimensions);
        writer.write_Q(true);
    }

    /**
     * Returns the angle, in degrees, by which the element is rotated.
     *
     * @return the angle
     */
    public float getAngle() {
        return angle;
    }

    /**
     * Sets the angle, in degrees, by which the element is rotated.
     *
     * @param angle the angle
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }
}
