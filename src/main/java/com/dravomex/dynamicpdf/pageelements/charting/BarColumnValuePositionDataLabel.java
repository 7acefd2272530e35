package com.dravomex.dynamicpdf.pageelements.charting;

/**
 * The data label of a bar or column, with its location on the bar.
 */
public class BarColumnValuePositionDataLabel extends ValuePositionDataLabel {

    private DataLabelLocation location = DataLabelLocation.DEFAULT;

    public BarColumnValuePositionDataLabel(boolean showValue, boolean showPosition, boolean showSeries) {
        super(showValue, showPosition, showSeries);
    }

    public DataLabelLocation getLocation() { return location; }
    public void setLocation(DataLabelLocation value) { location = value; }
}
