package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentColumnValueList;

/** One layer of a 100% stacked column series: its values, colour and labels. */
public abstract class Stacked100PercentColumnSeriesElement extends SeriesElement {
    private float borderWidth;
    private Color borderColor;
    private BarColumnPercentageDataLabel dataLabel;
    private String valueFormat = "";
    private String percentageFormat = "0";
    private Stacked100PercentColumnValueList valueList;

    Stacked100PercentColumnSeriesElement(String name, Color fillColor, float borderWidth, Color borderColor, Legend legend) {
        super(name, fillColor, legend);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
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

    public BarColumnPercentageDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(BarColumnPercentageDataLabel value) {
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
