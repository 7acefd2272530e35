/*
 * Makes a line series whose values stand at dates on a DateTimeXAxis against a NumericYAxis,
 * holding them in a DateTimeLineValueList tied to the series. The shorter constructors chain to
 * the full one with a line width of 1, null axes, no line style and no legend. Colour and marker
 * are null unless passed.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeLineValueList;

/** A line series whose values stand at dates on a date-time x axis. */
public class DateTimeLineSeries extends LineSeries {

    public DateTimeLineSeries(String name) {
        this(name, null, null, null, 1f, null, null, null);
    }

    public DateTimeLineSeries(String name, Color color) {
        this(name, null, null, color, 1f, null, null, null);
    }

    public DateTimeLineSeries(String name, Color color, Marker marker) {
        this(name, null, null, color, 1f, null, marker, null);
    }

    public DateTimeLineSeries(String name, DateTimeXAxis xAxis, NumericYAxis yAxis, Color color, float width,
        LineStyle lineStyle, Marker marker, Legend legend) {
        super(name, xAxis, yAxis, color, width, lineStyle, marker, legend);
        // Made after super because the list takes the series itself. getValues casts getValueList
        // back to this list type, so it must remain one.
        setValueList(new DateTimeLineValueList(this));
    }

    /** Gets the values of the series. */
    public DateTimeLineValueList getValues() {
        return (DateTimeLineValueList) getValueList();
    }
}
