package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * The PercentageXAxisLabelList Class
 */
public class PercentageXAxisLabelList extends XAxisLabelList
{
	PercentageXAxisLabelList()
	{
	}

	/**
	 * Adds a <code>PercentageXAxisLabel</code> to the list.
	 */
	public void add(PercentageXAxisLabel value)
	{
		super.addLabel(value);
	}

	/**
	 * Gets a <code>PercentageXAxisLabel</code> by it's percent value in the list.
	 * @param value A <code>float</code> that represents the percent value of the label in the list
	 */
	public PercentageXAxisLabel getAxisLabel(float value)
	{
		PercentageXAxisLabel label;
		for(int i = 0; i< this.size(); i++)
		{
			if(this.getLabel(i) instanceof PercentageXAxisLabel)
			{
				label = (PercentageXAxisLabel)this.getLabel(i);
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
