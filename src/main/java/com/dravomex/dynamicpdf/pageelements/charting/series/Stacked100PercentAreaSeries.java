/*
 * Draws a 100% stacked area series in three passes over the drawn elements, and writes its data
 * labels in a separate call. Both calls scale by getDrawTotals, so each position's 100% is the sum
 * of its absolute values, or 1 where that sum is 0.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;

/** Areas stacked to 100%: each element's band is its share of the sum at each position. */
public abstract class Stacked100PercentAreaSeries extends Stacked100PercentSeries {

    Stacked100PercentAreaSeries(XAxis xAxis, YAxis yAxis) {
        super(xAxis, yAxis);
    }

    @Override
    public void writeSeries(PageWriter writer) {
        ArrayList elements = getDrawnElements();
        // Computed once per call and shared by every element, so all layers divide by the same
        // per-position totals.
        float[] totals = getDrawTotals();
        for (int i = 0; i < elements.size(); i++) {
            ((Stacked100PercentAreaSeriesElement) elements.get(i)).getValueList().buildStackedValues();
        }
        // This pass runs only after every list has built its stacked values, because each fill
        // call also receives the element below and the whole element list.
        for (int i = 0; i < elements.size(); i++) {
            Stacked100PercentAreaSeriesElement below = i > 0 ? (Stacked100PercentAreaSeriesElement) elements.get(i - 1) : null;
            ((Stacked100PercentAreaSeriesElement) elements.get(i)).getValueList().writeFill(writer, getPlotArea(), below, totals, i, elements);
        }
        // Markers are written last so that no later fill paints over them.
        for (int i = 0; i < elements.size(); i++) {
            ((Stacked100PercentAreaSeriesElement) elements.get(i)).getValueList().writeMarkers(getPlotArea(), writer);
        }
    }

    @Override
    public void writeValues(PageWriter writer) {
        ArrayList elements = getDrawnElements();
        float[] totals = getDrawTotals();
        for (int i = 0; i < elements.size(); i++) {
            ((Stacked100PercentAreaSeriesElement) elements.get(i)).getValueList().writeDataLabels(writer, totals);
        }
    }
}
