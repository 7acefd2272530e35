package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.LineSeries;

/** The values of an indexed line series. */
public class IndexedLineValueList extends LineValueList {
    private final LineSeries series;

    public IndexedLineValueList(LineSeries series) {
        super(series);
        this.series = series;
    }

    /** Adds a value at the next position. */
    public IndexedLineValue add(float value) {
        return add(value, size());
    }

    /** Adds a value at a position index. */
    public IndexedLineValue add(float value, int position) {
        IndexedLineValue result = new IndexedLineValue(value, position);
        add(result);
        series.updateMinValue(value);
        series.updateMaxValue(value);
        series.updateMinPosition(position);
        series.updateMaxPosition(position);
        return result;
    }
}
