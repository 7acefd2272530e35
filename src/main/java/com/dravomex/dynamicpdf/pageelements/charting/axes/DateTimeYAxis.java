/*
 * A y-axis whose range comes from Calendar dates. includeSeries widens the inherited minimumDate
 * and maximumDate to cover each series. calculateRange then lets explicit setMin/setMax bounds or
 * user label dates replace them, picks a tick unit from year down to second through the
 * AxisTickCalculator, and turns the dates into integer minimum and maximum positions in that unit.
 * With auto labels on, it steps from the minimum date by the interval to build one label per tick;
 * otherwise it gives the user's hidden labels indexes measured from the minimum date.
 * calculateRange reads the accumulated dates, so it belongs after every includeSeries call.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.DateTimeType;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeYAxis extends YAxis {

	/**
	 * Explicit lower bound. While it is the same reference as max, for example both null, the
	 * bounds come from label values instead.
	 */
	private Calendar min;

	private Calendar max;

	/**
	 * Tick unit. Left UNDEFINED, it is chosen from the date span on the first calculateRange and
	 * then stays fixed for later calls.
	 */
	private DateTimeType dateTimeType = DateTimeType.UNDEFINED;

	private AxisTickCalculator calculator = null;

	private static String charConfig[] = { 
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")) 
		};
	
	public DateTimeYAxis() {

		this(0f);
	}

	public DateTimeYAxis(float axisPosition) {

		super(axisPosition);
		labels = new DateTimeYAxisLabelList();
		calculator = AxisTickCalculator.getInstance();
	}

	public AxisTickCalculator getCalculator() {

		return this.calculator;
	}

	@Override
	public void setAxisPosition(float axisPosition) {

		super.setAxisPosition(axisPosition);
	}

	/**
	 * Widens the date range to cover the series, and stacked series recompute their own bounds
	 * first. A null series date never replaces a set bound, but a bound that is still null takes
	 * the series value as it is.
	 */
	@Override
	public void includeSeries(XYSeries series) {

		if (series instanceof StackedSeries) {

			((StackedSeries) series).calculateMinDate();

			((StackedSeries) series).calculateMaxDate();
		}

		if (minimumDate == null) {

			minimumDate = series.getMinimumDate();

		} else if (series.getMinimumDate() != null && series.getMinimumDate().before(minimumDate)) {

			minimumDate = series.getMinimumDate();
		}

		if (maximumDate == null) {

			maximumDate = series.getMaximumDate();

		} else if (series.getMaximumDate() != null && series.getMaximumDate().after(maximumDate)) {

			maximumDate = series.getMaximumDate();
		}
	}

	@Override
	public float getAxisPosition() {

		return super.getAxisPosition();
	}

	public Calendar calculateMaxDate() {

		if (this.getPlotArea() != null) {
			return this.getPlotArea().getSeries().getLatestDate(this);
		} else {
			return null;
		}
	}

	public Calendar calculateMinDate() {

		if (this.getPlotArea() != null) {
			return this.getPlotArea().getSeries().getEarliestDate(this);
		} else {
			return null;
		}
	}

	@Override
	public void calculateRange() {

		// With no dates at all, the axis defaults to the four days ending now.
		if (maximumDate == null && minimumDate == null) {

			this.maximumDate = Calendar.getInstance();

			Calendar c = Calendar.getInstance();

			c.add(Calendar.DATE, -4);

			this.minimumDate = c;
		}

		// Explicit bounds or label dates may now replace the series dates.
		this.resolveDateBounds();

		// With only one date bound known, the numeric range is kept and only the interval is
		// ensured; a span of 10 or less steps by 1.
		if (minimumDate == null || maximumDate == null) {

			if (interval == 0) {

				if (maximum - minimum <= 10) {

					interval = 1;

				} else {

					calculateInterval(maximum - minimum);
				}
			}

			return;
		}

		// Reversed or identical dates cannot form a range, so generation stops.
		if (maximumDate.before(minimumDate)) {

			throw new GeneratorException(charConfig[1]);

		} else if (maximumDate.equals(minimumDate)) {

			throw new GeneratorException(charConfig[0]);
		}

		if (this.dateTimeType == DateTimeType.UNDEFINED) { 

			dateTimeType = calculator.getTickType(maximumDate, minimumDate);
		}

		// If the calculator cannot choose a unit either, generation stops.
		if (this.dateTimeType == DateTimeType.UNDEFINED) { 

			throw new GeneratorException(charConfig[2]);
		}

		this.computeRangeAndLabels();
	}

	/**
	 * Converts the date bounds into integer positions in the tick unit. min is the unit's calendar
	 * field of the earliest date. max is that field of the latest date, or min plus diffInUnits
	 * when the next larger field differs. For DAY, from the 3rd to the 9th of one month, min is 3
	 * and max is 9.
	 */
	private void computeRangeAndLabels() {

		int max = 0, min = 0;

		if (this.dateTimeType == DateTimeType.YEAR) {

			max = maximumDate.get(Calendar.YEAR);
			min = minimumDate.get(Calendar.YEAR);
		}

		if (this.dateTimeType == DateTimeType.MONTH) {

			max = maximumDate.get(Calendar.MONTH);
			min = minimumDate.get(Calendar.MONTH);

			if (maximumDate.get(Calendar.YEAR) > minimumDate
					.get(Calendar.YEAR)) {

				max = min + (int)calculator.diffInUnits(maximumDate, minimumDate, this.dateTimeType);
			}
		}

		if (this.dateTimeType == DateTimeType.DAY) {

			max = maximumDate.get(Calendar.DATE);
			min = minimumDate.get(Calendar.DATE);

			if (maximumDate.get(Calendar.MONTH) != minimumDate
					.get(Calendar.MONTH)) {

				max = min + (int)calculator.diffInUnits(maximumDate, minimumDate, this.dateTimeType);
			}
		}

		if (this.dateTimeType == DateTimeType.HOUR) {

			max = maximumDate.get(Calendar.HOUR_OF_DAY);
			min = minimumDate.get(Calendar.HOUR_OF_DAY);

			if (maximumDate.get(Calendar.DATE) != minimumDate.get(Calendar.DATE)) {

				max = min + (int)calculator.diffInUnits(maximumDate, minimumDate, this.dateTimeType);
			}
		}

		if (dateTimeType == DateTimeType.MINUTE) {

			max = maximumDate.get(Calendar.MINUTE);
			min = minimumDate.get(Calendar.MINUTE);

			if (maximumDate.get(Calendar.HOUR_OF_DAY) != minimumDate.get(Calendar.HOUR_OF_DAY)) {

				max = min
						+ (int)calculator.diffInUnits(maximumDate, minimumDate, this.dateTimeType);
			}
		}

		if (dateTimeType == DateTimeType.SECOND) {

			max = maximumDate.get(Calendar.SECOND);
			min = minimumDate.get(Calendar.SECOND);

			if (maximumDate.get(Calendar.MINUTE) != minimumDate
					.get(Calendar.MINUTE)) {

				max = min
						+ (int)calculator.diffInUnits(maximumDate, minimumDate, this.dateTimeType);
			}
		}

		// A preset interval is kept. Only an unset one is derived from the position span, and
		// spans of 10 or less step by 1.
		boolean calculateIntervalAndLabels = interval == 0.0f;

		if (calculateIntervalAndLabels) {

			if ((max - min) <= 10) {

				interval = 1;

			} else {

				calculateInterval((max - min));
			}
		}

		// Positions are stored before the label checks, so they are set even when labels are
		// hidden.
		this.maximum = max;

		this.minimum = min;

		if (!this.labels.isVisible()) {

			return;
		}

		// Labels a lookup has hidden get their index before the auto-label branch, so user labels
		// are indexed too.
		this.updateLabelIndexes();

		if (!this.labels.getAutoLabels()) {

			updateLabels();

			return;
		}

		DateTimeYAxisLabelList labelList = new DateTimeYAxisLabelList();

		// Cloned so that stepping leaves minimumDate itself unchanged.
		Calendar start = (Calendar) this.minimumDate.clone();

		while (true) {

			DateTimeYAxisLabel label;

			// With a label format, each label shows its formatted date; otherwise it shows its
			// integer position.
			if (this.getLabelFormat() != null) {

				label = new DateTimeYAxisLabel(new SimpleDateFormat(
						labelListFormat).format(start.getTime()),
						(Calendar) start.clone());

			} else {

				label = new DateTimeYAxisLabel(String.valueOf(min), (Calendar) start.clone());
			}

			// Advances start by one interval in the chosen unit; the label already holds its own
			// clone of the date from before the step.
			if (this.dateTimeType == DateTimeType.YEAR) {

				start.add(Calendar.YEAR, (int) interval);
			}

			if (this.dateTimeType == DateTimeType.MONTH) {

				start.add(Calendar.MONTH, (int) interval);
			}

			if (this.dateTimeType == DateTimeType.DAY) {

				start.add(Calendar.DATE, (int) interval);
			}

			if (this.dateTimeType == DateTimeType.HOUR) {

				start.add(Calendar.HOUR, (int) interval);
			}

			if (this.dateTimeType == DateTimeType.MINUTE) {

				start.add(Calendar.MINUTE, (int) interval);
			}

			if (this.dateTimeType == DateTimeType.SECOND) {

				start.add(Calendar.SECOND, (int) interval);
			}

			labelList.add(label);
			// The index is the tick position; with min 3 and interval 2, labels get 3, 5, 7.
			label.setIndex(min);
			min = (int) interval + min;

			// A label is added only while its date is at or before maximumDate, and the first
			// label is always made.
			if (start.getTimeInMillis() > this.maximumDate.getTimeInMillis()) {

				break;
			}
		}

		// min has already moved one step past the last label, so labels 3, 5, 7 leave min at 9 and
		// set maximum to 7.
		maximum = min - interval;
		setAutoLabelList(labelList);
	}

	/**
	 * When min and max are the same reference, the range widens to every label's date. Otherwise
	 * each non-null explicit bound overrides the series date.
	 */
	private void resolveDateBounds() {

		if (min == max) {

			for (int i = 0; i < labels.size(); i++) {

				DateTimeYAxisLabel label = (DateTimeYAxisLabel) labels
						.getLabel(i);

				if (minimumDate == null) {

					minimumDate = label.getValue();
				}

				if (maximumDate == null) {

					maximumDate = label.getValue();
				}

				if (label.getValue().before(minimumDate)) {

					minimumDate = label.getValue();
				}

				if (label.getValue().after(maximumDate)) {

					maximumDate = label.getValue();
				}
			}

			return;
		}

		// a bound left unset keeps the series' date
		if (min != null) minimumDate = min;

		if (max != null) maximumDate = max;
	}

	public DateTimeType getDateTimeType() {

		return this.dateTimeType;
	}

	/**
	 * The tick interval rounded to whole units, so 2.5 gives 3.
	 */
	public int getInterval() {

		return Math.round(super.getTickInterval());
	}

	public DateTimeYAxisLabelList getLabels() {

		return (DateTimeYAxisLabelList) this.labels;
	}

	public Calendar getMax() {

		return this.max;
	}

	public Calendar getMin() {

		return this.min;
	}

	/**
	 * Only labels that are already invisible, as getAxisLabel leaves a match, are given an index:
	 * their distance from minimumDate in the current unit.
	 */
	private void updateLabelIndexes() {

		for (int i = 0; i < labels.size(); i++) {

			DateTimeYAxisLabel label = (DateTimeYAxisLabel) labels.getLabel(i);

			if (!label.isVisible()) {

				label.setIndex((int) calculator.diffInUnits(label.getValue(),
						minimumDate, dateTimeType));
			}
		}
	}

	public void setDateTimeType(DateTimeType dateTimeType) {

		this.dateTimeType = dateTimeType;
	}

	public void setInterval(int interval) {

		super.setTickInterval(interval);
	}

	public void setMax(Calendar max) {

		this.max = max;
	}

	public void setMin(Calendar min) {

		this.min = min;
	}
	
/** Private Helper Methods**/
    
    private static String decodeString(char[]a) {
        for(int i=0, len=a.length; i<len;i++)
            a[i]^=(((i%5)==0)?59:((((i%5)==3)?55:(((i%5)==1)?96:(((i%5)==2)?118:51))))&0xFFFF);
        return(new String(a).intern());
    }
    
   
    private static char[] toDecodeChars(String configChars){
    	char[] chars = configChars.toCharArray();	
    	 if(chars.length == 1){
        	chars[0]^=51;
        }

        return chars;
    } 
}
