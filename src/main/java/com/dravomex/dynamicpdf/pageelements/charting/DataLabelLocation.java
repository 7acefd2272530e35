package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

/**
 * Where a bar's or column's data label stands: at its end (DEFAULT), in its middle or at its base.
 */
public class DataLabelLocation extends Enums {

    public static final DataLabelLocation DEFAULT = new DataLabelLocation(0);
    public static final DataLabelLocation MIDDLE = new DataLabelLocation(1);
    public static final DataLabelLocation INSIDE_BASE = new DataLabelLocation(2);

    private DataLabelLocation(int value) {
        super(value);
    }
}
