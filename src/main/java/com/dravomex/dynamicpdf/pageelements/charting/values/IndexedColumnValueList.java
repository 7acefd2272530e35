package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.ColumnSeries;

/** The values of an indexed column series. */
public class IndexedColumnValueList extends ColumnValueList {

    public IndexedColumnValueList(ColumnSeries series) {
        super(series);
    }

    /** Adds a value at the next position. */
    public IndexedColumnValue add(float value) {
        return add(value, size());
    }

    /** Adds a value at a position index. */
    public IndexedColumnValue add(float value, int position) {
        IndexedColumnValue result = new IndexedColumnValue(value, position);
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
