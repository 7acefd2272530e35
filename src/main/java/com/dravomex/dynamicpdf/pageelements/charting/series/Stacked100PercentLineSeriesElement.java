/*
 * Holds one line of a 100% stacked line series. Colour, line width, style, marker and legend come
 * from the constructor, and the value list comes from setValueList, which must run before
 * getPositionValues or getValueList is used.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentLineValueList;

/** One layer of a 100% stacked line series: its values, colour and labels. */
public abstract class Stacked100PercentLineSeriesElement extends SeriesElement {
    private PercentageDataLabel dataLabel;
    private Stacked100PercentLineValueList valueList;

    Stacked100PercentLineSeriesElement(String name, Color color, float width, LineStyle lineStyle, Marker marker, Legend legend) {
        super(name, color, legend);
        // The width is always set, but the line style is set only when it is non-null, so a null
        // style keeps the current one. The marker is set even when it is null.
        setLineFormat(width, lineStyle, marker);
    }

    void setValueList(Stacked100PercentLineValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the list of values of the element. */
    public Stacked100PercentLineValueList getValueList() {
        return valueList;
    }

    @Override
    float[] getPositionValues() {
        // An empty list returns early. Otherwise the value array is built before its length is
        // read, and getValueOrZero puts 0 at positions with no value, as getPositionValues
        // requires.
        if (valueList.size() == 0) {
            return new float[0];
        }
        valueList.buildValueArray();
        float[] result = new float[valueList.getValueArrayLength()];
        for (int i = 0; i < result.length; i++) {
            result[i] = valueList.getValueOrZero(i);
        }
        return result;
    }

    public PercentageDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(PercentageDataLabel value) {
        dataLabel = value;
    }
}
