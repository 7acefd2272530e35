package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.StackedBarSeriesElement;

import java.util.Calendar;

/** The values of a stacked bar series element, at index positions or at dates. */
public class StackedBarElementValueList extends StackedBarValueList {

    public StackedBarElementValueList(StackedBarSeriesElement element) {
        super(element);
    }

    /** Adds a value at the next position. */
    public IndexedStackedBarValue add(float value) {
        return add(value, size());
    }

    /** Adds a value at a position index. */
    public IndexedStackedBarValue add(float value, int position) {
        IndexedStackedBarValue result = new IndexedStackedBarValue(value, position);
        addValue(result);
        return result;
    }

    /** Adds a value at a date. */
    public DateTimeStackedBarValue add(float value, Calendar position) {
        DateTimeStackedBarValue result = new DateTimeStackedBarValue(value, position);
        addValue(result);
        return result;
    }
}
