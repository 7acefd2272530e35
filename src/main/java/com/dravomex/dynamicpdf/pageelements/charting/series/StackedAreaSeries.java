/*
 * Draws a stacked area series, in which each layer rests on the layers below it. writeSeries makes
 * three passes over the drawn elements: every value list builds its plot values, then each draws
 * its area given the element below, the totals, its index and the whole list, and finally each
 * draws its markers. writeValues draws the labels. Unlike the 100% series, the totals are the
 * second row of getStackTotals, which Stacked100PercentSeries treats as the positive sum at each
 * position.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;

/** Areas stacked on one another: each element's band starts at the sum of the elements below it. */
public abstract class StackedAreaSeries extends StackedSeries {

    StackedAreaSeries(XAxis xAxis, YAxis yAxis) {
        super(xAxis, yAxis);
    }

    /** Adds an element (a layer) to the series. */
    public void add(StackedAreaSeriesElement element) {
        super.addElement(element);
    }

    /** Gets the element at the index. */
    public StackedAreaSeriesElement getStackedSeriesElement(int index) {
        return (StackedAreaSeriesElement) super.getElement(index);
    }

    @Override
    public void writeSeries(PageWriter writer) {
        ArrayList elements = getDrawnElements();
        float[] totals = getStackTotals()[1];
        for (int i = 0; i < elements.size(); i++) {
            StackedAreaSeriesElement element = (StackedAreaSeriesElement) elements.get(i);
            element.getValueList().buildPlotValues();
        }
        // Areas are drawn only after all plot values are built, since each call also receives the
        // element below. Markers follow so that no later area covers them.
        for (int i = 0; i < elements.size(); i++) {
            StackedAreaSeriesElement previous = i > 0 ? (StackedAreaSeriesElement) elements.get(i - 1) : null;
            ((StackedAreaSeriesElement) elements.get(i)).getValueList().drawArea(writer, getPlotArea(), previous, totals, i, elements);
        }
        for (int i = 0; i < elements.size(); i++) {
            ((StackedAreaSeriesElement) elements.get(i)).getValueList().drawMarkers(getPlotArea(), writer);
        }
    }

    @Override
    public void writeValues(PageWriter writer) {
        ArrayList elements = getDrawnElements();
        float[] totals = getStackTotals()[1];
        for (int i = 0; i < elements.size(); i++) {
            ((StackedAreaSeriesElement) elements.get(i)).getValueList().drawLabels(writer, totals);
        }
    }
}
