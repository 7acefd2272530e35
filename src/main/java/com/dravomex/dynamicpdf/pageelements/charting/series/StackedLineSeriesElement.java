package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedLineElementValueList;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedLineValueList;

/** One layer of a stacked line series: its values, colour and labels. */
public class StackedLineSeriesElement extends SeriesElement {
    private float width;
    private LineStyle lineStyle;
    private LineCap lineCap = LineCap.BUTT;
    private LineJoin lineJoin = LineJoin.MITER;
    private Marker marker;
    private ValuePositionDataLabel dataLabel;
    private String valueFormat = "";
    private StackedLineValueList valueList;

    public StackedLineSeriesElement(String name) {
        this(name, null, 1f, null, null, null);
    }

    public StackedLineSeriesElement(String name, Color color) {
        this(name, color, 1f, null, null, null);
    }

    public StackedLineSeriesElement(String name, Color color, float width, LineStyle lineStyle, Marker marker, Legend legend) {
        super(name, color, legend);
        this.width = width;
        this.lineStyle = lineStyle != null ? lineStyle : LineStyle.getSolid();
        this.marker = marker;
        setValueList(new StackedLineElementValueList(this));
    }

    void setValueList(StackedLineValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the values of the element. */
    public StackedLineElementValueList getValues() {
        return (StackedLineElementValueList) valueList;
    }

    /** Gets the list of values of the element. */
    public StackedLineValueList getValueList() {
        return valueList;
    }


    @Override
    float[] getPositionValues() {
        valueList.assignPositions();
        float[] result = new float[valueList.getPositionCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = valueList.valueOrZero(i);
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
