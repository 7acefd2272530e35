package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.StackedLineSeriesElement;

import java.util.Calendar;

/** The values of a stacked line series element, at index positions or at dates. */
public class StackedLineElementValueList extends StackedLineValueList {

    private final StackedLineSeriesElement element;

    public StackedLineElementValueList(StackedLineSeriesElement element) {
        super(element);
        this.element = element;
    }

    /** Adds a value at the next position. */
    public IndexedStackedLineValue add(float value) {
        return add(value, size());
    }

    /** Adds a value at a position index. */
    public IndexedStackedLineValue add(float value, int position) {
        IndexedStackedLineValue result = new IndexedStackedLineValue(value, position);
        add(result);
        element.updateMinPosition(position);
        element.updateMaxPosition(position);
        return result;
    }

    /** Adds a value at a date. */
    public DateTimeStackedLineValue add(float value, Calendar position) {
        DateTimeStackedLineValue result = new DateTimeStackedLineValue(value, position);
        add(result);
        element.extendMinimum(position);
        element.extendMaximum(position);
        return result;
    }
}
