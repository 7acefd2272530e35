package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
  *  Represents a collection of <b>NumericXAxisLabel</b> objects in 
  *  a <b>NumericXAxis</b>.
  */
public class NumericXAxisLabelList extends XAxisLabelList
{

	NumericXAxisLabelList() {super();}

	/**
     *  Adds a <b>NumericXAxisLabel</b> to the <b>NumericXAxisLabelList</b> collection.
     *  
     *  <b>Param:</b> <i>label</i>
     */
    public void add(NumericXAxisLabel label)
    {
        super.addLabel(label);
    }

	/**
     *  Gets a <b>NumericXAxisLabel</b> from the <b>NumericXAxisLabelList</b> collection
     *  by passing in its value.
     *  
     *  <b>Param:</b> <i>xValue</i>
     *  
     *  <b>Returns:</b> A <b>NumericXAxisLabel</b> from the collection, or null if none has this value.
     */
	public NumericXAxisLabel getAxisLabel(float xValue)
	{
		for (int count=0; count < size(); count++)
		{
			if (getLabel(count) instanceof NumericXAxisLabel)
			{
				NumericXAxisLabel tempLabel = (NumericXAxisLabel)getLabel(count);
				if (tempLabel.getValue() == xValue)
				{
					tempLabel.setDefaultLabel(false);
					return tempLabel;
				}
			}
		}

		return null;
	}

}
