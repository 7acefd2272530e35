/*
 * An area series on an indexed x axis and a numeric y axis: the shorter constructors pass null
 * axes and nulls for any colour, marker or legend left out, chaining to the six-argument one,
 * which builds the parent and then installs an indexed value list bound to this series.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.IndexedAreaValueList;

/** An area series whose values stand at index positions. */
public class IndexedAreaSeries extends AreaSeries {

    public IndexedAreaSeries(String name) {
        this(name, null, null, null, null, null);
    }

    public IndexedAreaSeries(String name, Color fillColor) {
        this(name, null, null, fillColor, null, null);
    }

    public IndexedAreaSeries(String name, Color fillColor, Marker marker) {
        this(name, null, null, fillColor, marker, null);
    }

    public IndexedAreaSeries(String name, IndexedXAxis xAxis, NumericYAxis yAxis, Color fillColor, Marker marker,
        Legend legend) {
        super(name, xAxis, yAxis, fillColor, marker, legend);
        setValueList(new IndexedAreaValueList(this));
    }

    /** Gets the values of the series. */
    public IndexedAreaValueList getValues() {
        // The cast holds because the constructor set this list type.
        return (IndexedAreaValueList) getValueList();
    }
}
