/*
 * A bar series with index positions on the y axis and values on a numeric x axis; the shorter
 * constructors pass null axes, a border width of 0 and nulls for what they lack to the
 * seven-argument one, which builds the parent and then installs an indexed value list bound to
 * this series.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.IndexedBarValueList;

/** A bar series whose values stand at index positions. */
public class IndexedBarSeries extends BarSeries {

    public IndexedBarSeries(String name) {
        this(name, null, null, null, 0f, null, null);
    }

    public IndexedBarSeries(String name, Color fillColor) {
        this(name, null, null, fillColor, 0f, null, null);
    }

    public IndexedBarSeries(String name, Color fillColor, float borderWidth, Color borderColor) {
        this(name, null, null, fillColor, borderWidth, borderColor, null);
    }

    public IndexedBarSeries(String name, NumericXAxis xAxis, IndexedYAxis yAxis, Color fillColor, float borderWidth, Color borderColor,
        Legend legend) {
        super(name, xAxis, yAxis, fillColor, borderWidth, borderColor, legend);
        setValueList(new IndexedBarValueList(this));
    }

    /** Gets the values of the series. */
    public IndexedBarValueList getValues() {
        // Returns the constructor's list, typed as the indexed list.
        return (IndexedBarValueList) getValueList();
    }
}
