package com.dravomex.dynamicpdf.pageelements.charting;

/**
 * The data label of a 100% stacked bar or column, with its location on the bar.
 */
public class BarColumnPercentageDataLabel extends PercentageDataLabel {

    private DataLabelLocation location = DataLabelLocation.DEFAULT;

    public BarColumnPercentageDataLabel(boolean showValue, boolean showPosition, boolean showSeries, boolean showPercentage) {
        super(showValue, showPosition, showSeries, showPercentage);
    }

    public DataLabelLocation getLocation() { return location; }
    public void setLocation(DataLabelLocation value) { location = value; }
}
