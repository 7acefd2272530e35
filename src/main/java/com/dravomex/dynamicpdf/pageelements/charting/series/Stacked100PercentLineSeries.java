/*
 * Draws 100% stacked lines in two passes. First every element's value list computes its path
 * codes; then each list draws its line with the shared draw totals, its index and the whole
 * element list. writeValues writes the data labels using the same totals.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;

/** Lines stacked to 100%: each element's line runs at the sum of its share and the shares below it. */
public abstract class Stacked100PercentLineSeries extends Stacked100PercentSeries {

    Stacked100PercentLineSeries(XAxis xAxis, YAxis yAxis) {
        super(xAxis, yAxis);
        // Clears the draw-behind-axis flag for this series; the area, bar and column series shown
        // here leave that flag unchanged.
        setDrawBehindAxis(false);
    }

    @Override
    public void writeSeries(PageWriter writer) {
        ArrayList elements = getDrawnElements();
        float[] totals = getDrawTotals();
        for (int i = 0; i < elements.size(); i++) {
            Stacked100PercentLineSeriesElement element = (Stacked100PercentLineSeriesElement) elements.get(i);
            element.getValueList().computePathCodes();
        }
        // Drawing starts only after every list has its path codes, since each draw call also
        // receives the other elements.
        for (int i = 0; i < elements.size(); i++) {
            ((Stacked100PercentLineSeriesElement) elements.get(i)).getValueList().drawLines(writer, totals, i, elements);
        }
    }

    @Override
    public void writeValues(PageWriter writer) {
        ArrayList elements = getDrawnElements();
        float[] totals = getDrawTotals();
        for (int i = 0; i < elements.size(); i++) {
            ((Stacked100PercentLineSeriesElement) elements.get(i)).getValueList().drawDataLabels(writer, totals);
        }
    }
}
