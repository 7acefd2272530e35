package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentLineValueList;

/** One layer of a 100% stacked line series: its values, colour and labels. */
public abstract class Stacked100PercentLineSeriesElement extends SeriesElement {
    private float width;
    private LineStyle lineStyle;
    private LineCap lineCap = LineCap.BUTT;
    private LineJoin lineJoin = LineJoin.MITER;
    private Marker marker;
    private PercentageDataLabel dataLabel;
    private String valueFormat = "";
    private String percentageFormat = "0";
    private Stacked100PercentLineValueList valueList;

    Stacked100PercentLineSeriesElement(String name, Color color, float width, LineStyle lineStyle, Marker marker, Legend legend) {
        super(name, color, legend);
        this.width = width;
        this.lineStyle = lineStyle != null ? lineStyle : LineStyle.getSolid();
        this.marker = marker;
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
        valueList.buildValueArray();
        float[] result = new float[valueList.getValueArrayLength()];
        for (int i = 0; i < result.length; i++) {
            result[i] = valueList.getValueOrZero(i);
        }
        return result;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float value) {
        width = value;
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle value) {
        lineStyle = value;
    }

    public LineCap getLineCap() {
        return lineCap;
    }

    public void setLineCap(LineCap value) {
        lineCap = value;
    }

    public LineJoin getLineJoin() {
        return lineJoin;
    }

    public void setLineJoin(LineJoin value) {
        lineJoin = value;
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
