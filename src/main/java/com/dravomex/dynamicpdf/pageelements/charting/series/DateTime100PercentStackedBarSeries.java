package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageXAxis;

import java.util.Calendar;

/** Contains methods and properties for managing stacked bars in a chart */
public class DateTime100PercentStackedBarSeries extends Stacked100PercentBarSeries {
    private Calendar minimumDate = null;
    private Calendar maximumDate = null;

    public DateTime100PercentStackedBarSeries() {
        this((PercentageXAxis) null, (DateTimeYAxis) null);
    }

    public DateTime100PercentStackedBarSeries(PercentageXAxis xAxis) {
        super(xAxis, null);
    }

    public DateTime100PercentStackedBarSeries(PercentageXAxis xAxis, DateTimeYAxis yAxis) {
        super(xAxis, yAxis);
    }

    public DateTime100PercentStackedBarSeries(PercentageXAxis xAxis, DateTimeYAxis yAxis, Legend legend) {
        super(xAxis, yAxis);
        super.setLegend(legend);
    }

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

    /** Adds a DateTime100PercentStackedBarSeriesElement to the collection. */
    public void add(DateTime100PercentStackedBarSeriesElement value) {
        super.addElement(value);
    }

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
     * Gets the DateTime100PercentStackedBarSeriesElement object at the specified position in the collection
     */
    public DateTime100PercentStackedBarSeriesElement getStackedSeriesElement(int index) {
        return (DateTime100PercentStackedBarSeriesElement) super.getElement(index);
    }

    /** Gets the axis along the X-axis range of the chart. */
    public PercentageXAxis getXAxis() {
        return (PercentageXAxis) super.getBaseXAxis();
    }

    /** Gets the axis along the Y-axis range of the chart. */
    public DateTimeYAxis getYAxis() {
        return (DateTimeYAxis) super.getBaseYAxis();
    }

    @Override
    public Calendar getMinimumDate() {
        return minimumDate;
    }
}
