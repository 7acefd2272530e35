/*
 * One layer of an indexed 100% stacked column series: the shorter constructors chain to the
 * five-argument one, passing a border width of 0 and null for the border colour or legend they
 * lack; it builds the parent and then installs an indexed value list tied to this layer, which
 * getValues returns cast to its own type.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.Indexed100PercentStackedColumnValueList;

/** A layer of a indexed 100% stacked column series. */
public class Indexed100PercentStackedColumnSeriesElement extends Stacked100PercentColumnSeriesElement {

    public Indexed100PercentStackedColumnSeriesElement(String name) {
        this(name, null, 0f, null, null);
    }

    public Indexed100PercentStackedColumnSeriesElement(String name, Color fillColor) {
        this(name, fillColor, 0f, null, null);
    }

    public Indexed100PercentStackedColumnSeriesElement(String name, Color fillColor, float borderWidth, Color borderColor) {
        this(name, fillColor, borderWidth, borderColor, null);
    }

    public Indexed100PercentStackedColumnSeriesElement(String name, Color fillColor, float borderWidth, Color borderColor, Legend legend) {
        super(name, fillColor, borderWidth, borderColor, legend);
        // Runs after the parent constructor, so the list is set before the layer can be used.
        setValueList(new Indexed100PercentStackedColumnValueList(this));
    }

    /** Gets the values of the element. */
    public Indexed100PercentStackedColumnValueList getValues() {
        return (Indexed100PercentStackedColumnValueList) getValueList();
    }
}
