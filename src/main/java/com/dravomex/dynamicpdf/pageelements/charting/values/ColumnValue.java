/*
 * Holds one column's value and works out its rectangle when drawn. draw runs computeBarHeight to
 * scale the value to a height, then computeBarWidth and computePosition to set the width, x and
 * baseline y. It then splits the width among the bars sharing a slot and applies the optional
 * baseline and clipping adjustments before filling the rectangle. drawBar and drawDataLabel reuse
 * the geometry stored by the last draw call, so they must run after it. Color and data label fall
 * back to the series' settings when they are unset.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.ColumnSeries;

import java.text.DecimalFormat;

/**
 * <p>Represents a value on a column series element.</p>
 * 
 *
 */
public class ColumnValue 
{    
    /**
     * Raw data value; its sign decides which way the column grows and how clipping treats it.
     */
    private float value;
    /**
     * Geometry fields stay 0 until draw computes them. barHeight follows the sign of value when
     * scale and tick interval are positive.
     */
    private float barHeight;
    private float barX;   
    private float barY;
    private float barWidth;   
    /**
     * Slot index that the owning list sets for plain values and matches against when it looks
     * values up.
     */
    private int index;
    private ColumnSeries series;
    private Color color;
    private BarColumnValuePositionDataLabel dataLabel;
    
    ColumnValue(float value)
    {
        barX = 0F;
        barY = 0F;
        barHeight = 0F;
        barWidth = 0F;
        
        this.value = value;
    }

    /**
     * <p>Gets the height of the bar</p>
     * 
     * @return A float giving the height of the bar in PDF coordinates.
     */
    float getBarHeight()
    {
        return this.barHeight;
    }    
    
    /**
     * <p>Gets the color used to draw the column.</p>
     * 
     * @return A Color object giving the color used to draw the column or null.
     *         If no color is specified, the column uses the series
     *         color.
     */
    public Color getColor()
    {
        return this.color;
    }    
    
    /**
     * <p>Gets the data label for the value</p>
     * 
     * @return A BarColumnValuePositionDataLabel containing information about
     *         the data label, if any. 
     */
    public BarColumnValuePositionDataLabel getDataLabel()
    {
        return this.dataLabel;
    }
    
    /**
     * <p>Gets the value of the column.</p>
     * 
     * @return A float containing the value of the column. 
     */
    public float getValue()
    {
        return this.value;
    }    
    
    /**
     * Trims a column that runs past the plot area; ytop is the baseline y before the height was
     * applied.
     */
    private void clipToPlotArea(float ytop)
    {        
        if(value >= 0F)
        {
            // A positive column that reaches above the plot's top edge is cut at that edge. For
            // example, a top of 100, barY 80 and height 50 give barY 100 and height 30.
            if(barY < series.getPlotArea().getY())
            {
                float height = series.getPlotArea().getY() - barY;
                
                this.barY += height;
                this.barHeight -= height;
                
                if(barHeight < 0F) barHeight = 0F;
                
                // Normalize values to integer precision
                Float barY = new Float(this.barY);                
                Float ytop1 = new Float(ytop);
                
                // If the trimmed top lands on the baseline in whole units, nothing of the column
                // is left, so its height becomes 0.
                if(barY.intValue() == ytop1.intValue()) this.barHeight = 0F;
                
                if(StackedLineValue.alternateMode) return;
            }
        }
        
        if(value < 0F)
        {
            // A negative column that reaches below the plot's bottom edge is pulled back to it,
            // and adding the overshoot to the negative height shortens it.
            if(barY > series.getPlotArea().getY() + 
                series.getPlotArea().getHeight())
            {
                float height = barY - (series.getPlotArea().getY() + 
                    series.getPlotArea().getHeight());
                
                this.barY -= height;
                this.barHeight += height;
                
                // Normalize values to integer precision
                Float y = new Float(this.barY);
                Float ytopFl = new Float(ytop);
                
                if(y.intValue() == ytopFl.intValue()) this.barHeight = 0F;
            }
        }
    }    
    
    private void computePosition(int index, float offset)
    {
        // The plot's left edge is offset by the bar width times the slot index, the in-slot offset
        // and the axis offset.
        barX = 
            series.getPlotArea().getX() + 
                (barWidth * index) + offset + computeOffset();       
        
        // The baseline starts at the plot's bottom edge.
        barY = series.getPlotArea().getY() + series.getPlotArea().getHeight();
        
        // With a positive axis minimum and no clipping, the baseline drops by the minimum's scaled
        // height, and in normal mode the zero offset is then not applied.
        if(
            (series.getYAxis().getMinimum() > 0F) &&
            (series.getPlotArea().getClipToPlotArea() == false))
        {
            barY += 
                series.getYAxis().getScale() * 
                series.getYAxis().getMinimum() /
                series.getYAxis().getTickInterval();
            
            if(!StackedLineValue.alternateMode) return;
        }
        
        // Otherwise the baseline rises by the zero offset plus padding, multiplied by the scale.
        barY -= series.getYAxis().getScale() * (series.getYAxis().getZeroOffset() + series.getYAxis().getPadding());
    }    
    
    private void computeBarWidth(int index, int degree)
    {
        // degree receives the number of bars sharing a slot. With an axis length of 35 and 2 bars,
        // width is 35 / 3.5 = 10, the bar width becomes 35 - 15 = 20, and the first offset is 7.5.
        barWidth = series.getXAxis().getAxisLength();
           
        float width = (barWidth / (degree + 1.5F));       
        
        float dw;
        
        if(index == 0)
        {
            dw = width * .75F;
            if(StackedLineValue.alternateMode) dw += index * width * 1.5F;
        }
        else
        {
            // Later indexes step the offset by 1.5 widths, so index 1 gives 15 + 7.5 = 22.5 in
            // that example.
            dw = (index * width * 1.5F) + (width * .75F);
        }
        
        barWidth -= width * 1.5F;
        
        computePosition(index, dw);       
    }
    
    private void computeBarHeight()
    {
        // When the axis minimum is positive and clipping is on, the height counts from the
        // minimum, and values at or below it get 0. For example, value 50, minimum 10, scale 20
        // and tick interval 10 give (40 * 20) / 10 = 80.
        barHeight = value;

        if((series.getYAxis().getMinimum() > 0F) && (series.getPlotArea().getClipToPlotArea()))
        {
            if(value > series.getYAxis().getMinimum())
            {
                barHeight -= series.getYAxis().getMinimum();
                if(StackedLineValue.alternateMode) barHeight = 0F;
            }
            else
            {
                barHeight = 0F;
            }
        }
        
        barHeight = (barHeight * series.getYAxis().getScale()) / series.getYAxis().getTickInterval();
    }    
    
    private float computeOffset()
    {
        // The padding fraction of the axis length minus half that length; a length of 40 with
        // padding 0.5 gives 0.
        return
            ((series.getXAxis().getPadding() * series.getXAxis().getAxisLength()) -            
            (series.getXAxis().getAxisLength() / 2F));
    }
    
    private void adjustForBaseline()
    {
        // Used when the whole axis is negative: values under the maximum have the maximum's scaled
        // height removed, so maximum -10, scale 20 and tick interval 10 add 20. Other values get
        // height 0.
        if(value < series.getYAxis().getMaximum())
        {
            barHeight -= 
                (series.getYAxis().getMaximum() * series.getYAxis().getScale()) / series.getYAxis().getTickInterval();
            
            if(!StackedLineValue.alternateMode) return;
        }
        
        barHeight = 0F;     
    }
    
    int getIndex()
    {
        return this.index;
    }    
    
    void setIndex(int value)
    {
        this.index = value;
    }    
    
    void drawBar(PageWriter writer)
    {            
        // Border rectangles are inset by half the border width so the stroke's outer edge meets
        // the fill. Negative columns shift the other way and add the width to their negative
        // height.
        if(value >= 0)
        {
            // Only adds a path; the owning list strokes all of them at once.
            writer.write_re
            (
                barX + (series.getBorderWidth() / 2F),
                barY + (series.getBorderWidth() / 2F),
                barWidth - series.getBorderWidth(), 
                barHeight - series.getBorderWidth()            
            );
            
            if(!StackedLineValue.alternateMode) return;
        }
        
        writer.write_re
        (
            barX + (series.getBorderWidth() / 2F),
            barY - (series.getBorderWidth() / 2F),
            barWidth - series.getBorderWidth(), 
            barHeight + series.getBorderWidth()            
        );
    }
    
    void drawDataLabel(PageWriter writer, int position)
    {
        // A value without its own label adopts the series label and keeps it from then on.
        if((dataLabel == null) && (series.getDataLabel() != null))
        {
            dataLabel = series.getDataLabel();
        }        
        
        if(dataLabel != null)
        {
            StringBuffer text = new StringBuffer();
            
            text.append(dataLabel.getPrefix());
            
            if(dataLabel.getShowValue())
            {
               // A new formatter is built for each label from the series' pattern.
               DecimalFormat df = new DecimalFormat(series.getValueFormat());
               
               text.append(df.format(value));
            }
            
            if(dataLabel.getShowPosition())
            {
               // Separators appear only between parts that are shown, and the position and series
               // texts each start with a space.
               if(dataLabel.getShowValue())
                   text.append(dataLabel.getSeperator());
                   
               text.append(" " + series.getXAxis().getLabels().getLabelTextAt(position)); //$NON-NLS-1$
            }
            
            if(dataLabel.getShowSeries())
            {
                if(dataLabel.getShowPosition() || dataLabel.getShowValue())
                    text.append(dataLabel.getSeperator());                
                    
                text.append(" " + series.getName()); //$NON-NLS-1$
            }
            
            text.append(dataLabel.getSuffix());                        
            
            float left = 0F;
            float top = 0F;
            
            dataLabel.setChart(series.getPlotArea().getChart());
           
            // The default anchor is the column's horizontal center at barY.
            left = barWidth / 2F + barX;
            top = barY;
            
            // Location 1 centres the label on the column, location 2 puts it
            // at the column's end; any other location keeps it at the base.
            switch(dataLabel.getLocation().getValue())
            {
               case 1:
                  left = barWidth / 2F + barX;
                  top = barHeight / 2F + barY;
                  
                  if(!StackedLineValue.alternateMode) break;
               case 2:            
                  left = barWidth / 2F + barX;
                  top = barHeight + barY;                  
                  break;
            }
            
            dataLabel.draw(writer, left, top, 
               text.toString(), false, false);
        }
    }    
    
    void draw(PageWriter writer, int index, int offset, int maxBars)
    {
        // Geometry is recomputed on every call, and the steps after computeBarWidth read the x, y
        // and width it sets.
        computeBarHeight();
        
        computeBarWidth(index, maxBars);
        
        // The slot's width is shared by maxBars columns, and offset picks this column's share; a
        // width of 20 with 2 bars and offset 1 moves x by 10.
        barWidth /= maxBars;
        
        barX += barWidth * offset;
        
        // ytop keeps the baseline, and subtracting the height moves barY to the top edge of a
        // positive column.
        float ytop = barY;
        
        barY -= barHeight;
        
        if((series.getYAxis().getMinimum() < 0F) && (series.getYAxis().getMaximum() < 0F) && 
            (series.getPlotArea().getClipToPlotArea()))
        {
            adjustForBaseline();
        }

        if(series.getPlotArea().getClipToPlotArea()) clipToPlotArea(ytop);

        // A zero-height column draws nothing here and also gets no border or label from the list.
        if(barHeight != 0F)
        {
            // A missing color is taken from the series and stored, so getColor returns it
            // afterwards.
            if(color == null) color = series.getColor();
            writer.setFillColor(color);
            writer.write_re(barX, barY, barWidth, barHeight);
            writer.write_f();
        }
    }

    
    void setSeries(ColumnSeries value)
    {
        this.series = value;
    }
    
    /**
     * <p>Gets the ColumnSeries object that the data point belongs to.</p>
     * 
     * @return A ColumnSeries object.
     */
    ColumnSeries getSeries()
    {
        return this.series;
    }

    /**
     * <p>Sets the color used to draw the column.</p>
     * 
     * @param value A Color object that is used when drawing the column.
     */ 
    public void setColor(Color value)
    {
        this.color = value;
    }

    /**
     * 
     * <p>Sets the data label for the value</p>
     * 
     * @param value A BarColumnValuePositionDataLabel.
     */
    public void setDataLabel(BarColumnValuePositionDataLabel value)
    {
        this.dataLabel = value;
    }
    
    
}
