package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedColumnSeriesElement;

/** The values of an indexed 100% stacked column series element. */
public class Indexed100PercentStackedColumnValueList extends Stacked100PercentColumnValueList {

    public Indexed100PercentStackedColumnValueList(Indexed100PercentStackedColumnSeriesElement element) {
        super(element);
    }

    /** Adds a value at the next position. */
    public Indexed100PercentStackedColumnValue add(float value) {
        return add(value, size());
    }

    /** Adds a value at a position index. */
    public Indexed100PercentStackedColumnValue add(float value, int position) {
        Indexed100PercentStackedColumnValue result = new Indexed100PercentStackedColumnValue(value, position);
        addValue(result);
        return result;
    }
}
