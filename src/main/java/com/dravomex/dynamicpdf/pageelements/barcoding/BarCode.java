package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.ICoordinate;
import com.dravomex.dynamicpdf.pageelements.RotatingPageElement;

/**
 * Defines common properties for all BarCode classes.
 */
public abstract class BarCode extends RotatingPageElement implements ICoordinate {

    private Color color = Grayscale.getBlack();

    private boolean tagged = false;

    private String value;

    private float xDimension;

    /**
     * Creates a new BarCode.
     *
     * @param value      The data to be encoded.
     * @param x          The left start position of the BarCode.
     * @param y          The bottom start position of the BarCode.
     * @param height     The height of the BarCode.
     * @param xDimension The width of the most narrow bar.
     */
    protected BarCode(String value, float x, float y, float height, float xDimension) {
        super(x, y, height);
        this.value = value;
        this.xDimension = xDimension;
        super.setRequiredLicenseLevel(3);
    }

    //Gets the type of pdf element this object represents
    @Override
    public byte getElementType() {
        return 32;
    }

    protected abstract void drawBarCode(PageWriter writer);

    @Override
    protected void onLayout(long layoutID) {}

    @Override
    protected void drawRotated(PageWriter writer) {
        this.drawBarCode(writer);
    }

    void drawTagged(PageWriter writer) {

        if (this.getTag() == null) {
            this.setTag(new StructureElement(TagType.getFigure(), true));
            ((StructureElement) this.getTag()).setOrder(this.getTagOrder());
        }
        this.getTag().startTag(writer, this);
    }

    void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    boolean isTagged() {
        return this.tagged;
    }

    public Color getColor() {
        return this.color;
    }

    public String getValue() {
        return this.value;
    }

    public float getXDimension() {
        return this.xDimension;
    }

    public float getXDimensionMilliMeters() {
        return this.getXDimension() * 0.35277778F;
    }

    public float getXDimensionMils() {
        return this.getXDimension() * 13.888889F;
    }

    public float getXDimensionsPerCentiMeter() {
        return 28.346457F / this.xDimension;
    }

    public float getXDimensionsPerInch() {
        return 72f / this.xDimension;
    }

    public abstract float getSymbolWidth();

    public void setColor(Color value) {
        this.color = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setXDimension(float value) {
        this.xDimension = value;
    }

    public void setXDimensionMilliMeters(float value) {
        this.setXDimension(value / 0.35277778F);
    }

    public void setXDimensionMils(float value) {
        this.setXDimension(value / 13.888889F);
    }

    public void setXDimensionsPerCentiMeter(float value) {
        this.xDimension = 28.346457F / value;
    }

    public void setXDimensionsPerInch(float value) {
        this.xDimension = 72f / value;
    }
	
}
