package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedLineSeriesElement;

/** The values of an indexed 100% stacked line series element. */
public class Indexed100PercentStackedLineValueList extends Stacked100PercentLineValueList {

    private final Indexed100PercentStackedLineSeriesElement element;

    public Indexed100PercentStackedLineValueList(Indexed100PercentStackedLineSeriesElement element) {
        super(element);
        this.element = element;
    }

    /** Adds a value at the next position. */
    public Indexed100PercentStackedLineValue add(float value) {
        return add(value, size());
    }

    /** Adds a value at a position index. */
    public Indexed100PercentStackedLineValue add(float value, int position) {
        Indexed100PercentStackedLineValue result = new Indexed100PercentStackedLineValue(value, position);
        addValue(result);
        element.updateMinPosition(position);
        element.updateMaxPosition(position);
        return result;
    }
}
