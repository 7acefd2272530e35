/*
 * Stacked 100 percent line series on a date-time X axis and a percentage Y axis that keeps the
 * earliest and latest dates reported to it. extendMinimum and extendMaximum widen a stored
 * Calendar range one value at a time. The getters return that range, or null before the first
 * value. Elements go in and come out through typed wrappers over the base collection, and the axis
 * getters cast the base axes to their specific types.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;

import java.util.Calendar;

/** Contains methods and properties for managing stacked lines in a chart */
public class DateTime100PercentStackedLineSeries extends Stacked100PercentLineSeries {
    /**
     * These hold the caller's Calendar references, not copies.
     */
    private Calendar minimumDate = null;
    private Calendar maximumDate = null;

    /**
     * Both axes start out null.
     */
    public DateTime100PercentStackedLineSeries() {
        this((DateTimeXAxis) null, (PercentageYAxis) null);
    }

    public DateTime100PercentStackedLineSeries(DateTimeXAxis xAxis, PercentageYAxis yAxis) {
        super(xAxis, yAxis);
    }

    /**
     * Sets the legend even when it is null.
     */
    public DateTime100PercentStackedLineSeries(DateTimeXAxis xAxis, PercentageYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        super.setLegend(legend);
    }

    public DateTime100PercentStackedLineSeries(PercentageYAxis yAxis) {
        this((DateTimeXAxis) null, yAxis);
    }

    /**
     * The first call seeds the maximum; after that only a strictly later value replaces it, so
     * from 2 June a 4 June value wins and another 2 June does not. With XYSeries.controlFlag set,
     * the seeding call also compares the value with itself, which is false. A null value after
     * seeding throws NullPointerException.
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

    /** Adds a DateTime100PercentStackedLineSeriesElement to the collection */
    public void add(DateTime100PercentStackedLineSeriesElement value) {
        super.addElement(value);
    }

    /**
     * Mirror of extendMaximum, keeping only strictly earlier values.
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
     * Gets the DateTime100PercentStackedLineSeriesElement object at the specified position in the collection
     */
    public DateTime100PercentStackedLineSeriesElement getStackedSeriesElement(int index) {
        // Throws ClassCastException if the element at index is of another type.
        return (DateTime100PercentStackedLineSeriesElement) super.getElement(index);
    }

    /** Gets the axis along the X-axis range of the chart */
    public DateTimeXAxis getXAxis() {
        // Throws ClassCastException if the base X axis is not a DateTimeXAxis.
        return (DateTimeXAxis) super.getBaseXAxis();
    }

    /** Gets the axis along the Y-axis range of the chart */
    public PercentageYAxis getYAxis() {
        // Throws ClassCastException if the base Y axis is not a PercentageYAxis.
        return (PercentageYAxis) super.getBaseYAxis();
    }

    @Override
    public Calendar getMinimumDate() {
        return minimumDate;
    }
}
