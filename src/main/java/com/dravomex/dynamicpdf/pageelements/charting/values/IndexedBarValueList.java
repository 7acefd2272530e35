package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.BarSeries;

/** The values of an indexed bar series. */
public class IndexedBarValueList extends BarValueList {

    public IndexedBarValueList(BarSeries series) {
        super(series);
    }

    /** Adds a value at the next position. */
    public IndexedBarValue add(float value) {
        return add(value, size());
    }

    /** Adds a value at a position index. */
    public IndexedBarValue add(float value, int position) {
        IndexedBarValue result = new IndexedBarValue(value, position);
        addValue(result);
        return result;
    }

    /** Adds values at the next positions. */
    public void add(float[] values) {
        for (int i = 0; i < values.length; i++) {
            add(values[i]);
        }
    }
}
