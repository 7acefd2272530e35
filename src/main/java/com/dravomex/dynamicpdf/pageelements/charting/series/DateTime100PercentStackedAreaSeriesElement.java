/*
 * One stacked 100 percent area element plotted against dates, owning a
 * DateTime100PercentStackedAreaValueList and its own date range. Every constructor funnels into
 * the four-argument one, which installs a value list bound to this element. getValues returns that
 * list with its specific type. extendMinimum and extendMaximum widen this element's Calendar
 * range, which is kept apart from the range of any series holding it.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.values.DateTime100PercentStackedAreaValueList;

import java.util.Calendar;

public class DateTime100PercentStackedAreaSeriesElement extends Stacked100PercentAreaSeriesElement {
    private Calendar maximumDate = null;
    private Calendar minimumDate = null;

    /**
     * Fill color, marker and legend are all passed as null.
     */
    public DateTime100PercentStackedAreaSeriesElement(String title) {
        this(title, null, null, null);
    }

    public DateTime100PercentStackedAreaSeriesElement(String title, Color fillColor) {
        this(title, fillColor, null, null);
    }

    public DateTime100PercentStackedAreaSeriesElement(String title, Color fillColor, Legend legend) {
        this(title, fillColor, null, legend);
    }

    public DateTime100PercentStackedAreaSeriesElement(String title, Color fillColor, Marker marker) {
        this(title, fillColor, marker, null);
    }

    /**
     * The list is created with this element and installed after the superclass constructor, so
     * getValues works as soon as construction ends.
     */
    public DateTime100PercentStackedAreaSeriesElement(String title, Color fillColor, Marker marker, Legend legend) {
        super(title, fillColor, marker, legend);
        setValueList(new DateTime100PercentStackedAreaValueList(this));
    }

    /**
     * The first value seeds the maximum, and later ones win only when strictly after it.
     * XYSeries.controlFlag only decides whether the seeding call goes on to the self-comparison.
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
     * Same rule for the minimum: only values strictly before the current one are kept.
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
     * The cast relies on the list installed by the constructor still being in place.
     */
    public DateTime100PercentStackedAreaValueList getValues() {
        return (DateTime100PercentStackedAreaValueList) getValueList();
    }
}
