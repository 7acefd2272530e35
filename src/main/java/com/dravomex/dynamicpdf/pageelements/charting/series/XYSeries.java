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
public abstract class XYSeries extends SeriesBase {
    static boolean controlFlag = false;
    private XAxis xAxis;
    private YAxis yAxis;
    private float minValue = Float.MAX_VALUE;
    private float maxValue = -Float.MAX_VALUE;
    private float minPosition = Float.MAX_VALUE;
    private float maxPosition = -Float.MAX_VALUE;
    private Calendar minDate = null;
    private Calendar maxDate = null;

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

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinPosition() {
        return minPosition;
    }

    public float getMaxPosition() {
        return maxPosition;
    }

    public void updateMinValue(float value) {
        if (value < minValue) {
            minValue = value;
        }
    }

    public void updateMaxValue(float value) {
        if (value > maxValue) {
            maxValue = value;
        }
    }

    public void updateMinPosition(float value) {
        if (value < minPosition) {
            minPosition = value;
        }
    }

    public void updateMaxPosition(float value) {
        if (value > maxPosition) {
            maxPosition = value;
        }
    }

    void setValueRange(float min, float max) {
        minValue = min;
        maxValue = max;
    }

    void setPositionRange(float min, float max) {
        minPosition = min;
        maxPosition = max;
    }

    /** Widens the date range to the given date (date-time series). */
    public void extendMinimum(Calendar value) {
        if (minDate == null || value.before(minDate)) {
            minDate = value;
        }
    }

    public void extendMaximum(Calendar value) {
        if (maxDate == null || value.after(maxDate)) {
            maxDate = value;
        }
    }

    public Calendar getMinimumDate() {
        return minDate;
    }

    public Calendar getMaximumDate() {
        return maxDate;
    }

    public Calendar getMinDate() {
        return getMinimumDate();
    }

    public Calendar getMaxDate() {
        return getMaximumDate();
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
