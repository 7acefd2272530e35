package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageXAxis;

/** Bars stacked to 100% at index positions. */
public class Indexed100PercentStackedBarSeries extends Stacked100PercentBarSeries {

    public Indexed100PercentStackedBarSeries() {
        this((PercentageXAxis) null, (IndexedYAxis) null);
    }

    public Indexed100PercentStackedBarSeries(PercentageXAxis xAxis, IndexedYAxis yAxis) {
        super(xAxis, yAxis);
    }

    public Indexed100PercentStackedBarSeries(PercentageXAxis xAxis, IndexedYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        super.setLegend(legend);
    }

    /** Adds an element (a layer) to the series. */
    public void add(Indexed100PercentStackedBarSeriesElement element) {
        super.addElement(element);
    }

    /** Gets the element at the index. */
    public Indexed100PercentStackedBarSeriesElement getStackedSeriesElement(int index) {
        return (Indexed100PercentStackedBarSeriesElement) super.getElement(index);
    }

    /** Gets the axis along the X-axis range of the chart. */
    public PercentageXAxis getXAxis() {
        return (PercentageXAxis) super.getBaseXAxis();
    }

    /** Gets the axis along the Y-axis range of the chart. */
    public IndexedYAxis getYAxis() {
        return (IndexedYAxis) super.getBaseYAxis();
    }
}
