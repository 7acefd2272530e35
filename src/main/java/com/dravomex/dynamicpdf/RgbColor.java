package com.dravomex.dynamicpdf;

/**
 * A colour of the RGB colour space.
 */
public class RgbColor extends DeviceColor
{
    private static final byte[] text_DeviceRGB = {'D', 'e', 'v', 'i', 'c', 'e', 'R', 'G', 'B'};

    private final float r;
    private final float g;
    private final float b;

    /**
     * @param r the red component, 0 to 1
     * @param g the green component, 0 to 1
     * @param b the blue component, 0 to 1
     */
    public RgbColor(float r, float g, float b)
    {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    /** A colour from components of 0 to 255. */
    public RgbColor(int r, int g, int b)
    {
        this(r / 255f, g / 255f, b / 255f);
    }

    public float getR()
    {
        return r;
    }

    public float getG()
    {
        return g;
    }

    public float getB()
    {
        return b;
    }

    @Override
    float[] getComponents()
    {
        return new float[] {r, g, b};
    }

    @Override
    String getFillOperator()
    {
        return "rg";
    }

    @Override
    byte[] getColorSpaceName()
    {
        return text_DeviceRGB;
    }

    @Override
    public RgbColor average()
    {
        return this;
    }

    public static RgbColor getBlack()
    {
        return new RgbColor(0f, 0f, 0f);
    }

    public static RgbColor getWhite()
    {
        return new RgbColor(1f, 1f, 1f);
    }

    public static RgbColor getLightGrey()
    {
        return new RgbColor(0.827f, 0.827f, 0.827f);
    }
}
