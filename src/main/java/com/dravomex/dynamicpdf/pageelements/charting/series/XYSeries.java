package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.DateTimeType;
import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;
import com.dravomex.dynamicpdf.pageelements.charting.axes.AxisTickCalculator;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Calendar;

/** A series drawn on an x and a y axis; keeps the range of its values, positions and dates for the axes. */
public abstract class XYSeries extends SeriesBase implements ValueRange {
    static boolean controlFlag = false;
    private XAxis xAxis;
    private YAxis yAxis;
    private final Bounds bounds = new Bounds();

    XYSeries(XAxis xAxis, YAxis yAxis) {
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    /** Draws the series (its areas, bars, lines or points). */
    public abstract void writeSeries(PageWriter writer);

    /** Draws the series' data labels. */
    public abstract void writeValues(PageWriter writer);

    @Override
    public void drawSeries(PageWriter writer) {
        writeSeries(writer);
    }

    @Override
    public void drawForeground(PageWriter writer) {
        writeValues(writer);
    }

    /** Gets the axis along the X-axis range of the chart. */
    public XAxis getXAxis() {
        return xAxis;
    }

    /** Gets the axis along the Y-axis range of the chart. */
    public YAxis getYAxis() {
        return yAxis;
    }

    XAxis getBaseXAxis() {
        return xAxis;
    }

    YAxis getBaseYAxis() {
        return yAxis;
    }

    void setXAxis(XAxis value) {
        xAxis = value;
    }

    void setYAxis(YAxis value) {
        yAxis = value;
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    void setValueRange(float min, float max) {
        bounds.minValue = min;
        bounds.maxValue = max;
    }

    void setPositionRange(float min, float max) {
        bounds.minPosition = min;
        bounds.maxPosition = max;
    }

    /** The index of a date on the series' date-time axis: whole axis units after the earliest date shown. */
    public int getPositionIndex(Calendar date) {
        Calendar first = null;
        DateTimeType type = null;
        if (xAxis instanceof DateTimeXAxis) {
            first = ((DateTimeXAxis) xAxis).getMin();
            type = ((DateTimeXAxis) xAxis).getDateTimeType();
        } else if (yAxis instanceof DateTimeYAxis) {
            first = ((DateTimeYAxis) yAxis).getMin();
            type = ((DateTimeYAxis) yAxis).getDateTimeType();
        }
        if (first == null && getPlotArea() != null) {
            first = getPlotArea().getSeries().getEarliestDate(xAxis instanceof DateTimeXAxis ? (Axis) xAxis : (Axis) yAxis);
        }
        if (first == null) {
            first = getMinimumDate();
        }
        if (first == null || date == null) {
            return 0;
        }
        if (type == null || type == DateTimeType.UNDEFINED) {
            type = AxisTickCalculator.getInstance().getTickType(getMaximumDate() != null ? getMaximumDate() : date, first);
        }
        return (int) Math.round(AxisTickCalculator.getInstance().diffInUnits(date, first, type));
    }
}
