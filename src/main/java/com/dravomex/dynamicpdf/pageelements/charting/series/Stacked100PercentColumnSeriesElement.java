/*
 * Holds one layer of a 100% stacked column series with its fill colour, border, legend and data
 * label. The value list arrives later through setValueList, which must run before
 * getPositionValues or getValueList is used.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentColumnValueList;

/** One layer of a 100% stacked column series: its values, colour and labels. */
public abstract class Stacked100PercentColumnSeriesElement extends SeriesElement {
    private BarColumnPercentageDataLabel dataLabel;
    private Stacked100PercentColumnValueList valueList;

    /**
     * Border width and colour go to SeriesElement's fields; the legend is set only when it is
     * non-null.
     */
    Stacked100PercentColumnSeriesElement(String name, Color fillColor, float borderWidth, Color borderColor, Legend legend) {
        super(name, fillColor, legend);
        setBorderWidth(borderWidth);
        setBorderColor(borderColor);
    }

    void setValueList(Stacked100PercentColumnValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the list of values of the element. */
    public Stacked100PercentColumnValueList getValueList() {
        return valueList;
    }

    @Override
    float[] getPositionValues() {
        // An empty list gives an empty array without calling rebuildValues. Otherwise
        // rebuildValues runs first, so getValues is read only after it.
        if (valueList.size() == 0) {
            return new float[0];
        }
        valueList.rebuildValues();
        return valueList.getValues();
    }

    public BarColumnPercentageDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(BarColumnPercentageDataLabel value) {
        dataLabel = value;
    }
}
