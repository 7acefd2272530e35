package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;

/** Areas stacked on one another at dates: each element's band starts at the sum of the elements below it. */
public class DateTimeStackedAreaSeries extends StackedAreaSeries {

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

    /** Gets the axis along the X-axis range of the chart. */
    public DateTimeXAxis getXAxis() {
        return (DateTimeXAxis) super.getBaseXAxis();
    }

    /** Gets the axis along the Y-axis range of the chart. */
    public NumericYAxis getYAxis() {
        return (NumericYAxis) super.getBaseYAxis();
    }
}
