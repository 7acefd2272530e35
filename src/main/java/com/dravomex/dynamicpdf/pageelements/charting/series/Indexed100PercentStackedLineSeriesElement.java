/*
 * One layer of an indexed 100% stacked line series: the shorter constructors chain to the
 * six-argument one with a line width of 1 and null style, marker and legend where not given, and
 * it builds the parent and then installs an indexed value list bound to this layer.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.Indexed100PercentStackedLineValueList;

/** A layer of a indexed 100% stacked line series. */
public class Indexed100PercentStackedLineSeriesElement extends Stacked100PercentLineSeriesElement {

    public Indexed100PercentStackedLineSeriesElement(String name) {
        this(name, null, 1f, null, null, null);
    }

    public Indexed100PercentStackedLineSeriesElement(String name, Color color) {
        this(name, color, 1f, null, null, null);
    }

    public Indexed100PercentStackedLineSeriesElement(String name, Color color, Marker marker) {
        this(name, color, 1f, null, marker, null);
    }

    public Indexed100PercentStackedLineSeriesElement(String name, Color color, float width, LineStyle lineStyle, Marker marker, Legend legend) {
        super(name, color, width, lineStyle, marker, legend);
        setValueList(new Indexed100PercentStackedLineValueList(this));
    }

    /** Gets the values of the element. */
    public Indexed100PercentStackedLineValueList getValues() {
        // Gives back the list set in the constructor, typed as the indexed list.
        return (Indexed100PercentStackedLineValueList) getValueList();
    }
}
