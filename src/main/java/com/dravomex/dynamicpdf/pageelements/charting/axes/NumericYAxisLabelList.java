package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
*  Represents a collection of <b>NumericYAxisLabel</b> objects in 
*  a <b>NumericYAxis</b>.
*/
public class NumericYAxisLabelList extends YAxisLabelList
{
	NumericYAxisLabelList() {super();}

	/**
     *  Adds a <b>NumericYAxisLabel</b> to the <b>NumericYAxisLabelList</b> collection.
     *  
     *  <b>Param:</b> <i>label</i>
	 */
	public void add(NumericYAxisLabel label)
    {
        super.addLabel(label);
    }

	/**
     *  Gets a <i>NumericYAxisLabel</i> from the collection
     *  by passing in its value.
     *  
     *  <b>Param:</b> <i>yValue</i>
     *  
     *  <b>Returns:</b> A <b>NumericYAxisLabel</b> from the collection, or null if none has this value.
     */
	public NumericYAxisLabel getAxisLabel(float yValue)
	{
		for (int count=0; count < size(); count++)
		{
			if (getLabel(count) instanceof NumericYAxisLabel)
			{
				NumericYAxisLabel tempLabel = (NumericYAxisLabel)getLabel(count);
				if (tempLabel.getValue() == yValue)
				{
					tempLabel.setDefaultLabel(false);
					return tempLabel;
				}
			}
		}

		return null;
	}
}
