/*
 * Makes a column series holding its values in a DateTimeColumnValueList tied to the series. It
 * pairs a DateTimeXAxis with a NumericYAxis, so the dates run along X. The shorter constructors
 * chain to the full one with null axes and legend, a border width of 0, and no fill or border
 * colour unless given.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeColumnValueList;

/** A column series whose values stand at dates. */
public class DateTimeColumnSeries extends ColumnSeries {

    public DateTimeColumnSeries(String name) {
        this(name, null, null, null, 0f, null, null);
    }

    public DateTimeColumnSeries(String name, Color fillColor) {
        this(name, null, null, fillColor, 0f, null, null);
    }

    public DateTimeColumnSeries(String name, Color fillColor, float borderWidth, Color borderColor) {
        this(name, null, null, fillColor, borderWidth, borderColor, null);
    }

    public DateTimeColumnSeries(String name, DateTimeXAxis xAxis, NumericYAxis yAxis, Color fillColor, float borderWidth, Color borderColor,
        Legend legend) {
        super(name, xAxis, yAxis, fillColor, borderWidth, borderColor, legend);
        // Made after super because the list takes the series itself. getValues casts getValueList
        // back to this list type.
        setValueList(new DateTimeColumnValueList(this));
    }

    /** Gets the values of the series. */
    public DateTimeColumnValueList getValues() {
        return (DateTimeColumnValueList) getValueList();
    }
}
