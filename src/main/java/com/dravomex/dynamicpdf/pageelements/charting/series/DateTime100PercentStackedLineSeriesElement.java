/*
 * Creates one layer of a date-time 100% stacked line series and gives it a
 * DateTime100PercentStackedLineValueList bound to itself, so values added through getValues belong
 * to this layer. The shorter constructors chain to the full one with a line width of 1 and no line
 * style or legend. Colour and marker are null unless passed.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTime100PercentStackedLineValueList;

/** A layer of a date-time 100% stacked line series. */
public class DateTime100PercentStackedLineSeriesElement extends Stacked100PercentLineSeriesElement {

    public DateTime100PercentStackedLineSeriesElement(String name) {
        this(name, null, 1f, null, null, null);
    }

    public DateTime100PercentStackedLineSeriesElement(String name, Color color) {
        this(name, color, 1f, null, null, null);
    }

    public DateTime100PercentStackedLineSeriesElement(String name, Color color, Marker marker) {
        this(name, color, 1f, null, marker, null);
    }

    public DateTime100PercentStackedLineSeriesElement(String name, Color color, float width, LineStyle lineStyle, Marker marker, Legend legend) {
        super(name, color, width, lineStyle, marker, legend);
        // The list is built after super returns because it takes this element. getValues casts
        // getValueList back to this type, so any list stored in its place must be of that type.
        setValueList(new DateTime100PercentStackedLineValueList(this));
    }

    /** Gets the values of the element. */
    public DateTime100PercentStackedLineValueList getValues() {
        return (DateTime100PercentStackedLineValueList) getValueList();
    }
}
