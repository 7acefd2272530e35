/*
 * One stacked 100 percent column element whose columns sit at dates, owning a
 * DateTime100PercentStackedColumnValueList and its own Calendar range. All constructors chain to
 * the five-argument one, which installs a value list bound to this element. Missing colors and
 * legend are passed as null, and a missing border width as 0.0f. extendMinimum and extendMaximum
 * widen the range one value at a time, and getValues returns the installed list with its specific
 * type.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTime100PercentStackedColumnValueList;

import java.util.Calendar;

/** Contains methods and properties for managing elements in a stacked column series. */
public class DateTime100PercentStackedColumnSeriesElement extends Stacked100PercentColumnSeriesElement {
    private Calendar maximumDate = null;
    private Calendar minimumDate = null;

    /**
     * Width 0.0f; colors and legend are null.
     */
    public DateTime100PercentStackedColumnSeriesElement(String title) {
        this(title, null, 0.0f, null, null);
    }

    /**
     * Sets the border only; the fill color stays null.
     */
    public DateTime100PercentStackedColumnSeriesElement(String title, float borderWidth, Color borderColor) {
        this(title, null, borderWidth, borderColor, null);
    }

    public DateTime100PercentStackedColumnSeriesElement(String title, Color fillColor) {
        this(title, fillColor, 0.0f, null, null);
    }

    public DateTime100PercentStackedColumnSeriesElement(String title, Color fillColor, float borderWidth) {
        this(title, fillColor, borderWidth, null, null);
    }

    public DateTime100PercentStackedColumnSeriesElement(String title, Color fillColor, float borderWidth,
        Color borderColor) {
        this(title, fillColor, borderWidth, borderColor, null);
    }

    /**
     * The list is built around this element and set after the superclass constructor returns, so
     * getValues never sees a different list type from construction on.
     */
    public DateTime100PercentStackedColumnSeriesElement(String title, Color fillColor, float borderWidth,
        Color borderColor, Legend legend) {
        super(title, fillColor, borderWidth, borderColor, legend);
        super.setValueList(new DateTime100PercentStackedColumnValueList(this));
    }

    /**
     * Fill and legend are given; the border width is 0.0f and the border color is null.
     */
    public DateTime100PercentStackedColumnSeriesElement(String title, Color fillColor, Legend legend) {
        this(title, fillColor, 0.0f, null, legend);
    }

    /**
     * Seeds on the first call, then moves only to a strictly later value, so an equal Calendar
     * leaves it unchanged. A null value after seeding throws NullPointerException.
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

    /**
     * Seeds on the first call, then moves only to a strictly earlier value.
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

    @Override
    public Calendar getMinimumDate() {
        return minimumDate;
    }

    /**
     * Casts the list installed by the constructor.
     */
    public DateTime100PercentStackedColumnValueList getValues() {
        return (DateTime100PercentStackedColumnValueList) super.getValueList();
    }
}
