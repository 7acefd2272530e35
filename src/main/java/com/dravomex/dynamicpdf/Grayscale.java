/*
 * Holds one gray level and hands it to DeviceColor as a single component, with the g fill operator
 * and its gray colour space name; average() turns it into an RGB colour.
 */
package com.dravomex.dynamicpdf;

/**
 * A colour of the gray colour space.
 */
public class Grayscale extends DeviceColor
{
    private static final byte[] text_DeviceGray = {'D', 'e', 'v', 'i', 'c', 'e', 'G', 'r', 'a', 'y'};

    private final float gray;

    /**
     * @param gray the gray level: 0 is black, 1 white
     */
    public Grayscale(float gray)
    {
        this.gray = gray;
    }

    @Override
    float[] getComponents()
    {
        // Each call builds a new one-element array, so a caller that changes it leaves the stored
        // level as it was.
        return new float[] {gray};
    }

    @Override
    String getFillOperator()
    {
        return "g";
    }

    @Override
    byte[] getColorSpaceName()
    {
        return text_DeviceGray;
    }

    /**
     * Gradient calls this when its two ends are of different colour classes, so gray 0.5 becomes
     * RgbColor(0.5, 0.5, 0.5) next to an RGB end.
     */
    @Override
    public RgbColor average()
    {
        return new RgbColor(gray, gray, gray);
    }

    public static Grayscale getBlack()
    {
        return new Grayscale(0f);
    }

    public static Grayscale getWhite()
    {
        return new Grayscale(1f);
    }
}
