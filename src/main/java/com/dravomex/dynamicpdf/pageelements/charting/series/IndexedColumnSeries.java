/*
 * A column series with index positions on the x axis and values on a numeric y axis; the shorter
 * constructors pass null axes, a border width of 0 and nulls for the colour, border colour or
 * legend not given to the seven-argument one, which builds the parent and then installs an indexed
 * value list bound to this series.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.IndexedColumnValueList;

/** A column series whose values stand at index positions. */
public class IndexedColumnSeries extends ColumnSeries {

    public IndexedColumnSeries(String name) {
        this(name, null, null, null, 0f, null, null);
    }

    public IndexedColumnSeries(String name, Color fillColor) {
        this(name, null, null, fillColor, 0f, null, null);
    }

    public IndexedColumnSeries(String name, Color fillColor, float borderWidth, Color borderColor) {
        this(name, null, null, fillColor, borderWidth, borderColor, null);
    }

    public IndexedColumnSeries(String name, IndexedXAxis xAxis, NumericYAxis yAxis, Color fillColor, float borderWidth, Color borderColor,
        Legend legend) {
        super(name, xAxis, yAxis, fillColor, borderWidth, borderColor, legend);
        setValueList(new IndexedColumnValueList(this));
    }

    /** Gets the values of the series. */
    public IndexedColumnValueList getValues() {
        // The cast is to the indexed type set in the constructor.
        return (IndexedColumnValueList) getValueList();
    }
}
