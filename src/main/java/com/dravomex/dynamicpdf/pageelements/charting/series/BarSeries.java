/*
 * Base for bar series. It keeps border, data label and format settings plus a BarValueList, and
 * draws its bars offset by this series' slot among sibling bars. writeSeries rebuilds positions,
 * then has the list draw using seriesIndex and a sibling count read from the plot area's series
 * collection; writeValues draws labels from the same list. The plot area and the list must exist
 * before writing, and seriesIndex stays 0 unless package code sets it first.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.BarValueList;

/** Contains methods and properties for managing bars in a chart. */
public abstract class BarSeries extends LegendXYSeries {
    /**
     * Computed once at class load from the constant by toXorChars and xorDecode; it seeds the
     * valueFormat of every instance.
     */
    private static String defaultValueFormat = xorDecode(toXorChars(""));
    private Color borderColor;
    /**
     * The 1f initializer is always replaced, because the only constructor assigns the caller's
     * width.
     */
    private float borderWidth = 1f;
    private BarColumnValuePositionDataLabel dataLabel;
    /**
     * Slot of this series among sibling bars, passed as the draw offset; 0 until setSeriesIndex
     * runs.
     */
    private int seriesIndex;
    private String valueFormat = defaultValueFormat;
    private BarValueList valueList;

    /**
     * Bars are drawn behind the axes. A null legend keeps the superclass default, and both border
     * settings are stored exactly as passed.
     */
    BarSeries(String name, NumericXAxis xAxis, YAxis yAxis, Color fillColor, float borderWidth, Color borderColor,
        Legend legend) {
        super(name, xAxis, yAxis, fillColor);
        super.setDrawBehindAxis(true);
        if (legend != null) {
            super.setLegend(legend);
        }

        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    /**
     * XORs each char in place with a key chosen by index modulo 5 (78, 54, 61, 106 and 76 for
     * remainders 0 to 4) and returns the interned result.
     */
    private static String xorDecode(char[] bytes) {
        int length = bytes.length;
        for (int i = 0; length > i; i++) {
            char b = bytes[i];
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 78;
                    break;
                case 1:
                    xor = 54;
                    break;
                case 2:
                    xor = 61;
                    break;
                case 3:
                    xor = 106;
                    break;
                default:
                    xor = 76;
                    break;
            }
            bytes[i] = (char) (xor ^ b);
        }
        return new String(bytes).intern();
    }

    /**
     * Alters only a one-char input, XORing it with 76, the key xorDecode uses at remainder 4.
     */
    private static char[] toXorChars(String str) {
        char[] bytes = str.toCharArray();
        if (bytes.length == 1) {
            bytes[0] = (char) (76 ^ bytes[0]);
        }
        return bytes;
    }

    /**
     * Package code assigns the slot that writeSeries later hands to drawValuesWithOffset.
     */
    void setSeriesIndex(int value) {
        seriesIndex = value;
    }

    /**
     * Position values are rebuilt first, so the offset draw uses current data. A date-time bar
     * series normally counts only date-time bars as siblings, but when XYSeries.controlFlag is set
     * it uses the indexed bar count like any other bar series. For example, with 2 date-time bars
     * and 3 indexed bars, a date-time series gets a count of 2, or 3 when the flag is set.
     */
    @Override
    public void writeSeries(PageWriter writer) {
        valueList.rebuildPositionValues();
        int seriesCount;
        if (this instanceof DateTimeBarSeries) {
            seriesCount = getPlotArea().getSeries().getDateTimeBarCount();
            if (XYSeries.controlFlag) {
                seriesCount = getPlotArea().getSeries().getIndexedBarCount();
            }
        } else {
            seriesCount = getPlotArea().getSeries().getIndexedBarCount();
        }
        valueList.drawValuesWithOffset(writer, seriesIndex, seriesCount);
    }

    void setValueList(BarValueList valueList) {
        this.valueList = valueList;
    }

    /**
     * No size check is made here; the call goes straight to the list.
     */
    @Override
    public void writeValues(PageWriter writer) {
        valueList.drawValues(writer);
    }

    /** Gets the border (outline) color */
    public Color getBorderColor() {
        return borderColor;
    }

    /** Gets the bar border width. */
    public float getBorderWidth() {
        return borderWidth;
    }

    /** Gets the data label value attributes. */
    public BarColumnValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    /** Gets a format string for the bars' value labels. */
    public String getValueFormat() {
        return valueFormat;
    }

    /** Gets the list of value points in the BarSeries. */
    BarValueList getValueList() {
        return valueList;
    }

    /** Sets the border (outline) color */
    public void setBorderColor(Color value) {
        borderColor = value;
    }

    /** Sets the bar border width. */
    public void setBorderWidth(float value) {
        borderWidth = value;
    }

    /** Sets the data label value attributes. */
    public void setDataLabel(BarColumnValuePositionDataLabel value) {
        dataLabel = value;
    }

    /** Sets a format string for the bars' value labels. */
    public void setValueFormat(String value) {
        valueFormat = value;
    }
}
