package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentAreaValueList;

/** One layer of a 100% stacked area series: its values, colour and labels. */
public abstract class Stacked100PercentAreaSeriesElement extends SeriesElement {
    private Marker marker;
    private PercentageDataLabel dataLabel;
    private String valueFormat = "";
    private String percentageFormat = "0";
    private Stacked100PercentAreaValueList valueList;

    Stacked100PercentAreaSeriesElement(String name, Color fillColor, Marker marker, Legend legend) {
        super(name, fillColor, legend);
        this.marker = marker;
    }

    void setValueList(Stacked100PercentAreaValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the list of values of the element. */
    public Stacked100PercentAreaValueList getValueList() {
        return valueList;
    }


    @Override
    float[] getPositionValues() {
        valueList.prepare();
        float[] result = new float[valueList.getPositionCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = valueList.getPositionValue(i);
        }
        return result;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker value) {
        marker = value;
    }

    public PercentageDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(PercentageDataLabel value) {
        dataLabel = value;
    }

    public String getValueFormat() {
        return valueFormat;
    }

    public void setValueFormat(String value) {
        valueFormat = value;
    }

    public String getPercentageFormat() {
        return percentageFormat;
    }

    public void setPercentageFormat(String value) {
        percentageFormat = value;
    }
}
