package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;

/** Lines stacked on one another at dates: each element's line runs at the sum of its values and those below it. */
public class DateTimeStackedLineSeries extends StackedLineSeries {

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

    /** Gets the axis along the X-axis range of the chart. */
    public DateTimeXAxis getXAxis() {
        return (DateTimeXAxis) super.getBaseXAxis();
    }

    /** Gets the axis along the Y-axis range of the chart. */
    public NumericYAxis getYAxis() {
        return (NumericYAxis) super.getBaseYAxis();
    }
}
