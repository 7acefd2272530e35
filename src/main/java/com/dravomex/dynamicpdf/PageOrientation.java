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

    @Override
    public String getName()
    {
        switch (getValue())
        {
            case 0: return "PORTRAIT";
            case 1: return "LANDSCAPE";
            default: return String.valueOf(getValue());
        }
    }
}
