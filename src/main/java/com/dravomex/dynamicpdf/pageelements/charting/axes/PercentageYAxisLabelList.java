package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * The PercentageYAxisLabelList Class
 */
public class PercentageYAxisLabelList extends YAxisLabelList
{
	PercentageYAxisLabelList()
	{
	}
	/**
	 * Adds a <code>PercentageYAxisLabel</code> to the list.
	 */
	public void add(PercentageYAxisLabel value)
	{
		super.addLabel(value);
	}

	/**
	 * Gets a <code>PercentageYAxisLabel</code> by it's percent value in the list.
	 * @param value A <code>float</code> that represents the percent value of the label in the list
	 */
	public PercentageYAxisLabel getAxisLabel(float value)
	{
		PercentageYAxisLabel label;
		for(int i = 0; i< this.size(); i++)
		{
			if(this.getLabel(i) instanceof PercentageYAxisLabel)
			{
				label = (PercentageYAxisLabel)this.getLabel(i);
				if(label.getValue() == value)
				{
					label.setDefaultLabel(false);
					return label;
				}
			}
		}
		return null;
	}
}
