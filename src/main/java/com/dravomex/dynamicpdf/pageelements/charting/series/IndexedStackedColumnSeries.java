package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;

/** Stacked columns at index positions. */
public class IndexedStackedColumnSeries extends StackedColumnSeries {

    public IndexedStackedColumnSeries() {
        this((IndexedXAxis) null, (NumericYAxis) null);
    }

    public IndexedStackedColumnSeries(IndexedXAxis xAxis, NumericYAxis yAxis) {
        super(xAxis, yAxis);
    }

    public IndexedStackedColumnSeries(IndexedXAxis xAxis, NumericYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        super.setLegend(legend);
    }

    /** Gets the axis along the X-axis range of the chart. */
    public IndexedXAxis getXAxis() {
        return (IndexedXAxis) super.getBaseXAxis();
    }

    /** Gets the axis along the Y-axis range of the chart. */
    public NumericYAxis getYAxis() {
        return (NumericYAxis) super.getBaseYAxis();
    }
}
