/*
 * Twenty-four page-size instances, each wrapping an int code from 0 to 23 through Enums with no
 * gaps. The private constructor stops other code from creating more, so only these codes can be
 * passed where a PageSize is taken.
 */
package com.dravomex.dynamicpdf;

/**
 * Specifies a page size; the values are the cases of the size table in Dimensions (sizes in points, portrait).
 */
public final class PageSize extends Enums
{
    /**
     * A code is a position, not a size: A3 is 0 even though it is the largest A size listed.
     * Renumbering a constant changes which table case it selects.
     */
    public static final PageSize A3 = new PageSize(0);
    public static final PageSize A4 = new PageSize(1);
    public static final PageSize A5 = new PageSize(2);
    public static final PageSize A6 = new PageSize(3);
    public static final PageSize JIS_B4 = new PageSize(4);
    public static final PageSize ISO_B4 = new PageSize(5);
    public static final PageSize ISO_B5 = new PageSize(6);
    public static final PageSize JIS_B5 = new PageSize(7);
    public static final PageSize DOUBLE_POSTCARD = new PageSize(8);
    public static final PageSize ENVELOPE_10 = new PageSize(9);
    public static final PageSize ENVELOPE_DL = new PageSize(10);
    public static final PageSize ENVELOPE_C5 = new PageSize(11);
    public static final PageSize ENVELOPE_B5 = new PageSize(12);
    public static final PageSize ENVELOPE_MONARCH = new PageSize(13);
    public static final PageSize EXECUTIVE = new PageSize(14);
    public static final PageSize LEGAL = new PageSize(15);
    public static final PageSize FOLIO = new PageSize(16);
    public static final PageSize LETTER = new PageSize(17);
    public static final PageSize POSTCARD = new PageSize(18);
    public static final PageSize SIZE_414X610 = new PageSize(19);
    public static final PageSize SIZE_275X428 = new PageSize(20);
    public static final PageSize SIZE_610X780 = new PageSize(21);
    public static final PageSize STATEMENT = new PageSize(22);
    /**
     * TABLOID has the highest code, 23, so a new size added at the end would take 24.
     */
    public static final PageSize TABLOID = new PageSize(23);

    private PageSize(int value)
    {
        super(value);
    }
}
