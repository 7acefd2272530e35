/*
 * Holds one layer of a stacked line series: width, style and marker set through setLineFormat, an
 * optional data label and a value list made for this element. StackedLineSeries sums every layer's
 * getPositionValues into stack totals, then has each drawn layer's list build segments and draw
 * lines and labels against those totals. getPositionValues first has the list assign positions,
 * then returns one entry per position taken from valueOrZero. Layers with gaps therefore still
 * line up index by index with the others.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedLineElementValueList;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedLineValueList;

/** One layer of a stacked line series: its values, colour and labels. */
public class StackedLineSeriesElement extends SeriesElement {
    private ValuePositionDataLabel dataLabel;
    private StackedLineValueList valueList;

    public StackedLineSeriesElement(String name) {
        // The one-name form has no colour, style, marker or legend and a line width of 1.
        this(name, null, 1f, null, null, null);
    }

    public StackedLineSeriesElement(String name, Color color) {
        this(name, color, 1f, null, null, null);
    }

    public StackedLineSeriesElement(String name, Color color, float width, LineStyle lineStyle, Marker marker, Legend legend) {
        super(name, color, legend);
        setLineFormat(width, lineStyle, marker);
        setValueList(new StackedLineElementValueList(this));
    }

    void setValueList(StackedLineValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the values of the element. */
    public StackedLineElementValueList getValues() {
        return (StackedLineElementValueList) valueList;
    }

    /** Gets the list of values of the element. */
    public StackedLineValueList getValueList() {
        return valueList;
    }

    @Override
    float[] getPositionValues() {
        // An empty list returns an empty array, so getDrawnElements skips this layer and it adds
        // nothing to the stack totals.
        if (valueList.size() == 0) {
            return new float[0];
        }
        // assignPositions must run before getPositionCount is read, because the count is taken
        // from the positions it assigns.
        valueList.assignPositions();
        float[] result = new float[valueList.getPositionCount()];
        for (int i = 0; i < result.length; i++) {
            // For example, a position count of 3 gives entries 0 to 2. A negative entry adds to
            // totals[0] in getStackTotals and a positive one to totals[1].
            result[i] = valueList.valueOrZero(i);
        }
        return result;
    }

    public ValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(ValuePositionDataLabel value) {
        dataLabel = value;
    }
}
