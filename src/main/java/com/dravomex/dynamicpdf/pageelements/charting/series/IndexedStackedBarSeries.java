package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;

/** Stacked bars at index positions. */
public class IndexedStackedBarSeries extends StackedBarSeries {

    public IndexedStackedBarSeries() {
        this((NumericXAxis) null, (IndexedYAxis) null);
    }

    public IndexedStackedBarSeries(NumericXAxis xAxis, IndexedYAxis yAxis) {
        super(xAxis, yAxis);
    }

    public IndexedStackedBarSeries(NumericXAxis xAxis, IndexedYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        super.setLegend(legend);
    }

    /** Gets the axis along the X-axis range of the chart. */
    public NumericXAxis getXAxis() {
        return (NumericXAxis) super.getBaseXAxis();
    }

    /** Gets the axis along the Y-axis range of the chart. */
    public IndexedYAxis getYAxis() {
        return (IndexedYAxis) super.getBaseYAxis();
    }
}
