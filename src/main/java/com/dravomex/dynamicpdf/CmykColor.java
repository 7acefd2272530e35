package com.dravomex.dynamicpdf;

/**
 * A colour of the CMYK colour space.
 */
public class CmykColor extends DeviceColor
{
    private static final byte[] text_DeviceCMYK = {'D', 'e', 'v', 'i', 'c', 'e', 'C', 'M', 'Y', 'K'};

    private final float c;
    private final float m;
    private final float y;
    private final float k;

    /**
     * @param c the cyan component, 0 to 1
     * @param m the magenta component, 0 to 1
     * @param y the yellow component, 0 to 1
     * @param k the black component, 0 to 1
     */
    public CmykColor(float c, float m, float y, float k)
    {
        this.c = c;
        this.m = m;
        this.y = y;
        this.k = k;
    }

    @Override
    float[] getComponents()
    {
        return new float[] {c, m, y, k};
    }

    @Override
    String getFillOperator()
    {
        return "k";
    }

    @Override
    byte[] getColorSpaceName()
    {
        return text_DeviceCMYK;
    }

    /** The RGB colour of the plain conversion: each component is (1 - colour) * (1 - black). */
    @Override
    public RgbColor average()
    {
        return new RgbColor((1 - c) * (1 - k), (1 - m) * (1 - k), (1 - y) * (1 - k));
    }
}
