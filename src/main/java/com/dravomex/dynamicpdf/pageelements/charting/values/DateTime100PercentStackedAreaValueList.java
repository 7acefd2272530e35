/*
 * Adds date-positioned values to a date-time 100% stacked area element. Each date added through
 * add(float, Calendar) also widens the element's minimum and maximum dates, so that range covers
 * every value added this way.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedAreaSeriesElement;

import java.util.Calendar;

/** The values of a date-time 100% stacked area series element. */
public class DateTime100PercentStackedAreaValueList extends Stacked100PercentAreaValueList {

    private final DateTime100PercentStackedAreaSeriesElement element;

    public DateTime100PercentStackedAreaValueList(DateTime100PercentStackedAreaSeriesElement element) {
        super(element);
        this.element = element;
    }

    /** Adds a value at a date. */
    public DateTime100PercentStackedAreaValue add(float value, Calendar position) {
        DateTime100PercentStackedAreaValue result = new DateTime100PercentStackedAreaValue(value, position);
        add(result);
        // extendMinimum replaces the stored date only when none is set or the new one is earlier;
        // adding a later date and then an earlier one keeps the earlier date as the minimum and
        // the later one as the maximum.
        element.extendMinimum(position);
        element.extendMaximum(position);
        return result;
    }
}
