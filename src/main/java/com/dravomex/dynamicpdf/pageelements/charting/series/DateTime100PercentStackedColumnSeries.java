/*
 * Stacked 100 percent column series on a date-time X axis and a percentage Y axis that records the
 * earliest and latest dates fed to it. extendMinimum and extendMaximum grow a stored Calendar
 * range one value at a time. The getters return that range, or null until the first value arrives.
 * add and getStackedSeriesElement wrap the base element collection with the element type, and the
 * axis getters cast the base axes.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;

import java.util.Calendar;

/** Contains methods and properties for managing stacked columns in a chart. */
public class DateTime100PercentStackedColumnSeries extends Stacked100PercentColumnSeries {
    /**
     * These store the caller's Calendar references exactly as passed.
     */
    private Calendar maximumDate = null;
    private Calendar minimumDate = null;

    /**
     * Both axes start out null.
     */
    public DateTime100PercentStackedColumnSeries() {
        this((DateTimeXAxis) null, (PercentageYAxis) null);
    }

    public DateTime100PercentStackedColumnSeries(DateTimeXAxis xAxis, PercentageYAxis yAxis) {
        super(xAxis, yAxis);
    }

    /**
     * Sets the legend even when it is null.
     */
    public DateTime100PercentStackedColumnSeries(DateTimeXAxis xAxis, PercentageYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        super.setLegend(legend);
    }

    public DateTime100PercentStackedColumnSeries(PercentageYAxis yAxis) {
        this((DateTimeXAxis) null, yAxis);
    }

    /**
     * The first call seeds the maximum, and after that only a strictly later value replaces it.
     * With XYSeries.controlFlag set, the seeding call also compares the value with itself, which
     * is false. A null value once a maximum is held throws NullPointerException.
     */
    @Override
    public void extendMaximum(Calendar value) {
        if (maximumDate == null) {
            maximumDate = value;
            if (!XYSeries.controlFlag)
                return;
        }
        if (value.after(maximumDate)) {
            maximumDate = value;
        }
    }

    /** Adds a DateTime100PercentStackedColumnSeriesElement to the collection. */
    public void add(DateTime100PercentStackedColumnSeriesElement value) {
        super.addElement(value);
    }

    /**
     * Mirror image of extendMaximum, keeping only strictly earlier values.
     */
    @Override
    public void extendMinimum(Calendar value) {
        if (minimumDate == null) {
            minimumDate = value;
            if (!XYSeries.controlFlag)
                return;
        }
        if (value.before(minimumDate)) {
            minimumDate = value;
        }
    }

    @Override
    public Calendar getMaximumDate() {
        return maximumDate;
    }

    /**
     * Gets the DateTime100PercentStackedColumnSeriesElement object at the specified position in the collection
     */
    public DateTime100PercentStackedColumnSeriesElement getStackedSeriesElement(int index) {
        // Throws ClassCastException if the element at index is of another type.
        return (DateTime100PercentStackedColumnSeriesElement) super.getElement(index);
    }

    /** Gets the axis along the X-axis range of the chart */
    public DateTimeXAxis getXAxis() {
        return (DateTimeXAxis) super.getBaseXAxis();
    }

    /**
     * Throws ClassCastException if the base Y axis is not a PercentageYAxis.
     */
    public PercentageYAxis getYAxis() {
        return (PercentageYAxis) super.getBaseYAxis();
    }

    @Override
    public Calendar getMinimumDate() {
        return minimumDate;
    }
}
