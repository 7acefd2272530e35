package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;

/** Lines stacked on one another: each element's line runs at the sum of its values and those below it. */
public abstract class StackedLineSeries extends StackedSeries {

    StackedLineSeries(XAxis xAxis, YAxis yAxis) {
        super(xAxis, yAxis);
    }

    /** Adds an element (a layer) to the series. */
    public void add(StackedLineSeriesElement element) {
        super.addElement(element);
    }

    /** Gets the element at the index. */
    public StackedLineSeriesElement getStackedSeriesElement(int index) {
        return (StackedLineSeriesElement) super.getElement(index);
    }

    @Override
    public void writeSeries(PageWriter writer) {
        ArrayList elements = getDrawnElements();
        float[] totals = getStackTotals()[1];
        for (int i = 0; i < elements.size(); i++) {
            StackedLineSeriesElement element = (StackedLineSeriesElement) elements.get(i);
            element.getValueList().buildSegments();
        }
        for (int i = 0; i < elements.size(); i++) {
            ((StackedLineSeriesElement) elements.get(i)).getValueList().drawLines(writer, totals, i, elements);
        }
    }

    @Override
    public void writeValues(PageWriter writer) {
        ArrayList elements = getDrawnElements();
        float[] totals = getStackTotals()[1];
        for (int i = 0; i < elements.size(); i++) {
            ((StackedLineSeriesElement) elements.get(i)).getValueList().drawLabels(writer, totals);
        }
    }
}
