/*
 * A y-axis over integer positions. includeSeries widens the inherited float minimum and maximum to
 * each series' position range. calculateRange then applies the explicit min/max fields or label
 * values, normalizes the interval and, with auto labels on, emits one label per tick from minimum
 * to maximum. calculateRange belongs after every includeSeries call.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

public class IndexedYAxis extends YAxis {

	/**
	 * Both bounds start at -1, and while they are equal the explicit range is ignored.
	 */
	private int min = -1;

	private int max = -1;

	private static String charConfig[] = { 
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")) 
		};

	public IndexedYAxis() {

		this(0.0f);
	}

	public IndexedYAxis(float axisPosition) {

		super(axisPosition);
		labels = new IndexedYAxisLabelList();
	}

	@Override
	public void setAxisPosition(float axisPosition) {

		super.setAxisPosition(axisPosition);
	}

	@Override
	public void includeSeries(XYSeries series) {

		if (series instanceof StackedSeries) {

			((StackedSeries) series).calculateMinPosition();

			((StackedSeries) series).calculateMaxPosition();
		}

		// Positions are truncated to int when stored, so 2.7 becomes 2.
		if (minimum > series.getMinPosition()) {

			minimum = (int) series.getMinPosition();
		}

		if (maximum < series.getMaxPosition()) {

			maximum = (int) series.getMaxPosition();
		}
	}

	@Override
	public float getAxisPosition() {

		return super.getAxisPosition();
	}

	public int calculateMaxIndexed() {

		if (this.getPlotArea() != null) {
			return this.getPlotArea().getSeries().getMaxPosition(this);
		} else {
			return 0;
		}
	}

	public int calculateMinIndexed() {

		if (this.getPlotArea() != null) {
			return this.getPlotArea().getSeries().getMinPosition(this);
		} else {
			return 0;
		}
	}

	@Override
	public void calculateRange() {

		this.resolveRange();

		if (!this.labels.isVisible()) {

			return;
		}

		if (!this.labels.getAutoLabels()) {

			updateLabels();

			return;
		}

		IndexedYAxisLabelList labelList = new IndexedYAxisLabelList();

		// The interval must be positive. A fraction below 1 becomes 1 and a larger value rounds to
		// a whole step, so 2.5 becomes 3.
		if (interval <= 0.0f) {

			throw new GeneratorException(charConfig[1]);
		}

		if (interval > 0.0f && interval < 1.0f) {

			interval = 1.0f;

		}

		if (interval > 1.0f) {

			interval = Math.round(interval);
		}

		// Checked after resolveRange, so a reversed explicit range also stops generation.
		if (maximum < minimum) {

			throw new GeneratorException(charConfig[0]);
		}

		int start = (int) minimum;

		while (true) {

			labelList.add(new IndexedYAxisLabel(String.valueOf(start), start));

			// Steps by getTickInterval() truncated to int rather than by the interval field; with
			// minimum 0, maximum 5 and a tick interval of 2, the labels are 0, 2, 4.
			start += (int) getTickInterval();

			if (start > (int) maximum) {

				break;
			}
		}

		setAutoLabelList(labelList);
	}

	private void resolveRange() {

		// If both maximum and minimum haven't been set, use a default range
		if (maximum == -Float.MAX_VALUE && minimum == Float.MAX_VALUE) {

			maximum = 5;

			minimum = 0;
		}

		// Explicit bounds replace the series range entirely. The interval resets to 1 unless
		// changeInterval is set.
		if (max != min) {

			this.maximum = max;

			this.minimum = min;

			if (!this.changeInterval) {

				interval = 1.0f;
			}

			return;
		}

		// Otherwise labels can only raise the maximum; the minimum is never lowered by them.
		this.expandMaxToLabels();

		if (!this.changeInterval) {

			this.interval = 1.0f;
		}
	}

	private void expandMaxToLabels() {

		for (int i = 0; i < labels.size(); i++) {

			IndexedYAxisLabel label = (IndexedYAxisLabel) labels.getLabel(i);

			if (label.getValue() > maximum) {

				maximum = label.getValue();
			}
		}
	}

	public IndexedYAxisLabelList getLabels() {

		return (IndexedYAxisLabelList) this.labels;
	}

	public int getMax() {

		return this.max;
	}

	public int getMin() {

		return this.min;
	}

	/**
	 * min has no setter here and stays -1, so any max other than -1 makes resolveRange use -1 as
	 * the minimum; setMax(10) gives the range -1 to 10.
	 */
	public void setMax(int max) {

		this.max = max;
	}
	
	/** Private Helper Methods**/
	
	private static String decodeString(char[]a) {
        for(int i=0, len=a.length; i<len;i++)
            a[i]^=(((i%5)==0)?47:((((i%5)==3)?97:(((i%5)==1)?4:(((i%5)==2)?77:60))))&0xFFFF);
        return(new String(a).intern());
    }
	
  
    private static char[] toDecodeChars(String configChars){
    	char[] chars = configChars.toCharArray();	
    	 if(chars.length == 1){
        	chars[0]^=60;
        }

        return chars;
    } 
}
