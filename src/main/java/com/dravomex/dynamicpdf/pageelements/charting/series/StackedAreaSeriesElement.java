/*
 * Holds one layer of a stacked area series. Unlike the 100% elements, it builds its own
 * StackedAreaElementValueList in the constructor, so a new element can take values and report them
 * by position at once.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedAreaElementValueList;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedAreaValueList;

/** One layer of a stacked area series: its values, colour and labels. */
public class StackedAreaSeriesElement extends SeriesElement {
    private ValuePositionDataLabel dataLabel;
    private StackedAreaValueList valueList;

    /**
     * The shorter constructors leave colour, marker and legend null.
     */
    public StackedAreaSeriesElement(String name) {
        this(name, null, null, null);
    }

    public StackedAreaSeriesElement(String name, Color color) {
        this(name, color, null, null);
    }

    public StackedAreaSeriesElement(String name, Color fillColor, Marker marker, Legend legend) {
        super(name, fillColor, legend);
        setMarker(marker);
        setValueList(new StackedAreaElementValueList(this));
    }

    void setValueList(StackedAreaValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the values of the element. */
    public StackedAreaElementValueList getValues() {
        // The cast holds only while the list is the one the constructor made. If setValueList
        // installs a different StackedAreaValueList type, this throws ClassCastException.
        return (StackedAreaElementValueList) valueList;
    }

    /** Gets the list of values of the element. */
    public StackedAreaValueList getValueList() {
        return valueList;
    }

    @Override
    float[] getPositionValues() {
        // An empty list gives an empty array. Otherwise computeStackedTotals runs first, and then
        // getPlotCount and getStackedTotal are read, one value per plotted position.
        if (valueList.size() == 0) {
            return new float[0];
        }
        valueList.computeStackedTotals();
        float[] result = new float[valueList.getPlotCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = valueList.getStackedTotal(i);
        }
        return result;
    }

    public ValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(ValuePositionDataLabel value) {
        dataLabel = value;
    }
}
