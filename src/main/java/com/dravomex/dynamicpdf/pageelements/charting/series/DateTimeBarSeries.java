/*
 * Makes a bar series holding its values in a DateTimeBarValueList tied to the series. It pairs a
 * NumericXAxis with a DateTimeYAxis, so the dates run along Y. The shorter constructors chain to
 * the full one with null axes and legend, a border width of 0, and no fill or border colour unless
 * given.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTimeBarValueList;

/** A bar series whose values stand at dates. */
public class DateTimeBarSeries extends BarSeries {

    public DateTimeBarSeries(String name) {
        this(name, null, null, null, 0f, null, null);
    }

    public DateTimeBarSeries(String name, Color fillColor) {
        this(name, null, null, fillColor, 0f, null, null);
    }

    public DateTimeBarSeries(String name, Color fillColor, float borderWidth, Color borderColor) {
        this(name, null, null, fillColor, borderWidth, borderColor, null);
    }

    public DateTimeBarSeries(String name, NumericXAxis xAxis, DateTimeYAxis yAxis, Color fillColor, float borderWidth, Color borderColor,
        Legend legend) {
        super(name, xAxis, yAxis, fillColor, borderWidth, borderColor, legend);
        // Made after super because the list takes the series itself. getValues depends on this
        // list type for its cast.
        setValueList(new DateTimeBarValueList(this));
    }

    /** Gets the values of the series. */
    public DateTimeBarValueList getValues() {
        return (DateTimeBarValueList) getValueList();
    }
}
