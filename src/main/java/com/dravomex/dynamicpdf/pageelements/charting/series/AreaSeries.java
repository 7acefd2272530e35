/*
 * Base for area chart series. It holds one series' value list, marker, data label and label
 * format, and draws the series in two passes. writeSeries builds positions and points from the
 * AreaValueList and fills the area. writeValues later draws data labels from the same list. A
 * subclass must install the list through setValueList before either pass or getValueCount runs,
 * since each of them dereferences it.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.AreaValueList;

/** Contains methods and properties for managing areas in a chart. */
public abstract class AreaSeries extends LegendXYSeries {
    /**
     * Built once when the class loads by passing the constant through toXorChars and then
     * xorDecode; every new instance starts with this as its valueFormat.
     */
    private static String defaultValueFormat = xorDecode(toXorChars(""));
    private ValuePositionDataLabel dataLabel;
    private Marker marker;
    private String valueFormat = defaultValueFormat;
    private AreaValueList valueList;

    /**
     * The series is drawn behind the axes by default. A null legend leaves whatever the superclass
     * constructor set rather than clearing it, and marker is stored as given, so it may be null.
     */
    AreaSeries(String name, XAxis xAxis, NumericYAxis yAxis, Color fillColor, Marker marker, Legend legend) {
        super(name, xAxis, yAxis, fillColor);
        super.setDrawBehindAxis(true);
        if (legend != null) {
            super.setLegend(legend);
        }

        this.marker = marker;
    }

    /**
     * Rewrites the array in place, XORing each char with a key picked by its index modulo 5 (index
     * 0 uses 6, index 7 uses 103, since 7 % 5 is 2), then returns the interned String built from
     * it.
     */
    private static String xorDecode(char[] bytes) {
        int length = bytes.length;
        for (int i = 0; length > i; i++) {
            char b = bytes[i];
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 6;
                    break;
                case 1:
                    xor = 120;
                    break;
                case 2:
                    xor = 103;
                    break;
                case 3:
                    xor = 117;
                    break;
                default:
                    xor = 89;
                    break;
            }
            bytes[i] = (char) (xor ^ b);
        }
        return new String(bytes).intern();
    }

    /**
     * Only a one-char input is changed, XORed with 89, the same key xorDecode applies at remainder
     * 4; longer inputs pass through untouched.
     */
    private static char[] toXorChars(String str) {
        char[] bytes = str.toCharArray();
        if (bytes.length == 1) {
            bytes[0] = (char) (89 ^ bytes[0]);
        }
        return bytes;
    }

    /**
     * Nothing is written when the list is empty; otherwise positions, then points, then the area
     * fill are produced in that order on the same list.
     */
    @Override
    public void writeSeries(PageWriter writer) {
        if (valueList.size() > 0) {
            valueList.buildPositionArray();
            valueList.buildPoints();
            valueList.writeArea(writer);
        }
    }

    void setValueList(AreaValueList valueList) {
        this.valueList = valueList;
    }

    /**
     * A separate pass from writeSeries that draws data labels, again only when the list holds
     * values.
     */
    @Override
    public void writeValues(PageWriter writer) {
        if (valueList.size() > 0) {
            valueList.writeDataLabels(writer);
        }
    }

    /** Gets the data label value attributes. */
    public ValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    /** Gets the value marker attributes. */
    public Marker getMarker() {
        return marker;
    }

    /** Gets the value format string. */
    public String getValueFormat() {
        return valueFormat;
    }

    /** Gets the list of value points in the AreaSeries. */
    public AreaValueList getValueList() {
        return valueList;
    }

    /**
     * Throws NullPointerException if no list has been installed yet.
     */
    int getValueCount() {
        return valueList.size();
    }

    /** Sets the data label value attributes. */
    public void setDataLabel(ValuePositionDataLabel value) {
        dataLabel = value;
    }

    /** Sets the value marker attributes. */
    public void setMarker(Marker value) {
        marker = value;
    }

    /** Sets the value format string. */
    public void setValueFormat(String value) {
        valueFormat = value;
    }
}
