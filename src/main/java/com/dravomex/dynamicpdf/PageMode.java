/*
 * A fixed set of seven page-mode instances, each wrapping an int code from 0 to 6 through Enums.
 * The private constructor stops other code from creating more.
 */
package com.dravomex.dynamicpdf;

/**
 * Specifies how the document opens in a viewer (the catalog's PageMode).
 */
public final class PageMode extends Enums
{
    public static final PageMode AUTO = new PageMode(0);
    public static final PageMode USE_NONE = new PageMode(1);
    public static final PageMode SHOW_OUTLINES = new PageMode(2);
    public static final PageMode SHOW_THUMBNAILS = new PageMode(3);
    public static final PageMode FULL_SCREEN = new PageMode(4);
    public static final PageMode SHOW_ATTACHMENTS = new PageMode(5);
    public static final PageMode SHOW_OPTIONAL_CONTENT = new PageMode(6);

    private PageMode(int value)
    {
        super(value);
    }
}
