package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentBarValueList;

/** One layer of a 100% stacked bar series: its values, colour and labels. */
public abstract class Stacked100PercentBarSeriesElement extends SeriesElement {
    private float borderWidth;
    private Color borderColor;
    private BarColumnPercentageDataLabel dataLabel;
    private String valueFormat = "";
    private String percentageFormat = "0";
    private Stacked100PercentBarValueList valueList;

    Stacked100PercentBarSeriesElement(String name, Color fillColor, float borderWidth, Color borderColor, Legend legend) {
        super(name, fillColor, legend);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    void setValueList(Stacked100PercentBarValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the list of values of the element. */
    public Stacked100PercentBarValueList getValueList() {
        return valueList;
    }


    @Override
    float[] getPositionValues() {
        valueList.updatePositions();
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
