package com.dravomex.dynamicpdf;

/**
 * A mutable float value that drawing code hands on and advances, such as the current x position of a bar code.
 */
public class Constants
{
    // opaque control flags: they start false and nothing sets them
    public static boolean active;
    public static boolean controlFlag;

    public float value;

    public Constants(float value)
    {
        this.value = value;
    }
}
