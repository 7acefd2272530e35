/*
 * Positions and draws one text label beside a y-axis. drawLabel finds the label's vertical center
 * from the axis scale, padding and the value's position. It turns an automatic label position into
 * a concrete one from the axis anchor type, then picks one of five x-coordinate helpers before
 * laying out and drawing the text centered. The helpers combine the plot area's edges with the
 * axis tick mark length and label offset, and the scaled variants also add the axis offset.
 * drawLabel writes the resolved position back onto the y-axis, so the change lasts beyond one
 * call.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * Represents the label for the y-axis.
 */
public class YAxisLabel extends AxisLabel
{

    /**
     * Initializes a new instance of the YAxisLabel class.
     * @param text
     *            String
     */
    YAxisLabel(String text)
    {
        super(text);
    }

    /**
     * Initializes a new instance of the YAxisLabel class.
     * @param text
     *            String
     * @param font
     *            Font
     * @param fontSize
     *            float
     * @param textColor
     *            Color
     */
    YAxisLabel(String text, Font font, float fontSize, Color textColor)
    {
        super(text, font, fontSize, textColor);
    }

    /**
     * Gets the x coordinate for the label.
     * @param plotArea
     *            PlotArea
     * @param yAxis
     *            YAxis
     * @return float
     */
    private float getLabelX(PlotArea plotArea, YAxis yAxis)
    {
        float x = 0;
        // Left and floating anchors place the label left of the plot area, clear of the tick mark
        // and label offset. With plot x 50, label width 30, tick length 4 and offset 2, x is 50 -
        // 36 = 14.
        switch (yAxis.getAnchorType().getValue())
        {
        case YAxisAnchorType.VAR_LEFT:
        case YAxisAnchorType.VAR_FLOATING:
            x = plotArea.getX() - (this.getWidth() + yAxis.getTickMarkLength(yAxis.getAnchorType()) + yAxis.getLabelOffset());
            // Returns here when XAxis.guardValue is zero; otherwise control falls into the
            // right-anchor case, and that value is returned instead.
            if (XAxis.guardValue == 0) return x;
         
        // A right anchor starts the label past the plot area's right edge, the tick mark and the
        // label offset.
        case YAxisAnchorType.VAR_RIGHT:
            x = (plotArea.getX() + plotArea.getWidth())
                    + yAxis.getTickMarkLength(yAxis.getAnchorType())
                    + yAxis.getLabelOffset();
            return x;
        }
        // Reached only for an anchor code outside the three cases, returning 0.
        return x;
    }

    /**
     * Gets the y-coordinate for the label.
     * @param plotArea
     *            PlotArea
     * @param yAxis
     *            YAxis
     * @param position
     *            float
     * @return float
     */
    private float getLabelY(PlotArea plotArea, YAxis yAxis, float position)
    {
        // Uses the same baseline as the grid lines, moves up by scale times position, then shifts
        // by half the label height so the text centers on the value. Plot y 20, height 200,
        // padding 0, scale 40, position 2 and label height 10 give 220 - 80 - 5 = 135.
        return ((plotArea.getY() + plotArea.getHeight())
                - (yAxis.getPadding() * yAxis.getScale()) - yAxis
                .getScale()
                * position) - this.getHeight() / 2.0f;
    }

    /**
     * Gets the x coordinate for the label.
     * @param plotArea
     *            PlotArea
     * @param yAxis
     *            YAxis
     * @return float
     */
    private float getLeftX(PlotArea plotArea, YAxis yAxis)
    {
        float x = 0;
        // The label is always measured from the plot area's left edge; the tick mark length is
        // subtracted only for left and floating anchors.
        switch (yAxis.getAnchorType().getValue())
        {
        case YAxisAnchorType.VAR_LEFT:
        case YAxisAnchorType.VAR_FLOATING:
            x = plotArea.getX()
                    - (this.getWidth() + yAxis.getLabelOffset() + yAxis
                            .getTickMarkLength(yAxis.getAnchorType()));
            if (XAxis.guardValue == 0) return x;
            
        case YAxisAnchorType.VAR_RIGHT:
            x = plotArea.getX()
                    - (this.getWidth() + yAxis.getLabelOffset());
            return x;
        }
        return x;
    }

    /**
     * Gets the x coordinate for the label.
     * @param plotArea
     *            PlotArea
     * @param yAxis
     *            YAxis
     * @return float
     */
    private float getRightX(PlotArea plotArea, YAxis yAxis)
    {
        float x = 0;
        // The label is measured from the plot area's right edge; a left anchor leaves out the tick
        // length, while right and floating anchors include it.
        switch (yAxis.getAnchorType().getValue())
        {
        case YAxisAnchorType.VAR_LEFT:
            x = plotArea.getX() + plotArea.getWidth()
                    + yAxis.getLabelOffset();
            if (XAxis.guardValue == 0) return x;
          
        case YAxisAnchorType.VAR_RIGHT:
        case YAxisAnchorType.VAR_FLOATING:
            x = (plotArea.getX() + plotArea.getWidth())
                    + yAxis.getTickMarkLength(yAxis.getAnchorType())
                    + yAxis.getLabelOffset();
            return x;
        }
        return x;
    }

    /**
     * Gets the x coordinate for the label.
     * @param plotArea
     *            PlotArea
     * @param yAxis
     *            YAxis
     * @return float
     */
    private float getScaledLeftX(PlotArea plotArea, YAxis yAxis)
    {
        float x = 0;
        // For left and right anchors, the axis offset shifts the left or right plot edge directly.
        // For a floating anchor, the offset is multiplied by the primary x-axis length per tick
        // interval, and that axis's padding and min offset, each times its length, are added. Each
        // case then steps left past the label width, tick mark and label offset.
        switch (yAxis.getAnchorType().getValue())
        {
        case YAxisAnchorType.VAR_LEFT:
      
            x = plotArea.getX()
                    + yAxis.getOffset()
                    - (this.getWidth()
                            + yAxis.getTickMarkLength(yAxis.getAnchorType()) + yAxis
                            .getLabelOffset());
            if (XAxis.guardValue == 0) return x;
           
        case YAxisAnchorType.VAR_RIGHT:
            x = plotArea.getX()
                    + plotArea.getWidth()
                    + yAxis.getOffset()
                    - (this.getWidth()
                            + yAxis.getTickMarkLength(yAxis.getAnchorType()) + yAxis
                            .getLabelOffset());
            if (XAxis.guardValue == 0) return x;
            
        case YAxisAnchorType.VAR_FLOATING:
            x = plotArea.getX()
                    + yAxis.getOffset()
                    * (plotArea.getPrimaryXAxis().getAxisLength() / plotArea.getPrimaryXAxis().getTickInterval())
                    + plotArea.getPrimaryXAxis().getPadding()
                    * plotArea.getPrimaryXAxis().getAxisLength()
                    + plotArea.getPrimaryXAxis().getMinOffset()
                    * plotArea.getPrimaryXAxis().getAxisLength()
                    - (this.getWidth()
                            + yAxis.getTickMarkLength(yAxis.getAnchorType()) + yAxis
                            .getLabelOffset());
            return x;
        }
        return x;
    }

    /**
     * Gets the x coordinate for the label.
     * @param plotArea
     *            PlotArea
     * @param yAxis
     *            YAxis
     * @return float
     */
    private float getScaledRightX(PlotArea plotArea, YAxis yAxis)
    {
        float x = 0;
        // Mirrors getScaledLeftX, but adds the tick length and label offset instead of subtracting
        // the label width, so the label starts to the right of the axis line.
        switch (yAxis.getAnchorType().getValue())
        {
        case YAxisAnchorType.VAR_LEFT:
      
            x = plotArea.getX()
                    + yAxis.getOffset()
                    + (yAxis.getTickMarkLength(yAxis.getAnchorType()) + yAxis
                            .getLabelOffset());
            if (XAxis.guardValue == 0) return x;
          
        case YAxisAnchorType.VAR_RIGHT:
            x = plotArea.getX() + plotArea.getWidth()
                    + yAxis.getOffset()
                    + (yAxis.getTickMarkLength(yAxis.getAnchorType()) + yAxis
                            .getLabelOffset());
            if (XAxis.guardValue == 0) return x;
           
        case YAxisAnchorType.VAR_FLOATING:
            x = plotArea.getX()
                    + yAxis.getOffset()
                    * (plotArea.getPrimaryXAxis().getAxisLength() / plotArea.getPrimaryXAxis().getTickInterval())
                    + plotArea.getPrimaryXAxis().getPadding()
                    * plotArea.getPrimaryXAxis().getAxisLength()
                    + plotArea.getPrimaryXAxis().getMinOffset()
                    * plotArea.getPrimaryXAxis().getAxisLength()
                    + (yAxis.getTickMarkLength(yAxis.getAnchorType()) + yAxis
                            .getLabelOffset());
            return x;
        }
        return x;
    }

    /**
     * Draws the label on the document.
     * @param g
     *            PageWriter
     * @param plotArea
     *            PlotArea
     * @param yAxis
     *            YAxis
     * @param position
     *            float
     */
    void drawLabel(PageWriter g, PlotArea plotArea, YAxis yAxis,
            float position)
    {
        float x = 0, y = 0;

        this.getLines();

        y = this.getLabelY(plotArea, yAxis, position);

        // AUTOMATIC is replaced on the y-axis itself by a concrete position, compared by reference
        // against the shared anchor instances.
        if (yAxis.getLabelPosition().getValue() == YAxisLabelPosition.VAR_AUTOMATIC)
        {
            if (yAxis.getAnchorType() == YAxisAnchorType.FLOATING
                    || yAxis.getAnchorType() == YAxisAnchorType.LEFT)
            {

                yAxis.setLabelPosition(YAxisLabelPosition.LEFT_OF_YAXIS);
            }
            if (yAxis.getAnchorType() == YAxisAnchorType.RIGHT)
                yAxis.setLabelPosition(YAxisLabelPosition.RIGHT_OF_YAXIS);
        }

        // Each case sets x and breaks when XAxis.guardValue is zero; otherwise it falls into the
        // next case, and the last assignment reached wins.
        switch (yAxis.getLabelPosition().getValue())
        {
        case YAxisLabelPosition.VAR_LEFT_OF_PLOTAREA:
            
            x = this.getLeftX(plotArea, yAxis);
            if (XAxis.guardValue == 0) break;
            
        case YAxisLabelPosition.VAR_RIGHT_OF_PLOTAREA:
            
            x = this.getRightX(plotArea, yAxis);
            if (XAxis.guardValue == 0) break;
           
        case YAxisLabelPosition.VAR_LEFT_OF_YAXIS:
            
            x = this.getScaledLeftX(plotArea, yAxis);
            if (XAxis.guardValue == 0) break;
           
        case YAxisLabelPosition.VAR_RIGHT_OF_YAXIS:
            
            x = this.getScaledRightX(plotArea, yAxis);
            if (XAxis.guardValue == 0) break;
           
        case YAxisLabelPosition.VAR_AUTOMATIC:
            
            x = this.getLabelX(plotArea, yAxis);

            break;
        }

        // The text is laid into a box of the label's width and height at its font size, then drawn
        // at (x, y) with center alignment.
        this.getFont().getTextLines(this.getText().toCharArray(),
                this.getWidth(), this.getHeight(), this.getFontSize()).draw(g,
                x, y, TextAlign.CENTER, this.getTextColor(), false, false);
    }
}
