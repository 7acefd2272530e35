package com.dravomex.dynamicpdf.pageelements.charting.series;

import java.util.Calendar;

/**
 * The range of values, positions and dates that a series or a series element holds: the axes are fitted to it.
 * XYSeries and SeriesElement each keep one.
 */
interface ValueRange {

    /** The bounds held; they start empty (minimum above maximum, no dates). */
    final class Bounds {
        float minValue = Float.MAX_VALUE;
        float maxValue = -Float.MAX_VALUE;
        float minPosition = Float.MAX_VALUE;
        float maxPosition = -Float.MAX_VALUE;
        Calendar minDate = null;
        Calendar maxDate = null;
    }

    Bounds getBounds();

    default float getMinValue() {
        return getBounds().minValue;
    }

    default float getMaxValue() {
        return getBounds().maxValue;
    }

    default float getMinPosition() {
        return getBounds().minPosition;
    }

    default float getMaxPosition() {
        return getBounds().maxPosition;
    }

    default void updateMinValue(float value) {
        getBounds().minValue = Math.min(getBounds().minValue, value);
    }

    default void updateMaxValue(float value) {
        getBounds().maxValue = Math.max(getBounds().maxValue, value);
    }

    default void updateMinPosition(float value) {
        getBounds().minPosition = Math.min(getBounds().minPosition, value);
    }

    default void updateMaxPosition(float value) {
        getBounds().maxPosition = Math.max(getBounds().maxPosition, value);
    }

    /** Widens the date range to the given date (date-time series). */
    default void extendMinimum(Calendar value) {
        if (getBounds().minDate == null || value.before(getBounds().minDate)) {
            getBounds().minDate = value;
        }
    }

    default void extendMaximum(Calendar value) {
        if (getBounds().maxDate == null || value.after(getBounds().maxDate)) {
            getBounds().maxDate = value;
        }
    }

    default Calendar getMinimumDate() {
        return getBounds().minDate;
    }

    default Calendar getMaximumDate() {
        return getBounds().maxDate;
    }
}
