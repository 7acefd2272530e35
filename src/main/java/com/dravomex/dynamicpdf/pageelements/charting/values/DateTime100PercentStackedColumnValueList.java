package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedColumnSeriesElement;

import java.util.Calendar;

/** The values of a date-time 100% stacked column series element. */
public class DateTime100PercentStackedColumnValueList extends Stacked100PercentColumnValueList {

    public DateTime100PercentStackedColumnValueList(DateTime100PercentStackedColumnSeriesElement element) {
        super(element);
    }

    /** Adds a value at a date. */
    public DateTime100PercentStackedColumnValue add(float value, Calendar position) {
        DateTime100PercentStackedColumnValue result = new DateTime100PercentStackedColumnValue(value, position);
        addValue(result);
        return result;
    }
}
