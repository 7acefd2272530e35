/*
 * Keeps an X axis on a percentage scale. Series passed to includeSeries can lower the minimum,
 * while the maximum stays pinned at 100. calculateRange then settles the final bounds and builds
 * the tick labels. It calls normalizeRange first, which either applies bounds given through setMin
 * and setMax, or widens the range to cover user labels and rounds it out to whole tick intervals.
 * The includeSeries calls must come before calculateRange, because the range is built from what
 * they leave in minimum and maximum.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.text.DecimalFormat;

/**
 * The PercentageXAxis Class
 */
public class PercentageXAxis extends XAxis
{
	private static String[] strings = new String[]{decodeStrings(toCharArray("")), decodeStrings(toCharArray(""))};

	/**
	 * Float.MIN_VALUE marks a bound not set through setMin; normalizeRange only copies minValue
	 * into minimum when it differs from this marker.
	 */
	private float minValue = Float.MIN_VALUE;
	/**
	 * Same marker for setMax; when it is still unset, normalizeRange falls back to 100 as the top
	 * of the range.
	 */
	private float maxValue = Float.MIN_VALUE;

	/**
	 * Constructs a new <code>PercentageXAxis</code> instance
	 */
	public PercentageXAxis()
	{
		this(0f);
	}

	/**
	 * Constructs a new <code>PercentageXAxis</code> instance
	 * @param anchorOffset The axis anchor offset
	 */
	public PercentageXAxis(float anchorOffset)
	{
		super(anchorOffset);
		// Replaces the base label list, so the later casts to PercentageXAxisLabelList and
		// PercentageXAxisLabel match what the list holds.
		this.labels = new PercentageXAxisLabelList();
	}

	@Override
	public void includeSeries(XYSeries series)
	{

		// The percent minimum is worked out before getMinValue is read below, so the comparison
		// sees the value that call leaves.
		if (series instanceof Stacked100PercentSeries)
		{
			((Stacked100PercentSeries)(series)).calculatePercentMinValue();
		}
		if (minimum > series.getMinValue())
		{
			minimum = series.getMinValue();
		}
		// Whatever the series values, the top is set to 100 here; only setMax, or a larger label
		// value in normalizeRange, can move it.
		maximum = 100f;
	}

	private void normalizeRange()
	{

		// Both bounds at the extreme floats is a state includeSeries never leaves, since it sets
		// maximum to 100, so this gives a 0 to 100 default when no series was included.
		if (maximum == -Float.MAX_VALUE && minimum == Float.MAX_VALUE)
		{
			maximum = 100f;
			minimum = 0f;
		}
		// Explicit bounds win: if setMin or setMax left the two fields different, they fix the
		// range, and the method returns without label expansion or rounding. Two equal values,
		// including both unset, fall through.
		if(minValue != maxValue)
		{
			if (minValue != Float.MIN_VALUE) minimum = minValue;
			maximum = maxValue != Float.MIN_VALUE ? maxValue : 100f;
			if(!changeInterval)
			{
				calculateInterval(maximum - minimum);
			}
			return;
		}
		else
		{
			// Equal bounds, including both unset, reset the top to 100 before user labels may
			// widen it.
			maximum = 100f;
		}
		expandToLabels();
		if(!changeInterval)
		{
			calculateInterval(maximum - minimum);
		}
		// A top raised above 100 by a label is rounded up to the next tick. With interval 20 and
		// maximum 130, 130 % 20 = 10, so maximum becomes 130 + 10 = 140.
		if(maximum > 100f)
		{
			if(maximum % getTickInterval() != 0)
			{
				maximum += (getTickInterval() - Math.abs(maximum % getTickInterval()));
			}

		}
		// The bottom is rounded down to a tick. With interval 20, minimum -15 has remainder -15,
		// so it moves by -(20 - 15) to -20; minimum 15 moves by -15 to 0.
		if( minimum % getTickInterval() != 0)
		{
			if (minimum < 0)
			{
				minimum += -(getTickInterval() - Math.abs(minimum % getTickInterval()));

			}
			else
			{
				minimum += -(Math.abs(minimum % getTickInterval()));
			}
		}


	}

	public float getInterval()
	{
		return super.getTickInterval();
	}

	public void setInterval(float value)
	{
		super.setTickInterval(value);
	}

	/**
	 * Widens minimum and maximum until every user label value lies inside the range; each entry is
	 * cast, so the list must hold only PercentageXAxisLabel items.
	 */
	private void expandToLabels()
	{
		PercentageXAxisLabel label;
		for(int i = 0; i< labels.size(); i++)
		{
			label = (PercentageXAxisLabel)labels.getLabel(i);
			if (label.getValue() < minimum)
			{
				minimum = label.getValue();
			}
			if (label.getValue() > maximum)
			{
				maximum = label.getValue();
			}
		}
	}

	/**
	 * Gets the <code>PercentageXAxisLabelList</code>
	 */
	public PercentageXAxisLabelList getLabels()
	{
		return (PercentageXAxisLabelList)labels;
	}

	/**
	 * Calculates the minimum percent value in the <code>PercentageXAxis</code>.
	 */
	public float calculateMinValue()
	{
		// With no plot area there are no series to scan, so 0 is returned.
		if (getPlotArea() != null)
		{
			return getPlotArea().getSeries().getMinValue(this);
		}
		else
		{
			return 0f;
		}
	}

	/**
	 * Calculates the maximum percent value in the <code>PercentageXAxis</code>
	 */
	public float calculateMaxValue()
	{
		if (getPlotArea() != null)
		{
			return getPlotArea().getSeries().getMaxValue(this);
		}
		else
		{
			return 0f;
		}
	}

	@Override
	public void calculateRange()
	{

		// Runs first so that the label loop below walks the settled minimum, maximum and tick
		// interval.
		normalizeRange();

		float i = 0f;

		if (labels.isVisible())
		{

			// Auto labels start at minimum and step by the tick interval while not past maximum:
			// minimum 0, interval 25 and maximum 100 give labels at 0, 25, 50, 75 and 100.
			if (labels.getAutoLabels())
			{

				PercentageXAxisLabelList axisLabelList = new PercentageXAxisLabelList();

				if (maximum >= minimum)
				{
					i = minimum;
					do
					{
						if (getLabelFormat() != null)
						{
							// DecimalFormat multiplies by 100 when its pattern holds '%', so the
							// value is scaled down first: 40 becomes 0.4, and the pattern 0%
							// prints 40%. Other patterns print the value as it is.
							if (getLabelFormat().indexOf('%') != -1)
							{
								axisLabelList.add(new PercentageXAxisLabel((new DecimalFormat(getLabelFormat())).format(i * .01f), i));
							}
							else
							{
								axisLabelList.add(new PercentageXAxisLabel((new DecimalFormat(getLabelFormat())).format(i), i));
							}
						}
						else
						{
							axisLabelList.add(new PercentageXAxisLabel((new DecimalFormat(strings[0])).format(i * .01f), i));
						}
						i += getTickInterval();

					}
					while (i <= maximum);
				}
				else
				{
					// A top below the bottom, as when setMax is lower than setMin, stops rendering
					// with an error.
					throw new GeneratorException(strings[1]);
				}
				setAutoLabelList(axisLabelList);
			}
			else
			{
				// With user labels, the existing list is refreshed rather than rebuilt.
				updateLabels();
			}
		}
	}

	/**
	 * Gets the maximum percent value in the <code>PercentageXAxis</code>.
	 */
	public float getMax()
	{
		return maxValue;
	}

	/**
	 * Sets the maximum percent value in the <code>PercentageXAxis</code>.
	 * @param value A <code>float</code> that represents the maximum percent value 
	 */
	public void setMax(float value)
	{

		maxValue = value;
	}

	/**
	 * Gets the minimum percent value in the <code>PercentageXAxis</code>.
	 */
	public float getMin()
	{
		return minValue;
	}

	/**
	 * Sets the minimum percent value in the <code>PercentageXAxis</code>.
	 * @param value A float that represents the minimum percent value
	 */
	public void setMin(float value)
	{
		minValue = value;
	}

	  private static String decodeStrings(char[] array)
	     {
	         for (int i = 0, length = array.length; length > i; i++)
	         {
	             array[i] = (char) (array[i] ^ ((i % 5)  == 0 ? 66 : (i % 5)  == 1 ?  16 : (i % 5)   == 2 ? 64 :(i % 5) == 3 ? 36 : 27  ));
	         }
	         return new String(array).intern();
	     }
	     private static char[] toCharArray(String str)
	     {
	         char[] array = str.toCharArray();
	         if (array.length == 1)
	         {
	             array[0] = (char) (array[0] ^ 27);
	         }
	         return array;
	     }

}
