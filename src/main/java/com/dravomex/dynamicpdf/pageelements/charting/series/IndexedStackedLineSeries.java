/*
 * A stacked line series on an indexed x axis and a numeric y axis; its constructors only narrow
 * the parent's axis types and add an optional legend.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;

/** Lines stacked on one another at index positions. */
public class IndexedStackedLineSeries extends StackedLineSeries {

    public IndexedStackedLineSeries() {
        // The casts pick the two-axis constructor with both axes null.
        this((IndexedXAxis) null, (NumericYAxis) null);
    }

    public IndexedStackedLineSeries(IndexedXAxis xAxis, NumericYAxis yAxis) {
        super(xAxis, yAxis);
    }

    public IndexedStackedLineSeries(IndexedXAxis xAxis, NumericYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        super.setLegend(legend);
    }
}
