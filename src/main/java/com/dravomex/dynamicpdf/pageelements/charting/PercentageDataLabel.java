package com.dravomex.dynamicpdf.pageelements.charting;

/**
 * The data label of a 100% stacked series: it can also show the value's share of its stack.
 */
public class PercentageDataLabel extends ValuePositionDataLabel {

    private boolean showPercentage;

    public PercentageDataLabel(boolean showValue, boolean showPosition, boolean showSeries, boolean showPercentage) {
        super(showValue, showPosition, showSeries);
        this.showPercentage = showPercentage;
    }

    public boolean getShowPercentage() { return showPercentage; }
    public void setShowPercentage(boolean value) { showPercentage = value; }
}
