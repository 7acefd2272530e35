package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;

import java.util.ArrayList;

/** Lines stacked on one another at dates: each element's line runs at the sum of its values and those below it. */
public class DateTimeStackedLineSeries extends StackedSeries {

    public DateTimeStackedLineSeries() {
        this((DateTimeXAxis) null, (NumericYAxis) null);
    }

    public DateTimeStackedLineSeries(DateTimeXAxis xAxis, NumericYAxis yAxis) {
        super(xAxis, yAxis);
    }

    public DateTimeStackedLineSeries(DateTimeXAxis xAxis, NumericYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        super.setLegend(legend);
    }

    /** Adds an element (a layer) to the series. */
    public void add(StackedLineSeriesElement element) {
        super.addElement(element);
    }

    /** Gets the element at the index. */
    public StackedLineSeriesElement getStackedSeriesElement(int index) {
        return (StackedLineSeriesElement) super.getElement(index);
    }

    /** Gets the axis along the X-axis range of the chart. */
    public DateTimeXAxis getXAxis() {
        return (DateTimeXAxis) super.getBaseXAxis();
    }

    /** Gets the axis along the Y-axis range of the chart. */
    public NumericYAxis getYAxis() {
        return (NumericYAxis) super.getBaseYAxis();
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
