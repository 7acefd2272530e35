package com.dravomex.dynamicpdf;

/**
 * Specifies the orientation of a page: 0 is portrait, any other value landscape.
 */
public final class PageOrientation extends Enums
{
    public static final PageOrientation PORTRAIT = new PageOrientation(0);
    public static final PageOrientation LANDSCAPE = new PageOrientation(1);

    private PageOrientation(int value)
    {
        super(value);
    }
}
