/*
 * A 100% stacked area series laid on an indexed x axis and a percentage y axis; it only narrows
 * the parent's constructors and its adding of layers to those axis and element types.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;

/** Areas stacked to 100% at index positions. */
public class Indexed100PercentStackedAreaSeries extends Stacked100PercentAreaSeries {

    public Indexed100PercentStackedAreaSeries() {
        // The casts select the two-axis constructor, so both axes reach the parent as null.
        this((IndexedXAxis) null, (PercentageYAxis) null);
    }

    public Indexed100PercentStackedAreaSeries(IndexedXAxis xAxis, PercentageYAxis yAxis) {
        super(xAxis, yAxis);
    }

    public Indexed100PercentStackedAreaSeries(IndexedXAxis xAxis, PercentageYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        // The legend goes through the setter once the parent is built.
        super.setLegend(legend);
    }

    /** Adds an element (a layer) to the series. */
    public void add(Indexed100PercentStackedAreaSeriesElement element) {
        super.addElement(element);
    }
}
