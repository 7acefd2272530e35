/*
 * A 100% stacked line series on an indexed x axis and a percentage y axis; it only narrows the
 * parent's constructors and its adding of layers to those axis and element types.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;

/** Lines stacked to 100% at index positions. */
public class Indexed100PercentStackedLineSeries extends Stacked100PercentLineSeries {

    public Indexed100PercentStackedLineSeries() {
        // The casts pick the two-axis constructor, leaving both axes null.
        this((IndexedXAxis) null, (PercentageYAxis) null);
    }

    public Indexed100PercentStackedLineSeries(IndexedXAxis xAxis, PercentageYAxis yAxis) {
        super(xAxis, yAxis);
    }

    public Indexed100PercentStackedLineSeries(IndexedXAxis xAxis, PercentageYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        // The legend is applied through the setter once the parent is built.
        super.setLegend(legend);
    }

    /** Adds an element (a layer) to the series. */
    public void add(Indexed100PercentStackedLineSeriesElement element) {
        super.addElement(element);
    }
}
