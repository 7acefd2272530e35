/*
 * Draws 100% stacked bars along the x axis, with values on the default percentage x axis and
 * positions on the y axis. writeSeries hands each element's value list the element array, that
 * element's index, this series' index, the number of stacked bar series of the same kind
 * (date-time or indexed) and the shared totals, so bars of several series can share one position.
 * writeValues then draws each list's values without totals.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;

/** Bars stacked to 100%: each element's bar is its share of the sum at its position. */
public abstract class Stacked100PercentBarSeries extends Stacked100PercentSeries {

    Stacked100PercentBarSeries(XAxis xAxis, YAxis yAxis) {
        super(xAxis, yAxis);
    }

    Stacked100PercentBarSeriesElement[] getBarElements() {
        ArrayList elements = getDrawnElements();
        return (Stacked100PercentBarSeriesElement[]) elements.toArray(new Stacked100PercentBarSeriesElement[elements.size()]);
    }

    @Override
    void assignXAxis() {
        setXAxis(getPlotArea().getXAxes().getDefaultPercentageAxis());
    }

    @Override
    void assignYAxis() {
        // Replaces the percentage y axis that Stacked100PercentSeries would assign, because here
        // the y axis carries the positions.
        assignPositionYAxis();
    }

    @Override
    public void writeSeries(PageWriter writer) {
        Stacked100PercentBarSeriesElement[] elements = getBarElements();
        float[] totals = getDrawTotals();
        int count = this instanceof DateTime100PercentStackedBarSeries
            ? getPlotArea().getSeries().getDateTimeStackedBarCount() : getPlotArea().getSeries().getIndexedStackedBarCount();
        for (int i = 0; i < elements.length; i++) {
            elements[i].getValueList().drawStackedValues(writer, elements, i, getSeriesIndex(), count, totals);
        }
    }

    @Override
    public void writeValues(PageWriter writer) {
        Stacked100PercentBarSeriesElement[] elements = getBarElements();
        for (int i = 0; i < elements.length; i++) {
            elements[i].getValueList().drawValues(writer);
        }
    }
}
