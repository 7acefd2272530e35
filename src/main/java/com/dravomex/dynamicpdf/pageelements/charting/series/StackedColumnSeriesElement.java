/*
 * Holds one layer of a stacked column series: its fill and border format, an optional data label
 * and a value list that the constructor creates for this element. The series draws the layer
 * through getValueList. The stacking code in StackedSeries reads getPositionValues, which rebuilds
 * the list before returning its values. An empty list yields an empty array, so getDrawnElements
 * leaves that layer out of drawing and getStackTotals adds nothing for it.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedColumnElementValueList;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedColumnValueList;

/** One layer of a stacked column series: its values, colour and labels. */
public class StackedColumnSeriesElement extends SeriesElement {
    private BarColumnValuePositionDataLabel dataLabel;
    private StackedColumnValueList valueList;

    public StackedColumnSeriesElement(String name) {
        // The one-name form leaves fill colour, border colour and legend null and sets the border
        // width to 0.
        this(name, null, 0f, null, null);
    }

    public StackedColumnSeriesElement(String name, Color color) {
        this(name, color, 0f, null, null);
    }

    public StackedColumnSeriesElement(String name, Color fillColor, float borderWidth, Color borderColor, Legend legend) {
        super(name, fillColor, legend);
        setBorderWidth(borderWidth);
        setBorderColor(borderColor);
        // setValueList is package-private, so other code in this package may later replace this
        // list with another StackedColumnValueList.
        setValueList(new StackedColumnElementValueList(this));
    }

    void setValueList(StackedColumnValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the values of the element. */
    public StackedColumnElementValueList getValues() {
        // The cast holds only while the list is a StackedColumnElementValueList; if another
        // StackedColumnValueList was set, this throws ClassCastException.
        return (StackedColumnElementValueList) valueList;
    }

    /** Gets the list of values of the element. */
    public StackedColumnValueList getValueList() {
        return valueList;
    }

    @Override
    float[] getPositionValues() {
        // Returning before rebuildValues means an empty layer costs nothing and is skipped by
        // getDrawnElements.
        if (valueList.size() == 0) {
            return new float[0];
        }
        // rebuildValues runs on every call, before getValues is read, so each call re-derives the
        // array from the list.
        valueList.rebuildValues();
        return valueList.getValues();
    }

    public BarColumnValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(BarColumnValuePositionDataLabel value) {
        dataLabel = value;
    }
}
