/*
 * Draws 100% stacked columns and keeps the percentage y axis that Stacked100PercentSeries assigns.
 * writeSeries gives each element's value list the element array, that element's index, this
 * series' index, the count of stacked column series of the same kind and the shared draw totals.
 * writeValues then draws each list's values.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;

/** Columns stacked to 100%: each element's column is its share of the sum at its position. */
public abstract class Stacked100PercentColumnSeries extends Stacked100PercentSeries {

    Stacked100PercentColumnSeries(XAxis xAxis, YAxis yAxis) {
        super(xAxis, yAxis);
    }

    Stacked100PercentColumnSeriesElement[] getColumnElements() {
        ArrayList elements = getDrawnElements();
        return (Stacked100PercentColumnSeriesElement[]) elements.toArray(new Stacked100PercentColumnSeriesElement[elements.size()]);
    }

    @Override
    public void writeSeries(PageWriter writer) {
        Stacked100PercentColumnSeriesElement[] elements = getColumnElements();
        float[] totals = getDrawTotals();
        // The count is date-time for a DateTime100PercentStackedColumnSeries and indexed
        // otherwise. It comes from the plot area's series list, so it covers every series of that
        // kind, not just this one.
        int count = this instanceof DateTime100PercentStackedColumnSeries
            ? getPlotArea().getSeries().getDateTimeStackedColumnCount() : getPlotArea().getSeries().getIndexedStackedColumnCount();
        for (int i = 0; i < elements.length; i++) {
            elements[i].getValueList().drawWithElements(writer, elements, i, getSeriesIndex(), count, totals);
        }
    }

    @Override
    public void writeValues(PageWriter writer) {
        Stacked100PercentColumnSeriesElement[] elements = getColumnElements();
        for (int i = 0; i < elements.length; i++) {
            elements[i].getValueList().draw(writer);
        }
    }
}
