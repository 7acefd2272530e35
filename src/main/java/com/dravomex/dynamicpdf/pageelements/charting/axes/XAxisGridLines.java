/*
 * Draws the vertical grid lines of an X axis across a plot area. drawGridLines first fills any
 * unset line style, color or interval from the axis through applyAxisDefaults. It then works out
 * how many grid lines fall within each tick and draws one line per step, from the plot's bottom
 * edge to its top. The flag value picks the branch, and case 1 leaves out lines that coincide with
 * the axis's major grid lines.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.GridLines;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * The XAxisGridLines Class
 * 
 * @see <CODE>XAxis.getMajorGridLines()</CODE>
 */
public class XAxisGridLines extends GridLines
{
	/**
	 * Constructs a new <CODE>XAxisGridLines</CODE> instance
	 */
	public XAxisGridLines()
	{
	}
	/**
	 * Constructs a new <CODE>XAxisGridLines</CODE> instance
	 * @param interval A <CODE>float</CODE> that represents the interval
	 */
	public XAxisGridLines(float interval)
	{
		super(interval);
	}

	private void applyAxisDefaults(XAxis axis, AxisFlag axisFlag)
	{
		if(lineStyle == null)
		{
			lineStyle = axis.getLineStyle();
		}

		if(color == null)
		{
			color = axis.getLineColor();
		}

		// An interval of zero or less counts as unset. The first flag takes the axis tick
		// interval, and the second takes half of it, so tick 20 gives 10.
		if(interval <= 0 && axisFlag == AxisFlag.FIRST)
		{
			interval = axis.getTickInterval();
		}

		if(interval <= 0 &&  axisFlag == AxisFlag.SECOND)
		{
			interval = (axis.getTickInterval() / 2);
		}
	}

	/**
	 * Draws the <CODE>XAxisGridLines</CODE>
	 */
	void drawGridLines(PageWriter pageWriter, PlotArea plotArea, XAxis xaxis, int index, AxisFlag axisFlag)
	{
		int trailing = 0;
		int skipLast = 0;
		int start;

		applyAxisDefaults(xaxis, axisFlag);

		// ratio is the number of grid lines per tick, and spacing is the axis length divided by
		// it. For example, tick 20 and interval 10 give a ratio of 2, and an axis length of 300
		// gives a spacing of 150.
		float ratio = xaxis.getTickInterval() / interval;
		float spacing = xaxis.getAxisLength() / ratio;
		// X coordinate of the first grid line
		float startX = plotArea.getX() + xaxis.getAxisLength() * xaxis.getPadding();

		beginLines(pageWriter);

		switch (axisFlag.getValue())
		{
			case 0:
			{
				// Drops the lines past the last tick. Ratio 2 gives trailing 1, so with index 5
				// and start 0, k1 runs from 0 while below 10 - 1 = 9.
				if (ratio > 1)
				{
					trailing = (int)(ratio - 1);
				}

				start = 0;

				if (xaxis.getPadding() == 0)
				{
					if (plotArea.getYAxes().hasVisibleLeftAxis())
					{
						start = 1;
					}
					if (plotArea.getYAxes().hasVisibleRightAxis())
					{
						skipLast = 1;
					}
				}

				for (int k1 = start; k1 < index * ratio - skipLast - trailing; k1++)
				{
					drawLine(pageWriter, startX + k1 * spacing, plotArea.getY() + plotArea.getHeight(), startX + k1 * spacing, plotArea.getY());
				}

				pageWriter.write_S();

				break;
			}


			case 1:
			{
				start = 0;

				if (ratio > 1)
				{
					trailing = (int)(ratio - 1);
				}

				float majorInterval = 0;

				// When major grid lines exist, the first and last lines are skipped whatever the
				// padding.
				if (xaxis.getMajorGridLines() != null)
				{
					majorInterval = xaxis.getMajorGridLines().getInterval();
					skipLast = 1;
					start = 1;
				}
				else if (xaxis.getPadding() == 0)
				{
					if (plotArea.getYAxes().hasVisibleLeftAxis())
					{
						start = 1;
					}
					if (plotArea.getYAxes().hasVisibleRightAxis())
					{
						skipLast = 1;
					}
				}

				// Lines falling on a major grid line position are skipped
				for (int k1 = start; k1 < index * ratio - skipLast - trailing; k1++)
				{
					// Offsets that are multiples of the major interval are left to the major grid
					// lines. With interval 5 and major 20, k1 = 4 is skipped, since 5 × 4 % 20 =
					// 0.
					if(majorInterval != 0 && getInterval() * k1 % majorInterval != 0) {
					 drawLine(pageWriter, startX + k1 * spacing, plotArea.getY() + plotArea.getHeight(), startX + k1 * spacing, plotArea.getY());
					}

					// With no major interval, every step is drawn.
					if(majorInterval == 0){
						drawLine(pageWriter, startX + k1 * spacing, plotArea.getY() + plotArea.getHeight(), startX + k1 * spacing, plotArea.getY());

					}


				}

				pageWriter.write_S();

				break;

			}

		}
	}

}
