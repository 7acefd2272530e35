/*
 * Holds one layer of a stacked bar series with its fill colour, border, legend and data label. It
 * creates its own StackedBarElementValueList on construction, so values can be added to a new
 * element at once.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedBarElementValueList;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedBarValueList;

/** One layer of a stacked bar series: its values, colour and labels. */
public class StackedBarSeriesElement extends SeriesElement {
    private BarColumnValuePositionDataLabel dataLabel;
    private StackedBarValueList valueList;

    /**
     * By default there is no colour, a border width of 0, no border colour and no legend.
     */
    public StackedBarSeriesElement(String name) {
        this(name, null, 0f, null, null);
    }

    public StackedBarSeriesElement(String name, Color color) {
        this(name, color, 0f, null, null);
    }

    public StackedBarSeriesElement(String name, Color fillColor, float borderWidth, Color borderColor, Legend legend) {
        super(name, fillColor, legend);
        setBorderWidth(borderWidth);
        setBorderColor(borderColor);
        setValueList(new StackedBarElementValueList(this));
    }

    void setValueList(StackedBarValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the values of the element. */
    public StackedBarElementValueList getValues() {
        // This works only while the list is the constructor's StackedBarElementValueList. A
        // different StackedBarValueList set through setValueList makes this cast throw
        // ClassCastException.
        return (StackedBarElementValueList) valueList;
    }

    /** Gets the list of values of the element. */
    public StackedBarValueList getValueList() {
        return valueList;
    }

    @Override
    float[] getPositionValues() {
        // An empty list returns an empty array without calling updateValues. Otherwise
        // updateValues runs first, and the array from getValues is returned after it.
        if (valueList.size() == 0) {
            return new float[0];
        }
        valueList.updateValues();
        return valueList.getValues();
    }

    public BarColumnValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(BarColumnValuePositionDataLabel value) {
        dataLabel = value;
    }
}
