package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.ColumnValueList;

/** Contains methods and properties for managing columns in a chart. */
public abstract class ColumnSeries extends LegendXYSeries {
    private static String defaultValueFormat = xorDecode(toXorChars(""));
    private Color borderColor;
    private float borderWidth = 1f;
    private BarColumnValuePositionDataLabel dataLabel;
    private int seriesIndex;
    private String valueFormat = defaultValueFormat;
    private ColumnValueList valueList;

    ColumnSeries(String name, XAxis xAxis, NumericYAxis yAxis, Color fillColor, float borderWidth, Color borderColor,
        Legend legend) {
        super(name, xAxis, yAxis, fillColor);
        super.setDrawBehindAxis(true);
        if (legend != null) {
            super.setLegend(legend);
        }

        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    private static String xorDecode(char[] bytes) {
        int length = bytes.length;
        for (int i = 0; length > i; i++) {
            char b = bytes[i];
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 121;
                    break;
                case 1:
                    xor = 49;
                    break;
                case 2:
                    xor = 43;
                    break;
                case 3:
                    xor = 44;
                    break;
                default:
                    xor = 52;
                    break;
            }
            bytes[i] = (char) (xor ^ b);
        }
        return new String(bytes).intern();
    }

    private static char[] toXorChars(String input) {
        char[] bytes = input.toCharArray();
        if (bytes.length == 1) {
            bytes[0] = (char) (52 ^ bytes[0]);
        }
        return bytes;
    }

    void setSeriesIndex(int value) {
        seriesIndex = value;
    }

    /** Writes the series to the specified PageWriter */
    @Override
    public void writeSeries(PageWriter writer) {
        valueList.rebuildPositionValues();
        int seriesCount;
        if (this instanceof DateTimeColumnSeries) {
            seriesCount = getPlotArea().getSeries().getDateTimeColumnCount();
            if (XYSeries.controlFlag) {
                seriesCount = getPlotArea().getSeries().getIndexedColumnCount();
            }
        } else {
            seriesCount = getPlotArea().getSeries().getIndexedColumnCount();
        }
        valueList.drawValuesWithOffset(writer, seriesIndex, seriesCount);
    }

    void setValueList(ColumnValueList valueList) {
        this.valueList = valueList;
    }

    /** Writes the series' value labels to a PageWriter object. */
    @Override
    public void writeValues(PageWriter writer) {
        valueList.drawValues(writer);
    }

    /** Gets the border (outline) color */
    public Color getBorderColor() {
        return borderColor;
    }

    /** Gets the column border width. */
    public float getBorderWidth() {
        return borderWidth;
    }

    /** Gets the data label value attributes. */
    public BarColumnValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    /** Gets a format string for the columns' value labels. */
    public String getValueFormat() {
        return valueFormat;
    }

    /** Gets the list of value points in the ColumnSeries. */
    ColumnValueList getValueList() {
        return valueList;
    }

    /** Sets the border (outline) color */
    public void setBorderColor(Color value) {
        borderColor = value;
    }

    /** Sets the column border width. */
    public void setBorderWidth(float value) {
        borderWidth = value;
    }

    /** Sets the data label value attributes. */
    public void setDataLabel(BarColumnValuePositionDataLabel value) {
        dataLabel = value;
    }

    /** Sets a format string for the columns' value labels. */
    public void setValueFormat(String value) {
        valueFormat = value;
    }
}
