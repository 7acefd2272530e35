package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.LineValueList;

/** Contains methods and properties for managing lines in a chart. */
public abstract class LineSeries extends LegendXYSeries {
    private float width;
    private LineStyle lineStyle;
    private LineCap lineCap = LineCap.BUTT;
    private LineJoin lineJoin = LineJoin.MITER;
    private Marker marker;
    private ValuePositionDataLabel dataLabel;
    private String valueFormat = "";
    private LineValueList valueList;

    LineSeries(String name, XAxis xAxis, YAxis yAxis, Color color, float width, LineStyle lineStyle, Marker marker,
        Legend legend) {
        super(name, xAxis, yAxis, color);
        this.width = width;
        this.lineStyle = lineStyle != null ? lineStyle : LineStyle.getSolid();
        this.marker = marker;
        if (legend != null) {
            super.setLegend(legend);
        }
    }

    @Override
    public void writeSeries(PageWriter writer) {
        if (valueList.size() > 0) {
            valueList.rebuildValues();
            valueList.computeSegments();
            valueList.draw(writer);
        }
    }

    @Override
    public void writeValues(PageWriter writer) {
        if (valueList.size() > 0) {
            valueList.drawDataLabels(writer);
        }
    }

    void setValueList(LineValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the list of values of the series. */
    public LineValueList getValueList() {
        return valueList;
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
