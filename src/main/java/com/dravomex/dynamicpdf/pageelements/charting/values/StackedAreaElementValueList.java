package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.StackedAreaSeriesElement;

import java.util.Calendar;

/** The values of a stacked area series element, at index positions or at dates. */
public class StackedAreaElementValueList extends StackedAreaValueList {

    private final StackedAreaSeriesElement element;

    public StackedAreaElementValueList(StackedAreaSeriesElement element) {
        super(element);
        this.element = element;
    }

    /** Adds a value at the next position. */
    public IndexedStackedAreaValue add(float value) {
        return add(value, size());
    }

    /** Adds a value at a position index. */
    public IndexedStackedAreaValue add(float value, int position) {
        IndexedStackedAreaValue result = new IndexedStackedAreaValue(value, position);
        addValue(result);
        element.updateMinPosition(position);
        element.updateMaxPosition(position);
        return result;
    }

    /** Adds a value at a date. */
    public DateTimeStackedAreaValue add(float value, Calendar position) {
        DateTimeStackedAreaValue result = new DateTimeStackedAreaValue(value, position);
        addValue(result);
        element.extendMinimum(position);
        element.extendMaximum(position);
        return result;
    }
}
