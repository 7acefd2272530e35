package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedColumnElementValueList;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedColumnValueList;

/** One layer of a stacked column series: its values, colour and labels. */
public class StackedColumnSeriesElement extends SeriesElement {
    private float borderWidth;
    private Color borderColor;
    private BarColumnValuePositionDataLabel dataLabel;
    private String valueFormat = "";
    private StackedColumnValueList valueList;

    public StackedColumnSeriesElement(String name) {
        this(name, null, 0f, null, null);
    }

    public StackedColumnSeriesElement(String name, Color color) {
        this(name, color, 0f, null, null);
    }

    public StackedColumnSeriesElement(String name, Color fillColor, float borderWidth, Color borderColor, Legend legend) {
        super(name, fillColor, legend);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        setValueList(new StackedColumnElementValueList(this));
    }

    void setValueList(StackedColumnValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the values of the element. */
    public StackedColumnElementValueList getValues() {
        return (StackedColumnElementValueList) valueList;
    }

    /** Gets the list of values of the element. */
    public StackedColumnValueList getValueList() {
        return valueList;
    }


    @Override
    float[] getPositionValues() {
        valueList.rebuildValues();
        return valueList.getValues();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float value) {
        borderWidth = value;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color value) {
        borderColor = value;
    }

    public BarColumnValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(BarColumnValuePositionDataLabel value) {
        dataLabel = value;
    }

    public String getValueFormat() {
        return valueFormat;
    }

    public void setValueFormat(String value) {
        valueFormat = value;
    }
}
