package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;

import java.util.ArrayList;

/** Areas stacked on one another at dates: each element's band starts at the sum of the elements below it. */
public class DateTimeStackedAreaSeries extends StackedSeries {

    public DateTimeStackedAreaSeries() {
        this((DateTimeXAxis) null, (NumericYAxis) null);
    }

    public DateTimeStackedAreaSeries(DateTimeXAxis xAxis, NumericYAxis yAxis) {
        super(xAxis, yAxis);
    }

    public DateTimeStackedAreaSeries(DateTimeXAxis xAxis, NumericYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        super.setLegend(legend);
    }

    /** Adds an element (a layer) to the series. */
    public void add(StackedAreaSeriesElement element) {
        super.addElement(element);
    }

    /** Gets the element at the index. */
    public StackedAreaSeriesElement getStackedSeriesElement(int index) {
        return (StackedAreaSeriesElement) super.getElement(index);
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
            StackedAreaSeriesElement element = (StackedAreaSeriesElement) elements.get(i);
            element.getValueList().buildPlotValues();
        }
        for (int i = elements.size() - 1; i >= 0; i--) {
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
