/*
 * Adds date-positioned values to a date-time 100% stacked line element. Each date added through
 * add(float, Calendar) also widens the element's minimum and maximum dates, so that range covers
 * every value added this way.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedLineSeriesElement;

import java.util.Calendar;

/** The values of a date-time 100% stacked line series element. */
public class DateTime100PercentStackedLineValueList extends Stacked100PercentLineValueList {

    private final DateTime100PercentStackedLineSeriesElement element;

    public DateTime100PercentStackedLineValueList(DateTime100PercentStackedLineSeriesElement element) {
        super(element);
        this.element = element;
    }

    /** Adds a value at a date. */
    public DateTime100PercentStackedLineValue add(float value, Calendar position) {
        DateTime100PercentStackedLineValue result = new DateTime100PercentStackedLineValue(value, position);
        addValue(result);
        // Both bounds are widened for every value: the minimum moves only to an earlier date and
        // the maximum only to a later one. A single value therefore sets both bounds to its date.
        element.extendMinimum(position);
        element.extendMaximum(position);
        return result;
    }
}
