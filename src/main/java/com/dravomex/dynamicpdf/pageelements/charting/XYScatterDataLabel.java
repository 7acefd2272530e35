package com.dravomex.dynamicpdf.pageelements.charting;

/**
 * The data label of an XY scatter value: its Y value, its X value and the series' name as chosen.
 */
public class XYScatterDataLabel extends ValuePositionDataLabel {

    private boolean showXValue;

    public XYScatterDataLabel(boolean showYValue, boolean showXValue, boolean showSeries) {
        super(showYValue, false, showSeries);
        this.showXValue = showXValue;
    }

    public boolean getShowYValue() { return getShowValue(); }
    public boolean getShowXValue() { return showXValue; }
    public void setShowXValue(boolean value) { showXValue = value; }
    public boolean getSeries() { return getShowSeries(); }
}
