/*
 * One layer of an indexed 100% stacked area series: each shorter constructor fills the colour,
 * marker or legend it lacks with null and chains to the four-argument one, which builds the parent
 * and then installs an indexed value list bound to this layer; getValues hands that list back with
 * its indexed type.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.Indexed100PercentStackedAreaValueList;

/** A layer of a indexed 100% stacked area series. */
public class Indexed100PercentStackedAreaSeriesElement extends Stacked100PercentAreaSeriesElement {

    public Indexed100PercentStackedAreaSeriesElement(String name) {
        this(name, null, null, null);
    }

    public Indexed100PercentStackedAreaSeriesElement(String name, Color fillColor) {
        this(name, fillColor, null, null);
    }

    public Indexed100PercentStackedAreaSeriesElement(String name, Color fillColor, Marker marker) {
        this(name, fillColor, marker, null);
    }

    public Indexed100PercentStackedAreaSeriesElement(String name, Color fillColor, Marker marker, Legend legend) {
        super(name, fillColor, marker, legend);
        setValueList(new Indexed100PercentStackedAreaValueList(this));
    }

    /** Gets the values of the element. */
    public Indexed100PercentStackedAreaValueList getValues() {
        // The cast holds while the list set in the constructor stays in place.
        return (Indexed100PercentStackedAreaValueList) getValueList();
    }
}
