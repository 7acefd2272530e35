package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;

/** Columns stacked along the y axis: each element is one layer of every column. */
public abstract class StackedColumnSeries extends StackedSeries {

    StackedColumnSeries(XAxis xAxis, YAxis yAxis) {
        super(xAxis, yAxis);
    }

    StackedColumnSeriesElement[] getColumnElements() {
        ArrayList elements = getDrawnElements();
        return (StackedColumnSeriesElement[]) elements.toArray(new StackedColumnSeriesElement[elements.size()]);
    }

    /** The number of stacked column series of this kind in the plot area (they stand side by side). */
    int getGroupCount() {
        return this instanceof DateTimeStackedColumnSeries ? getPlotArea().getSeries().getDateTimeStackedColumnCount()
            : getPlotArea().getSeries().getIndexedStackedColumnCount();
    }

    /** Adds an element (a layer) to the series. */
    public void add(StackedColumnSeriesElement element) {
        super.addElement(element);
    }

    /** Gets the element at the index. */
    public StackedColumnSeriesElement getStackedSeriesElement(int index) {
        return (StackedColumnSeriesElement) super.getElement(index);
    }

    @Override
    public void writeSeries(PageWriter writer) {
        StackedColumnSeriesElement[] elements = getColumnElements();
        for (int i = 0; i < elements.length; i++) {
            elements[i].getValueList().drawStacked(writer, elements, i, getSeriesIndex(), getGroupCount());
        }
    }

    @Override
    public void writeValues(PageWriter writer) {
        StackedColumnSeriesElement[] elements = getColumnElements();
        for (int i = 0; i < elements.length; i++) {
            elements[i].getValueList().drawValues(writer);
        }
    }
}
