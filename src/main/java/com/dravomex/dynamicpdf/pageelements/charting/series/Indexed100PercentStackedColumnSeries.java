package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;

/** Columns stacked to 100% at index positions. */
public class Indexed100PercentStackedColumnSeries extends Stacked100PercentColumnSeries {

    public Indexed100PercentStackedColumnSeries() {
        this((IndexedXAxis) null, (PercentageYAxis) null);
    }

    public Indexed100PercentStackedColumnSeries(IndexedXAxis xAxis, PercentageYAxis yAxis) {
        super(xAxis, yAxis);
    }

    public Indexed100PercentStackedColumnSeries(IndexedXAxis xAxis, PercentageYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        super.setLegend(legend);
    }

    /** Adds an element (a layer) to the series. */
    public void add(Indexed100PercentStackedColumnSeriesElement element) {
        super.addElement(element);
    }

    /** Gets the element at the index. */
    public Indexed100PercentStackedColumnSeriesElement getStackedSeriesElement(int index) {
        return (Indexed100PercentStackedColumnSeriesElement) super.getElement(index);
    }

    /** Gets the axis along the X-axis range of the chart. */
    public IndexedXAxis getXAxis() {
        return (IndexedXAxis) super.getBaseXAxis();
    }

    /** Gets the axis along the Y-axis range of the chart. */
    public PercentageYAxis getYAxis() {
        return (PercentageYAxis) super.getBaseYAxis();
    }
}
