/*
 * Holds one point of a 100 percent stacked line series, turns it into page coordinates and draws
 * the line segment from this point to the next one. Each draw method converts the value into a
 * height as its share of the column sum, scaled so that 100 percent spans scale * 100 /
 * tickInterval. It then measures that height up from the plot area's bottom edge and shifts it by
 * the axis minimum. The result is stored on this value and also on the next value, so the last
 * point is positioned even though it never draws a segment of its own. The series element must be
 * set before any draw call, because all axis and plot-area data is read through it.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentLineSeriesElement;

/**
 * Represents a value of a stacked 100 percent line series.
 */
public class Stacked100PercentLineValue
{
    /**
     * Raw value; it becomes a percentage only at draw time, by dividing by the column sum passed
     * to the draw methods.
     */
    private float value;
    /**
     * Index along the x axis; the draw methods multiply it by the axis length to find the
     * horizontal offset.
     */
    private int position;
    /**
     * Last computed page coordinates; they are written either by this value's own draw call or by
     * the draw call of the previous point.
     */
    private float yPosition;
    private float xPosition;
    /**
     * Only stored and returned by this class.
     */
    private float stackOffset;
    private Stacked100PercentLineSeriesElement seriesElement;
    private PercentageDataLabel dataLabel;
    
    
    // Returns the x coordinate at which the line through (x1, y1) and (x2, y2) reaches y3.
    private float interpolateY(float x1, float y1, float x2, float y2, float undef, float y3)
    {
	// Worked example: points (0,0) and (10,20) with y3 = 5 give 5 / (20 / 10) + 0 = 2.5. With y1
	// == y2 the slope is zero and float division yields an infinite or NaN result rather than an
	// exception.
	float x3 = (y3 - y1) / ((y2 - y1) / (x2 - x1)) + x1;
	return x3;
    }
	
	
    int getPositionIndex()
    {
        return this.position;
    }
    
    void setYPosition(float yPosition)
    {
        this.yPosition = yPosition;
    }
    
    void setPositionIndex(int position)
    {
        this.position = position;
    }
        
    void drawSegment(PageWriter pageWriter, int valuePosition, Stacked100PercentLineValue nextValue, float sumWithoutStacking, float nextSumWithoutStacking, float value, float nextValueVal, boolean forceChartInBorders)
    {
        PlotArea plotArea = this.seriesElement.getPlotArea();
        XAxis xAxis = this.seriesElement.getXAxis();
        YAxis yAxis = this.seriesElement.getYAxis();
        // Horizontal offset of this point; position 2 with an axis length of 50 gives 100.
        float xBegin = (float)valuePosition * xAxis.getAxisLength();
        // Share of the column sum scaled to page units; with scale 20 and tickInterval 25, 100
        // percent is 80 units, so a value of 30 out of a sum of 60 gives 40. A zero sum produces
        // an infinite or NaN height.
        float height = (yAxis.getScale() * 100.0f / yAxis.getTickInterval()) * (value / sumWithoutStacking);
        // Subtracting the height from the plot's bottom edge (getY plus getHeight) places larger
        // shares higher. The scaled minimum then shifts the baseline; a minimum of -25 with the
        // numbers above adds -20.
        float yPosition = plotArea.getHeight() + plotArea.getY() - height + yAxis.getScale() * yAxis.getMinimum() / yAxis.getTickInterval();
        // The padding fraction of one axis length keeps the first point away from the left edge of
        // the plot area.
        float xPosition = xBegin + (plotArea.getX() + xAxis.getAxisLength() * xAxis.getPadding());
        this.setYPosition(yPosition);
        this.setXPosition(xPosition);
      
        // A segment is only drawn when a following point exists; without one, this point just
        // keeps its coordinates.
        if (nextValue != null)
        {
            float nextXBegin = (float)(valuePosition + 1) * xAxis.getAxisLength();
            float nextHeight = (yAxis.getScale() * 100.0f / yAxis.getTickInterval()) * (nextValueVal / nextSumWithoutStacking);
            float nextBaseline = plotArea.getHeight() + plotArea.getY() - nextHeight;
            float nextYPosition = nextBaseline + yAxis.getScale() * yAxis.getMinimum() / yAxis.getTickInterval();
            float nextXPosition = plotArea.getX() + xAxis.getAxisLength() * xAxis.getPadding() + nextXBegin;
            // The next point is positioned here so that it has coordinates even if it is the final
            // point of the series.
            nextValue.setYPosition(nextYPosition);
            nextValue.setXPosition(nextXPosition);
            // A move followed by a line makes each segment its own subpath.
            pageWriter.write_m_(xPosition, yPosition);
            pageWriter.write_l_(nextXPosition, nextYPosition);
        }
    }
    
    
    void drawSegmentStyled(PageWriter pageWriter, int valuePosition, Stacked100PercentLineValue nextValue, float sumWithoutStacking, float nextSumWithoutStacking, float value, float nextValueVal, boolean forceChartInBorders, char firstChar, char secondChar)
    {
        // When alternateMode is false, each matching case returns after writing its path; when it
        // is true, execution continues into the later checks.
        boolean flag = StackedLineValue.alternateMode;
        float borderMidPoint = 0.0f;
        PlotArea plotArea = this.seriesElement.getPlotArea();
        XAxis xAxis = this.seriesElement.getXAxis();
        YAxis yAxis = this.seriesElement.getYAxis();
        // The axis maximum and minimum in the same scaled units as height, so that height can be
        // compared against the visible range.
        float pixelsPerUnitMax = (yAxis.getScale() * yAxis.getMaximum()) / yAxis.getTickInterval();
        float pixelsPerUnitMin = (yAxis.getScale() * yAxis.getMinimum()) / yAxis.getTickInterval();
        float xBegin = (float)valuePosition * xAxis.getAxisLength();
        float height = (yAxis.getScale() * 100.0f / yAxis.getTickInterval()) * (value / sumWithoutStacking);
        float yPosition = plotArea.getHeight() + plotArea.getY() - height + ((yAxis.getScale() * yAxis.getMinimum()) / yAxis.getTickInterval());
        float xPosition = xBegin + (plotArea.getX() + xAxis.getAxisLength() * xAxis.getPadding());
        this.setYPosition(yPosition);
        this.setXPosition(xPosition);
    
        if (nextValue != null)
        {
            float nextXBegin = (float)(valuePosition + 1) * xAxis.getAxisLength();
            float nextHeight = (yAxis.getScale() * 100.0f / yAxis.getTickInterval()) * (nextValueVal / nextSumWithoutStacking);
            float nextBaseline = plotArea.getHeight() + plotArea.getY() - nextHeight;
            float nextYPosition = nextBaseline + ((yAxis.getScale() * yAxis.getMinimum()) / yAxis.getTickInterval());
            float nextXPosition = plotArea.getX() + xAxis.getAxisLength() * xAxis.getPadding() + nextXBegin;
            nextValue.setYPosition(nextYPosition);
            nextValue.setXPosition(nextXPosition);
            float xEnd = nextXPosition;
            float yEnd = nextYPosition;
            // Despite its name, this is the plot area's bottom edge, and topPointBorder is its top
            // edge.
            float bottomMinusTop = plotArea.getHeight() + plotArea.getY();
            float topPointBorder = plotArea.getY();
            // The x coordinate at which the segment crosses the bottom edge.
            float leftPointBorder = this.interpolateY(xPosition, yPosition, xEnd, yEnd, 0.0f, bottomMinusTop);
            // Cases: 1 below→inside, 2 both inside, 3 inside→below, 4 below→above, 5 inside→above,
            // 6 above→inside, 7 above→below. The ranges do not overlap, so if both ends are below,
            // both are above, or a height is NaN, the value stays 0 and nothing is drawn. Example:
            // with min 0, max 100, scale 20 and tick 25 the limits are 0 and 80, so heights 40 and
            // 100 select case 5.
            int positionFlag = 0;
            if (height < pixelsPerUnitMin && nextHeight >= pixelsPerUnitMin && nextHeight <= pixelsPerUnitMax)
                positionFlag = 1;
            
            if ((height >= pixelsPerUnitMin && height <= pixelsPerUnitMax) && (nextHeight >= pixelsPerUnitMin && nextHeight <= pixelsPerUnitMax))
                positionFlag = 2;                    
                                
            if ((height >= pixelsPerUnitMin && height <= pixelsPerUnitMax) && nextHeight < pixelsPerUnitMin)
                positionFlag = 3;            
            
            if (height < pixelsPerUnitMin && nextHeight > pixelsPerUnitMax)
            {
                positionFlag = 4;
                // The x coordinate at which the segment crosses the top edge.
                borderMidPoint = this.interpolateY(xPosition, yPosition, xEnd, yEnd, 0.0f, topPointBorder);
            }
        
            if (height > pixelsPerUnitMax && nextHeight < pixelsPerUnitMin)
            {
                positionFlag = 7;
                borderMidPoint = this.interpolateY(xPosition, yPosition, xEnd, yEnd, borderMidPoint, topPointBorder);
            }
        
            if ((height >= pixelsPerUnitMin && height <= pixelsPerUnitMax) && nextHeight > pixelsPerUnitMax)
            {
                borderMidPoint = this.interpolateY(xPosition, yPosition, xEnd, yEnd, borderMidPoint, topPointBorder);
                positionFlag = 5;
            }
        
            if (height > pixelsPerUnitMax && (nextHeight >= pixelsPerUnitMin && nextHeight <= pixelsPerUnitMax))
            {
                borderMidPoint = this.interpolateY(xPosition, yPosition, xEnd, yEnd, borderMidPoint, topPointBorder);
                positionFlag = 6;
            }
        
            if (positionFlag == 1)
            {
                // Only this call's copy of the parameter changes; with alternateMode on, it makes
                // the later cases in this call also write the start point.
                forceChartInBorders = true;                                
            
                // The raw next value is compared with the scaled minimum; on a match only a move
                // to the bottom crossing is written.
                if (nextValueVal == pixelsPerUnitMin)
                {
                    pageWriter.write_m_(leftPointBorder, bottomMinusTop);
                    
                    if (!flag)
                        return;                    
                }
                
                pageWriter.write_m_(leftPointBorder, bottomMinusTop);
                pageWriter.write_l_(xEnd, yEnd);
                
                if (!flag)
                    return;                
            }
        
            if (positionFlag == 2)
            {
                // When set, the start point is written as well: firstChar 'm' opens a new subpath
                // there, and any other character continues the current path with a line.
                if (forceChartInBorders)
                {
                    if (firstChar == 'm')
                    {
                        pageWriter.write_m_(xPosition, yPosition);
                        
                        if (flag)
                            pageWriter.write_l_(xPosition, yPosition);                            
                    }
                    else
                        pageWriter.write_l_(xPosition, yPosition);                    
                }
            
                // secondChar makes the same choice for the end point, either starting a subpath
                // there or extending the current one.
                if (secondChar == 'm')
                {
                    pageWriter.write_m_(xEnd, yEnd);
                    
                    if (!flag)
                        return;                    
                }
                
                pageWriter.write_l_(xEnd, yEnd);
                
                if (!flag)
                    return;
            }
        
            if (positionFlag == 3)
            {
                if (forceChartInBorders)
                {
                    if (firstChar == 'm')
                    {
                        pageWriter.write_m_(xPosition, yPosition);
                        
                        if (flag)
                            pageWriter.write_l_(xPosition, yPosition);                        
                    }
                    else
                        pageWriter.write_l_(xPosition, yPosition);                    
                }
            
                if (secondChar == 'm')
                {
                    // Case 3 ends the path at the bottom crossing instead of the real end point,
                    // which lies below the plot.
                    pageWriter.write_m_(leftPointBorder, bottomMinusTop);
                    
                    if (!flag)
                        return;                    
                }
                
                pageWriter.write_l_(leftPointBorder, bottomMinusTop);
                
                if (!flag)
                    return;
            }
        
            if (positionFlag == 4)
            {
                // Case 4 keeps only the part between the bottom crossing and the top crossing.
                pageWriter.write_m_(leftPointBorder, bottomMinusTop);
                pageWriter.write_l_(borderMidPoint, topPointBorder);
                
                if (!flag)
                    return;
            }
        
            if (positionFlag == 7)
            {
                // Case 7 is the mirror of case 4, running from the top crossing down to the bottom
                // crossing.
                pageWriter.write_m_(borderMidPoint, topPointBorder);
                pageWriter.write_l_(leftPointBorder, bottomMinusTop);
                
                if (!flag)
                    return;
            }
        
            if (positionFlag == 5)
            {
                if (forceChartInBorders)
                {
                    if (firstChar == 'm')
                    {
                        pageWriter.write_m_(xPosition, yPosition);
                        
                        if (flag)
                            pageWriter.write_l_(xPosition, yPosition);                        
                                
                    }
                    else
                    pageWriter.write_l_(xPosition, yPosition);                
                }
            
                if (secondChar == 'm')
                {
                    // Case 5 ends the path at the top crossing, because the real end point lies
                    // above the plot.
                    pageWriter.write_m_(borderMidPoint, topPointBorder);
                    
                    if (!flag)
                        return;                    
                }
                
                pageWriter.write_l_(borderMidPoint, topPointBorder);
                
                if (!flag)
                    return;                            
            }
                
            if (positionFlag == 6)
            {
                // Case 6 starts the path at the top crossing; on an exact match with the scaled
                // maximum only the move is written.
                if (nextValueVal == pixelsPerUnitMax)
                {
                    pageWriter.write_m_(borderMidPoint, topPointBorder);
                    
                    if (!flag)
                        return;
                }
                
                // The path starts at the top crossing and lines to the end point.
                pageWriter.write_m_(borderMidPoint, topPointBorder);
                pageWriter.write_l_(xEnd, yEnd);
            }
        }	
    }
        
    void setSeriesElement(Stacked100PercentLineSeriesElement seriesElement)
    {
        this.seriesElement = seriesElement;
    }
    
    float getYPosition()
    {
        return yPosition;
    }
    
    void setXPosition(float xPosition)
    {
        this.xPosition = xPosition;
    }
    
    float getXPosition()
    {
        return xPosition;
    }
    
    void setStackOffset(float stackOffset)
    {
        this.stackOffset = stackOffset;
    }
    
    float getStackOffset()
    {
        return stackOffset;
    }
    
    Stacked100PercentLineSeriesElement getSeriesElement()
    {
        // Both branches of the conditional give the field's value, so this simply returns it, null
        // included.
        return seriesElement != null ? seriesElement : null;
    }
    
	/**
	 * The <code>getDataLabel</code> method gets the datalabel displayed for the
         * Stacked100PercentLineValue.
	 *
	 * @return
	 * A PercentageDataLabel instance, or null, if there is no
	 * datalabel on the value.
	 */
	public PercentageDataLabel getDataLabel()
	{
		return this.dataLabel;
	}
    
	/**
	 * The <code>getValue</code> method gets the numeric value of the
	 * Stacked100PercentLineValue.
	 *
	 * @return
	 * The numeric value of the value.
	 */
	public float getValue()
	{
		return this.value;
	}
    
	/**
	 * The <code>setDataLabel</code> method set the datalabel displayed for the
         * Stacked100PercentLineValue.
	 *
	 * @param dLabel
	 * The PercentageDataLabel to display for the value.
	 */
    
	public void setDataLabel(PercentageDataLabel dLabel)
	{
		this.dataLabel = dLabel;
	}    
    
	/**
	 * Initializes a new Stacked100PercentLineValue instance.
         * 
	 * @param value
	 * Value of the Stacked100PercentLineValue.
	 */
    Stacked100PercentLineValue(float value)
    {
        // Position, coordinates, stack offset and series element keep their defaults (0 or null)
        // until the setters are called.
        this.value = value;
    }
}
