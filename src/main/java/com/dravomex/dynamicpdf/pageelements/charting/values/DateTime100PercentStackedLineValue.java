package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Calendar;

/** A value of a 100% stacked line series at a given date on the date-time axis. */
public class DateTime100PercentStackedLineValue extends Stacked100PercentLineValue {
    private Calendar position;

    /**
     * Creates a value at a date.
     * @param value the value of the data point.
     * @param position the date of the data point.
     */
    public DateTime100PercentStackedLineValue(float value, Calendar position) {
        super(value);
        this.position = position;
    }

    /** Gets the date of the data point. */
    public Calendar getPosition() {
        return position;
    }

    /** The index of the date on the series' date-time axis. */
    int getPositionIndex() {
        return getSeriesElement().getPositionIndex(position);
    }
}
