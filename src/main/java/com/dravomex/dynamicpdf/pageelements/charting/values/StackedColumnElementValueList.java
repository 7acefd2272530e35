package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.StackedColumnSeriesElement;

import java.util.Calendar;

/** The values of a stacked column series element, at index positions or at dates. */
public class StackedColumnElementValueList extends StackedColumnValueList {

    public StackedColumnElementValueList(StackedColumnSeriesElement element) {
        super(element);
    }

    /** Adds a value at the next position. */
    public IndexedStackedColumnValue add(float value) {
        return add(value, size());
    }

    /** Adds a value at a position index. */
    public IndexedStackedColumnValue add(float value, int position) {
        IndexedStackedColumnValue result = new IndexedStackedColumnValue(value, position);
        addValue(result);
        return result;
    }

    /** Adds a value at a date. */
    public DateTimeStackedColumnValue add(float value, Calendar position) {
        DateTimeStackedColumnValue result = new DateTimeStackedColumnValue(value, position);
        addValue(result);
        return result;
    }
}
