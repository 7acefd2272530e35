/*
 * Makes an area series whose values stand at dates on a DateTimeXAxis against a NumericYAxis,
 * holding them in a DateTimeAreaValueList tied to the series. The shorter constructors chain to
 * the full one with null for both axes and the legend. The fill colour and marker are also null
 * unless given.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeAreaValueList;

/** An area series whose values stand at dates on a date-time x axis. */
public class DateTimeAreaSeries extends AreaSeries {

    public DateTimeAreaSeries(String name) {
        this(name, null, null, null, null, null);
    }

    public DateTimeAreaSeries(String name, Color fillColor) {
        this(name, null, null, fillColor, null, null);
    }

    public DateTimeAreaSeries(String name, Color fillColor, Marker marker) {
        this(name, null, null, fillColor, marker, null);
    }

    public DateTimeAreaSeries(String name, DateTimeXAxis xAxis, NumericYAxis yAxis, Color fillColor, Marker marker,
        Legend legend) {
        super(name, xAxis, yAxis, fillColor, marker, legend);
        // Made after super because the list takes the series itself. getValues depends on this
        // list type for its cast.
        setValueList(new DateTimeAreaValueList(this));
    }

    /** Gets the values of the series. */
    public DateTimeAreaValueList getValues() {
        return (DateTimeAreaValueList) getValueList();
    }
}
