package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.ColumnSeries;

import java.util.Calendar;

/** The values of a date-time column series. */
public class DateTimeColumnValueList extends ColumnValueList {

    public DateTimeColumnValueList(ColumnSeries series) {
        super(series);
    }

    /** Adds a value at a date. */
    public DateTimeColumnValue add(float value, Calendar position) {
        DateTimeColumnValue result = new DateTimeColumnValue(value, position);
        addValue(result);
        return result;
    }
}
