package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.AreaSeries;

/** The values of an indexed area series. */
public class IndexedAreaValueList extends AreaValueList {
    private final AreaSeries series;

    public IndexedAreaValueList(AreaSeries series) {
        super(series);
        this.series = series;
    }

    /** Adds a value at the next position. */
    public IndexedAreaValue add(float value) {
        return add(value, size());
    }

    /** Adds a value at a position index. */
    public IndexedAreaValue add(float value, int position) {
        IndexedAreaValue result = new IndexedAreaValue(value, position);
        addValue(result);
        series.updateMinValue(value);
        series.updateMaxValue(value);
        series.updateMinPosition(position);
        series.updateMaxPosition(position);
        return result;
    }
}
