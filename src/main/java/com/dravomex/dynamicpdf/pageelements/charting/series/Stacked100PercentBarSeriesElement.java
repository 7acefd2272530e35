/*
 * Holds one layer of a 100% stacked bar series, with the fill colour, border and legend given at
 * construction. setValueList must run before getPositionValues or getValueList is used.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentBarValueList;

/** One layer of a 100% stacked bar series: its values, colour and labels. */
public abstract class Stacked100PercentBarSeriesElement extends SeriesElement {
    private BarColumnPercentageDataLabel dataLabel;
    private Stacked100PercentBarValueList valueList;

    Stacked100PercentBarSeriesElement(String name, Color fillColor, float borderWidth, Color borderColor, Legend legend) {
        super(name, fillColor, legend);
        // Border width and colour are stored in SeriesElement's fields; the legend is set there
        // only when it is non-null.
        setBorderWidth(borderWidth);
        setBorderColor(borderColor);
    }

    void setValueList(Stacked100PercentBarValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the list of values of the element. */
    public Stacked100PercentBarValueList getValueList() {
        return valueList;
    }

    @Override
    float[] getPositionValues() {
        // An empty list returns an empty array without calling updatePositions. Otherwise
        // updatePositions runs first, and getValues is read only after it.
        if (valueList.size() == 0) {
            return new float[0];
        }
        valueList.updatePositions();
        return valueList.getValues();
    }

    public BarColumnPercentageDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(BarColumnPercentageDataLabel value) {
        dataLabel = value;
    }
}
