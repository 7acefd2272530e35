/*
 * Holds the values of a date-time area series. Each value added through either add also widens the
 * series' value range and date range. add(float, Calendar) builds the value and passes it to
 * add(DateTimeAreaValue), so both paths update the same bounds.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.AreaSeries;

import java.util.Calendar;

/** The values of a date-time area series. */
public class DateTimeAreaValueList extends AreaValueList {
    private final AreaSeries series;

    public DateTimeAreaValueList(AreaSeries series) {
        super(series);
        this.series = series;
    }

    /** Adds a value at a date. */
    public DateTimeAreaValue add(float value, Calendar position) {
        DateTimeAreaValue result = new DateTimeAreaValue(value, position);
        add(result);
        return result;
    }

    /** Adds a value. */
    public void add(DateTimeAreaValue value) {
        addValue(value);
        // The bounds start at Float.MAX_VALUE and -Float.MAX_VALUE and only ever widen; adding 5
        // and then -2 leaves a minimum of -2 and a maximum of 5.
        series.updateMinValue(value.getValue());
        series.updateMaxValue(value.getValue());
        series.extendMinimum(value.getDateTime());
        series.extendMaximum(value.getDateTime());
    }
}
