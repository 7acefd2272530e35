/*
 * Builds a date-based X axis. includeSeries widens a working date range over each series.
 * calculateRange then applies the user bounds, checks the range, picks a time unit and turns the
 * dates into numeric minimum and maximum values in that unit, optionally generating one label per
 * interval step. The Calendar bounds given to setMin and setMax only take effect inside
 * calculateRange, so series should be included before it runs. The label list must hold
 * DateTimeXAxisLabel objects, because the range and position methods cast every label to that
 * type.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.DateTimeType;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.util.Calendar;

public class DateTimeXAxis extends XAxis
{
    /**
     * User-set bounds. When a bound is null, the working range built from series or labels is
     * kept.
     */
    private Calendar min;
    private Calendar max;
    /**
     * UNDEFINED until it is set directly or chosen by the calculator in calculateRange.
     */
    private DateTimeType dateTimeType = DateTimeType.UNDEFINED;
    private AxisTickCalculator calculator;

    private static char[] toScrambledChars(String s)
    {
        char[] ac = s.toCharArray();
        if (ac.length == 1)
        {
            ac[0] ^= 0x3f;
        }
        return ac;
    }

    private static String unscramble(char[] ac)
    {
        int j;
        int i;

        j = 0;

        for (i = ac.length; i > j; j++)
        {
            char c = ac[j];
            char c1;
            switch (j % 5)
            {
            case 0:
                c1 = 's';
                break;

            case 1:
                c1 = 'h';
                break;

            case 2:
                c1 = 'g';
                break;

            case 3:
                c1 = 's';
                break;

            default:
                c1 = '?';
                break;
            }
            ac[j] = (char)(c ^ c1);
        }

        return (new String(ac)).intern();
    }

    /**
     * calculateRange selects entries by index: 2 when the maximum date is before the minimum, 1
     * when the two are equal, and 0 when no unit can be chosen.
     */
    private static String[] errorMessages = new String[]
        {
            unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
        };
    /**
     * Compares min and max by reference. When they differ, each non-null user bound replaces the
     * matching working date. When both are null (or are the same object), the working range is
     * instead stretched to cover every label's date. In that case the range built from series can
     * grow but never shrink.
     */
    private void resolveDateRange()
    {
        if (this.min != this.max)
        {
            // a bound left unset keeps the series' date
            if (this.min != null) this.minimumDate = this.min;
            if (this.max != null) this.maximumDate = this.max;
        }
        else
        {
            for (int i = 0; i < labels.size(); i++)
            {
                DateTimeXAxisLabel label = (DateTimeXAxisLabel)labels.getLabel(i);
                // A working date that is still null takes the first label's date before the before
                // and after tests run.
                if (minimumDate == null)
                {
                    minimumDate = label.getValue();
                }
                if (maximumDate == null)
                {
                    maximumDate = label.getValue();
                }

                if (label.getValue().before(minimumDate))
                {
                    minimumDate = label.getValue();
                }
                if (label.getValue().after(maximumDate))
                {
                    maximumDate = label.getValue();
                }
            }
        }
    }

    /**
     * Gives each label whose visible flag is false (the AxisLabel default) an index equal to its
     * rounded distance from minimumDate in the current unit. With DAY units, a label three days
     * after the minimum gets index 3.
     */
    private void computeLabelPositions()
    {
        for (int i = 0; i < labels.size(); i++)
        {
            DateTimeXAxisLabel label = (DateTimeXAxisLabel)labels.getLabel(i);
            if (!label.isVisible())
            {
                label.setIndex((int)Math.round(calculator.diffInUnits(label.getValue(), minimumDate, dateTimeType)));
            }
        }
    }

    /**
     * Turns the working dates into numbers in the chosen unit. Each unit starts from its own
     * Calendar field (MONTH counts from 0). When the next larger field differs, the maximum
     * becomes the minimum plus diffInUnits, so the pair stays ordered across a boundary. Example:
     * HOUR with minimum hour 22 and maximum hour 2 of the next day, where diffInUnits gives 4,
     * yields 22 and 26.
     */
    private void computeRangeAndLabels()
    {
        // Both stay 0 if dateTimeType matches none of the six units below.
        int newMinYear = 0;
        int newMaxYear = 0;
        if (dateTimeType == DateTimeType.YEAR)
        {
            newMaxYear = maximumDate.get(Calendar.YEAR);
            newMinYear = minimumDate.get(Calendar.YEAR);
        }

        if (dateTimeType == DateTimeType.MONTH)
        {
            newMaxYear = maximumDate.get(Calendar.MONTH);
            newMinYear = minimumDate.get(Calendar.MONTH);
            if (maximumDate.get(Calendar.YEAR) > minimumDate.get(Calendar.YEAR))
            {
                newMaxYear = newMinYear + (int)calculator.diffInUnits(maximumDate, minimumDate, dateTimeType);
            }
        }

        if (dateTimeType == DateTimeType.DAY)
        {
            newMaxYear = maximumDate.get(Calendar.DAY_OF_MONTH);
            newMinYear = minimumDate.get(Calendar.DAY_OF_MONTH);
            if (maximumDate.get(Calendar.MONTH) != minimumDate.get(Calendar.MONTH))
            {
                newMaxYear = newMinYear + (int)calculator.diffInUnits(maximumDate, minimumDate, dateTimeType);
            }
        }

        if (dateTimeType == DateTimeType.HOUR)
        {
            newMaxYear = maximumDate.get(Calendar.HOUR_OF_DAY);
            newMinYear = minimumDate.get(Calendar.HOUR_OF_DAY);
            if (maximumDate.get(Calendar.DAY_OF_MONTH) != minimumDate.get(Calendar.DAY_OF_MONTH))
            {
                newMaxYear = newMinYear + (int)calculator.diffInUnits(maximumDate, minimumDate, dateTimeType);
            }
        }

        if (dateTimeType == DateTimeType.MINUTE)
        {
            newMaxYear = maximumDate.get(Calendar.MINUTE);
            newMinYear = minimumDate.get(Calendar.MINUTE);
            if (maximumDate.get(Calendar.HOUR_OF_DAY) != minimumDate.get(Calendar.HOUR_OF_DAY))
            {
                newMaxYear = newMinYear + (int)calculator.diffInUnits(maximumDate, minimumDate, dateTimeType);
            }
        }

        if (dateTimeType == DateTimeType.SECOND)
        {
            newMaxYear = maximumDate.get(Calendar.SECOND);
            newMinYear = minimumDate.get(Calendar.SECOND);
            if (maximumDate.get(Calendar.MINUTE) != minimumDate.get(Calendar.MINUTE))
            {
                newMaxYear = newMinYear + (int)calculator.diffInUnits(maximumDate, minimumDate, dateTimeType);
            }
        }

        //Use an interval of 1 for small ranges, otherwise let the axis calculate one
        if (interval == 0)
        {
            // A span of 8 units gives interval 1, while a span of 24 hours is passed to
            // calculateInterval.
            if (newMaxYear - newMinYear <= 10)
            {
                interval = 1;
            }
            else
            {
                this.calculateInterval(newMaxYear - newMinYear);
            }
        }

        // The maximum may be replaced again below once automatic labels are built.
        maximum = newMaxYear;
        minimum = newMinYear;

        if (labels.isVisible())
        {
            computeLabelPositions();
            if (labels.getAutoLabels())
            {
                DateTimeXAxisLabelList datetimeLabels = new DateTimeXAxisLabelList();
                // Steps a clone, so minimumDate itself is never moved.
                Calendar CalendarFormatter = (Calendar)minimumDate.clone();

                // The end date is included. The interval is truncated to an int for each step, so
                // it must be at least 1 or the calendar never advances. DAY units starting at
                // field 5 over three days with interval 1 produce labels indexed 5 to 8.
                while (CalendarFormatter.getTimeInMillis() <= maximumDate.getTimeInMillis())
                {
                    DateTimeXAxisLabel label;
                    if (getLabelFormat() != null)
                    {
                        // The text comes from labelListFormat when a label format is set.
                        // Otherwise the running unit number becomes the text.
                        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(labelListFormat);
                        String s = formatter.format(CalendarFormatter.getTime());
                        label = new DateTimeXAxisLabel(s, (Calendar)CalendarFormatter.clone());
                    }
                    else
                    {
                        label = new DateTimeXAxisLabel(String.valueOf(newMinYear), (Calendar)CalendarFormatter.clone());
                    }

                    if (this.dateTimeType == DateTimeType.YEAR)
                    {
                        CalendarFormatter.add(CalendarFormatter.YEAR, (int)interval);
                    }
                    if (this.dateTimeType == DateTimeType.MONTH)
                    {
                        CalendarFormatter.add(CalendarFormatter.MONTH, (int)interval);
                    }
                    if (this.dateTimeType == DateTimeType.DAY)
                    {
                        CalendarFormatter.add(CalendarFormatter.DAY_OF_MONTH, (int)interval);
                    }
                    if (this.dateTimeType == DateTimeType.HOUR)
                    {
                        CalendarFormatter.add(CalendarFormatter.HOUR, (int)interval);
                    }
                    if (this.dateTimeType == DateTimeType.MINUTE)
                    {
                        CalendarFormatter.add(CalendarFormatter.MINUTE, (int)interval);
                    }
                    if (this.dateTimeType == DateTimeType.SECOND)
                    {
                        CalendarFormatter.add(CalendarFormatter.SECOND, (int)interval);
                    }

                    datetimeLabels.add(label);
                    // The index is the running unit number, which starts at the numeric minimum
                    // and grows by the interval.
                    label.setIndex(newMinYear);
                    newMinYear = newMinYear + (int)interval;
                }
                // Moves maximum to the index of the last generated label. In the example above the
                // counter ends at 9, so maximum becomes 8.
                maximum = newMinYear - interval;
                setAutoLabelList(datetimeLabels);
            }
            else
            {
                // With automatic labels off, the given labels are kept and updateLabels processes
                // them.
                this.updateLabels();
            }
        }
    }

    /**
     * Calculates the minimum date.
     * @return minimum calendar
     */
    public Calendar getSeriesMinDate()
    {
        // Null when the axis has no plot area.
        Calendar min = null;
        if (getPlotArea() != null)
        {
            min = getPlotArea().getSeries().getEarliestDate(this);
        }
        return min;
    }

    /**
     * Calculates the maximum date.
     * @return maximum calendar
     */
    public Calendar getSeriesMaxDate()
    {
        Calendar max = null;
        if (getPlotArea() != null)
        {
            max = getPlotArea().getSeries().getLatestDate(this);
        }

        return max;
    }

    public AxisTickCalculator getCalculator()
    {
        return calculator;
    }

    /**
     * Includes a data series in the axis.
     * @param series A data series to be included in the axis.
     */
    @Override
    public void includeSeries(XYSeries series)
    {

        //Prepare stacked series before reading their dates
        if (series instanceof StackedSeries)
        {
            ((StackedSeries)series).calculateMinDate();
            ((StackedSeries)series).calculateMaxDate();
        }

        // The first series sets each date even if its own date is null. Later series only move a
        // bound outward, never inward.
        if (minimumDate == null)
        {
            minimumDate = series.getMinimumDate();
        }
        else
        {
            if (series.getMinimumDate() != null)
            {
                if (series.getMinimumDate().before(minimumDate))
                {
                    minimumDate = series.getMinimumDate();
                }
            }
        }


        if (maximumDate == null)
        {
            maximumDate = series.getMaximumDate();
        }
        else
        {
            if (series.getMaximumDate() != null)
            {
                if (series.getMaximumDate().after(maximumDate))
                {
                    maximumDate = series.getMaximumDate();
                }
            }
        }
    }

    @Override
    public float getRange()
    {
        return super.getRange();
    }

    /**
     * Initializes a new instance of the DateTimeXAxis class.
     */
    public DateTimeXAxis()
    {
        // Interval 0 leaves the interval for calculateRange to choose.
        this(0);
    }

    /**
     * Initializes a new instance of the DateTimeXAxis class.
     * @param interval The interval between labels.
     */
    public DateTimeXAxis(float interval)
    {
        super(interval);
        labels = new DateTimeXAxisLabelList();
        // This instance chooses the unit and measures date differences for the whole axis.
        calculator = AxisTickCalculator.getInstance();
    }

    @Override
    public void calculateRange()
    {
        //Default to the last five days if no date is set
        if (maximumDate == null && minimumDate == null)
        {
            // Both ends carry the current time of day, so the two default dates are exactly four
            // days apart.
            maximumDate = Calendar.getInstance();
            Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.DAY_OF_MONTH, -4);
            minimumDate = minDate;
        }
        // User bounds are applied after this default and after includeSeries, so they override
        // both.
        resolveDateRange();
        // Only one of the two dates can be null here, because the block above fills both when both
        // are missing. That case falls through to the numeric interval below.
        if (minimumDate != null && maximumDate != null)
        {
            //Check if min is greater than max
            if (maximumDate.before(minimumDate))
            {
                throw new GeneratorException(errorMessages[2]);
            }
            // Calendar.equals compares the time value and the calendar settings, so two bounds at
            // the same instant and with the same settings count as an empty range.
            if (maximumDate.equals(minimumDate))
            {
                throw new GeneratorException(errorMessages[1]);
            }

            if (dateTimeType == DateTimeType.UNDEFINED)
            {
                // Once chosen, the unit stays in the field, so later calls reuse it rather than
                // choosing again.
                this.dateTimeType = calculator.getTickType(this.maximumDate, this.minimumDate);
            }

            if (dateTimeType == DateTimeType.UNDEFINED)
            {
                throw new GeneratorException(errorMessages[0]);

            }
            computeRangeAndLabels();
        }
        else
        {
            //Use an interval of 1 for small ranges, otherwise let the axis calculate one
            if (interval == 0)
            {
                if (maximum - minimum <= 10)
                {
                    interval = 1;
                }
                else
                {
                    calculateInterval(maximum - minimum);
                }
            }
        }

    }

    /**
     * Gets the DateTimeType of the axis.
     */
    public DateTimeType getDateTimeType()
    {
        return this.dateTimeType;
    }

    /**
     * Gets or sets the interval that separates labels on the axis.
     */
    public int getInterval()
    {
        // Rounds the float tick interval to the nearest whole number, so 2.5 becomes 3.
        return Math.round(super.getTickInterval());
    }

    /**
     * Gets a list containing all labels for the axis.
     */
    public DateTimeXAxisLabelList getLabels()
    {
        return (DateTimeXAxisLabelList)labels;
    }

    /**
     * Gets or sets the maximum value of the axis.
     */
    public Calendar getMax()
    {
        return max;
    }

    /**
     * Gets or sets the minimum value of the axis.
     */
    public Calendar getMin()
    {
        return min;
    }

    
    /**
     * Any value other than UNDEFINED means calculateRange uses it instead of asking the
     * calculator.
     */
    public void setDateTimeType(DateTimeType value)
    {
        this.dateTimeType = value;
    }

    /**
     * Gets or sets the interval that separates labels on the axis.
     */
    public void setInterval(int value)
    {
        super.setTickInterval(value);
    }

    /**
     * Sets the minimum value of the axis.
     */
    @Override
    public void setMinimum(float value)
    {
        super.setMinimum(value);
    }
    /**
     * Gets or sets the maximum value of the axis.
     */
    public void setMax(Calendar value)
    {
        // Takes effect on the next calculateRange. resolveDateRange decides how a null bound, or
        // one shared with min, is treated.
        this.max = value;
    }

    /**
     * Gets or sets the minimum value of the axis.
     */
    public void setMin(Calendar value)
    {
        // Like setMax, this is only read when calculateRange runs.
        this.min = value;
    }
}
