/*
 * Collects line values placed at dates; each value added here also widens the series' value range
 * and date range, so the axes cover every point in this list.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.LineSeries;

import java.util.Calendar;

/** The values of a date-time line series. */
public class DateTimeLineValueList extends LineValueList {
    private final LineSeries series;

    public DateTimeLineValueList(LineSeries series) {
        super(series);
        this.series = series;
    }

    /** Adds a value at a date. */
    public DateTimeLineValue add(float value, Calendar position) {
        DateTimeLineValue result = new DateTimeLineValue(value, position);
        // Goes through the overload below rather than super.add, so the series' value and date
        // ranges are widened for this value too.
        add(result);
        return result;
    }

    /** Adds a value. */
    public void add(DateTimeLineValue value) {
        super.add(value);
        series.updateMinValue(value.getValue());
        series.updateMaxValue(value.getValue());
        series.extendMinimum(value.getPosition());
        series.extendMaximum(value.getPosition());
    }
}
