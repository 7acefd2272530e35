package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * Represents a collection of {@link XAxisLabel} objects.
 * 
 * XAxisLabelList is a class that represents a collection of XAxisLabel objects. 
 *
 * 
 * @see XAxisLabel
 */

public class XAxisLabelList extends AxisLabelList
{	
	private int angle = 0;
	double angleRadians ;
	private float cosAlpha;
	private float sinAlpha;
	private float cosMinusAlpha;
	private float sinMinusAlpha;

	XAxisLabelList()
	{  
		       
		angleRadians = -(double)angle * (Math.PI / 180d);
		cosAlpha = (float)Math.cos(angleRadians);
		sinAlpha = (float)Math.sin(angleRadians);
		sinMinusAlpha = -sinAlpha; 
		cosMinusAlpha = cosAlpha;
		
	}


	/**
	 * Method that is used internally to measure all of the label heights for a given width.
	 * @param labelWidth The width that all labels will be constrained to.
	 * @return Returns the greatest rotated size for all labels.
	 */
	float measureLabels(float labelWidth)
	{
		float dimension = 0f;


		for (int item = 0 ; item < this.size(); item ++)
		{
			AxisLabel currentLabel = this.getLabel(item);
			if (this.getAxisPosition(currentLabel) != Float.MIN_VALUE)	
			{
				currentLabel.setInitialWidth(labelWidth);
				currentLabel.measureHeight(this.getWrapText());
				if (dimension < currentLabel.getRotatedSize(cosAlpha, sinAlpha))
				{
					dimension = (float)currentLabel.getRotatedSize(cosAlpha, sinAlpha);
		
				}
			}			
		}

		return dimension;	
	}

	/**
	 * Method that is used internally to draw the labels for all nodes according to the associated
	 * {@link PlotArea} and {@link XAxis}. 
	 * 
	 * @param pageWriter The {@link PageWriter} object that is drawing all labels.
	 * @param plotArea The {@link PlotArea} that this is associated with.
	 * @param axis The {@link XAxis} that this is associated with. 
	 */
	void drawLabels(PageWriter pageWriter, PlotArea plotArea,
	XAxis axis)
	{
		for (int item = 0; item < this.size(); item++)
		{
			XAxisLabel currentLabel = (XAxisLabel)this.getLabel(item);
			float labelValue = this.getAxisPosition(currentLabel);
			if (labelValue != Float.MIN_VALUE)
			{
				
				currentLabel.drawLabel(pageWriter, plotArea, axis, labelValue, this.angle, cosAlpha, sinAlpha, this.getWrapText());   
			}
			
		}
	}


	@Override
	float getStartLabelHalfHeight()
	{
		float halfHeight = 0;

		if (this.getAxis() != null && !this.getLabels().isEmpty() && this.getAxis().getMinimum() == 0)
		{
			for (int item = 0; item < this.size(); item++)
			{
				AxisLabel currentLabel = this.getLabel(item);	
				if (this.getLabelValue(currentLabel) == this.getAxis().getMinimum())
				{
					halfHeight = currentLabel.getAnchorOffset(this.angle, cosAlpha, sinAlpha);										
					break;
				}
			}
		}

		return halfHeight;
	}
	float getRightExtent()
	{
		float halfWidth = 0;
		
		if (this.getAxis() != null && this.getLabels().size() != 0 && this.getAxis().getMinimum() == 0)
		{
			for (int item = 0; item < this.size(); item++)
			{
				AxisLabel currentLabel = this.getLabel(item);			
				if (this.getLabelValue(currentLabel) == this.getAxis().getMaximum())
				{
					halfWidth = currentLabel.getAnchorOffset(this.angle, cosAlpha, sinAlpha);					
					break;
				}				
			}	
		}	

		return halfWidth;
	}
	
	float getTopExtent()
	{
		float ascender = 0;
		
		if (this.getAxis() != null && !this.getLabels().isEmpty() && this.getAxis().getMinimum() == 0)
		{
			for (int item = 0; item < this.size(); item++)
			{
				AxisLabel currentLabel = this.getLabel(item);		
				if (this.readLabelValue(currentLabel) == this.getAxis().getMaximum())
				{
					ascender = currentLabel.getBaselineOffset(this.angle, cosAlpha, sinAlpha);				
					break;
				}
			}
		}

		return ascender;
	}

	
	/**
	 * Gets the angle at which to display the text boxes.
	 */
	public int getAngle()
	{
		return angle;
	}
	/**
	 * Sets the angle at which to display the text boxes.
	 * 
	 * @param value The new angle of text rotation.
	 */
	public void setAngle(int value)
	{

		angle = value;

		int normalizedAngle = angle;
		if (normalizedAngle < -360 || normalizedAngle > 360)
		{
			normalizedAngle = normalizedAngle % 360;
		}

		double radians = -(normalizedAngle < 0 ? normalizedAngle + 360 : normalizedAngle) * (Math.PI / 180d);
		cosAlpha = (float)Math.cos(radians);
		sinAlpha = (float)Math.sin(radians);
		sinMinusAlpha = -sinAlpha;
		cosMinusAlpha = cosAlpha;

	}


}
