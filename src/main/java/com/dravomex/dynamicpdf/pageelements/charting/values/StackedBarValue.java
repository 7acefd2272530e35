/*
 * Computes and draws one horizontal segment of a stacked bar: its length runs along the x axis and
 * its height is a share of a y-axis category band. render runs the steps in order:
 * computeBarLength turns the data value into points, computeBarSize and positionBar set the height
 * and the starting corner, and drawBar shifts the bar past the segments already stacked, clips it,
 * fills it and records stackEnd. The previous segment of the stack is passed in as stackedValue1,
 * and its stackEnd and cumulativeBase link one segment to the next. strokeBar and drawDataLabel
 * read the geometry that render leaves behind.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.DataLabelLocation;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedBarSeriesElement;

import java.text.DecimalFormat;

/**
 * Represents a bar in a stacked bar chart.
 */
public class StackedBarValue {

    /**
     * Bar length in points along the x axis; it is negative for a negative value.
     */
    private float barLength;
    private StackedBarSeriesElement series;
    private int seriesIndex;
    /**
     * barX, barY and barHeight give the bar's corner and height in page points, and render sets
     * them.
     */
    private float barX = 0.0f;
    private float barY = 0.0f;
    private float barHeight = 0.0f;
    /**
     * Running data total of the stack through this segment; it is set only under clipping, when
     * the axis minimum is positive or the whole axis range is negative.
     */
    private float cumulativeBase;
    private BarColumnValuePositionDataLabel dataLabel;
    private Color fillColor;

    /**
     * Length in points from the stack's start to this segment's far end; the next segment starts
     * at barX plus this value.
     */
    private float stackEnd;
    private float value = 0.0f;
    
    StackedBarValue(float value) {
        this.value = value;
    }

    /**
     * Trims the bar so it does not cross the plot edge it grows toward: the right edge for a
     * non-negative value, the left edge for a negative one. After trimming, the bar is set to
     * length 0 if barLength+stackOffset and stackOffset truncate to the same whole number; with
     * offset 100.4 and a trimmed length of 0.3, both truncate to 100, so the sliver is dropped.
     */
    private void clipToPlot(float stackOffset) {
        
        if (value >= 0) {
            
            // The far end is already inside the right edge, so nothing is trimmed.
            if (barX + barLength <= series.getPlotArea().getX() + series.getPlotArea().getWidth()) 
                return;
        
            float excess = ((barX + barLength) - (series.getPlotArea().getX() + series.getPlotArea().getWidth()));
            barLength -= excess;
    
            Float length = new Float(barLength + stackOffset);
            Float end = new Float(stackOffset);
            
            if (length.intValue() != end.intValue()) 
                return;
            
            barLength = 0;
            if (!StackedLineValue.alternateMode)
	            return;
        } 
        if (value < 0) {
            
            // The far end lies at or to the right of the left edge, so nothing is trimmed.
            if (barX + barLength >= series.getPlotArea().getX()) 
                return;
            
            float excess = (series.getPlotArea().getX()) - (barX + barLength); 
    
            barLength += excess;
            
            Float length = new Float(barLength + stackOffset);
            Float end = new Float(stackOffset);
            if (length.intValue() == end.intValue()) {
                barLength = 0.0f;
            }
        }
        
    }

    /**
     * barX starts at the plot's left edge. With a positive axis minimum and no clipping, it moves
     * left by minimum*axisLength/tickInterval points; otherwise it moves by axisLength*minOffset.
     * barY steps up from the plot bottom by stackOrder bar heights plus spacingOffset and
     * computeBarOffset.
     */
    private void positionBar(int stackOrder, float spacingOffset) {

        barX = this.series.getPlotArea().getX();
        if (series.getXAxis().getMinimum() > 0 &&
                !series.getPlotArea().getClipToPlotArea()) {
            barX -= series.getXAxis().getAxisLength() * series.getXAxis().getMinimum() / series.getXAxis().getTickInterval();
        	if (StackedLineValue.alternateMode)
        		barX += series.getXAxis().getAxisLength() * series.getXAxis().getMinOffset();

        } else {
            barX += series.getXAxis().getAxisLength() * series.getXAxis().getMinOffset();
        }
        
        barY = (series.getPlotArea().getY() + series.getPlotArea().getHeight())  
            - (stackOrder * barHeight + spacingOffset + computeBarOffset());   
        
        
    }

    /**
     * Takes the y-axis scale as the category band height and divides it by seriesCount+1.5 to get
     * sideSpace. This series is offset by 0.75 sideSpace plus 1.5 sideSpace for each earlier
     * position, and the height loses 1.5 sideSpace. With scale 50 and one series, sideSpace is 20,
     * the offset is 15 and the height is 20; drawBar later divides that height by seriesCount.
     */
    private void computeBarSize(int seriesPosition, int seriesCount) {
        barHeight = series.getYAxis().getScale();
        
        float sideSpace = barHeight / (seriesCount + 1.5f);
        
        // At position 0 both branches give the same offset, 0.75 sideSpace.
        float xinc = (seriesPosition == 0 ? sideSpace * .75f 
                : (sideSpace * 1.5f * seriesPosition) + sideSpace  * .75f);
        
        if (seriesPosition == 0 && StackedLineValue.alternateMode)
            xinc = (sideSpace * 1.5f * seriesPosition) + sideSpace  * .75f;

        barHeight -= sideSpace * 1.5f;        

        positionBar(seriesPosition, xinc);
    }

    /**
     * Converts value to points at axisLength/tickInterval per unit. With a positive axis minimum
     * and clipping, the part of the stack below the minimum is cut off. The first segment keeps
     * only value minus minimum, or 0 if value is at or below it. A later segment loses only the
     * part of the minimum its predecessors' cumulativeBase had not yet covered; with minimum 10, a
     * previous base of 6 and value 8, 4 units remain and cumulativeBase becomes 14.
     */
    private void computeBarLength(StackedBarValue stackedValue, int position) {
    	boolean alternateStopMode = StackedLineValue.alternateMode;
        float previousBaseValue;
        
        barLength = value;
        
        if (series.getXAxis().getMinimum() > 0 && position == 0 &&
                series.getPlotArea().getClipToPlotArea()) {

            if (value > series.getXAxis().getMinimum()) {

                barLength -= series.getXAxis().getMinimum();
                barLength = (barLength * series.getXAxis().getAxisLength())
                
                /series.getXAxis().getTickInterval();
                if (alternateStopMode)
                	barLength = 0.0f;

            } else {
                barLength = 0.0f;
            }
            cumulativeBase = value;
            if (!alternateStopMode)
            		return;
        }

        else if (series.getXAxis().getMinimum() > 0 && position > 0 &&
                series.getPlotArea().getClipToPlotArea()) {

            previousBaseValue = 0.0f;
            if (stackedValue != null) {
                previousBaseValue = ((StackedBarValue)stackedValue).getCumulativeBase();
            }

            // The stack below has not yet reached the minimum, so only the excess over it shows,
            // and a non-positive remainder gives length 0.
            if (series.getXAxis().getMinimum() >= previousBaseValue) {
                barLength -= series.getXAxis().getMinimum() - previousBaseValue;
             
                if (barLength > 0 && !alternateStopMode) {
                    barLength = ((barLength * series.getXAxis().getAxisLength()))
                        /series.getXAxis().getTickInterval();
                } else {
                    barLength = 0.0f;
                    if (alternateStopMode)
                        barLength = ((barLength * series.getXAxis().getAxisLength()))
                        /series.getXAxis().getTickInterval();

                }

            } else {
            	
                barLength = ((barLength * series.getXAxis().getAxisLength()))
                /series.getXAxis().getTickInterval();

            } 
            cumulativeBase = previousBaseValue + value;

            if (!alternateStopMode)
            	return;
        }

       // Default case: the whole value is scaled to points with no minimum adjustment.
       barLength = ((barLength * series.getXAxis().getAxisLength()))
        /series.getXAxis().getTickInterval();
    }

    /**
     * Handles an axis whose range is entirely negative under clipping. barX moves by the axis
     * maximum in points, and the length is cut so the bar begins at the maximum; at one point per
     * unit, maximum -10 and value -30 give -30 minus -10, or -20. A first segment, or one with no
     * predecessor, that is not beyond the maximum gets length 0.
     */
    private void computeNegativeOffset(StackedBarValue stackedValue, int position) {
        boolean alternateStopMode = StackedLineValue.alternateMode;
        
        barX += ((series.getXAxis().getAxisLength() * series.getXAxis().getMaximum()))/series.getXAxis().getTickInterval();
        
        if (position == 0) {
            cumulativeBase = value;
            if (value < series.getXAxis().getMaximum()) {
                barLength -= ((series.getXAxis().getMaximum() * series.getXAxis().getAxisLength()))/series.getXAxis().getTickInterval();
                if (!alternateStopMode)
		            return;
            }
                
            barLength = 0.0f;

            if (!alternateStopMode)
                return;

        }else if (position > 0) {

            if (stackedValue != null) {
                float previousBaseValue = ((StackedBarValue)stackedValue).getCumulativeBase();

                cumulativeBase = ((StackedBarValue)stackedValue).getCumulativeBase() + value;

                // The previous segment was hidden and the running total has passed below the
                // maximum, so the length is that total in points minus the maximum in points.
                if (stackedValue.getBarLength() == 0 &&
                        previousBaseValue + value < series.getXAxis().getMaximum()) {
                    barLength = (((previousBaseValue + value) * series.getXAxis().getAxisLength()))/series.getXAxis().getTickInterval()  -
                    	(((series.getXAxis().getMaximum() * series.getXAxis().getAxisLength()))/series.getXAxis().getTickInterval());
                    if (!alternateStopMode)
                        return;

                }
                // If the previous segment is visible, or the running total is not above the
                // maximum, the length from computeBarLength stands.
                if (stackedValue.getBarLength() != 0 ||
                        !(previousBaseValue + value > series.getXAxis().getMaximum()))
                    return;

                barLength = 0.0f;
                if (!alternateStopMode)
                    return;

            }
            cumulativeBase = value;
            if (value < series.getXAxis().getMaximum()) {
                barLength -= ((series.getXAxis().getMaximum() * series.getXAxis().getAxisLength()))/series.getXAxis().getTickInterval();
                if (!alternateStopMode)
		            return;

            } 
            barLength = 0.0f;
        }
    }
    
    /**
     * Offset within the category band: padding times the scale, minus half a scale.
     */
    private float computeBarOffset() {
        
        return ((series.getYAxis().getPadding() * series.getYAxis().getScale()) 
                - (series.getYAxis().getScale() / 2.0f));
    }

    StackedBarSeriesElement getSeries() {
        return this.series;
    }

    void setSeriesIndex(int seriesIndex) {
        this.seriesIndex = seriesIndex;
    }
    
    /**
     * Outlines the bar inset by half the border width on each side, so the centred stroke stays
     * inside the filled rectangle; with border 2 and length 40, the rectangle starts 1 point in
     * and is 38 wide. For a negative length the x shift and the width change flip sign, because
     * the bar extends left of barX. It must follow render, which sets the geometry.
     */
    void strokeBar(PageWriter writer) {
    	boolean alternateStopMode = StackedLineValue.alternateMode;
        if (value >= 0) {
            
            writer.write_re(barX + (series.getBorderWidth() / 2.0f), 
            		barY + (series.getBorderWidth() / 2.0f),
                    barLength - series.getBorderWidth(), 
                    barHeight - series.getBorderWidth());  
            
            if(alternateStopMode) {
                writer.write_re(barX - (series.getBorderWidth() / 2.0f), 
                        barY + (series.getBorderWidth() / 2.0f),
                        barLength + series.getBorderWidth(), 
                        barHeight - series.getBorderWidth());  
            }

            writer.write_S();
            
        } else {

	        writer.write_re(barX - (series.getBorderWidth() / 2.0f), 
	                        barY + (series.getBorderWidth() / 2.0f),
	                        barLength + series.getBorderWidth(), 
	                        barHeight - series.getBorderWidth());  
	    
	        writer.write_S();
        }
    }

    /**
     * Uses the bar's own label, or copies the series label into the field so that getDataLabel
     * returns it afterward. The text is prefix, value formatted with the series pattern, the
     * y-axis category label, and the series name, then suffix. The category label and the series
     * name each get a space in front, with the separator before that when an earlier part is
     * shown.
     */
    void drawDataLabel(PageWriter writer, int categoryIndex) {
        StringBuffer dataLabelText;
        float x;
        float y;
        DecimalFormat valueFormatter;
        
    	if (dataLabel == null && series.getDataLabel() != null) {
    		dataLabel = series.getDataLabel();
    	}
    	
        if (dataLabel != null) {
        	dataLabelText = new StringBuffer();
        	dataLabelText.append(dataLabel.getPrefix());
        	
            if (dataLabel.getShowValue()) {
                valueFormatter = new DecimalFormat(series.getValueFormat());
                dataLabelText.append(valueFormatter.format(value));
            }
            
            if (dataLabel.getShowPosition()) { 
                if (dataLabel.getShowValue())
                    dataLabelText.append(dataLabel.getSeperator());
                dataLabelText.append(new StringBuffer().append(" ").append(series.getYAxis().getLabels().getLabelTextAt(categoryIndex)).toString());
            }
            
            if (dataLabel.getShowSeries()) {
                if (dataLabel.getShowPosition() || dataLabel.getShowValue()) {
                    dataLabelText.append(dataLabel.getSeperator());
                }
                dataLabelText.append(new StringBuffer().append(" ").append(series.getName()).toString());
            }

            dataLabelText.append(dataLabel.getSuffix());
            
            dataLabel.setChart(series.getPlotArea().getChart());
            
            DataLabelLocation location = dataLabel.getLocation();
            
            // DEFAULT is treated as MIDDLE.
            if (location == DataLabelLocation.DEFAULT) {
                location = DataLabelLocation.MIDDLE;
            }    
            
            // x starts at the bar's far end and y at its vertical centre. Location value 1 moves x
            // back half the length, to the midpoint, and value 2 moves it to barX, the near end;
            // any other value keeps the far end.
            x = barX + barLength;
            y = barY;
            y = y + (barHeight / 2.0f);

            switch (location.getValue()) {
            case 1:
            	x = x - (barLength / 2.0f);
            	break;
            case 2:
            	x = x - barLength;
            	if (StackedLineValue.alternateMode)
            		x = x - (barLength / 2.0f);
            	break;
            default:
            	break;
            }

            dataLabel.draw(writer, x, y, dataLabelText.toString(), true, true);
        }
    }

    /**
     * Runs the steps in order, and drawBar needs both the length and the position set before it.
     * stackedValue1 is the previous segment of the same stack, or null for the first segment.
     */
    void render(PageWriter writer, StackedBarValue stackedValue1, int seriesPosition, int stackOrder, int seriesCount, int position) {

        computeBarLength(stackedValue1, position);
        computeBarSize(seriesPosition, seriesCount);

        // make column fill
        drawBar(writer, stackedValue1, stackOrder, seriesCount, seriesPosition, position);
    }
    
    private void drawBar(PageWriter writer, StackedBarValue stackedValue1, int stackOrder, int seriesCount, int seriesPosition, int position) {
        
        // Splits the height among the series that share the category band.
        barHeight /= seriesCount;
         
        if (stackedValue1 != null) {

            if (series.getXAxis().getMinimum() < 0 && series.getXAxis().getMaximum() < 0 &&
                    series.getPlotArea().getClipToPlotArea()) {
                computeNegativeOffset(stackedValue1, position);
            }

            // Starts this segment where the stack so far ends.
            barX += stackedValue1.getStackEnd();


            if (series.getPlotArea().getClipToPlotArea()) {   
                clipToPlot(stackedValue1.getStackEnd());
                if (StackedLineValue.alternateMode) {
		            if (series.getXAxis().getMinimum() < 0 && series.getXAxis().getMaximum() < 0 &&
		                    series.getPlotArea().getClipToPlotArea()) {
		                computeNegativeOffset(stackedValue1, position);
		            }

		            if (series.getPlotArea().getClipToPlotArea()) { 
		                clipToPlot(0.0f);
		            }

                }
            }

        } else {

            if (series.getXAxis().getMinimum() < 0 && series.getXAxis().getMaximum() < 0 &&
                    series.getPlotArea().getClipToPlotArea()) 
                computeNegativeOffset(stackedValue1, position);

            if (series.getPlotArea().getClipToPlotArea()) {        
                clipToPlot(0.0f);
            }
        }

        // stackEnd first holds this segment's length, and after drawing it adds the previous
        // segment's stackEnd, so it is measured from the stack start; lengths 40 then 25 give 65
        // for the second segment.
        stackEnd = barLength;
        // Moves down by stackOrder+1 heights; with height 10 and stackOrder 2, barY moves down 30.
        barY -= barHeight + stackOrder * barHeight;
        
        // A zero-length segment, including one removed by clipping, draws nothing but still passes
        // stackEnd on.
        if (barLength != 0.0f) {
            
            // ensure we have a color
        
            if (fillColor == null) {
                // The series color is stored in fillColor, so getColor returns it after drawing.
                fillColor = series.getColor();	
            }
            writer.setFillColor(fillColor);
            writer.write_re(barX, barY, barLength, barHeight);
    
            writer.write_f();
    
        }
        if (stackedValue1 != null)
            stackEnd += stackedValue1.getStackEnd();  
        
    } 
    
    void setSeries(StackedBarSeriesElement series) {
        this.series = series;
    }

	/**
	 * The next segment reads this to tell whether its predecessor was hidden.
	 */
	float getBarLength() {
		return barLength;
	}		
    
	int getSeriesIndex() {
		return seriesIndex;
	}
	/**
	 * The next segment reads this to carry the running data total forward.
	 */
	float getCumulativeBase() {
		return cumulativeBase;
	}
	
	float getStackEnd() {
		return stackEnd;
	}
    /**
     * Gets the Color object that fills in the bar.
     * 
     * @return The fill Color object for the bar.
     */
    public Color getColor() {
        return fillColor;
    }

    /**
     * Gets the BarColumnValuePositionDataLabel object for the bar. If a data label is not 
     *             set at the value level the data label for the series will be used.
     * 
     * @return The BarColumnValuePositionDataLabel object for the bar.
     */
    public BarColumnValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    /**
     * Gets the value associated with the bar.
     * 
     * @return The value associated with the bar.
     */
    public float getValue() {
        return value;
    }

    /**
     * Sets the Color object that fills in the bar.
     * 
     * @param value The fill Color object for the bar.
     */
    public void setColor(Color value) {
        fillColor = value;
    }

    /**
     * Sets the BarColumnValuePositionDataLabel object for the bar. If a data label 
     *             is not set at the value level, the data label for the series will be used.
     * 
     * @param value The BarColumnValuePositionDataLabel for the bar.
     */
    public void setDataLabel(BarColumnValuePositionDataLabel value) {
        dataLabel = value;
    }
}
