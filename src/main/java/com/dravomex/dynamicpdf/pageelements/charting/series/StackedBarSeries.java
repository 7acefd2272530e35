package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;

/** Bars stacked along the x axis: each element is one layer of every bar. */
public abstract class StackedBarSeries extends StackedSeries {

    StackedBarSeries(XAxis xAxis, YAxis yAxis) {
        super(xAxis, yAxis);
    }

    StackedBarSeriesElement[] getBarElements() {
        ArrayList elements = getDrawnElements();
        return (StackedBarSeriesElement[]) elements.toArray(new StackedBarSeriesElement[elements.size()]);
    }

    /** The number of stacked bar series of this kind in the plot area (they stand side by side). */
    int getGroupCount() {
        return this instanceof DateTimeStackedBarSeries ? getPlotArea().getSeries().getDateTimeStackedBarCount()
            : getPlotArea().getSeries().getIndexedStackedBarCount();
    }

    /** Adds an element (a layer) to the series. */
    public void add(StackedBarSeriesElement element) {
        super.addElement(element);
    }

    /** Gets the element at the index. */
    public StackedBarSeriesElement getStackedSeriesElement(int index) {
        return (StackedBarSeriesElement) super.getElement(index);
    }

    @Override
    void assignXAxis() {
        setXAxis(getPlotArea().getXAxes().getDefaultNumericAxis());
    }

    @Override
    void assignYAxis() {
        assignPositionYAxis();
    }

    @Override
    public void writeSeries(PageWriter writer) {
        StackedBarSeriesElement[] elements = getBarElements();
        for (int i = 0; i < elements.length; i++) {
            elements[i].getValueList().drawStackedValues(writer, elements, i, getSeriesIndex(), getGroupCount());
        }
    }

    @Override
    public void writeValues(PageWriter writer) {
        StackedBarSeriesElement[] elements = getBarElements();
        for (int i = 0; i < elements.length; i++) {
            elements[i].getValueList().drawValues(writer);
        }
    }
}
