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

    @Override
    public String getName()
    {
        switch (getValue())
        {
            case 0: return "AUTO";
            case 1: return "USE_NONE";
            case 2: return "SHOW_OUTLINES";
            case 3: return "SHOW_THUMBNAILS";
            case 4: return "FULL_SCREEN";
            case 5: return "SHOW_ATTACHMENTS";
            case 6: return "SHOW_OPTIONAL_CONTENT";
            default: return String.valueOf(getValue());
        }
    }
}
