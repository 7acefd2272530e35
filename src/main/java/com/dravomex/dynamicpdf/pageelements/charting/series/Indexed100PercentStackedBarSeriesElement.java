/*
 * One layer of an indexed 100% stacked bar series: the shorter constructors chain to the
 * five-argument one with a border width of 0 and null for the border colour or legend they lack,
 * and that one builds the parent and then installs an indexed value list tied to this layer.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.Indexed100PercentStackedBarValueList;

/** A layer of a indexed 100% stacked bar series. */
public class Indexed100PercentStackedBarSeriesElement extends Stacked100PercentBarSeriesElement {

    public Indexed100PercentStackedBarSeriesElement(String name) {
        this(name, null, 0f, null, null);
    }

    public Indexed100PercentStackedBarSeriesElement(String name, Color fillColor) {
        this(name, fillColor, 0f, null, null);
    }

    public Indexed100PercentStackedBarSeriesElement(String name, Color fillColor, float borderWidth, Color borderColor) {
        this(name, fillColor, borderWidth, borderColor, null);
    }

    public Indexed100PercentStackedBarSeriesElement(String name, Color fillColor, float borderWidth, Color borderColor, Legend legend) {
        super(name, fillColor, borderWidth, borderColor, legend);
        setValueList(new Indexed100PercentStackedBarValueList(this));
    }

    /** Gets the values of the element. */
    public Indexed100PercentStackedBarValueList getValues() {
        // Returns the list installed by the constructor, cast to its indexed type.
        return (Indexed100PercentStackedBarValueList) getValueList();
    }
}
