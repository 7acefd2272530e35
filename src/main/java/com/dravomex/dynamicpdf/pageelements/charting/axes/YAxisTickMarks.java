/*
 * Draws the tick marks of one y-axis into a page's content and keeps their position setting.
 * drawTickMarks first copies any unset style, width, color and interval from the axis, then
 * chooses an x by the axis's anchor type and a bottom y from the plot area. With flag value 0 it
 * hands these to drawTicks; with value 1 it uses drawTicksSkippingMajor, which leaves out
 * positions that fall on the axis's major tick marks. A draw overwrites an AUTOMATIC position with
 * LEFT or RIGHT, which changes what getPosition and getAnchorOffset report afterwards.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.TickMarks;

/**
 * Maintains y-axis tick mark properties and draws ticks.
 * 
 */
public class YAxisTickMarks extends TickMarks
{
    /**
     * Starts as AUTOMATIC. A draw overwrites it with a concrete side when the anchor value is 0, 1
     * or 2, and the resolved side is then kept.
     */
    private YAxisTickMarksPosition position = YAxisTickMarksPosition.AUTOMATIC;
    /**
     * @hidden
     */
    public YAxisTickMarks()
    {
    }

    /**
     * @hidden
     */
    public YAxisTickMarks(float length)
    {
        super(length);
    }

    /**
     * Gives the y of the lowest tick: the plot area's bottom edge moved up by the axis padding,
     * converted to points through the scale. For example, y 50, height 300, scale 20 and padding
     * 0.5 give 340.
     */
    private float getBottomCoordinate(PlotArea area, YAxis axis)
    {
        return area.getY() + area.getHeight() - axis.getScale() * axis.getPadding();
    }

    /**
    * Draws y axis tick marks.
    * 
    *@param pageWriter PageWriter contains the page content of the document.
    *@param axis the axis the tick marks belong to.
    *@param count the number of labels.
    *@param x the x coordinate of the axis.
    *@param bottom the y coordinate of the first tick mark.
    */
	private void drawTicks(PageWriter pageWriter, YAxis axis, int count, float x, float bottom)
    {
        // Ticks per axis tick interval. For example, axis interval 10 and this interval 5 give
        // numTicks 2, spacing scale/2 and leftOver 1, so with 5 labels the loops run i from 0 to 8
        // and draw nine ticks rising from bottom. With numTicks 1 they draw one tick per label.
        float numTicks = axis.getTickInterval() / getInterval();

        float spacing = axis.getScale() / numTicks;
        // number of ticks dropped at the end of the range
        int leftOver = numTicks > 1?((int)numTicks - 1):0;

        float halfLineWidth = axis.getLineWidth() / 2;

        // The line properties are written once before the loops, and the single write_S after them
        // covers every segment drawn in between.
        writeLineProperties(pageWriter);
        // anchor type values: 0 left, 1 right, 2 floating
        if (position.getValue() == YAxisTickMarksPosition.automaticValue)
        {
            // A floating axis is treated like a left one. The resolved side is stored in position,
            // so later draws and getAnchorOffset see it.
            if (axis.getAnchorType().getValue() == 1)
                position = YAxisTickMarksPosition.RIGHT;
            else if (axis.getAnchorType().getValue() == 0 || axis.getAnchorType().getValue() == 2)
                position = YAxisTickMarksPosition.LEFT;
        }
        switch (position.getValue())
        {
            case YAxisTickMarksPosition.rightValue:
                for (int i = 0; i < count * numTicks - leftOver; i++)
                {
                    // Starts at the axis line's left edge and runs to length past its center, so
                    // the tick also covers the line itself.
                    drawLine(pageWriter, x - halfLineWidth, bottom - spacing * i, x + length, bottom - spacing * i);
                }
                break;
            case YAxisTickMarksPosition.leftValue:
                for (int i = 0; i < count * numTicks - leftOver; i++)
                {
                    // Mirrors the right case: the tick runs from the line's right edge to length
                    // left of its center.
                    drawLine(pageWriter, x + halfLineWidth, bottom - spacing * i, x - length, bottom - spacing * i);
                }
                break;
            case YAxisTickMarksPosition.acrossValue:
                for (int i = 0; i < count * numTicks - leftOver; i++)
                {
                    // Centered on the axis, with half the length on each side.
                    drawLine(pageWriter, x - length / 2.0F, bottom - spacing * i, x + length / 2.0F, bottom - spacing * i);
                }
                break;
        }
        pageWriter.write_S();
    }

    /**
     * Fills only values still unset: a null style or color, or a width or interval at or below 0.
     * They are written into this object, so they persist for later draws. For example, with axis
     * tick interval 10, the FIRST flag gets interval 10 and SECOND gets 5.
     */
    private void applyDefaults(YAxis axis, AxisFlag flag)
    {
        if (getLineStyle() == null)
            setLineStyle(axis.getLineStyle());
        if (getWidth() <= 0)
            setWidth(axis.getLineWidth());
        if (getColor() == null)
            setColor(axis.getLineColor());
        if (getInterval() <= 0 && flag == AxisFlag.FIRST)
        {
            setInterval(axis.getTickInterval());
        }
        if (getInterval() <= 0 && flag == AxisFlag.SECOND)
        {
            setInterval(axis.getTickInterval() / 2);
        }
    }

    /**
     * Gives the x of a left-anchored axis: the plot area's left edge plus the axis offset.
     */
    private float getOriginX(PlotArea area, YAxis axis)
    {
        return area.getX() + axis.getOffset();
    }

    /**
     * Works like drawTicks, but when the axis has major tick marks it skips any position whose
     * value interval*i is a multiple of the major interval. For example, interval 2 and major
     * interval 10 skip i = 5 (10 % 10 = 0) and draw i = 4 (8). Without major marks, or with a
     * major interval of 0, it draws every position exactly like drawTicks.
     */
    private void drawTicksSkippingMajor(PageWriter pageWriter, YAxis axis, int count, float x, float bottom)
    {
        float numTicks = axis.getTickInterval() / getInterval();

        float spacing = axis.getScale() / numTicks;
        // number of ticks dropped at the end of the range
        int leftOver = numTicks > 1?(int)numTicks - 1:0;

        float halfLineWidth = axis.getLineWidth() / 2;

        float lastMajorTickInterval = 0;
        int startIndex = 0;
        if (axis.getMajorTickMarks() != null)
        {
            lastMajorTickInterval = axis.getMajorTickMarks().getInterval();
            startIndex = 1;
        }

        writeLineProperties(pageWriter);
        // anchor type values: 0 left, 1 right, 2 floating
        if (position.getValue() == YAxisTickMarksPosition.automaticValue)
        {
            if (axis.getAnchorType().getValue() == 1)
                position = YAxisTickMarksPosition.RIGHT;
            else if (axis.getAnchorType().getValue() == 0 || axis.getAnchorType().getValue() == 2)
                position = YAxisTickMarksPosition.LEFT;
        }

        // positions that fall on a major tick are skipped
        switch (position.getValue())
        {
            case YAxisTickMarksPosition.rightValue:
                // startIndex is subtracted from the bound as well as starting the loop, so with
                // major marks both the bottom and the top positions are left out.
                for (int i = startIndex; i < count * numTicks - startIndex - leftOver; i++)
                {
                    if (lastMajorTickInterval != 0 && getInterval() * i % lastMajorTickInterval != 0
                            || lastMajorTickInterval == 0)
                        drawLine(pageWriter, x - halfLineWidth, bottom - spacing * i, x + length, bottom - spacing * i);
                }
                break;
            case YAxisTickMarksPosition.leftValue:
                for (int i = startIndex; i < count * numTicks - startIndex - leftOver; i++)
                {
                    if (lastMajorTickInterval != 0 && getInterval() * i % lastMajorTickInterval != 0
                            || lastMajorTickInterval == 0)
                        drawLine(pageWriter, x + halfLineWidth, bottom - spacing * i, x - length, bottom - spacing * i);
                }
                break;
            case YAxisTickMarksPosition.acrossValue:
                for (int i = startIndex; i < count * numTicks - startIndex - leftOver; i++)
                {
                    if (lastMajorTickInterval != 0 && getInterval() * i % lastMajorTickInterval != 0
                            || lastMajorTickInterval == 0)
                        drawLine(pageWriter, x + length / 2.0F, bottom - spacing * i, x - length / 2.0F, bottom - spacing * i);
                }
                break;
        }
        pageWriter.write_S();
    }

    /**
     * Gives the x of a right-anchored axis: the plot area's right edge plus the offset, so a
     * negative offset moves it inward.
     */
    private float getRightX(PlotArea area, YAxis axis)
    {
        return area.getX() + area.getWidth() + axis.getOffset();
    }

    /**
     * For a floating axis the offset is in primary x-axis units and is scaled by axis length over
     * tick interval. The x-axis's minimum offset and padding are added as fractions of its length.
     * For example, x 40, length 400, tick interval 50, offset 3 and zero min offset and padding
     * give 40 + 24 = 64.
     */
    private float getFloatingX(PlotArea area, YAxis axis)
    {
        return area.getX() + axis.getOffset() * (area.getPrimaryXAxis().getAxisLength() / area.getPrimaryXAxis().getTickInterval()) 
	       + area.getPrimaryXAxis().getMinOffset() * area.getPrimaryXAxis().getAxisLength()
	       + area.getPrimaryXAxis().getPadding() * area.getPrimaryXAxis().getAxisLength();
    }

    /**
     * Reports how far the ticks reach beyond the axis on its outward side: the full length when
     * they point outward, half for ACROSS, and 0 when they point inward. Right and floating
     * anchors treat the right side as outward. An unresolved AUTOMATIC position matches no case
     * and yields 0, so the result can change once a draw has resolved it.
     */
    float getAnchorOffset(YAxisAnchorType anchorType)
    {
        float offset = 0;
        
        if (anchorType == YAxisAnchorType.LEFT)
        {
           	switch (position.getValue())
            {
                case YAxisTickMarksPosition.leftValue:
            		offset = length;
                	break;
                case YAxisTickMarksPosition.acrossValue:
            		offset = length / 2.0F;
            		break;
                case YAxisTickMarksPosition.rightValue:
                    offset = 0;
                    break;
            }
        }
        if (anchorType == YAxisAnchorType.RIGHT || anchorType == YAxisAnchorType.FLOATING)
        {
            switch (position.getValue())
            {
                case YAxisTickMarksPosition.rightValue:
                  	offset = length;
                    break;
                case YAxisTickMarksPosition.acrossValue:
                  	offset = length / 2.0F;
                    break;
                case YAxisTickMarksPosition.leftValue:
                    offset = 0;
                    break;
            }
        }
        return offset;
    }

    /**
     * Entry point for one drawing pass; labelCount sets how many label steps the ticks span. The
     * anchor value chooses the x and the flag value chooses the drawing method. An anchor outside
     * 0 to 2 or a flag outside 0 to 1 draws nothing, though the defaults are still applied.
     */
    void drawTickMarks(PageWriter pageWriter, PlotArea area, YAxis axis, int labelCount, AxisFlag firstOrSecond)
    {
        applyDefaults(axis, firstOrSecond);
	    
        // anchor type values: 0 left, 1 right, 2 floating
    	switch (axis.getAnchorType().getValue())
        {
        	case 0:
            {
            	switch (firstOrSecond.getValue())
                {
                    case 0:
                    	drawTicks(pageWriter, axis, labelCount, getOriginX(area, axis), getBottomCoordinate(area, axis));
                   		break;
                   	case 1:
                   		drawTicksSkippingMajor(pageWriter, axis, labelCount, getOriginX(area, axis), getBottomCoordinate(area, axis));
                   		break;
                }
                break;
            }
        	case 1:
        	{
            	switch (firstOrSecond.getValue())
                {
                    case 0:
                  		drawTicks(pageWriter, axis, labelCount, getRightX(area, axis), getBottomCoordinate(area, axis));
    	                break;
                    case 1:
                   		drawTicksSkippingMajor(pageWriter, axis, labelCount, getRightX(area, axis), getBottomCoordinate(area, axis));
            	        break;
                }
                break;
           	}
        	case 2:
            {
            	switch (firstOrSecond.getValue())
                {
                    case 0:
                    	drawTicks(pageWriter, axis, labelCount, getFloatingX(area, axis), getBottomCoordinate(area, axis));
                   		break;
                  	case 1:
                   		drawTicksSkippingMajor(pageWriter, axis, labelCount, getFloatingX(area, axis), getBottomCoordinate(area, axis));
                   		break;
            	}
                break;
    		}
        }
    }

    /**
     * Gets or sets a position of y-axis tick marks.
     * 
     * @return YAxisTickMarksPosition
     */
    public YAxisTickMarksPosition getPosition()
    {
        return position;
    }

    public void setPosition(YAxisTickMarksPosition position)
    {
        this.position = position;
    }
}
