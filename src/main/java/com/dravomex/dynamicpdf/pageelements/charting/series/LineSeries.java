/*
 * Base for line series: the drawing attributes live in one LineFormat.Line that the interface's
 * default getters and setters read and change, and the points live in a value list each subclass
 * installs through setValueList. writeSeries rebuilds the values, computes segments and draws
 * them, and writeValues draws the data labels; both do nothing on an empty list and need the list
 * set first.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.LineValueList;

/** Contains methods and properties for managing lines in a chart. */
public abstract class LineSeries extends LegendXYSeries implements LineFormat {
    /**
     * Final, so every LineFormat setter changes this one object.
     */
    private final Line line;
    private ValuePositionDataLabel dataLabel;
    private String valueFormat = "";
    private LineValueList valueList;

    LineSeries(String name, XAxis xAxis, YAxis yAxis, Color color, float width, LineStyle lineStyle, Marker marker,
        Legend legend) {
        super(name, xAxis, yAxis, color);
        // A null line style keeps Line's solid default; caps start as butt and joins as mitre.
        this.line = new Line(width, lineStyle, marker);
        if (legend != null) {
            super.setLegend(legend);
        }
    }

    @Override
    public void writeSeries(PageWriter writer) {
        // Rebuilding, segment computation and drawing run in this order each time the series is
        // written.
        if (valueList.size() > 0) {
            valueList.rebuildValues();
            valueList.computeSegments();
            valueList.draw(writer);
        }
    }

    @Override
    public void writeValues(PageWriter writer) {
        if (valueList.size() > 0) {
            valueList.drawDataLabels(writer);
        }
    }

    @Override
    public Line getLine() {
        return line;
    }

    void setValueList(LineValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the list of values of the series. */
    public LineValueList getValueList() {
        return valueList;
    }

    public ValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(ValuePositionDataLabel value) {
        dataLabel = value;
    }

    public String getValueFormat() {
        return valueFormat;
    }

    public void setValueFormat(String value) {
        valueFormat = value;
    }
}
