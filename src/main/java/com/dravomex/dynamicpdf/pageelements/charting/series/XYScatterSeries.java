/*
 * Draws a series of x, y points on numeric axes. The value list owns the points and does the
 * drawing; the series holds the line format, the data label and the x and y value format strings.
 * writeSeries passes the list whether getWidth() is above 0, so points are joined only with a
 * positive line width. writeValues draws the labels. Both methods do nothing while the list holds
 * no points.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.XYScatterDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.XYScatterValueList;

/**
 * A series of points given by an x and a y value, each drawn with the series' marker; with a line width
 * above 0 the points are joined in the order they were added.
 */
public class XYScatterSeries extends LegendXYSeries implements LineFormat {
    private XYScatterValueList values = new XYScatterValueList(this);
    private final Line line;
    private XYScatterDataLabel dataLabel;
    private String xValueFormat = "";
    private String yValueFormat = "";

    public XYScatterSeries(String name) {
        // The one-name form has no axes, colour, marker or legend, and a line width of 0, so its
        // points are not joined.
        this(name, null, null, null, 0f, null, null);
    }

    public XYScatterSeries(String name, Color color, Marker marker) {
        // With a colour and marker but width 0, only markers are drawn and no joining line.
        this(name, null, null, color, 0f, marker, null);
    }

    public XYScatterSeries(String name, Color color, float lineWidth, Marker marker) {
        this(name, null, null, color, lineWidth, marker, null);
    }

    public XYScatterSeries(String name, NumericXAxis xAxis, NumericYAxis yAxis, Color color, float lineWidth,
        Marker marker, Legend legend) {
        super(name, xAxis, yAxis, color);
        // The Line keeps the width and marker with a null line style. The field is final, so
        // getLine returns this same object for the life of the series.
        this.line = new Line(lineWidth, null, marker);
        // A null legend keeps whatever legend the superclass set up; setLegend runs only for a
        // non-null one.
        if (legend != null) {
            super.setLegend(legend);
        }
    }

    @Override
    public void writeSeries(PageWriter writer) {
        // An empty list draws nothing, whatever the line width.
        if (values.size() > 0) {
            values.drawLines(writer, getWidth() > 0);
        }
    }

    @Override
    public void writeValues(PageWriter writer) {
        if (values.size() > 0) {
            values.drawLabels(writer);
        }
    }

    @Override
    public Line getLine() {
        return line;
    }

    /** Gets the values (x, y points) of the series. */
    public XYScatterValueList getValues() {
        return values;
    }

    public XYScatterDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(XYScatterDataLabel value) {
        dataLabel = value;
    }

    public String getXValueFormat() {
        return xValueFormat;
    }

    public void setXValueFormat(String value) {
        xValueFormat = value;
    }

    public String getYValueFormat() {
        return yValueFormat;
    }

    public void setYValueFormat(String value) {
        yValueFormat = value;
    }
}
