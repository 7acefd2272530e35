package com.dravomex.dynamicpdf;

/**
 * Specifies the zoom of the page the document opens at (the destination of the catalog's OpenAction).
 */
public final class PageZoom extends Enums
{
    public static final PageZoom RETAIN = new PageZoom(0);
    public static final PageZoom FIT_WIDTH = new PageZoom(1);
    public static final PageZoom FIT_HEIGHT = new PageZoom(2);
    public static final PageZoom FIT_BOUNDING_BOX = new PageZoom(3);
    public static final PageZoom FIT_PAGE = new PageZoom(4);

    private PageZoom(int value)
    {
        super(value);
    }
}
