/*
 * Holds one value of a 100-percent stacked area series with the page coordinates computed for it,
 * and writes the path for the band between this series and the series stacked below it. writePoint
 * is called once per segment from point i to point i+1: it turns each end's share of its total
 * into a percentage and a pixel height, clips the segment to the plot area, and records where it
 * crosses the top or bottom edge on this point or on the next. On the last segment it closes the
 * band by walking the lower series' points backwards, reading the coordinates and crossings those
 * points stored. writeFillSegment draws the band the same way without clipping and fills it. The
 * static StackedLineValue.alternateMode flag, read by both methods, decides whether a branch stops
 * after its first write or falls through to later ones.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentAreaSeriesElement;

import java.util.ArrayList;

public class Stacked100PercentAreaValue {
	
	/**
	 * Raw data value; at the last segment writePoint subtracts nextPoint's value from newAmount to
	 * find the share left without it.
	 */
	private float value;
	
	private int index;
	
	private float topOffset = 0;
	
	/**
	 * Owning series, read for its plot area and axes; it must be set through setSeries before
	 * either drawing method runs, as both dereference it.
	 */
	private Stacked100PercentAreaSeriesElement series;
	
	private PercentageDataLabel dataLabel;
	
	/**
	 * Written by setY and read by getStackOffset; writeFillSegment stores the band's pixel height
	 * here, and a later call reads it back through prevPoint.
	 */
	private float stackOffset = 0;
	
	/**
	 * Page x position, set by both drawing methods and read by getX.
	 */
	private float x = 0;
	
	/**
	 * Page y position, written by setStackOffset and read by getY.
	 */
	private float y = 0;
	
	/**
	 * First place where a segment touching this value crosses the plot's top or bottom edge. Zero
	 * in both coordinates means nothing is recorded, so a real crossing at zero cannot be told
	 * apart.
	 */
	private float crossX = 0;
	
	private float crossY = 0;
	
	/**
	 * Second edge crossing, filled once crossX is already taken; the closing walk in writePoint
	 * draws to it before the first crossing.
	 */
	private float endCrossX = 0;
	
	private float endCrossY = 0;
		
	/**
	 * Package-private; x, y and the crossings start at zero, which the drawing code reads as not
	 * yet positioned or crossed.
	 */
	Stacked100PercentAreaValue(float value) {
		this.value = value;
	}

	// Returns the x coordinate at which the line through (x1, y1) and (x2, y2) reaches y.
	private float interpolate(float x1,float y1,float x2,float y2,float y)
	{
		// Example: (0, 100) to (10, 0) at y = 50 gives m = -10 and x = (50 - 100) / -10 + 0 = 5.
		// With y1 equal to y2, m is zero and float division gives an infinite or NaN x rather than
		// an exception.
		float m = (y2 - y1) / (x2 - x1);
		float x = (y - y1) / m + x1; 
		return x;
	}
	
	float getCrossX() {
		return this.crossX;
	}
	
	void setCrossX(float crossX) {
		this.crossX = crossX;
	}
	
	/**
	 * Draws the segment from this point (index i) to nextPoint, where oldAmount / oldTotal and
	 * newAmount / newTotal give the stacked share at each end. It moves to the start when i is 0,
	 * adds lines clipped to the plot area, and when i is numberOfPoints - 2 closes the band back
	 * along prevSeriesElement's points. It writes x and y into both this point and nextPoint.
	 */
	@SuppressWarnings({ "null", "unused" })
	public void writePoint(PageWriter writer, 
			int i, 
			float oldTotal, 
			float newTotal, 
			float oldAmount, 
			float newAmount, 
			int numberOfPoints, 
			Stacked100PercentAreaValue nextPoint, 
			Stacked100PercentAreaValue previousPoint, 
			Stacked100PercentAreaSeriesElement prevSeriesElement, 
			Stacked100PercentAreaValue firstPoint, 
			float firstPointBaseAmount, 
			float firstPointAmount) {
		
		// Static flag shared with the line values; when false, each labeled block below is left
		// after its first matching write, when true control falls through into the later checks as
		// well.
		boolean alternateMode = StackedLineValue.alternateMode;
		
		
		PlotArea plotArea = this.series.getPlotArea();
		XAxis xAxis = this.series.getXAxis();
		YAxis yAxis = this.series.getYAxis();
		
		float minRange = yAxis.getMinimum();
		float maxRange = yAxis.getMaximum();
		
		float width = xAxis.getAxisLength();
		float scale = yAxis.getScale();
		// Pixel offsets of the axis minimum and maximum; lineTop shifts the bases when the axis
		// starts above zero.
		float lineTop = (scale * minRange / yAxis.getTickInterval());
		float lineBottom = (scale * maxRange / yAxis.getTickInterval());
		
		// Horizontal positions step by the axis length per index, so point i sits at i * width
		// from the padded left edge.
		float xL = i * width;
		float xR = (i + 1) * width; 
		
		// Pixel height of each end's share: 100 percent maps to 100 * scale / tickInterval. With
		// scale 20, tickInterval 10, oldAmount 25 and oldTotal 100, oldBase = 200 * 0.25 = 50.
		float oldBase = (100 * scale / yAxis.getTickInterval()) * (oldAmount / oldTotal);
		float newBase = (100 * scale / yAxis.getTickInterval()) * (newAmount / newTotal);

		// When the axis starts above zero, the minimum's pixel height is taken off so the minimum
		// sits on the bottom edge.
		if(yAxis.getMinimum() > 0)
		{
			newBase = newBase - lineTop;
			oldBase = oldBase - lineTop;
			
		}
		
		// The same shares as plain percentages (25 in the example above), compared with the axis
		// range to classify the segment.
		float olddBase = 100 * (oldAmount / oldTotal);
		float newdBase = 100 * (newAmount / newTotal);										
		// Page y grows downward here: a larger base gives a smaller y, and the zero offset lifts
		// the baseline off the bottom edge.
		float y = plotArea.getHeight() + plotArea.getY() - oldBase - (yAxis.getZeroOffset() * scale);
		float x = plotArea.getX() + (xAxis.getPadding() * width) + xL;
		float y2 = plotArea.getHeight() + plotArea.getY() - newBase - (yAxis.getZeroOffset() * scale);
		float x2 = plotArea.getX() + (xAxis.getPadding() * width) + xR;
				
		// Both ends are stored on the points themselves, so later reads through getX and getY on
		// either point see this segment's coordinates.
		nextPoint.setX(x2);
		nextPoint.setStackOffset(y2);
		
		this.setX(x);
		this.setStackOffset(y);
		
		// plotBottom is the bottom edge of the plot area and plotTop the top edge. lowerBound and
		// upperBound are the x positions where the segment meets them.
		float plotHeight = plotArea.getHeight();
		float plotBottom =  plotArea.getY() + plotHeight;
		float plotTop = plotArea.getY();
		
		// Segment classes by percentage: 1 enters from below, 2 stays inside, 3 leaves through the
		// bottom, 4 crosses from below to above, 7 from above to below, 5 leaves through the top,
		// 6 enters from the top. The conditions are disjoint, so at most one matches; a segment
		// wholly below or wholly above keeps 0 and draws nothing in drawSegment.
		int pointMode = 0;
		float upperBound = 0;
		
		// Where the segment's line meets the bottom edge; computed for every mode but drawn only
		// in the modes that cross that edge.
		float lowerBound = interpolate(x, y, x2, y2, plotBottom);

		if (olddBase < minRange && newdBase >= minRange && newdBase <= maxRange)
		{
			pointMode = 1;
		}
		if (olddBase >= minRange && olddBase <= maxRange && newdBase >= minRange && newdBase <= maxRange)
		{
			pointMode = 2;
		}
		if (olddBase >= minRange && olddBase <= maxRange && newdBase < minRange)
		{
			pointMode = 3;
		}
		if (olddBase < minRange && newdBase > maxRange)
		{
			pointMode = 4;
			upperBound = interpolate(x, y, x2, y2, plotTop);
		}
		if (olddBase > maxRange && newdBase < minRange)
		{
			pointMode = 7;
			upperBound = interpolate(x, y, x2, y2, plotTop);
		}
		if (olddBase >= minRange && olddBase <= maxRange && newdBase > maxRange)
		{
			upperBound = interpolate(x, y, x2, y2, plotTop);
			pointMode = 5;
		}
		if (olddBase > maxRange && newdBase >= minRange && newdBase <= maxRange)
		{
			upperBound = interpolate(x, y, x2, y2, plotTop);
			pointMode = 6;
		}
		
		
		
		moveToStart:
		{
			// The path is opened only for the first segment; later segments continue it with line
			// operators. The start depends on whether the first share lies above the range, inside
			// it or below it, and on whether a series lies underneath.
			if (i == 0)	
			{
				 if (olddBase > maxRange)
				 {
					 // With no series below, the band starts from the plot's left edge rather than
					 // from a lower series' point.
					 if (prevSeriesElement == null)
					 {
						 if (minRange < 0 && maxRange >= 0)
						 {
							 writer.write_m_(plotArea.getX(), plotArea.getY() + (Math.abs(maxRange) * scale / yAxis.getTickInterval()));
							 writer.write_l_(plotArea.getX(), plotArea.getY());
							 if(!alternateMode)
								 break moveToStart;
							 Resource.enabled = !Resource.enabled;
						 }
						 if (!(minRange < 0 && maxRange < 0))
							 break moveToStart;
						 writer.write_m_(plotArea.getX(), plotArea.getY());
						 if(!alternateMode)
							 break moveToStart;
					 }

					 // A crossing recorded on previousPoint is used as the start in place of its
					 // own coordinates.
					 if (previousPoint.getCrossX() != 0 && previousPoint.getCrossY() != 0)
					 { 
						 writer.write_m_(previousPoint.getCrossX(), previousPoint.getCrossY());
						 if(!alternateMode)
							 break moveToStart;
					 }
					 
					 writer.write_m_(previousPoint.getX(), previousPoint.getY());
					 writer.write_m_(plotArea.getX(), plotArea.getY());
					 
					 if(!alternateMode)
						 break moveToStart;
					 
				 }
				 
				 if (olddBase <= maxRange && olddBase >= minRange)
				 {
					 if (prevSeriesElement == null)
					 {
						 if (maxRange < 0)
						 {
							 writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight() - (yAxis.getZeroOffset() * scale) + (Math.abs(maxRange) * scale / yAxis.getTickInterval()));
							 
							 if(!alternateMode)
								 break moveToStart;

						 }
						 writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight() - (yAxis.getZeroOffset() * scale));
						 if(!alternateMode)
							 break moveToStart;

					 }
					 
					 if ((previousPoint.getCrossX() != 0 && previousPoint.getCrossY() != 0))
					 {
					     
						 if (maxRange < 0)
						 {
							 writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight() - (yAxis.getZeroOffset() * scale) + (Math.abs(maxRange) * scale / yAxis.getTickInterval()));
							 
							 if(!alternateMode)
								 break moveToStart;

						 }
						 
						 writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight());
						 
						 if(!alternateMode)
							 break moveToStart;

					 }

					 // If previousPoint lies off the top or bottom, the start moves to the
					 // matching corner of the left edge instead.
					 if (previousPoint.getY() < plotArea.getY())
					 {
						 writer.write_m_(plotArea.getX(), plotArea.getY());
						 if(!alternateMode)
							 break moveToStart;
						
					 }
					 if (previousPoint.getY() > plotArea.getY() + plotArea.getHeight())
					 {
						 writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight());
						 if(!alternateMode)
							 break moveToStart;
					 }
					 writer.write_m_(previousPoint.getX(), previousPoint.getY());
					 
					 
					 if(alternateMode)
					 {
	                     writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight() - (yAxis.getZeroOffset() * scale));
						 writer.write_l_(plotArea.getX(), plotArea.getY() + plotArea.getHeight());
					 }
					 
				 }
				 else
				 {
						 // First share below the minimum: start on the baseline and go down to the
						 // bottom-left corner.
						 writer.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight() - (yAxis.getZeroOffset() * scale));
						 writer.write_l_(plotArea.getX(), plotArea.getY() + plotArea.getHeight());				 
				}			
			}
		}
		drawSegment:
		{
			// Entering from below: draw to the bottom-edge crossing, then up to the end. When the
			// new share equals the minimum exactly, the end already lies on the bottom edge, so
			// only the crossing is drawn.
			if (pointMode == 1)
			{
				if(newdBase == minRange)
				{
					writer.write_l_(lowerBound, plotBottom);
					if(alternateMode)
					{
					   writer.write_l_(lowerBound, plotBottom);
					   writer.write_l_(x2, y2);
					}
				}
				else
				{
				 writer.write_l_(lowerBound, plotBottom);
				 writer.write_l_(x2, y2);
				}
				
				
				// The crossing is recorded on this point, in crossX and crossY if free, otherwise
				// in the end crossing.
				if (this.getCrossX() == 0)
				{
					this.setCrossX(lowerBound);
					this.setCrossY(plotBottom);
					if(!alternateMode)
						break drawSegment;
					
				}
				
					this.setEndCrossX(lowerBound);
					this.setEndCrossY(plotBottom);
					
					if(!alternateMode)
						break drawSegment;
				
			}
			
			// Fully inside: the first segment also draws to its own start, since moveToStart may
			// have begun at an edge or on the baseline.
			if (pointMode == 2)
			{
				if(i == 0 )
				{
					writer.write_l_(x, y);
					writer.write_l_(x2, y2);
					if(!alternateMode)
						break drawSegment;
					
				}
				
					writer.write_l_(x2, y2);
					
					if(!alternateMode)
						break drawSegment;
				
			}
			
			
			
			if (pointMode == 3)
			{
				if (i == 0)
				{
					writer.write_l_(x, y);
					writer.write_l_(lowerBound, plotBottom);
					if(alternateMode)
					    writer.write_l_(lowerBound, plotBottom);
				}
				else
				{
				writer.write_l_(lowerBound, plotBottom);
				}
				
				// The bottom crossing is stored on nextPoint, in crossX and crossY if free,
				// otherwise in its end crossing.
				if(nextPoint.getCrossX() == 0)
				{
					nextPoint.setCrossX(lowerBound);
					nextPoint.setCrossY(plotBottom);
					
					
					if(!alternateMode)
						break drawSegment;
					
				}
				
					nextPoint.setEndCrossX(lowerBound);
					nextPoint.setEndCrossY(plotBottom);
					
					if(!alternateMode)
						break drawSegment;
				
			} 
			// Crossing the whole plot upward: the bottom crossing goes to this point and the top
			// crossing to nextPoint.
			if (pointMode == 4)
			{
				writer.write_l_(lowerBound, plotBottom);
				writer.write_l_(upperBound, plotTop);
				if (this.getCrossX() == 0)
				{
					this.setCrossX(lowerBound);
					this.setCrossY(plotBottom);
				}
				else
				{
					this.setEndCrossX(lowerBound);
					this.setEndCrossY(plotBottom);
				}
				
					if (nextPoint.getCrossX() == 0 && nextPoint.getCrossY() == 0)
					{					
						nextPoint.setCrossX(upperBound);
						nextPoint.setCrossY(plotTop);
						
					    if(!alternateMode)
						break drawSegment;
						
					}
					
						nextPoint.setEndCrossX(upperBound);
						nextPoint.setEndCrossY(plotTop);
						if(!alternateMode)
							break drawSegment;
					
						
				
			}
			// Crossing downward: the top crossing overwrites this point's crossing and the bottom
			// one goes to nextPoint.
			if (pointMode == 7)
			{
				writer.write_l_(upperBound, plotTop);
				writer.write_l_(lowerBound, plotBottom);
				this.setCrossX(upperBound);
				this.setCrossY(plotTop);
				
				
				if (nextPoint.getCrossX() == 0 && nextPoint.getCrossY() == 0)
				{						 	
					nextPoint.setCrossX(lowerBound);
					nextPoint.setCrossY(plotBottom);
					if(!alternateMode)
						break drawSegment;					
				}
				
					 nextPoint.setEndCrossX(lowerBound);
					 nextPoint.setEndCrossY(plotBottom);
					 
					 if(!alternateMode)
						break drawSegment;						
			
			}
			// Leaving through the top, mirroring mode 3 with the top-edge crossing stored on
			// nextPoint.
			if (pointMode == 5)
			{
				if (i == 0)
				{
					writer.write_l_(x, y);
					writer.write_l_(upperBound, plotTop);
					if(alternateMode)
					   writer.write_l_(upperBound, plotTop);
				}
				else
				{
				writer.write_l_(upperBound, plotTop);
				}


				 if (nextPoint.getCrossX() == 0 && nextPoint.getCrossY() == 0)
				{	
					nextPoint.setCrossX(upperBound);
					nextPoint.setCrossY(plotTop);
					
					 if(!alternateMode)
						break drawSegment;
				}
				
					nextPoint.setEndCrossX(upperBound);
					nextPoint.setEndCrossY(plotTop);
					
					if(!alternateMode)
						break drawSegment;
				
		}
			// Entering from the top, mirroring mode 1; in alternate mode the first crossing is
			// copied into the end crossing too.
			if (pointMode == 6)
			{
				if(newdBase == maxRange)
				{
					writer.write_l_(upperBound, plotTop);
					if(alternateMode)
					{
				       writer.write_l_(upperBound, plotTop);		
				       writer.write_l_(x2, y2);
					}
					
				}
				else
				{
					writer.write_l_(upperBound, plotTop);
					writer.write_l_(x2, y2);			
				}
				

				 if (this.getCrossX() == 0 && this.getCrossY() == 0)
				{ 
				   this.setCrossX(upperBound);
				   this.setCrossY(plotTop);
				   
				   if(alternateMode)
				   {
					 this.setEndCrossX(upperBound);
					 this.setEndCrossY(plotTop);				   
				   }
				}
				else
				{
					this.setEndCrossX(upperBound);
					this.setEndCrossY(plotTop);
				}
					
			}
		}

		// The last segment closes the band: first along the right edge, then back along the lower
		// series so the fill is bounded by both.
		if (i == numberOfPoints - 2)
		{
			// Adds the bottom-right corner when the axis has negative values and the end share is
			// below the minimum.
			if (minRange < 0 && (maxRange <= 0 || maxRange > 0) && newdBase < minRange)
			{
				writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() + plotArea.getHeight());
			}
			// Both ends above the top edge: add the top-right corner.
			if (y < plotArea.getY() && y2 < plotArea.getY())
			{
				writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY());
			}

			closeToPrevious:
			{
				   // When nextPoint holds a crossing, the end lies off the plot and the closing
				   // route starts at a right-hand corner.
				   if ((nextPoint.getCrossX() != 0 && nextPoint.getCrossY() != 0))
				   {					   						
				      // No series below: close along the right edge, stopping at the zero line's
				      // level where the range includes it.
				      if (prevSeriesElement == null)
					  {			
						     if (newdBase > maxRange)
						     {	
							    if (minRange < 0 && maxRange >= 0)
							     {
								    writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY());
								    writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() + (Math.abs(maxRange) * scale / yAxis.getTickInterval()));
								    if(!alternateMode)
									break closeToPrevious;
							     }
								 if (!(minRange < 0 && maxRange < 0))
									 break closeToPrevious;
								 writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY());
								 if(!alternateMode)
									 break closeToPrevious;
						     }
							 if (!(newdBase < minRange))
								 break closeToPrevious;
							 writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() + plotArea.getHeight());
							 writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() + plotArea.getHeight() - (yAxis.getZeroOffset() * scale));
							 if(!alternateMode)
								 break closeToPrevious;
					  }

					  // Last stacked value of the series below; a crossing recorded there is drawn
					  // to, otherwise the top-right corner. This needs that series' list to be
					  // non-empty.
					  ArrayList points = prevSeriesElement.getValueList().getStackedValues();
                      Stacked100PercentAreaValue point = (Stacked100PercentAreaValue)(points.get(points.size()-1));							  		   
					
					  if (newdBase > maxRange)
					  {
						  if (point.getCrossX() == 0 && point.getCrossY() == 0)
						  {
							  writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY());
							  if(!alternateMode)
								  break closeToPrevious;
						  }
						  
						  writer.write_l_(point.getCrossX(),point.getCrossY());
						   
						  if(!alternateMode)
							  break closeToPrevious;
							
					  }
						
					  if (!(newdBase < minRange))
						  break closeToPrevious;
					  writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() + plotArea.getHeight());
						
					  if(!alternateMode)
						  break closeToPrevious;
				   }
						   
					// No crossing and no series below: drop straight down to the baseline. y2 +
					// newBase cancels the base inside y2, leaving plot bottom minus zeroOffset *
					// scale.
					if (prevSeriesElement == null)
					{
						if (minRange < 0 && maxRange < 0)
						{
							writer.write_l_(x2, plotArea.getY());
							if(!alternateMode)
								break closeToPrevious;
						}
						writer.write_l_(x2, y2 + newBase);
						if(!alternateMode)
							break closeToPrevious;
						
					}

					ArrayList points = prevSeriesElement.getValueList().getStackedValues();
					Stacked100PercentAreaValue point = (Stacked100PercentAreaValue)(points.get(points.size()-1));			
					
					  if (newdBase <= maxRange && newdBase >= minRange)
					  {
						  if (((point.getCrossX() != 0 && point.getCrossY() != 0) || point.getY() < plotArea.getY()))
						  {				
								 // Share left after removing nextPoint's own value from newAmount;
								 // outside the range it sends the close to the bottom-right or
								 // top-right corner.
								 if (100 * ((newAmount - nextPoint.getValue()) / newTotal) < minRange)  
								 {
									 writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() + plotArea.getHeight());
									 if(!alternateMode)
										 break closeToPrevious;
								 }								
								 if (100 * ((newAmount - nextPoint.getValue()) / newTotal) > maxRange)
								 {										
									 writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY());										
								 }
						  }
						   
						   
					  }
			}
					
				
                    // Walks the lower series' stacked values from last to first along its top
                    // line. Each point's crossing is used when one is recorded, otherwise its x
                    // and y; a recorded end crossing is drawn first, and positions off the top or
                    // bottom are skipped.
                    if (prevSeriesElement != null)
					{
						ArrayList points = prevSeriesElement.getValueList().getStackedValues();
						Stacked100PercentAreaValue point = (Stacked100PercentAreaValue)(points.get(points.size()-1));
						
						int j = points.size() - 1;
						if (alternateMode || j >= 0)
						{
							do
							{
							 	 Stacked100PercentAreaValue pt1 = (Stacked100PercentAreaValue)(points.get(j));						 	 
							 	 float xM, yM;
							 		
									if (pt1.getCrossX() == 0 && pt1.getCrossY() == 0)	  
									{
										xM = pt1.getX();
										yM = pt1.getY();
										if(alternateMode)
										{
										   xM = pt1.getCrossX(); 
										   yM = pt1.getCrossY();
										}
										
									}
									else						
									{
										xM = pt1.getCrossX();
										yM = pt1.getCrossY();
									}
							  
									
									if(pt1.getEndCrossX() != 0 && pt1.getEndCrossY() != 0)
									{
										writer.write_l_(pt1.getEndCrossX(), pt1.getEndCrossY());
									}
								
									// For the last lower point below the bottom edge, the
									// bottom-right corner is added while the end share is in
									// range.
									if (j == points.size() - 1)
									{							
										if (pt1.getY() > plotArea.getY() + plotArea.getHeight())
										{
											if (newdBase <= maxRange && newdBase >= minRange)
											{
												writer.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() + plotArea.getHeight());
											}
										}
								    }

									// Points outside the plot area are skipped.
									if (!(yM > plotArea.getY() + plotArea.getHeight()) && !(yM < plotArea.getY()))
									{
										writer.write_l_(xM, yM);
										
										if (j == 0)	
										{
										   // At the first lower point, firstPointBaseAmount and
										   // firstPoint's value decide whether the band's left end
										   // adds the top-left corner and firstPoint's own
										   // position.
										   float netChange = firstPointBaseAmount - firstPoint.getValue();
										   
											if (firstPointBaseAmount < netChange)
											{
												if (netChange > maxRange)
												{
													if (firstPointBaseAmount <= maxRange && firstPointBaseAmount >= minRange)
													{
														if(pt1.getCrossX() != 0 && pt1.getCrossY() != 0)
														{														
															writer.write_l_(plotArea.getX(), plotArea.getY());
															writer.write_l_(firstPoint.getX(), firstPoint.getY());																															
														}												
													}
												}
											}
										}
									}
									j--;
							} while (j >= 0);
						}
				  }	                


		}



		
		}
	
	
	/**
	 * Draws one point of the band without clipping: index 0 opens the path, each call adds a line
	 * to this point, and the call with index pointCount - 1 closes back along prevSeriesElement's
	 * values and fills with write_f. axisAmount / axisTotal is this point's share; a null
	 * prevPoint closes straight down to the baseline instead.
	 */
	public void writeFillSegment(PageWriter writer, 
			                    PlotArea plotArea, 
			                    int index, 
			                    int pointCount, 
			                    Stacked100PercentAreaValue prevPoint, 
			                    Stacked100PercentAreaSeriesElement prevSeriesElement, 
			                    float axisTotal, 
			                    float axisAmount) {
		
		boolean alternateMode = StackedLineValue.alternateMode;
		
		YAxis yAxis = this.series.getYAxis();
		XAxis xAxis = this.series.getXAxis();
		float width = xAxis.getAxisLength();
	    float scale = yAxis.getScale();

		// Same mapping as writePoint: with scale 20, tickInterval 10 and a 40 percent share,
		// actualY = 200 * 0.4 = 80 pixels.
		float actualY = (100 * scale / yAxis.getTickInterval()) * (axisAmount / axisTotal);
		float x = (width * index) + (plotArea.getX() + (xAxis.getPadding() * width));
		float y = plotArea.getHeight() + plotArea.getY() - actualY - this.series.getYAxis().getScale() * this.series.getYAxis().getZeroOffset();
		
		// Adding the minimum's offset to y has the same effect as writePoint subtracting it from
		// the base.
		if(yAxis.getMinimum() > 0)
		{
		    y +=  (scale*yAxis.getMinimum() / yAxis.getTickInterval());		
		    
		}
		
		// setY stores actualY in stackOffset and setStackOffset stores y in the y field, so
		// getStackOffset returns the band height and getY the page position.
		this.setY(actualY);
		this.setX(x);
		this.setStackOffset(y);
		
		
		moveToStart:
		{
			if (index == 0)
			{
				if (prevPoint == null)		
				{
					// Without a lower point the path starts on the baseline below the first x: y +
					// actualY removes the height again.
					writer.write_m_(plotArea.getX() + (xAxis.getPadding() * width), y + actualY);
					writer.write_l_(x, y);
					if(!alternateMode)
						break moveToStart;
				}
			
					writer.write_m_(prevPoint.getX(), prevPoint.getY());
					writer.write_l_(x, y);
					if(alternateMode)
					writer.write_l_(x, y);
				
					
			}
			else
				writer.write_l_(x, y);
		}
			
			

		
		if (index == pointCount - 1)
		{		
			closeToPrevious:
			{
				if (prevPoint == null)
				{
					// No lower series: drop to the baseline and run left by index * width back to
					// the first x.
					writer.write_l_(x, y + actualY);		
					writer.write_l_(x - (index * width), y + actualY);
					if(!alternateMode)
						break closeToPrevious;
				}
				
				
				
					// y + actualY - prevPoint's stored height gives the top of the lower band at
					// this x.
					writer.write_l_(x, y + (actualY - prevPoint.getStackOffset()));				
					ArrayList points = prevSeriesElement.getValueList().getStackedValues();
					Stacked100PercentAreaValue point;
					float lastY = 0;
					float lastX = 0;				
					// Walks the lower series' values with index i2 - 1 running from size - 2 down
					// to 0, drawing to each stored x and y.
					int i2 = points.size() - 1;
					if (alternateMode || i2 > 0)
					{
						do
						{	             
				            point = (Stacked100PercentAreaValue)points.get(i2-1);		            
				            lastY = point.getY();
				            lastX = point.getX();
				                     
							if(i2 == 1)
							{
						       writer.write_l_(lastX, lastY);				       
						       
							}
							else
							{
							  writer.write_l_(lastX, lastY);
							  if(alternateMode)
							  writer.write_l_(lastX, lastY);					  					
							}
							i2--;
						} while (i2 > 0);
					}
			}
			
				// The fill is written on the last point whichever closing route ran.
				writer.write_f();
			
			
		}
	}
	
	void setSeries(Stacked100PercentAreaSeriesElement series) {
		this.series = series;
	}
	
	float getCrossY() {
		return this.crossY;
	}
	
	void setCrossY(float crossY) {
		this.crossY = crossY;
	}
	
	float getEndCrossX() {
		return this.endCrossX;
	}
	
	void setEndCrossX(float endCrossX) {
		this.endCrossX = endCrossX;
	}	
	
	float getEndCrossY() {
		return this.endCrossY;
	}
	
	void setEndCrossY(float endCrossY) {
		this.endCrossY = endCrossY;
	}	
	
    int getIndex()
    {
    	return this.index;
    }
    
    void setIndex(int index)
    {
    	this.index = index;
    }
    
	/**
	 * Writes the y field, which getY returns.
	 */
	void setStackOffset(float y) {
		this.y = y;
	}		
	
	Stacked100PercentAreaSeriesElement getSeries() {
		return this.series;
	}
		
	void setX(float x) {
		this.x = x;
	}
	
	float getY() {
		return this.y;
	}
	
	/**
	 * Writes stackOffset, which getStackOffset returns.
	 */
	void setY(float stackOffset) {
		this.stackOffset = stackOffset;
	}
	

	public PercentageDataLabel getDataLabel() {
		return this.dataLabel;
	}
		
	public float getValue() {
	    return this.value;
	}
	
	float getX() {
		return this.x;
	}
	
	void setTopOffset(float topOffset) {
		this.topOffset = topOffset;
	}
	
	float getStackOffset() {
		return this.stackOffset;
	}
	
	float getTopOffset() {
		return this.topOffset;
	}
	


	public void setDataLabel(PercentageDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}
	
}
