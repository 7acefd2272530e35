package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.BarSeries;

import java.util.Calendar;

/** The values of a date-time bar series. */
public class DateTimeBarValueList extends BarValueList {

    public DateTimeBarValueList(BarSeries series) {
        super(series);
    }

    /** Adds a value at a date. */
    public DateTimeBarValue add(float value, Calendar position) {
        DateTimeBarValue result = new DateTimeBarValue(value, position);
        addValue(result);
        return result;
    }
}
