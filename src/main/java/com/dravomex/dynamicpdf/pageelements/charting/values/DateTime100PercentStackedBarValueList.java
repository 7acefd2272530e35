package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedBarSeriesElement;

import java.util.Calendar;

/** The values of a date-time 100% stacked bar series element. */
public class DateTime100PercentStackedBarValueList extends Stacked100PercentBarValueList {

    public DateTime100PercentStackedBarValueList(DateTime100PercentStackedBarSeriesElement element) {
        super(element);
    }

    /** Adds a value at a date. */
    public DateTime100PercentStackedBarValue add(float value, Calendar position) {
        DateTime100PercentStackedBarValue result = new DateTime100PercentStackedBarValue(value, position);
        addValue(result);
        return result;
    }
}
