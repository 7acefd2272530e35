/*
 * Holds one point of a stacked area series and draws its part of the area into a PDF content
 * stream through PageWriter move (write_m_), line (write_l_) and fill (write_f) operators. Each
 * drawing call gets the value's index i, the value count d, a neighbouring value and a base
 * series. It turns value heights into page coordinates using the axes' scale, tick interval,
 * padding and zero offset, subtracting heights from the plot area's bottom edge so larger values
 * land at smaller y. writeFillPath clips each segment to the plot area and records the crossings
 * in the start and end fields; on its last segment it walks the base series backwards to close the
 * region. writeOutlinePath builds and fills a simpler outline, and both methods read the static
 * alternateMode flag on StackedLineValue.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedAreaSeriesElement;

import java.util.ArrayList;

/**
 * Represents a single value in a {@link StackedAreaSeriesElement}.
 */
public class StackedAreaValue{
	private StackedAreaSeriesElement series;
	private ValuePositionDataLabel dataLabel;
	private int index;
	private float baseX = 0;
	private float height = 0;
	private float value;
	/**
	 * x and y hold the last page position written by a drawing method; other values read them
	 * through getX and getY.
	 */
	private float x  = 0;
	private float y = 0;
	/**
	 * The start and end fields hold the points where this value's edge crosses the plot area's top
	 * or bottom; a zero in both coordinates is read throughout as "no crossing recorded".
	 */
	private float startX = 0;
	private float startY = 0;
	private float endX = 0;
	private float endY = 0;
	
	/**
	 * Every coordinate starts at zero, which the drawing code treats as unset, so only the value
	 * is needed here.
	 */
	StackedAreaValue(float value){
		this.value = value;
	}
	// x coordinate at which the line through (x1, y1) and (x2, y2) reaches y3
	private float interpolateX(float x1, float y1, float x2, float y2, float x3, float y3){
		float value =  y3;
		// For (0, 0) to (10, 20) with y3 = 10 the slope is 2, giving 10 / 2 + 0 = 5. If y1 equals
		// y2 the slope is zero, and float division then yields an infinite or NaN result rather
		// than throwing.
		return ((value - y1) / ((y2 - y1) / (x2 - x1))) + x1;
	}
	float getStartX() {
		return startX;
	}

	void setStartX(float startX) {
		this.startX = startX;
	}

	void setIndex(int index) {
		this.index = index;
	}
    void writeFillPath(PageWriter page, int i, int d, StackedAreaValue prev, StackedAreaSeriesElement series, float h1, float h2,
    		StackedAreaValue lastBaseElement, StackedAreaValue firstBaseElement, float value){
    	// The flag is read once here, and every labelled block below depends on it: when false, a
    	// branch stops after its first write that applies; when true, control falls through to the
    	// writes after it.
    	boolean mode = StackedLineValue.alternateMode;    	
        float intersectX  = 0;       
        PlotArea plotArea = this.series.getPlotArea();
        XAxis xAxis = this.series.getXAxis();
        YAxis yAxis = this.series.getYAxis();   
        float axisMin = yAxis.getMinimum();
        float axisMax = yAxis.getMaximum();
        float scale = yAxis.getScale();
        float axisLength = xAxis.getAxisLength();
        // The visible value range is widened by padding times scale on both ends; for min 0, max
        // 100, padding 0.5 and scale 20 it becomes -10 to 110.
        float newAxisMin = axisMin - (yAxis.getPadding() * scale);
        float newAxisMax = axisMax + (yAxis.getPadding() * scale);        
        float x = i * axisLength;
        float x2 = (i + 1) * axisLength;
        float y1;
        float y2;
        // With a positive axis minimum the height is measured from that minimum unless the flag is
        // set. For h1 = 30, minimum 10, scale 20 and tick interval 10, y1 = (30 - 10) * 20 / 10 =
        // 40; with the flag set it is 60.
        if (axisMin > 0){
        	y1 = ((h1 - axisMin) * scale) / yAxis.getTickInterval();
        	y2 = ((h2 - axisMin) * scale) / yAxis.getTickInterval();
        	if (mode){
        		y1 = (h1 * scale) / yAxis.getTickInterval();
        		y2 = (h2 * scale) / yAxis.getTickInterval();        		
        	}        	
        }else{
        	y1 = (h1 * scale) / yAxis.getTickInterval();
        	y2 = (h2 * scale) / yAxis.getTickInterval();
        }
        // Page y is the plot bottom minus the scaled height and zero offset. For plot y 50, height
        // 200, y1 60 and zero offset 0 this gives 190.
        float startY = (plotArea.getHeight() + plotArea.getY()) - y1 - (yAxis.getZeroOffset() * scale);
        float startX = plotArea.getX() + (xAxis.getPadding() * axisLength) + x;
        float endY = (plotArea.getHeight() + plotArea.getY()) - y2 -(yAxis.getZeroOffset() * scale);
        float endX = plotArea.getX() + (xAxis.getPadding() * axisLength) + x2;
        // The segment's end point is stored on prev and its start point on this value, so later
        // getX and getY reads, such as the backward walk below, see these positions.
        prev.setX(endX);
        prev.setY(endY);
		this.setX(startX);
		this.setY(startY);
        float maxY = plotArea.getHeight() + plotArea.getY();
		float minY = plotArea.getY();
		// Xmin is where the segment meets the plot's bottom edge (maxY); intersectX, set in the
		// branches below, is where it meets the top edge (minY).
		float Xmin = interpolateX(startX, startY, endX, endY, (float)0, maxY);
		// how the segment crosses the visible value range
		int t = 0;		
		// Codes: 1 rises from below into range, 2 stays in range, 3 drops below it, 4 crosses from
		// below to above, 7 from above to below, 5 leaves the range upward, 6 comes down into it.
		// A segment wholly below or wholly above keeps 0 and draws no edge line.
		if (h1 < newAxisMin && h2 >= newAxisMin && h2 <= newAxisMax){
			t = 1;			
		}
		if (h1 >= newAxisMin && h1 <= newAxisMax && h2 >= newAxisMin && h2 <= newAxisMax ){
			t = 2;
		}
        if (h1 >= newAxisMin && h1 <= newAxisMax && h2 < newAxisMin){
        	t = 3;
        }
        if (h1 < newAxisMin && h2 > newAxisMax){
        	t = 4;
        	intersectX = interpolateX(startX, startY, endX, endY, (float)0, minY);
        }
        if (h1 > newAxisMax && h2 < newAxisMin){
        	t = 7;
        	intersectX = interpolateX(startX, startY, endX, endY, intersectX, minY);
        }
        if (h1 >= newAxisMin && h1 <= newAxisMax && h2 > newAxisMax){
        	intersectX = interpolateX(startX, startY, endX, endY, intersectX, minY);
        	t = 5;
        }
        if (h1 > newAxisMax && h2 >= newAxisMin && h2 <= newAxisMax){
        	intersectX = interpolateX(startX, startY, endX, endY, intersectX, minY);
        	t = 6;
        }
        // The first segment starts the path. The start point depends on whether its first height
        // is above, inside or below the range, and on whether a base series was passed.
        moveToStart:
        if (i == 0){
        	if (h1 > newAxisMax){
                if (series == null){
        			if (newAxisMin < 0 && newAxisMax >= 0){
        				page.write_m_(plotArea.getX(), plotArea.getY() + ((Math.abs(axisMax) * scale) 
        					/ yAxis.getTickInterval()));
        				page.write_l_(plotArea.getX(), plotArea.getY());
        				if (!mode)
        					break moveToStart;
        			}  
        			if (!(newAxisMin < 0 && newAxisMax < 0))
        				break moveToStart;
        			page.write_m_(plotArea.getX(), plotArea.getY());
        			if (!mode)
        				break moveToStart;
        		}
        		// A nonzero recorded start on the base value means its edge crossed a plot border,
        		// so the path begins at that crossing instead of its plotted point.
        		if (lastBaseElement.getStartX() != 0 && lastBaseElement.getStartY() != 0){
        			page.write_m_(lastBaseElement.getStartX(), lastBaseElement.getStartY());
        			if (!mode)
        				break moveToStart;
        		}
        		page.write_m_(lastBaseElement.getX(), lastBaseElement.getY());
                page.write_m_(plotArea.getX(), plotArea.getY());
                if (!mode)
                	break moveToStart;
        	}
        	if (h1 <= newAxisMax && h1 >= newAxisMin) {
        		if (series == null){
					if (this.series.getYAxis().getMaximum() < 0){
						page.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight() - (yAxis.getZeroOffset() * scale) +
	        					((this.series.getYAxis().getScale() * Math.abs(this.series.getYAxis().getMaximum())) / this.series.getYAxis().getTickInterval()));
						if (!mode)	
							break moveToStart;
					}
        			page.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight() - (yAxis.getZeroOffset() * scale));
        			if (!mode){      				
        				break moveToStart;
        			}         
        		} 
        		if (lastBaseElement.getStartX() != 0 && lastBaseElement.getStartY() != 0){  
        			if (axisMax < 0){
            			page.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight() - (yAxis.getZeroOffset() * scale) 
            					+ ((Math.abs(axisMax) * scale) / yAxis.getTickInterval()));
            			if (!mode)
            				break moveToStart;
        			}
        			page.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight());
        			if (!mode)
        				break moveToStart;
        		}
        		if (lastBaseElement.getY() < plotArea.getY()){
        			page.write_m_(plotArea.getX(), plotArea.getY());
        			if (!mode)
        				break moveToStart;
        		}
        		if (lastBaseElement.getY() > plotArea.getY() + plotArea.getHeight()){
        			page.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight());
        			if (!mode)
        				break moveToStart;
        		}
        		page.write_m_(lastBaseElement.getX(), lastBaseElement.getY());
        		if (mode){ 
            		page.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight() - (yAxis.getZeroOffset() * scale));
            		page.write_l_(plotArea.getX(), plotArea.getY() + plotArea.getHeight());            		
        		}
        	}else{
        		page.write_m_(plotArea.getX(), plotArea.getY() + plotArea.getHeight() - (yAxis.getZeroOffset() * scale));
        		page.write_l_(plotArea.getX(), plotArea.getY() + plotArea.getHeight());
        	}
        }
        // Each case draws this segment's edge and records its border crossings. The first crossing
        // on an object goes to its start fields; later ones go to its end fields.
        segment: {
        if (t == 1){
        	if (h2 == newAxisMin){
        		page.write_l_(Xmin, maxY);        		
        		if (mode){
        			page.write_l_(Xmin, maxY);        			
        			page.write_l_(endX, endY);        	
        		}
        	}else{
        		page.write_l_(Xmin, maxY);      			
        		page.write_l_(endX, endY);       		
        	}      
        	// Entering from below: the bottom-edge crossing becomes this value's start if none is
        	// recorded yet, otherwise its end.
        	if ((this.getStartX() == 0)){
        		this.setStartX(Xmin);
        		this.setStartY(maxY);
        		if (!mode)
        			break segment;
        	}
    		this.setEndX(Xmin);
    		this.setEndY(maxY);
    		if (!mode)
    			break segment;        	      	
        }        
        if (t == 2){       	               
            if (i == 0){            	
            	page.write_l_(startX, startY);
        		page.write_l_(endX, endY);
				if (!mode)    				
					break segment;
            }
			page.write_l_(endX, endY);   
			if (!mode)				
				break segment;
        }
        if (t == 3){
            if (i == 0){
            	page.write_l_(startX, startY);
            	page.write_l_(Xmin, maxY);
            	if (mode){
            		page.write_l_(Xmin, maxY);
            	}
            }else{
            	page.write_l_(Xmin, maxY);
            }
            // Dropping below: the crossing belongs to prev, which holds the segment's end point.
            if (prev.getStartX() == 0){
            	prev.setStartX(Xmin);
            	prev.setStartY(maxY);
            	if (!mode)
            		break segment;
            }
        	prev.setEndX(Xmin);
        	prev.setEndY(maxY);             	
        	if (!mode)
        		break segment;        
        }
        if (t  == 4){
        	page.write_l_(Xmin, maxY);
        	page.write_l_(intersectX, minY);
        	// Crossing from below to above: this value gets the bottom crossing, and prev gets the
        	// top one.
        	this.setStartX(Xmin);
        	this.setStartY(maxY);
        	if (prev.getStartX() == 0 && prev.getStartY() == 0){
        		prev.setStartX(intersectX);
        		prev.setStartY(minY);
            	if (!mode)
            		break segment;
        	}        	    		
    		prev.setEndX(intersectX);
    		prev.setEndY(minY);
    		if (!mode)
    			break segment;
        }
        if (t == 7){
        	page.write_l_(intersectX, minY);
        	page.write_l_(Xmin, maxY);
        	this.setStartX(intersectX);
        	this.setStartY(minY);
        	if (prev.getStartX() == 0 && prev.getStartY() == 0){
        		prev.setStartX(Xmin);
        		prev.setStartY(maxY);
        		if (!mode)
        			break segment;
        	}        	        	
		    prev.setEndX(Xmin);
		    prev.setEndY(maxY);  
		    if (!mode)
		    	break segment;
        }
        if (t == 5){
            if (i == 0){
            	page.write_l_(startX, startY);
            	page.write_l_(intersectX, minY);
            	if (mode){
            		page.write_l_(intersectX, minY);            		
            	}
            }else{
            	page.write_l_(intersectX, minY); 
            }
            if (prev.getStartX() == 0 && prev.getStartY() == 0){
            	prev.setStartX(intersectX);
            	prev.setStartY(minY);
            	if (!mode)
            		break segment;
            }                       
            prev.setEndX(intersectX);
            prev.setEndY(minY); 
            if (!mode)
            	break segment;                                   
        }
        if (t == 6){
        	if (h2 == newAxisMax){
        		page.write_l_(intersectX, minY);
        		if (mode){
            		page.write_l_(intersectX, minY);            		
            		page.write_l_(endX, endY);      
        		}
        	}else{
        		page.write_l_(intersectX, minY);
        		page.write_l_(endX, endY);
        	}
        	// Coming down from above: the top-edge crossing becomes this value's start, or its end
        	// once a start exists. With the flag set, both are written on the first crossing.
        	if (this.getStartX() == 0 && this.getStartY() == 0){
        		this.setStartX(intersectX);
        		this.setStartY(minY);
        		if (mode){
        			this.setEndX(intersectX);
        			this.setEndY(minY);
        		}
        	}else{
        		this.setEndX(intersectX);
        		this.setEndY(minY);
        	}
        }
        }
        // Segment i joins values i and i + 1, so d values give segments 0 to d - 2; with d = 5 the
        // region is closed when i = 3.
        if ((i == d - 2)){
        	if (axisMin < 0 && axisMax <= 0){
    			if (h1 < newAxisMin){
    				page.write_l_(plotArea.getX() + plotArea.getWidth(),
						plotArea.getY() + plotArea.getHeight());    				
    			}
        	}
			// When both ends are above the top edge, the path runs along the top to the plot's
			// right edge.
			if ((startY < minY) && (endY < minY)){
				page.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY());
			}
			closePath: {
        	if (prev.getStartX() != 0 && prev.getStartY() != 0){       		
        		if (series == null){
            		if (h2 > newAxisMax){
            			if (newAxisMin < 0 && newAxisMax >= 0){
            				page.write_l_(plotArea.getX() + plotArea.getWidth(), (plotArea.getY()));
            				page.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() + ((Math.abs(axisMax) * scale) 
            						/ yAxis.getTickInterval()));
            				if (!mode)
            					break closePath;                				
            			}
            			if (!(newAxisMin < 0 && newAxisMax < 0))
            				break closePath;
            			page.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY());
            			if (!mode)
            				break closePath;
            		}
            		if (!(h2 < newAxisMin))
            			break closePath;
    				page.write_l_(plotArea.getX() + plotArea.getWidth(),
    						plotArea.getY() + plotArea.getHeight());
    				page.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() +
    					plotArea.getHeight() - (yAxis.getZeroOffset() * scale));
    				if (!mode)
    					break closePath;
        		}    		
    			// The last plot value of the base series decides how the right side is closed when
    			// this segment ends above the range.
    			ArrayList s = series.getValueList().getPlotValues();
    			StackedAreaValue value_ = (StackedAreaValue) s.get(s.size() - 1);    			
        		if (h2 > newAxisMax){
            		if (value_.getStartX() == 0 && value_.getStartY() == 0){
            			page.write_l_(plotArea.getX() + plotArea.getWidth(), (plotArea.getY()));
            			if (!mode)
            				break closePath;
            		}
        			page.write_l_(value_.getStartX(), value_.getStartY());
        			if (!mode)
        				break closePath;
        		}
        		if (!(h2 < newAxisMin))
        			break closePath;
				page.write_l_(plotArea.getX() + plotArea.getWidth(),
						plotArea.getY() + plotArea.getHeight());
				if (!mode)
					break closePath;
        	}    	       	        		
        	if (series == null){
        		if (this.series.getYAxis().getMinimum() < 0 && this.series.getYAxis().getMaximum() < 0){
        			page.write_l_(endX, plotArea.getY());
        			if (!mode)
        				break closePath;	
        		}
        		page.write_l_(endX, endY + y2);
        		if (!mode)	
        			break closePath;
        	}        	
    		ArrayList s = series.getValueList().getPlotValues();
    		StackedAreaValue value_ = (StackedAreaValue) s.get(s.size() - 1);
			// The right corner is added only when h2 is in range and the base's last value either
			// recorded a crossing or sits above the plot top. Which corner is used depends on h2
			// minus prev's value falling below or above the range.
			if (h2 <= newAxisMax && h2 >= newAxisMin && (value_.getStartX() != 0 && value_.getStartY() != 0 || value_.getY() < plotArea.getY())){
				if ((h2 - prev.getValue()) < newAxisMin){ 
					page.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() + plotArea.getHeight());   
					if  (!mode)
						break closePath;
				}		
				if ((h2 - prev.getValue()) > newAxisMax){
					page.write_l_(plotArea.getX() + plotArea.getWidth(), (plotArea.getY()));
				}
        	}
			}
        	// Walks the base series' values from last to first, tracing its edge back to the left
        	// so the fill closes on it. Each value adds its end crossing if one is recorded, then
        	// its start crossing, or its plotted point when none is recorded.
        	if (series != null){   		
        		ArrayList s = series.getValueList().getPlotValues();
        		StackedAreaValue value_ = (StackedAreaValue) s.get(s.size() - 1);        		
        		int k = s.size() - 1;
        		if (mode || k >= 0){
        		do{
        			StackedAreaValue v = (StackedAreaValue) s.get(k);
        			float x_ = 0;
        			float y_ = 0;
        			if (v.getStartX() == 0 && v.getStartY() == 0){
        				x_ = v.getX();
        				y_ = v.getY();
        				if (mode){
        					x_ = v.getStartX();
            				y_ = v.getStartY();
        				}
        			}else{ 
        				x_ = v.getStartX();
        				y_ = v.getStartY();
        			}
        			if (v.getEndX() != 0 && v.getEndY() != 0){
        				page.write_l_(v.getEndX(), v.getEndY());
        			}
        			if (k == s.size() - 1){
        				if (v.getY() > plotArea.getY() + plotArea.getHeight())
        					if (h2 <= newAxisMax && h2 >= newAxisMin)
        						page.write_l_(plotArea.getX() + plotArea.getWidth(), plotArea.getY() + plotArea.getHeight()); 
        			}
    		        
        			// Coordinates are truncated to int before the range check, so a point a
        			// fraction past an edge still counts as inside. For example, y 100.7 against a
        			// bottom of 100.2 compares as 100 <= 100.
        			if ((int)y_ <= (int)(plotArea.getY() + plotArea.getHeight()) && (int)y_ >= (int)plotArea.getY()){
							page.write_l_(x_, y_);
	        				if (k == 0){  
	        					// This holds only when the first base value is negative: with
	        					// value 5 and base -3, 5 < 8.
	        					if (value < (value - firstBaseElement.getValue())){
	        						if (((value - firstBaseElement.getValue()) > newAxisMax)){
	        							if (value <= newAxisMax && value >= newAxisMin){ 
	        								if (v.getStartX() != 0 && v.getStartY() != 0){
	        									page.write_l_(plotArea.getX(), (plotArea.getY()));
	        									page.write_l_(firstBaseElement.getX(), firstBaseElement.getY());
	        								}
	        							}
	        						}
	        					}
	        				}	
        			}
        				
        			k--;    			
        		} while (k >= 0);
        		}
        	}
        }
        // Flipping the shared flag makes consecutive calls alternate between the two branching
        // behaviours while Resource.enabled is set.
        if (Resource.enabled){
        	StackedLineValue.alternateMode = !mode;
        }
    }
	/**
	 * Places this value at its index, stores its height and position, and extends an outline path.
	 * At index 0 it starts the path and at index d - 1 it closes the path and fills it.
	 */
	void writeOutlinePath(PageWriter page, PlotArea plotArea, int i, int d, StackedAreaValue prev,
			StackedAreaSeriesElement parentSeries, float h1){
    	boolean mode = StackedLineValue.alternateMode;
        XAxis xAxis = series.getXAxis();
        YAxis yAxis = series.getYAxis();
        float yvalue = 0;
		float axisLength = xAxis.getAxisLength();
		float scale = yAxis.getScale();
		yvalue = h1;
		// Height in page units, e.g. value 30, scale 20 and tick interval 10 give 60.
		float h = (yvalue * scale) / yAxis.getTickInterval();
		float x = i * axisLength;
		float x2 = plotArea.getX() + (xAxis.getPadding() * axisLength) + x;
		float y = plotArea.getHeight() + plotArea.getY() - h - (yAxis.getZeroOffset() * scale);
		// With a positive axis minimum the point moves down by the minimum's scaled height, for
		// example 10 * 20 / 10 = 20.
		if (yAxis.getMinimum() > 0)
			y += (yAxis.getMinimum() * scale) / yAxis.getTickInterval();
		this.setHeight(h);
		this.setX(x2);
		this.setY(y);
		moveToStart:
		if (i == 0){
			if (prev == null){
				float baseX = plotArea.getX();
				baseX += xAxis.getPadding() * axisLength;
				// y + h is the zero-offset baseline, because y was derived by subtracting h from
				// it.
				page.write_m_(baseX, y + h);
				page.write_l_(x2, y);
				if (!mode)
					break moveToStart;
			}					
			page.write_m_(prev.getX(), prev.getY());
			page.write_l_(x2, y);		
			if (mode)
				page.write_l_(x2, y);
		}else{
            page.write_l_(x2, y);
        }        
		if (i == d - 1){
			closePath: {
			if (prev == null){
				page.write_l_(x2, y + h);
				page.write_l_(x2 - (i * axisLength), y + h);
				if (!mode)
					break closePath;
			}
			// The right side drops by this value's height minus prev's stored height, the height
			// recorded on prev by an earlier call.
			page.write_l_(x2, y  + (h - prev.getHeight()));	
			ArrayList s = parentSeries.getValueList().getPlotValues();
        		int k = s.size() - 1;
        		if (mode || k > 0){
        			do{
        				// Reading index k - 1 skips the last plot value: with four values the path
        				// returns through indices 2, 1 and 0.
        				StackedAreaValue v = (StackedAreaValue) s.get(k - 1);
        				float x3 = v.getX();            				
        				float y3 = v.getY();
        				if (k != 1){
        					page.write_l_(x3, y3);	
        					if (mode)
        						page.write_l_(x3, y3);	
        				}else
        					page.write_l_(x3, y3);	
        				k--;
        			} while (k > 0);        			
        		}
			}
			// The fill is emitted only here; writeFillPath itself issues no write_f.
			page.write_f();
		}		
	}

	void setSeries(StackedAreaSeriesElement series) {
		this.series = series;
	}
	/**
	 * Zero, together with a zero start x, means no border crossing was recorded.
	 */
	float getStartY() {
		return startY;
	}
	void setStartY(float startY) {
		this.startY = startY;
	}
	float getEndX() {
		return endX;
	}
	void setEndX(float endX) {
		this.endX = endX;
	}
	float getEndY() {
		return endY;
	}
	void setEndY(float endY) {
		this.endY = endY;
	}

	int getIndex() {
		return index;
	}

	void setY(float y) {
		this.y = y;
	}

	StackedAreaSeriesElement getSeries() {
		return series;
	}
	void setX(float x) {
		this.x = x;
	}
	float getY() {
		return y;
	}
	/**
	 * Read back from prev by writeOutlinePath to size the closing drop on the right side.
	 */
	void setHeight(float height) {
		this.height = height;
	}
    /**
     * Returns a ValuePositionDataLabel object that defines 
     * the position and format of the current StackedAreaValue element.
     */
    public ValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }
	/**
	 * Returns the value of the current instance of StackedAreaValue
	 */	
	public float getValue() {
		return value;
	}
	/**
	 * Returns the position set by whichever drawing method ran last on this value.
	 */
	float getX() {
		return x;
	}
	void setBaseX(float baseX) {
		this.baseX = baseX;
	}
	float getHeight() {
		return height;
	}
	float getBaseX() {
		return baseX;
	}
	/**
	 * Setter method that is used to set the dataLabel property of the instance of StackedAreaValue
	 * @param dataLabel the data label
	 */
    public void setDataLabel(ValuePositionDataLabel dataLabel) {
        this.dataLabel = dataLabel;
    }    
}
