/*
 * Draws the tick marks of one X axis, either as full ticks or as minor ticks that skip positions a
 * major tick set already covers. draw first copies unset style, width, color and interval from the
 * axis. It then takes the start y from the axis anchor (bottom edge, top edge, or a base line
 * derived from the primary Y axis) and the start x from the plot area and the axis padding. The
 * position starts as AUTOMATIC and is overwritten with ABOVE or BELOW at the first drawing, which
 * also changes what getAnchorOffset reports afterwards.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.TickMarks;

public class XAxisTickMarks extends TickMarks
{

	/**
	 * Which side of the axis line ticks extend to; AUTOMATIC is resolved from the anchor when
	 * drawing.
	 */
	private XAxisTickMarksPosition position = XAxisTickMarksPosition.AUTOMATIC;
	
	/**
	 * Creates a new instance of tick marks.
	 */
	public XAxisTickMarks()
	{
		super();
	}

	/**
	 * Creates a new instance of tick marks with the given tick length.
	 * @param length the length of the ticks
	 */
	public XAxisTickMarks(float length)
	{
		super(length);
	}

	private float computeX(PlotArea plotArea, XAxis axis)
	{
		// The plot area's left edge moved right by the axis padding times the axis length.
		return plotArea.getX() + axis.getAxisLength() * axis.getPadding();
	}

	private void drawTicks(PageWriter pageWriter, XAxis axis, int labelCount, float startX, float startY)
	{
		// scale is ticks per axis tick interval and step is the spacing between ticks; with axis
		// tick interval 10, tick interval 5 and axis length 100, scale is 2 and step is 50.
		float scale = axis.getTickInterval() / getInterval();
		float step = axis.getAxisLength() / scale;
		// Trims the tick count, which is scale times labelCount minus offset; with scale 2 and 4
		// labels, 8 - 1 gives 7 ticks at k = 0 to 6.
		int offset = scale > 1 ? (int)(scale-1):0;
		// Half the axis line width; ticks begin this far across the line so they join it.
		float correction = axis.getLineWidth() / 2.0F;

		// Line properties are written once, and a single write_S follows all lines, so every tick
		// shares them.
		writeLineProperties(pageWriter);
		// Resolve the automatic position from the axis anchor.
		if(position.getValue() == XAxisTickMarksPosition.AUTOMATIC_VALUE)
		{
			// Anchor value 1, which draw pairs with computeTopY, takes ABOVE; values 0 and 2 take
			// BELOW. The field itself is overwritten, so the resolved position persists; any other
			// anchor leaves AUTOMATIC, which draws nothing.
			if(axis.getAnchorType().getValue() == 1)
			{
				position = XAxisTickMarksPosition.ABOVE;
			} else if(axis.getAnchorType().getValue() == 0 || axis.getAnchorType().getValue() == 2)
			{
				position = XAxisTickMarksPosition.BELOW;
			}
		}
		switch(position.getValue())
		{
		case 1: // XAxisTickMarksPosition.BELOW_VALUE:
			for(int k=0;k<(scale * labelCount)-offset; k=k+1)
			{
				// A BELOW tick runs from correction above startY to length below it, so y grows
				// downward on the page.
				drawLine(pageWriter,startX + (k * step),startY - correction,startX + (k * step),startY + length);
			}
			break;
		case 0: // XAxisTickMarksPosition.ABOVE_VALUE
			for(int k=0;k<(scale * labelCount)-offset; k=k+1)
			{
				drawLine(pageWriter,startX + (k * step),startY - length,startX + (k * step),startY + correction);
			}
			break;
		case 2: // XAxisTickMarksPosition.ACROSS_VALUE
			for(int k=0;k<(scale * labelCount)-offset; k=k+1)
			{
				// ACROSS ticks are centred on the line, half the length on each side.
				drawLine(pageWriter,startX + (k * step),startY + length/2.0F,startX + (k * step),startY - length/2.0F);
			}
			break;
		case 3: // XAxisTickMarksPosition.AUTOMATIC_VALUE
			break;
		}
		
		pageWriter.write_S();
	}
	
	/**
	 * Only unset values are taken from the axis: a null style or color, or a non-positive width or
	 * interval. A FIRST interval copies the axis tick interval and a SECOND one halves it, so 10
	 * gives 5.
	 */
	private void applyDefaults(XAxis axis, AxisFlag axisFlag)
	{

		if (this.getLineStyle() == null)
		{
			this.setLineStyle(axis.getLineStyle());
		}
		if (this.getWidth() <= 0)
		{
			this.setWidth(axis.getLineWidth());
		}
		if (this.getColor() == null)
		{
			this.setColor(axis.getLineColor());
		}
		if (this.getInterval() <= 0 && axisFlag == AxisFlag.FIRST)
		{
			setInterval(axis.getTickInterval());
		}
		if (this.getInterval() <= 0 && axisFlag == AxisFlag.SECOND)
		{
			setInterval(axis.getTickInterval() / 2);
		}
	}
	
	private float computeBottomY(PlotArea plotArea, XAxis axis)
	{
		// The plot area's bottom edge moved by the axis offset.
		return plotArea.getY() + plotArea.getHeight() - axis.getOffset();
	}

	private void drawMinorTicks(PageWriter pageWriter, XAxis axis, int labelCount,  float startX, float startY)
	{
		float scale = axis.getTickInterval() / getInterval();
		float step = axis.getAxisLength() / scale;
		float correction = axis.getLineWidth() / 2.0F;
		float majorInterval = 0;
		int majorOffset = 0;
		int minorOffset = 0;
		int offset = scale > 1 ? (int)(scale-1):0;
		// With major ticks present, minor ticks start at k=1 and stop one position earlier,
		// skipping the first and last positions.
		if(axis.getMajorTickMarks()!=null)
		{
			majorInterval = axis.getMajorTickMarks().getInterval();
			majorOffset = 1;
			minorOffset = 1;
		}

		writeLineProperties(pageWriter);
		// Resolve the automatic position from the axis anchor.
		if(position.getValue() == XAxisTickMarksPosition.AUTOMATIC_VALUE)
		{
			if(axis.getAnchorType().getValue() == 1)
			{
				position = XAxisTickMarksPosition.ABOVE;
			} else if(axis.getAnchorType().getValue() == 0 || axis.getAnchorType().getValue() == 2)
			{
				position = XAxisTickMarksPosition.BELOW;
			}
		}
		switch(position.getValue())
		{
		case 1: // XAxisTickMarksPosition.BELOW_VALUE:
			for(int k=minorOffset; k<(scale * labelCount)-majorOffset-offset; k=k+1)
			{
				// Skips positions that land on a major tick: with minor interval 2 and major
				// interval 10, k=5 gives 10 % 10 = 0 and is not drawn, while k=4 gives 8 and is
				// drawn.
				if(majorInterval!=0 && getInterval() * k % majorInterval != 0)
				{
					drawLine(pageWriter,startX + (k * step),startY - correction,startX + (k * step),startY + length);					
				}
				// Without major ticks, every position from k=0 is drawn.
				if(majorInterval==0)
				{
					drawLine(pageWriter,startX + (k * step),startY - correction,startX + (k * step),startY + length);
				} 
			}
			break;
		case 0: // XAxisTickMarksPosition.ABOVE_VALUE
			for(int k=minorOffset; k<(scale * labelCount)-majorOffset-offset; k=k+1)
			{
				if(majorInterval!=0 && getInterval() * k % majorInterval != 0)
				{
					drawLine(pageWriter,startX + (k * step),startY - length,startX + (k * step),startY + correction);
				} 
				if(majorInterval==0)
				{
					drawLine(pageWriter,startX + (k * step),startY - length,startX + (k * step),startY + correction);
				} 
			}
			break;
		case 2: // XAxisTickMarksPosition.ACROSS_VALUE
			for(int k=minorOffset; k<(scale * labelCount)-majorOffset-offset; k=k+1)
			{
				if(majorInterval!=0 && getInterval() * k % majorInterval != 0)
				{					
					drawLine(pageWriter,startX + (k * step),startY + length/2.0F,startX + (k * step),startY - length/2.0F);
				}
				if(majorInterval==0)
				{					
					drawLine(pageWriter,startX + (k * step),startY + length/2.0F,startX + (k * step),startY - length/2.0F);
				} 
			}
			break;
		case 3: // XAxisTickMarksPosition.AUTOMATIC_VALUE
			break;
		}	
		
		pageWriter.write_S();
	}	
	
	private float computeTopY(PlotArea plotArea, XAxis axis)
	{
		// The plot area's top edge moved by the axis offset.
		return plotArea.getY() - axis.getOffset();
	}

	private float computeBaseY(PlotArea plotArea, XAxis axis)
	{
		// Starts at the plot bottom and subtracts the axis offset times the primary Y axis scale
		// per tick interval, then that axis's zero offset and padding, each times its scale.
		return plotArea.getY() + plotArea.getHeight() - axis.getOffset() * (plotArea.getPrimaryYAxis().getScale() / plotArea.getPrimaryYAxis().getTickInterval()) - (plotArea.getPrimaryYAxis().getZeroOffset() * plotArea.getPrimaryYAxis().getScale()) - (plotArea.getPrimaryYAxis().getPadding() * plotArea.getPrimaryYAxis().getScale()); 
	}
	
	/**
	 * Room the ticks take beyond the axis line. For BOTTOM or FLOATING anchors, BELOW gives length
	 * and ACROSS gives length/2 (2.5 for length 5); for TOP, ABOVE gives length. Other
	 * combinations, and a still-unresolved AUTOMATIC, give 0.
	 */
	float getAnchorOffset(XAxisAnchorType anchorType)
	{
		float offset = 0.0F;
		if(anchorType == XAxisAnchorType.BOTTOM || anchorType == XAxisAnchorType.FLOATING)
		{
			switch (position.getValue())
			{
			case 1: // XAxisTickMarksPosition.BELOW_VALUE:
				offset = length;
				break;
			case 0: // XAxisTickMarksPosition.ABOVE_VALUE
				offset = 0.0F;
				break;
			case 2: //XAxisTickMarksPosition.ACROSS_VALUE
				offset = length / 2F;
				break;
			case 3: // XAxisTickMarksPosition.AUTOMATIC_VALUE
				offset = 0;
				break;
			}
		}
		if(anchorType == XAxisAnchorType.TOP)
		{
			switch(position.getValue())
			{
			case 1: // XAxisTickMarksPosition.BELOW_VALUE:
				offset = 0.0F;
				break;
			case 0: // XAxisTickMarksPosition.ABOVE_VALUE
				offset = length;
				break;
			case 2: // XAxisTickMarksPosition.ACROSS_VALUE
				offset = length / 2F;
				break;
			case 3: // XAxisTickMarksPosition.AUTOMATIC_VALUE
				offset = 0;
				break;
			}
		}
		return offset;
	}
	
	void draw(PageWriter pageWriter, PlotArea plotArea, XAxis axis, int labelCount, AxisFlag axisFlag)
	{
		// Defaults come first so the drawing methods divide by an interval taken from the axis
		// when none was set.
		applyDefaults(axis, axisFlag);
		// Anchor value 0 starts at computeBottomY, 1 at computeTopY and 2 at computeBaseY; flag
		// value 0 uses drawTicks and 1 uses drawMinorTicks, and other values draw nothing.
		switch(axis.getAnchorType().getValue())
		{
		case 0:
			switch (axisFlag.getValue())
			{
			case 0:
				drawTicks(pageWriter, axis, labelCount, computeX(plotArea, axis), computeBottomY(plotArea, axis));
				break;
			case 1:
				drawMinorTicks(pageWriter, axis, labelCount, computeX(plotArea, axis), computeBottomY(plotArea, axis));
				break;
			}
			break;
		case 1:
			switch (axisFlag.getValue())
			{
			case 0:
				drawTicks(pageWriter, axis, labelCount, computeX(plotArea, axis), computeTopY(plotArea, axis));
				break;
			case 1:
				drawMinorTicks(pageWriter, axis, labelCount, computeX(plotArea, axis), computeTopY(plotArea, axis));
				break;
			}
			break;
		case 2:
			switch (axisFlag.getValue())
			{
			case 0:
				drawTicks(pageWriter, axis, labelCount, computeX(plotArea, axis), computeBaseY(plotArea, axis));
				break;
			case 1:
				drawMinorTicks(pageWriter, axis, labelCount, computeX(plotArea, axis), computeBaseY(plotArea, axis));
				break;
			}
			break;
		}
	}

	public XAxisTickMarksPosition getPosition()
	{
		return position;
	}

	/**
	 * Setting AUTOMATIC again makes the next drawing resolve it from the anchor once more.
	 */
	public void setPosition(XAxisTickMarksPosition position)
	{
		this.position = position;
	}

}
