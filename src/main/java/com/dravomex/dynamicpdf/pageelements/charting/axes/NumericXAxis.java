package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYScatterSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.text.DecimalFormat;

/**
 *  Represents the numeric X-axis in a <i>Chart</i> object.
 */
public class NumericXAxis extends XAxis
{

    private static String[] formatStrings = {
        decryptString(toXorChars("")),
        decryptString(toXorChars("")),
        decryptString(toXorChars(""))
    };

	private float userMin = Float.MIN_VALUE;
	private float userMax = Float.MIN_VALUE;
    private boolean intervalAdjusted = false;
    private boolean paddingApplied = false;

	/**
     *  Initialize a new instance of the <b>NumericXAxis</b> class.
     */
    public NumericXAxis()
    {
        this(0);
    }

	/**
     *  Initialize a new instance of the <b>NumericXAxis</b> class.
     *  
     *  <b>Param:</b> <i>interval</i>
     */
	public NumericXAxis(float interval)
	{
		super(interval);
		labels = new NumericXAxisLabelList();
	}

	private void adjustRange()
	{
		// No data was added: use a default range
		if (minimum == Float.MAX_VALUE && maximum == -Float.MAX_VALUE)
		{
			minimum = 0;
			maximum = 90;
		}

		if (getMax() != Float.MIN_VALUE && getMin() != Float.MIN_VALUE)
		{
			maximum = getMax();
			minimum = getMin();
			if (changeInterval) return;
			calculateInterval(maximum - minimum);
		}
		else if (getMax() == Float.MIN_VALUE && getMin() == Float.MIN_VALUE) // Neither Min nor Max set: pad the range and align it to the interval
		{
			scanLabels(0);
			if (!paddingApplied)
			{
				if (maximum == minimum)
				{
					if (maximum > 0) {minimum = 0;}
					if (maximum < 0) {maximum = 0;}
				}

				float padding = ((maximum - minimum)*((float).05));
                if (maximum != 0) maximum += padding;
                if (minimum != 0) minimum -= padding;

                if (minimum < 0 && maximum < 0)
                    if (Math.abs(maximum) < (Math.abs(minimum) * (float).8)) maximum = 0;
                if (minimum > 0 && maximum > 0)
                    if (minimum < (maximum * (float).8)) minimum = 0;

                paddingApplied = true;
			}
			
			if (!changeInterval) calculateInterval(maximum - minimum);
            
            if (!intervalAdjusted)
            {
                if (maximum % interval != 0)
                    if (maximum < 0)    maximum -= (maximum % (-interval)); else maximum += (interval - Math.abs(maximum % interval));
    			if (minimum % interval != 0)
                    if (minimum < 0)    minimum += (-(interval - Math.abs(minimum % interval))); else minimum += (-Math.abs(minimum % interval));
                intervalAdjusted = true;
            }
		}
		else if (getMax() == Float.MIN_VALUE &&  getMin() != Float.MIN_VALUE) // Check for Min property set
		{
			minimum = getMin();			
			scanLabels(1);
			if (!paddingApplied)
			{
				float padding = ((maximum - minimum)*((float).05));
		        if (maximum != 0) maximum += padding;
		        if (minimum < 0 && maximum < 0)
                    if (Math.abs(maximum) < (Math.abs(minimum) * (float).8)) maximum = 0;
                paddingApplied = true;
			}

			if (!changeInterval) calculateInterval(maximum - minimum);

            if (!intervalAdjusted)
            {
    			if (maximum % interval != 0)
                    if (maximum < 0)    maximum -= (maximum % (-interval)); else maximum += (interval - Math.abs(maximum % interval));
                intervalAdjusted = true;
            }
		}
		else if (getMax() != Float.MIN_VALUE &&  getMin() == Float.MIN_VALUE) // Check for Max Property set
		{
			maximum = getMax();
			scanLabels(2);
			if (!paddingApplied)
			{
				float padding = ((maximum - minimum)*((float).05));
		        if (minimum != 0) minimum -= padding;
		        else if (minimum > 0 && maximum > 0)
                    if (minimum < (maximum * (float).8)) minimum = 0;
                paddingApplied = true;
			}
			if (!changeInterval) calculateInterval(maximum - minimum);
            if (!intervalAdjusted)
            {
    			if (minimum % interval != 0)
                    if (minimum < 0)    minimum += (-(interval - Math.abs(minimum % interval))); else minimum += (-Math.abs(minimum % interval));
                intervalAdjusted = true;
            }
		}
	}

	private void scanLabels(int minOrMax)
	{
		switch (minOrMax)
		{
			case 0:
				for (int count = 0; count < labels.size(); count++)
				{
					NumericXAxisLabel label = (NumericXAxisLabel) labels.getLabel(count);
					if (label.getValue() < minimum) {minimum = label.getValue();}
					if (label.getValue() > maximum) {maximum = label.getValue();}
				}
				break;
			case 1:
				for (int count = 0; count < labels.size(); count++)
				{
					NumericXAxisLabel label = (NumericXAxisLabel) labels.getLabel(count);
					if (label.getValue() > maximum) {maximum = label.getValue();}
				}
				break;
			case 2:
				for (int count = 0; count < labels.size(); count++)
				{
					NumericXAxisLabel label = (NumericXAxisLabel) labels.getLabel(count);
					if (label.getValue() < minimum) {minimum = label.getValue();}
				}
				break;
		}
	}

	private void addLabel(NumericXAxisLabelList labelList, float value)
	{
        if (labelListFormat != null)
        {
            labelList.add(
                new NumericXAxisLabel(
                    new DecimalFormat(labelListFormat).format(value),
                    value)
            );
            return;
        }
		// Ranges below 1 are formatted with more decimal places.
		if (((maximum-minimum > 0)) && ((maximum-minimum < 1)))
		{
			// Get the length of the decimals
			int decimalLength = String.valueOf(maximum-minimum).substring(String.valueOf(maximum-minimum).indexOf('.') + 1).length();
			if (decimalLength > 5) decimalLength=4;
			if (decimalLength < 5)
			{
				StringBuffer format = new StringBuffer(formatStrings[2]);
				for (int count=0; count <=decimalLength; count++)
				{
					format.append("");
				}
				labelList.add(new NumericXAxisLabel(new DecimalFormat(format.toString()).format(value), value));
				return;
			}
			// Exactly five decimals: labelled in the general format, like the wider ranges
			if (hasNinesDecimals(value)) value = Math.round(value);
		}
		labelList.add(new NumericXAxisLabel(new DecimalFormat(formatStrings[1]).format(value), value));
	}

	private boolean hasNinesDecimals(float value)
	{
		String decimalPart = String.valueOf(value).substring(String.valueOf(value).indexOf('.'));
		return ((decimalPart.charAt(0) == '9') && ((decimalPart.charAt(1) == '9') && ((decimalPart.charAt(2) == '9')
            && (decimalPart.charAt(3) == '9'))));
	}

    // Decodes an obfuscated string with a rotating XOR key.
    private static String decryptString(char[] chars)
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 101; break;
                case 1: key = 12; break;
                case 2: key = 78; break;
                case 3: key = 21; break;
                default: key = 84; break;
            }
            chars[i] ^= key;
        }
        return (new String(chars)).intern();
    }

    private static char[] toXorChars(String value)
    {
        char[] chars = value.toCharArray();
        if(chars.length == 1) chars[0] ^= 84;
        return chars;
    }

	/**
     *  Extends the axis range to include the values
     *  of the passed in series.
     *  
     *  <b>Param:</b> <i>series</i>
     */
    @Override
    public void includeSeries(XYSeries series)
    {
        if(series instanceof StackedSeries)
        {
            ((StackedSeries)series).calculateMinValue();
            ((StackedSeries)series).calculateMaxValue();
        }
        if(series instanceof XYScatterSeries)
        {
            if(minimum > series.getMinPosition()) minimum = series.getMinPosition();
            if(maximum < series.getMaxPosition()) maximum = series.getMaxPosition();
        } else
        {
            if(minimum > series.getMinValue()) minimum = series.getMinValue();
            if(maximum < series.getMaxValue()) maximum = series.getMaxValue();
        }
    }

	/**
     *  Returns the maximum value of the series plotted against this axis.
     *  
     *  <b>returns:</b> The maximum value, or 0 if the axis is not attached.
     */
    public float calculateMaxValue()
    {
		if (getPlotArea() != null)
        {
            return getPlotArea().getSeries().getMaxValue(this);
        } else
        {
            return 0;
        }
	}

	/**
     *  Returns the minimum value of the series plotted against this axis.
     *  
     *  <b>Returns:</b> The minimum value, or 0 if the axis is not attached.
     */
	public float calculateMinValue()
	{
		if (getPlotArea() != null) return getPlotArea().getSeries().getMinValue(this);
		return 0;
	}

	/**
     *  Calculates the axis range and generates the automatic labels
     *  if they are enabled.
     */
    @Override
    public void calculateRange()
    {
        adjustRange();
        if(labels.isVisible())
        {
	        if(labels.getAutoLabels())
	        {
	        	NumericXAxisLabelList tempLabels = new NumericXAxisLabelList();
	            if(maximum < minimum) throw new GeneratorException(formatStrings[0]);
	            int totalLabels = (int)((maximum - minimum) / interval);
	            float min = minimum;
	            for(int count = 0; count <= totalLabels; count++)
	            {
		            addLabel(tempLabels, min);
		            min += interval;
	            }
	            setAutoLabelList(tempLabels);
	            return;
	        }
            updateLabels();
        }
	}

    /**
     *  Gets a value that indicates the interval in which labels appear on the 
     *  <i>XAxis</i> object.
     *  
     *  <b>Returns:</b> A value specifying the interval between the labels.
	 */
	public float getInterval() {return super.getTickInterval();}

	/**
	 * Gets a <i>NumericXAxisLabelList</i> collection 
	 * that contains <i>NumericXAxisLabel</i> and <i>XAxisLabel</i> objects.
     * 
	 * <b>Returns:</b> A <i>NumericXAxisLabelList</i> object.
	 */
	public NumericXAxisLabelList getLabels() {return (NumericXAxisLabelList)labels;}

	/**
     *  Gets the maximum value set for the numeric X-axis.
     *  
	 *  <b>Returns:</b> The maximum value, or <i>Float.MIN_VALUE</i> if it is not set.
	 */
	public float getMax() {return userMax;}

	/**
     *  Gets the minimum value set for the numeric X-axis.
     *  
     *  <b>Returns:</b> The minimum value, or <i>Float.MIN_VALUE</i> if it is not set.
	 */
	public float getMin() {return userMin;}

	/**
     *  Sets a value that indicates the interval in which values appear 
     *  on the X-axis.
     *  
     *  <b>Param:</b> <i>interval</i>
	 */
	public void setInterval(float interval) {super.setTickInterval(interval);}

	/**
     *  Sets the maximum value for the numeric X-axis.
     *  
     *  <b>Param:</b> <i>max</i>
	 */
	public void setMax(float max) {userMax = max;}

	/**
     *  Sets the minimum value for the numeric X-axis.
     *  
     *  <b>Param:</b> <i>min</i>
	 */
	public void setMin(float min) {userMin = min;}

}
