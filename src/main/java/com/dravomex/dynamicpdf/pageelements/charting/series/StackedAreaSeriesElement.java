package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedAreaElementValueList;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedAreaValueList;

/** One layer of a stacked area series: its values, colour and labels. */
public class StackedAreaSeriesElement extends SeriesElement {
    private Marker marker;
    private ValuePositionDataLabel dataLabel;
    private String valueFormat = "";
    private StackedAreaValueList valueList;

    public StackedAreaSeriesElement(String name) {
        this(name, null, null, null);
    }

    public StackedAreaSeriesElement(String name, Color color) {
        this(name, color, null, null);
    }

    public StackedAreaSeriesElement(String name, Color fillColor, Marker marker, Legend legend) {
        super(name, fillColor, legend);
        this.marker = marker;
        setValueList(new StackedAreaElementValueList(this));
    }

    void setValueList(StackedAreaValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the values of the element. */
    public StackedAreaElementValueList getValues() {
        return (StackedAreaElementValueList) valueList;
    }

    /** Gets the list of values of the element. */
    public StackedAreaValueList getValueList() {
        return valueList;
    }


    @Override
    float[] getPositionValues() {
        valueList.computeStackedTotals();
        float[] result = new float[valueList.getPlotCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = valueList.getStackedTotal(i);
        }
        return result;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker value) {
        marker = value;
    }

    public ValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(ValuePositionDataLabel value) {
        dataLabel = value;
    }

    public String getValueFormat() {
        return valueFormat;
    }

    public void setValueFormat(String value) {
        valueFormat = value;
    }
}
