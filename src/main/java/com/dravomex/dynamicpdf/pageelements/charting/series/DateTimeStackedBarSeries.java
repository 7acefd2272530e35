package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;

/** Stacked bars at dates. */
public class DateTimeStackedBarSeries extends StackedBarSeries {

    public DateTimeStackedBarSeries() {
        this((NumericXAxis) null, (DateTimeYAxis) null);
    }

    public DateTimeStackedBarSeries(NumericXAxis xAxis, DateTimeYAxis yAxis) {
        super(xAxis, yAxis);
    }

    public DateTimeStackedBarSeries(NumericXAxis xAxis, DateTimeYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        super.setLegend(legend);
    }

    /** Gets the axis along the X-axis range of the chart. */
    public NumericXAxis getXAxis() {
        return (NumericXAxis) super.getBaseXAxis();
    }

    /** Gets the axis along the Y-axis range of the chart. */
    public DateTimeYAxis getYAxis() {
        return (DateTimeYAxis) super.getBaseYAxis();
    }
}
