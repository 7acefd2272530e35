/*
 * Turns one (x, y) measurement of a scatter series into PDF path operators, using the series' axes
 * and plot area. writePoint maps the value to a page position. writeSegment maps this value and a
 * following value, classifies where the two lie against the axis ranges, and draws only the part
 * of the line inside the plot rectangle. Both methods read the series with no null check, so
 * setSeries must run before either one, and both record the computed page positions through
 * setPlotX and setPlotY, writeSegment on the end value too. A chronoIndex of 0 opens a subpath
 * with a move-to and later indices extend it with line-to, while the static
 * StackedLineValue.alternateMode flag decides whether each drawing branch returns or lets control
 * run on into later branches.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.XYScatterDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYScatterSeries;

/**
 * A scatter value, to be used within a {@link com.dravomex.dynamicpdf.pageelements.charting.series.XYScatterSeries}.  
 * A value is a single (x, y) measurement.
 */
public class XYScatterValue{

	/**
	 * Y measurement in axis data units; writeSegment compares it with the Y axis minimum and
	 * maximum to classify a segment before any scaling to page units.
	 */
	private float scatterYValue;
	/**
	 * X measurement in axis data units, compared in the same way against the X axis bounds.
	 */
	private float scatterXValue;
	/**
	 * Page y last computed for this value by writePoint, or by writeSegment with this value as
	 * either the start or the end; it stays 0 until one of them runs.
	 */
	private float plotY;
	/**
	 * Page x, recorded on the same occasions as plotY.
	 */
	private float plotX;
	/**
	 * Source of the plot area and both axes; it is null until setSeries is called, and both
	 * drawing methods dereference it directly.
	 */
	private XYScatterSeries series;
	
	/**
	 * Optional label; with the two-argument constructor it stays null until setDataLabel assigns
	 * one.
	 */
	private XYScatterDataLabel dataLabel=null;
	
	/**
	 * Constructs a scatter value with the specified Y and X values.
	 */
	public XYScatterValue(float scatterYValue, float scatterXValue ){
		// Arguments come Y first, then X, so a call written in (x, y) order silently transposes
		// the point; the data label is left null.
		this.scatterYValue=scatterYValue;
		this.scatterXValue=scatterXValue;
	}
	
	/**
	 * Constructs a scatter value with the specified Y and X values and the
	 * specified data label.
	 */
	public XYScatterValue(float scatterYValue, float scatterXValue, XYScatterDataLabel dataLabel ){
		// Same Y-then-X order as the other constructor; the label is stored as given, null
		// included.
		this.dataLabel=dataLabel;
		this.scatterYValue=scatterYValue;
		this.scatterXValue=scatterXValue;
	}
	
	/**
	 * Private method that returns the interpolated X value for a line segment
	 * between two specified points with respect to the specified Y value.
	 */
	private float interpolateX(float x1, float y1, float x2, float y2, float x3, float y3){
		// Returns the x at which the line through (x1, y1) and (x2, y2) reaches height y3, by
		// dividing the rise y3 - y1 by the slope and adding x1. Example: (0, 0) and (10, 20) with
		// y3 = 10 give a slope of 2 and 10 / 2 + 0 = 5. For a vertical line (x1 equal to x2) the
		// slope is infinite, the quotient is 0 and x1 comes back. Callers pass the two page-space
		// segment ends and the y of a plot edge.
		return (y3-y1)/((y2-y1)/(x2-x1))+x1;
	}
	
	/**
	 * Private method that returns the interpolated Y value for a line segment
	 * between two specified points with respect to the specified X value.
	 */
	private float interpolateY(float x1, float y1, float x2, float y2, float x3, float y3){
		// Returns the y of the same line at x3 as m * (x3 - x1) + y1, written out as two products.
		// Example: (0, 0) and (10, 20) with x3 = 5 give m = 2 and a result of 10. Callers pass the
		// segment ends and the x of a plot edge.
		float m=(y2-y1)/(x2-x1);
		return m*x3+m*x1*-1+y1;
	}
	
	float getPlotY(){
		// Returns the page y stored by the last writePoint or writeSegment call that touched this
		// value.
		return plotY;
	}
	
	void setPlotY(float plotY){
		// Called by both drawing methods; writeSegment also calls it on its end value.
		this.plotY=plotY;
	}
	
	/*
	 * Writes a point to the PDF.
	 */
	void writePoint(PageWriter writer, int chronoIndex, int recordCount , boolean first){
	
		// Throws a NullPointerException if setSeries has not been called.
		PlotArea plotArea=series.getPlotArea();
		
		XAxis x=series.getXAxis();
		YAxis y=series.getYAxis();
		
		// getTickInterval() must be nonzero, or the positions become infinite or NaN. Example: scale
		// 0..100 in intervals of 20 that are 60 long, value 25 gives 75, and plot x 40 makes xLocation 115.
		float xAxisLocation=(scatterXValue-x.getMinimum())*x.getAxisLength()/(x.getTickInterval());
		// Distance of the point from the Y-minimum edge. The Y axis uses getScale where the X axis
		// uses getAxisLength, in both cases per tick interval, which must likewise be nonzero.
		float yLocationFromBottom=(scatterYValue-y.getMinimum())*y.getScale()/(y.getTickInterval());
		// Flips the distance into page y: the axis minimum lies at plotArea.getY() + height, and
		// larger values move toward plotArea.getY(). Example: height 200, plot y 50 and a distance
		// of 120 give 200 + 50 - 120 = 130.
		float yLocation=plotArea.getHeight()+plotArea.getY()-yLocationFromBottom;
		float xLocation=plotArea.getX()+xAxisLocation;
		
		// Positions are stored before the first test, so they are recorded even when nothing is
		// written.
		setPlotY(yLocation);
		setPlotX(xLocation);
		
		
		// When first is false, the method only records the position and writes no operator.
		if(first){ 
			// Index 0 opens a new subpath with a move-to; any later index draws a line-to from
			// wherever the current path ends.
			if(chronoIndex==0){
				writer.write_m_(xLocation, yLocation);
				// With the flag off, index 0 writes only the move-to; with it on, control goes on
				// to a line-to to the very same point.
				if(!StackedLineValue.alternateMode){
					return;
				}
			}
			writer.write_l_(xLocation, yLocation);
		}
	}
	
	/*
	 * Writes a line segment to the PDF.  If needed, will perform clipping on the line
	 * based on axis minimum and maximum values.
	 */
	void writeSegment(PageWriter writer, int chronoIndex, int recordCount, boolean first, XYScatterValue end){
		
		
		// Copy of the static flag, consulted throughout. When false, each branch returns or breaks
		// as soon as its case is handled. When true, control keeps going into later tests and
		// later position sections, so several operators can be written for one segment.
		boolean clockWise=StackedLineValue.alternateMode;
		// Edge intersections in page units. They start at 0 because they are passed as arguments
		// before every branch has assigned them, and in alternate mode a value set by one section
		// is what the next section reads.
		float cutX1=0,cutY1=0,cutX2=0,cutY2=0;
		
		XAxis x=series.getXAxis();
		YAxis y=series.getYAxis();
		
		// Axis bounds in data units, used only to classify the two ends; the page-space rectangle
		// below is used for rejection and intersection.
		float minXAxis=x.getMinimum();
		float maxXAxis=x.getMaximum();
		float minYAxis=y.getMinimum();
		float maxYAxis=y.getMaximum();
		
		int position=0;
				
		PlotArea plotArea=series.getPlotArea();
		
		// startX is the X-minimum edge and startX + axisWidth the X-maximum edge. startY is the
		// edge where Y-maximum values land and startY + axisHeight the Y-minimum edge, matching
		// the flip in writePoint.
		float startX=plotArea.getX();
		float startY=plotArea.getY();
		
		float axisWidth=plotArea.getWidth();
		float axisHeight=plotArea.getHeight();
		
		
		// Same mapping as writePoint; yLocation1FromBottom already holds the flipped page y, not a
		// distance.
		float xLocation1=(scatterXValue-minXAxis)*x.getAxisLength()/(x.getTickInterval());
		float yLocation1FromBottom=axisHeight+startY-(scatterYValue-minYAxis)*y.getScale()/(y.getTickInterval());
		float xDrawLocation1=xLocation1+plotArea.getX();
		
		
		// Both ends are stored before the first test, so the end value knows its page position
		// after the call even when nothing is drawn; a later call that starts from it overwrites
		// the same numbers.
		setPlotY(yLocation1FromBottom);
		setPlotX(xDrawLocation1);
	
		// The end value is mapped with the same axes and must not be null.
		float xLocation2=(end.getScatterXValue()-minXAxis)*x.getAxisLength()/(x.getTickInterval());
		float yLocation2FromBottom=axisHeight+startY-(end.getScatterYValue()-minYAxis)*y.getScale()/(y.getTickInterval());
		float xDrawLocation2=xLocation2+startX;
		
		
		end.setPlotY(yLocation2FromBottom);
		end.setPlotX(xDrawLocation2);
		
		
		// With first false, only the positions are recorded.
		if(!first){ return;}
		
		//disregard lines if both points are outside of the clipping region 
		if(xDrawLocation1 < startX && xDrawLocation2 <startX){ return;}
		if(xDrawLocation1 >startX+axisWidth && xDrawLocation2 >plotArea.getWidth()+startX){return;}
		// A page y below plotArea.getY() is beyond the Y-maximum edge, and one above getY() +
		// getHeight() is beyond the Y-minimum edge, following the flip above.
		if(yLocation1FromBottom <plotArea.getY() && yLocation2FromBottom< plotArea.getY()){return;}
		if(yLocation1FromBottom>plotArea.getY() + plotArea.getHeight() && yLocation2FromBottom>plotArea.getY() + plotArea.getHeight()){return;}
		
		
		// End values in data units; this value's own fields are the start.
		float y0=end.getScatterYValue();
		float x0=end.getScatterXValue();
		
		//classify where both end points lie relative to the axis ranges
		classify:{
			// Codes run from 1 to 29. Code 1 means both ends are inside; 2 to 9 mean the start is
			// beyond the X range; 10 to 17 mean the start is beyond the Y range; 18 to 21 mean the
			// start is inside and the end outside; 22 to 25 mean the ends are in opposite corner
			// regions; 26 to 29 mean the start is beyond one range and the end beyond both. Bounds
			// are inclusive, so a value equal to a minimum or maximum counts as inside. With
			// clockWise false the first matching test wins; with it true every test runs and the
			// last match wins.
			if(scatterYValue>=minYAxis && scatterYValue<=maxYAxis && scatterXValue<=maxXAxis && scatterXValue>=minXAxis && y0<=maxYAxis && y0>=minYAxis && x0>=minXAxis && x0<=maxXAxis){
				position=1;
				if(!clockWise){ break classify; }
			}
			// Start beyond the X maximum and end beyond the X minimum, both y in range: the line
			// crosses the whole plot sideways.
			if(scatterXValue>maxXAxis && x0<minXAxis && scatterYValue<=maxYAxis && scatterYValue>=minYAxis && y0>=minYAxis && y0<=maxYAxis){
				position=2;
				if(!clockWise){ break classify; }
			}
			if(scatterXValue>maxXAxis && y0<minYAxis && x0>=minXAxis){
				position=3;
				if(!clockWise){ break classify; }
			}
			if(scatterXValue>maxXAxis && y0>maxYAxis && x0>=minXAxis){
				position=4;
				if(!clockWise){ break classify; }
			}
			// Example: with both axes 0 to 100, a start of (150, 50) and an end of (50, 50) fail
			// test 1 on the start x, fail tests 2 to 4 on the end, and match here as position 5.
			if(scatterXValue>maxXAxis && scatterYValue<=maxYAxis && scatterYValue>=minYAxis && y0<=maxYAxis && y0>=minYAxis && x0>=minXAxis && x0<=maxXAxis){
				position=5;
				if(!clockWise){ break classify; }
			}
			if(scatterXValue<minXAxis && x0>maxXAxis && scatterYValue<=maxYAxis && scatterYValue>=minYAxis && y0>=minYAxis && y0<=maxYAxis){
				position=6;
				if(!clockWise){ break classify; }
			}
			if(scatterXValue<minXAxis && y0<minYAxis && scatterYValue>=minYAxis && scatterYValue<=maxYAxis && x0<=maxXAxis && x0>=minXAxis){
				position=7;
				if(!clockWise){ break classify; }
			}
			if(scatterXValue<minXAxis && y0>maxYAxis && x0<=maxXAxis){
				position=8;
				if(!clockWise){ break classify; }
			}
			if(scatterXValue<minXAxis && scatterYValue<=maxYAxis && scatterYValue>=minYAxis && y0<=maxYAxis && y0>=minYAxis && x0>=minXAxis && x0<=maxXAxis){
				position=9;
				if(!clockWise){ break classify; }
			}
			// Start below the Y minimum with the end beyond the X maximum, whatever the start x
			// is; test 11 is the mirror case for the X minimum.
			if(scatterYValue<minYAxis && x0>maxXAxis){
				position=10;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue<minYAxis && x0<minXAxis){
				position=11;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue<minYAxis && y0>maxYAxis && scatterXValue<=maxXAxis && scatterXValue>=minXAxis && x0<=maxXAxis && x0>=minXAxis){
				position=12;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue<minYAxis && y0<=maxYAxis && y0>=minYAxis && x0>=minXAxis && x0<=maxXAxis){
				position=13;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue>maxYAxis && scatterXValue<=maxXAxis && scatterXValue>=minXAxis && x0>maxXAxis){
				position=14;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue>maxYAxis && x0<minXAxis && scatterXValue<=maxXAxis && scatterXValue>=minXAxis && y0<=maxYAxis && y0>=minYAxis){
				position=15;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue>maxYAxis && y0<minYAxis && scatterXValue<=maxXAxis && scatterXValue>=minXAxis && x0<=maxXAxis && x0>=minXAxis){
				position=16;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue>maxYAxis && y0<=maxYAxis && y0>=minYAxis && x0>=minXAxis && x0<=maxXAxis){
				position=17;
				if(!clockWise){ break classify; }
			}
			// Start inside; this test and the next three cover an end that leaves through the X
			// maximum, X minimum, Y maximum or Y minimum side.
			if(scatterYValue<=maxYAxis && scatterYValue>=minYAxis && scatterXValue<=maxXAxis && scatterXValue>=minXAxis && x0>maxXAxis && y0>=minYAxis && y0<=maxYAxis){
				position=18;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue<=maxYAxis && scatterYValue>=minYAxis && scatterXValue<=maxXAxis && scatterXValue>=minXAxis && x0<minXAxis && y0>=minYAxis && y0<=maxYAxis){
				position=19;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue<=maxYAxis && scatterYValue>=minYAxis && scatterXValue<=maxXAxis && scatterXValue>=minXAxis && y0>maxYAxis){
				position=20;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue<=maxYAxis && scatterYValue>=minYAxis && scatterXValue<=maxXAxis && scatterXValue>=minXAxis && y0<minYAxis){
				position=21;
				if(!clockWise){ break classify; }
			}
			// Four tests for ends in diagonally opposite corner regions, each end outside both
			// ranges.
			if(scatterYValue>maxYAxis && scatterXValue<minXAxis && y0<minYAxis && x0>maxXAxis){
				position=22;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue>maxYAxis && scatterXValue>maxXAxis && y0<minYAxis && x0<minXAxis){
				position=23;
				if(!clockWise){ break classify; }
			}
			if(y0>maxYAxis && x0<minXAxis && scatterYValue<minYAxis && scatterXValue>maxXAxis){
				position=24;
				if(!clockWise){ break classify; }
			}
			if(y0>maxYAxis && x0>maxXAxis && scatterYValue<minYAxis && scatterXValue<minXAxis){
				position=25;
				if(!clockWise){ break classify; }
			}
			// End outside both ranges on the far side from a start that is outside just one range,
			// one test for each of the four sides.
			if(scatterXValue<=maxXAxis && scatterXValue>=minXAxis && scatterYValue<minYAxis && (x0>maxXAxis || x0<minXAxis) && y0>maxYAxis){
				position=26;
				if(!clockWise){ break classify; }
			}
			if(scatterXValue<=maxXAxis && scatterXValue>=minXAxis && scatterYValue>maxYAxis && (x0>maxXAxis || x0<minXAxis) && y0<minYAxis){
				position=27;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue<=maxYAxis && scatterYValue>=minYAxis && scatterXValue>maxXAxis && (y0>maxYAxis || y0<minYAxis) && x0<minXAxis){
				position=28;
				if(!clockWise){ break classify; }
			}
			if(scatterYValue<=maxYAxis && scatterYValue>=minYAxis && scatterXValue<minXAxis && (y0>maxYAxis || y0<minYAxis) && x0>maxXAxis){
				// A combination that matches no test leaves position at 0.
				position=29;
			}
		}
		
		//each labeled block below ends where the handling of the named position starts
		float edgeY;
		// Case 2's plain break leaves only the switch, not any labeled block. The blocks nest with
		// position3 innermost, so the sections run in ascending order, and a section that does not
		// return, as happens in alternate mode, passes control straight into the next position's
		// section.
		position29:{
		float rightEdgeY;
		position28:{
		float edgeX;
		position27:{
		position26:{
		position25:{
		position24:{
		position23:{
		position22:{
		position21:{
		position20:{
		position19:{
		position18:{
		position17:{
		position16:{
		position15:{
		position14:{
		position13:{
		position12:{
		// sideY, like edgeX, rightEdgeY and edgeY, is declared between labels, so only later
		// sections see it. Java requires it to be definitely assigned on every path into a section
		// that reads it, and the 0 assignments in cases 11, 27, 28 and 29 provide this.
		float sideY;
		position11:{
		position10:{
		position9:{
		position8:{
		position7:{
		position6:{
		position5:{
		position4:{
		position3:{
			switch(position){
			case 1:
				//no clipping needed
				if(chronoIndex==0){
					writer.write_m_(xDrawLocation1, yLocation1FromBottom);
					writer.write_l_(xDrawLocation2, yLocation2FromBottom);
					if(!clockWise){
						return;
					}
				}
				writer.write_l_(xDrawLocation2, yLocation2FromBottom);
				// In alternate mode the break leaves the switch into position 2's code instead of
				// returning.
				if(clockWise){
					break;
				}
				return;
			case 2:
				// A plain break exits only the switch, so position 2 runs the code right after it.
				break;
			case 3:
				break position3;
			case 4:
				break position4;
			case 5:
				break position5;
			case 6:
				break position6;
			case 7:
				break position7;
			case 8:
				break position8;
			case 9:
				break position9;
			case 10:
				cutY2=0.0F;
				break position10;
			case 11:
				sideY=0.0F;
				break position11;
			case 12:
				break position12;
			case 13:
				break position13;
			case 14:
				break position14;
			case 15:
				break position15;
			case 16:
				break position16;
			case 17:
				break position17;
			case 18:
				break position18;
			case 19:
				break position19;
			case 20:
				break position20;
			case 21:
				break position21;
			case 22:
				break position22;
			case 23:
				cutY1=0.0F;
				break position23;
			case 24:
				cutX1=0.0F;
				break position24;
			case 25:
				cutY1=0.0F;
				break position25;
			case 26:
				cutX2=0.0F;
				break position26;
			case 27:
				edgeX=0.0F;
				break position27;
			case 28:
				rightEdgeY=0.0F;
				break position28;
			case 29:
				edgeY=0.0F;
				break position29;
			default:
				// Position 0, where no test matched: nothing is drawn.
				return;
			}
			
			//two point clip
			float rightX=startX+axisWidth;
			// Position 2: both intersections lie on the vertical edges, and the path runs from the
			// X-maximum edge to the X-minimum edge. Example: page ends (300, 100) and (0, 40) with
			// startX 50 and width 200 give a slope of 0.2, y 90 at x 250 and y 50 at x 50.
			cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,rightX,0.0F);
			float clippedY=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,0.0F);
			writer.write_m_(rightX, cutY1);
			writer.write_l_(startX, clippedY);
			if(!clockWise){
				return;
			}
			// Sets cutX2 to the X-minimum edge, which position 3's code, entered next in alternate
			// mode, passes as an argument.
			cutX2=startX;
		}
			//one point clip
			float rightX=startX+axisWidth;
			float bottomY=startY+axisHeight;
			// Position 3: start beyond the X maximum, end below the Y minimum. The line can only
			// enter through the X-maximum edge and leave through the Y-minimum edge at startY +
			// axisHeight.
			cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,rightX,cutY1);
			cutX2=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,bottomY);
			// If either intersection falls outside the span of its edge, the line passes around
			// the corner outside the plot and nothing is drawn; for example, an intersection x
			// left of startX returns.
			if(!(cutX2<=startX+axisWidth) || !(cutX2>=startX) || !(cutY1>=startY) || !(cutY1<=plotArea.getHeight()+startY)){
				return;
			}
			writer.write_m_(rightX, cutY1);
			writer.write_l_(cutX2, bottomY);
			if(!clockWise){
				return;
			}
		}
			//one point clip
			float rightX=startX+axisWidth;
			// Position 4: start beyond the X maximum, end above the Y maximum, so the exit is on
			// the startY edge.
			cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,rightX,cutY1);
			float clippedX=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,startY);
			if(!(clippedX<=startX+axisWidth) || !(clippedX>=startX) || !(cutY1>=startY) || !(cutY1<=plotArea.getHeight()+startY)){
				return;
			}
			writer.write_m_(rightX, cutY1);
			writer.write_l_(clippedX, startY);
			if(!clockWise){
				return;
			}
			// Hands the startY edge to the next section through cutY2.
			cutY2=startY;
		}
			//single point clip
			if(!(scatterYValue<=maxYAxis) || !(scatterYValue>=minYAxis)){
				return;
			}
			float rightX=startX+axisWidth;
			cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,rightX,cutY1);
			// Draws from the X-maximum intersection to the real end point.
			writer.write_m_(rightX, cutY1);
			writer.write_l_(xDrawLocation2, yLocation2FromBottom);
			if(!clockWise){
				return;
			}
		}
			//two point clip
			cutX2=startX+axisWidth;
			// Position 6: the mirror of position 2, entering at the X-minimum edge and leaving at
			// the X-maximum edge held in cutX2.
			cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
			float clippedY=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,cutY2);
			writer.write_m_(startX, cutY1);
			writer.write_l_(cutX2, clippedY);
			if(!clockWise){
				return;
			}
		}
			//one point clip
			float bottomY=startY+axisHeight;
			// Position 7: start beyond the X minimum, end below the Y minimum. The intersections
			// lie on the X-minimum edge and the Y-minimum edge, with the same range check as
			// position 3.
			cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
			cutX2=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,bottomY);
			if(!(cutX2<=startX+axisWidth) || !(cutX2>=startX) || !(cutY1>=startY) || !(cutY1<=plotArea.getHeight()+startY)){
				return;
			}
			writer.write_m_(startX, cutY1);
			writer.write_l_(cutX2, bottomY);
			if(!clockWise){
				return;
			}
		}
			//one point clip
			cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
			// Position 8: as position 7, but leaving through the Y-maximum edge at startY.
			float clippedX=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,startY);
			if(!(clippedX<=startX+axisWidth) || !(clippedX>=startX) || !(cutY1>=startY) || !(cutY1<=plotArea.getHeight()+startY)){
				return;
			}
			writer.write_m_(startX, cutY1);
			writer.write_l_(clippedX, startY);
			if(!clockWise){
				return;
			}
			cutY2=startY;
		}
			//single point clip
			writer.write_m_(startX, interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1));
			writer.write_l_(xDrawLocation2, yLocation2FromBottom);
			if(!clockWise){
				return;
			}
			cutX1=startX;
		}
			//two point clip
			float bottomY=startY+axisHeight;
			float rightX=startX+axisWidth;
			// Position 10: start below the Y minimum, end beyond the X maximum. The line enters on
			// the Y-minimum edge and leaves on the X-maximum edge, checked as in position 3.
			cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,bottomY);
			sideY=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,rightX,cutY2);
			if(!(cutX1<=startX+axisWidth) || !(cutX1>=startX) || !(sideY>=startY) || !(sideY<=plotArea.getHeight()+startY)){
				return;
			}
			writer.write_m_(cutX1, bottomY);
			writer.write_l_(rightX, sideY);
			if(!clockWise){
				return;
			}
		}
			//single point clip
			float bottomY=startY+axisHeight;
			// Position 11: same start side, leaving through the X-minimum edge.
			cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,bottomY);
			float clippedY=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,sideY);
			if(!(cutX1<=startX+axisWidth) || !(cutX1>=startX) || !(clippedY>=startY) || !(clippedY<=plotArea.getHeight()+startY)){
				return;
			}
			writer.write_m_(cutX1, bottomY);
			writer.write_l_(startX, clippedY);
			if(!clockWise){
				return;
			}
			cutX2=startX;
		}
			//two point clip
			cutY1=startY+axisHeight;
			// Position 12: start below the Y minimum, end above the Y maximum, both x in range.
			// The line runs across both horizontal edges, from startY + axisHeight to startY.
			cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
			float clippedX=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,startY);
			writer.write_m_(cutX1, cutY1);
			writer.write_l_(clippedX, startY);
			if(!clockWise){
				return;
			}
			cutY2=startY;
		}
			//single point clip
			if(scatterXValue>maxXAxis){
				float rightX=startX+axisWidth;
				float bottomY=startY+axisHeight;
				float cornerSlope=(bottomY-yLocation2FromBottom)/(rightX-xDrawLocation2);
				float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
				if(Float.compare(lineSlope,cornerSlope)>0){
					cutY1=startY+axisHeight;
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					writer.write_m_(cutX1, cutY1);
					writer.write_l_(xDrawLocation2, yLocation2FromBottom);
					if(!clockWise){
						return;
					}
				}
				if(Float.compare(lineSlope,cornerSlope)<0){
					cutX1=startX+axisWidth;
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					writer.write_m_(cutX1, cutY1);
					writer.write_l_(xDrawLocation2, yLocation2FromBottom);
					if(!clockWise){
						return;
					}
				}
				// Unequal slopes return here only in alternate mode. Equal slopes mean the line
				// passes exactly through the corner, which becomes the start of the drawn part.
				if(Float.compare(lineSlope,cornerSlope)!=0){
					return;
				}
				writer.write_m_(rightX, bottomY);
				writer.write_l_(xDrawLocation2, yLocation2FromBottom);
				if(!clockWise){
					return;
				}
			}
			// Same choice against the corner where the Y-minimum and X-minimum edges meet: a
			// larger slope enters through the X-minimum edge, a smaller one through the Y-minimum
			// edge.
			if(scatterXValue<minXAxis){
				float bottomY=startY+axisHeight;
				float cornerSlope=(bottomY-yLocation2FromBottom)/(startX-xDrawLocation2);
				float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
				if(Float.compare(lineSlope,cornerSlope)>0){
					writer.write_m_(startX, interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1));
					writer.write_l_(xDrawLocation2, yLocation2FromBottom);
					if(!clockWise){
						return;
					}
					cutX1=startX;
				}
				if(Float.compare(lineSlope,cornerSlope)<0){
					float lowerY=startY+axisHeight;
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,lowerY);
					writer.write_m_(cutX1, lowerY);
					writer.write_l_(xDrawLocation2, yLocation2FromBottom);
					if(!clockWise){
						return;
					}
				}
				if(Float.compare(lineSlope,cornerSlope)!=0){
					return;
				}
				writer.write_m_(startX, bottomY);
				writer.write_l_(xDrawLocation2, yLocation2FromBottom);
				if(!clockWise){
					return;
				}
			}
			// Start x within range: the only entry is the Y-minimum edge. In non-alternate mode
			// the two branches above have already returned when the start x is outside the range.
			if(!(scatterXValue<=maxXAxis) || !(scatterXValue>=minXAxis)){
				return;
			}
			float bottomY=startY+axisHeight;
			cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,bottomY);
			writer.write_m_(cutX1, bottomY);
			writer.write_l_(xDrawLocation2, yLocation2FromBottom);
			if(!clockWise){
				return;
			}
		}
			//one point clip
			float rightX=startX+axisWidth;
			// Position 14: start above the Y maximum, end beyond the X maximum. The line enters on
			// the startY edge and leaves on the X-maximum edge.
			cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
			cutY2=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,rightX,cutY2);
			if(!(cutX1<=startX+axisWidth) || !(cutX1>=startX) || !(cutY2>=startY) || !(cutY2<=plotArea.getHeight()+startY)){
				return;
			}
			writer.write_m_(cutX1, startY);
			writer.write_l_(rightX, cutY2);
			if(!clockWise){
				return;
			}
		}
			//one point clip
			cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
			// Position 15: same start, leaving through the X-minimum edge.
			float clippedY=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY2);
			if(!(cutX1<=startX+axisWidth) || !(cutX1>=startX) || !(clippedY>=startY) || !(clippedY<=plotArea.getHeight()+startY)){
				return;
			}
			writer.write_m_(cutX1, startY);
			writer.write_l_(startX, clippedY);
			if(!clockWise){
				return;
			}
			cutX2=startX;
		}
			//two point clip
			cutY2=startY+axisHeight;
			// Position 16: start above the Y maximum, end below the Y minimum, drawn from the
			// startY edge to startY + axisHeight.
			cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
			cutX2=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,cutY2);
			writer.write_m_(cutX1, startY);
			writer.write_l_(cutX2, cutY2);
			if(!clockWise){
				return;
			}
			cutY1=startY;
		}
			//one point clip
			if(scatterXValue>maxXAxis){
				float rightX=startX+axisWidth;
				float cornerSlope=(startY-yLocation2FromBottom)/(rightX-xDrawLocation2);
				float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
				if(Float.compare(lineSlope,cornerSlope)>0){
					cutX1=startX+axisWidth;
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					writer.write_m_(cutX1, cutY1);
					writer.write_l_(xDrawLocation2, yLocation2FromBottom);
					if(!clockWise){
						return;
					}
				}
				if(Float.compare(lineSlope,cornerSlope)<0){
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
					writer.write_m_(cutX1, startY);
					writer.write_l_(xDrawLocation2, yLocation2FromBottom);
					if(!clockWise){
						return;
					}
					cutY1=startY;
				}
				if(Float.compare(lineSlope,cornerSlope)!=0){
					return;
				}
				writer.write_m_(rightX, startY);
				writer.write_l_(xDrawLocation2, yLocation2FromBottom);
				if(!clockWise){
					return;
				}
			}
			// Start beyond the X minimum: here a larger slope picks the startY edge and a smaller
			// one the X-minimum edge.
			if(scatterXValue<minXAxis){
				float cornerSlope=(startY-yLocation2FromBottom)/(startX-xDrawLocation2);
				float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
				if(Float.compare(lineSlope,cornerSlope)>0){
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
					writer.write_m_(cutX1, startY);
					writer.write_l_(xDrawLocation2, yLocation2FromBottom);
					if(!clockWise){
						return;
					}
					cutY1=startY;
				}
				if(Float.compare(lineSlope,cornerSlope)<0){
					writer.write_m_(startX, interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1));
					writer.write_l_(xDrawLocation2, yLocation2FromBottom);
					if(!clockWise){
						return;
					}
					cutX1=startX;
				}
				if(Float.compare(lineSlope,cornerSlope)!=0){
					return;
				}
				writer.write_m_(startX, startY);
				writer.write_l_(xDrawLocation2, yLocation2FromBottom);
				if(!clockWise){
					return;
				}
			}
			if(!(scatterXValue<=maxXAxis) || !(scatterXValue>=minXAxis)){
				return;
			}
			// Start x in range: the line enters on the startY edge.
			writer.write_m_(interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY), startY);
			writer.write_l_(xDrawLocation2, yLocation2FromBottom);
			if(!clockWise){
				return;
			}
			cutY1=startY;
		}
			//end point clipped at the right edge
			float rightX=startX+axisWidth;
			// Position 18: start inside, end beyond the X maximum; draws from the real start to
			// the X-maximum intersection.
			cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,rightX,cutY1);
			// Index 0 moves to the start first; otherwise the path already ends there and only the
			// line-to is added. The following segment starts outside, so its section opens with
			// its own move-to.
			if(chronoIndex==0){
				writer.write_m_(xDrawLocation1, yLocation1FromBottom);
				writer.write_l_(rightX, cutY1);
				if(!clockWise){
					return;
				}
			}
			writer.write_l_(rightX, cutY1);
			if(!clockWise){
				return;
			}
		}
			//end point clipped at the left edge
			cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
			if(chronoIndex==0){
				writer.write_m_(xDrawLocation1, yLocation1FromBottom);
				writer.write_l_(startX, cutY1);
				if(!clockWise){
					return;
				}
			}
			writer.write_l_(startX, cutY1);
			if(!clockWise){
				return;
			}
			cutX1=startX;
		}
			//end point above the Y axis range
			if(x0>maxXAxis){
				float rightX=startX+axisWidth;
				float cornerSlope=(startY-yLocation1FromBottom)/(rightX-xDrawLocation1);
				float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
				if(Float.compare(lineSlope,cornerSlope)>0){
					cutX1=startX+axisWidth;
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(chronoIndex==0){
						writer.write_m_(xDrawLocation1, yLocation1FromBottom);
						writer.write_l_(cutX1, cutY1);
						if(!clockWise){
							return;
						}
					}
					writer.write_l_(cutX1, cutY1);
					if(!clockWise){
						return;
					}
				}
				if(Float.compare(lineSlope,cornerSlope)<0){
					cutY1=startY;
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(chronoIndex==0){
						writer.write_m_(xDrawLocation1, yLocation1FromBottom);
						writer.write_l_(cutX1, cutY1);
						if(!clockWise){
							return;
						}
					}
					writer.write_l_(cutX1, cutY1);
					if(!clockWise){
						return;
					}
				}
				// Unequal slopes return here only in alternate mode; equal slopes draw to the
				// corner itself.
				if(Float.compare(lineSlope,cornerSlope)!=0){
					return;
				}
				if(chronoIndex==0){
					writer.write_m_(xDrawLocation1, yLocation1FromBottom);
					writer.write_l_(rightX, startY);
					if(!clockWise){
						return;
					}
				}
				writer.write_l_(rightX, startY);
				if(!clockWise){
					return;
				}
			}
			if(x0<minXAxis){
				float cornerSlope=(startY-yLocation1FromBottom)/(startX-xDrawLocation1);
				float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
				if(Float.compare(lineSlope,cornerSlope)>0){
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
					if(chronoIndex==0){
						writer.write_m_(xDrawLocation1, yLocation1FromBottom);
						writer.write_l_(cutX1, startY);
						if(!clockWise){
							return;
						}
					}
					writer.write_l_(cutX1, startY);
					if(!clockWise){
						return;
					}
					cutY1=startY;
				}
				if(Float.compare(lineSlope,cornerSlope)<0){
					float clippedY=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
					if(chronoIndex==0){
						writer.write_m_(xDrawLocation1, yLocation1FromBottom);
						writer.write_l_(startX, clippedY);
						if(!clockWise){
							return;
						}
					}
					writer.write_l_(startX, clippedY);
					if(!clockWise){
						return;
					}
					cutX1=startX;
				}
				if(Float.compare(lineSlope,cornerSlope)!=0){
					return;
				}
				if(chronoIndex==0){
					writer.write_m_(xDrawLocation1, yLocation1FromBottom);
					writer.write_l_(startX, startY);
					if(!clockWise){
						return;
					}
				}
				writer.write_l_(startX, startY);
				if(!clockWise){
					return;
				}
			}
			// End x within range: the line leaves through the startY edge.
			if(!(x0<=maxXAxis) || !(x0>=minXAxis)){
				return;
			}
			cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
			if(chronoIndex==0){
				writer.write_m_(xDrawLocation1, yLocation1FromBottom);
				writer.write_l_(cutX1, startY);
				if(!clockWise){
					return;
				}
			}
			writer.write_l_(cutX1, startY);
			if(!clockWise){
				return;
			}
			cutY1=startY;
		}
			//end point below the Y axis range
			if(x0>maxXAxis){
				float rightX=startX+axisWidth;
				float bottomY=startY+axisHeight;
				float cornerSlope=(bottomY-yLocation1FromBottom)/(rightX-xDrawLocation1);
				float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
				if(Float.compare(lineSlope,cornerSlope)>0){
					cutY1=startY+axisHeight;
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(chronoIndex==0){
						writer.write_m_(xDrawLocation1, yLocation1FromBottom);
						writer.write_l_(cutX1, cutY1);
						if(!clockWise){
							return;
						}
					}
					writer.write_l_(cutX1, cutY1);
					if(!clockWise){
						return;
					}
				}
				if(Float.compare(lineSlope,cornerSlope)<0){
					cutX1=startX+axisWidth;
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(chronoIndex==0){
						writer.write_m_(xDrawLocation1, yLocation1FromBottom);
						writer.write_l_(cutX1, cutY1);
						if(!clockWise){
							return;
						}
					}
					writer.write_l_(cutX1, cutY1);
					if(!clockWise){
						return;
					}
				}
				if(Float.compare(lineSlope,cornerSlope)!=0){
					return;
				}
				if(chronoIndex==0){
					writer.write_m_(xDrawLocation1, yLocation1FromBottom);
					writer.write_l_(rightX, bottomY);
					if(!clockWise){
						return;
					}
				}
				writer.write_l_(rightX, bottomY);
				if(!clockWise){
					return;
				}
			}
			if(x0<minXAxis){
				float bottomY=startY+axisHeight;
				float cornerSlope=(bottomY-yLocation1FromBottom)/(startX-xDrawLocation1);
				float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
				if(Float.compare(lineSlope,cornerSlope)>0){
					float clippedY=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
					if(chronoIndex==0){
						writer.write_m_(xDrawLocation1, yLocation1FromBottom);
						writer.write_l_(startX, clippedY);
						if(!clockWise){
							return;
						}
					}
					writer.write_l_(startX, clippedY);
					if(!clockWise){
						return;
					}
					cutX1=startX;
				}
				if(Float.compare(lineSlope,cornerSlope)<0){
					float lowerY=startY+axisHeight;
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,lowerY);
					if(chronoIndex==0){
						writer.write_m_(xDrawLocation1, yLocation1FromBottom);
						writer.write_l_(cutX1, lowerY);
						if(!clockWise){
							return;
						}
					}
					writer.write_l_(cutX1, lowerY);
					if(!clockWise){
						return;
					}
				}
				if(Float.compare(lineSlope,cornerSlope)!=0){
					return;
				}
				if(chronoIndex==0){
					writer.write_m_(xDrawLocation1, yLocation1FromBottom);
					writer.write_l_(startX, bottomY);
					if(!clockWise){
						return;
					}
				}
				writer.write_l_(startX, bottomY);
				if(!clockWise){
					return;
				}
			}
			// End x within range: the line leaves through the Y-minimum edge.
			if(!(x0<=maxXAxis) || !(x0>=minXAxis)){
				return;
			}
			cutY1=startY+axisHeight;
			cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
			if(chronoIndex==0){
				writer.write_m_(xDrawLocation1, yLocation1FromBottom);
				writer.write_l_(cutX1, cutY1);
				if(!clockWise){
					return;
				}
			}
			writer.write_l_(cutX1, cutY1);
			if(!clockWise){
				return;
			}
		}
			//two point clip
			float cornerSlope1=(startY-yLocation2FromBottom)/(startX-xDrawLocation2);
			float lineSlope1=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			// One of the two branches sets both coordinates and, in non-alternate mode, leaves the
			// block; equal slopes put the intersection exactly on the corner.
			clipStart:{
				if(Float.compare(cornerSlope1,lineSlope1)>0){
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
					if(!clockWise){
						cutX1=startX;
						break clipStart;
					}
					cutX1=startX;
				}
				if(Float.compare(cornerSlope1,lineSlope1)<0){
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
					if(!clockWise){
						cutY1=startY;
						break clipStart;
					}
					cutY1=startY;
				}
				if(Float.compare(lineSlope1,cornerSlope1)==0){
					cutY1=startY;
					cutX1=startX;
				}
			}
			float cornerSlope2=(startY+axisHeight-yLocation1FromBottom)/(startX+axisWidth-xDrawLocation1);
			float lineSlope2=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipEnd:{
				if(Float.compare(cornerSlope2,lineSlope2)>0){
					cutX2=startX+axisWidth;
					cutY2=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,cutY2);
					if(!clockWise){
						break clipEnd;
					}
				}
				if(Float.compare(cornerSlope2,lineSlope2)<0){
					cutY2=startY+axisHeight;
					cutX2=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,cutY2);
					if(!clockWise){
						break clipEnd;
					}
				}
				if(Float.compare(cornerSlope2,lineSlope2)==0){
					cutX2=startX+axisWidth;
					cutY2=startY+axisHeight;
				}
			}
			// Both ends are outside, so the part inside starts a fresh subpath.
			writer.write_m_(cutX1, cutY1);
			writer.write_l_(cutX2, cutY2);
			if(!clockWise){
				return;
			}
		}
			//two point clip
			float cornerSlope1=(startY+axisHeight-yLocation1FromBottom)/(startX-xDrawLocation1);
			float lineSlope1=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipStart:{
				if(Float.compare(cornerSlope1,lineSlope1)>0){
					cutY1=startY+axisHeight;
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(!clockWise){
						break clipStart;
					}
				}
				if(Float.compare(cornerSlope1,lineSlope1)<0){
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
					if(!clockWise){
						cutX1=startX;
						break clipStart;
					}
					cutX1=startX;
				}
				if(Float.compare(lineSlope1,cornerSlope1)==0){
					cutY1=startY+axisHeight;
					cutX1=startX;
				}
			}
			float cornerSlope2=(startY-yLocation2FromBottom)/(startX+axisWidth-xDrawLocation2);
			float lineSlope2=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipEnd:{
				if(Float.compare(cornerSlope2,lineSlope2)>0){
					cutX2=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,startY);
					if(!clockWise){
						cutY2=startY;
						break clipEnd;
					}
					cutY2=startY;
				}
				if(Float.compare(cornerSlope2,lineSlope2)<0){
					cutX2=startX+axisWidth;
					cutY2=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,cutY2);
					if(!clockWise){
						break clipEnd;
					}
				}
				if(Float.compare(cornerSlope2,lineSlope2)==0){
					cutX2=startX+axisWidth;
					cutY2=startY;
				}
			}
			writer.write_m_(cutX1, cutY1);
			writer.write_l_(cutX2, cutY2);
			if(!clockWise){
				return;
			}
		}
			//two point clip
			float cornerSlope1=(startY-yLocation1FromBottom)/(startX-xDrawLocation1);
			float lineSlope1=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipStart:{
				if(Float.compare(cornerSlope1,lineSlope1)>0){
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
					if(!clockWise){
						cutX1=startX;
						break clipStart;
					}
					cutX1=startX;
				}
				if(Float.compare(cornerSlope1,lineSlope1)<0){
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
					if(!clockWise){
						cutY1=startY;
						break clipStart;
					}
					cutY1=startY;
				}
				if(Float.compare(lineSlope1,cornerSlope1)==0){
					cutY1=startY;
					cutX1=startX;
				}
			}
			float cornerSlope2=(startY+axisHeight-yLocation2FromBottom)/(startX+axisWidth-xDrawLocation2);
			float lineSlope2=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipEnd:{
				if(Float.compare(cornerSlope2,lineSlope2)>0){
					cutX2=startX+axisWidth;
					cutY2=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,cutY2);
					if(!clockWise){
						break clipEnd;
					}
				}
				if(Float.compare(cornerSlope2,lineSlope2)<0){
					cutY2=startY+axisHeight;
					cutX2=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,cutY2);
					if(!clockWise){
						break clipEnd;
					}
				}
				if(Float.compare(cornerSlope2,lineSlope2)==0){
					cutX2=startX+axisWidth;
					cutY2=startY+axisHeight;
				}
			}
			writer.write_m_(cutX2, cutY2);
			writer.write_l_(cutX1, cutY1);
			if(!clockWise){
				return;
			}
		}
			//two point clip
			float cornerSlope1=(startY+axisHeight-yLocation2FromBottom)/(startX-xDrawLocation2);
			float lineSlope1=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipStart:{
				if(Float.compare(cornerSlope1,lineSlope1)>0){
					cutY1=startY+axisHeight;
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(!clockWise){
						break clipStart;
					}
				}
				if(Float.compare(cornerSlope1,lineSlope1)<0){
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
					if(!clockWise){
						cutX1=startX;
						break clipStart;
					}
					cutX1=startX;
				}
				if(Float.compare(lineSlope1,cornerSlope1)==0){
					cutY1=startY+axisHeight;
					cutX1=startX;
				}
			}
			float cornerSlope2=(startY-yLocation1FromBottom)/(startX+axisWidth-xDrawLocation1);
			float lineSlope2=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipEnd:{
				if(Float.compare(cornerSlope2,lineSlope2)>0){
					cutX2=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,startY);
					if(!clockWise){
						cutY2=startY;
						break clipEnd;
					}
					cutY2=startY;
				}
				if(Float.compare(cornerSlope2,lineSlope2)<0){
					cutX2=startX+axisWidth;
					cutY2=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,cutY2);
					if(!clockWise){
						break clipEnd;
					}
				}
				if(Float.compare(cornerSlope2,lineSlope2)==0){
					cutX2=startX+axisWidth;
					cutY2=startY;
				}
			}
			writer.write_m_(cutX1, cutY1);
			writer.write_l_(cutX2, cutY2);
			if(!clockWise){
				return;
			}
		}
			//one point clip
			if(x0>maxXAxis){
				float cornerSlope=(startY-yLocation1FromBottom)/(startX+axisWidth-xDrawLocation1);
				float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
				clipStart:{
					if(Float.compare(cornerSlope,lineSlope)<0){
						cutX1=startX+axisWidth;
						cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
						if(!clockWise){
							break clipStart;
						}
					}
					if(Float.compare(cornerSlope,lineSlope)>0){
						cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
						if(!clockWise){
							cutY1=startY;
							break clipStart;
						}
						cutY1=startY;
					}
					if(Float.compare(lineSlope,cornerSlope)==0){
						cutY1=startY;
						cutX1=startX+axisWidth;
					}
				}
				float bottomY=startY+axisHeight;
				cutX2=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,bottomY);
				writer.write_m_(cutX2, bottomY);
				writer.write_l_(cutX1, cutY1);
				if(!clockWise){
					return;
				}
			}
			// An end beyond the X minimum is the remaining case; anything else draws nothing.
			if(!(x0<minXAxis)){
				return;
			}
			float cornerSlope=(startY-yLocation1FromBottom)/(startX-xDrawLocation1);
			float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipStart:{
				if(Float.compare(cornerSlope,lineSlope)<0){
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
					if(!clockWise){
						cutY1=startY;
						break clipStart;
					}
					cutY1=startY;
				}
				if(Float.compare(cornerSlope,lineSlope)>0){
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
					if(!clockWise){
						cutX1=startX;
						break clipStart;
					}
					cutX1=startX;
				}
				if(Float.compare(lineSlope,cornerSlope)==0){
					cutY1=startY;
					cutX1=startX;
				}
			}
			float bottomY=startY+axisHeight;
			// Intersection on the Y-minimum edge, where the start side enters.
			edgeX=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX2,bottomY);
			writer.write_m_(edgeX, bottomY);
			writer.write_l_(cutX1, cutY1);
			if(!clockWise){
				return;
			}
		}
			//one point clip
			if(x0<minXAxis){
				float cornerSlope=(startY+axisHeight-yLocation1FromBottom)/(startX-xDrawLocation1);
				float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
				clipStart:{
					if(Float.compare(cornerSlope,lineSlope)>0){
						cutY1=startY+axisHeight;
						cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
						if(!clockWise){
							break clipStart;
						}
					}
					if(Float.compare(cornerSlope,lineSlope)<0){
						cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
						if(!clockWise){
							cutX1=startX;
							break clipStart;
						}
						cutX1=startX;
					}
					if(Float.compare(lineSlope,cornerSlope)==0){
						cutY1=startY+axisHeight;
						cutX1=startX;
					}
				}
				edgeX=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,edgeX,startY);
				writer.write_m_(edgeX, startY);
				writer.write_l_(cutX1, cutY1);
				if(!clockWise){
					return;
				}
			}
			// The remaining case is an end beyond the X maximum; otherwise nothing is drawn.
			if(!(x0>maxXAxis)){
				return;
			}
			float cornerSlope=(startY+axisHeight-yLocation1FromBottom)/(startX+axisWidth-xDrawLocation1);
			float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipStart:{
				if(Float.compare(cornerSlope,lineSlope)>0){
					cutX1=startX+axisWidth;
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(!clockWise){
						break clipStart;
					}
				}
				if(Float.compare(cornerSlope,lineSlope)<0){
					cutY1=startY+axisHeight;
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(!clockWise){
						break clipStart;
					}
				}
				if(Float.compare(lineSlope,cornerSlope)==0){
					cutY1=startY+axisHeight;
					cutX1=startX+axisWidth;
				}
			}
			writer.write_m_(interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,edgeX,startY), startY);
			writer.write_l_(cutX1, cutY1);
			if(!clockWise){
				return;
			}
			// Carries the startY edge into the next section through rightEdgeY, which that section
			// passes as an argument.
			rightEdgeY=startY;
		}
			//one point clip
			if(y0>maxYAxis){
				float cornerSlope=(startY-yLocation1FromBottom)/(startX-xDrawLocation1);
				float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
				clipStart:{
					if(Float.compare(cornerSlope,lineSlope)<0){
						cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
						if(!clockWise){
							cutY1=startY;
							break clipStart;
						}
						cutY1=startY;
					}
					if(Float.compare(cornerSlope,lineSlope)>0){
						cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
						if(!clockWise){
							cutX1=startX;
							break clipStart;
						}
						cutX1=startX;
					}
					if(Float.compare(lineSlope,cornerSlope)==0){
						cutY1=startY;
						cutX1=startX;
					}
				}
				float rightX=startX+axisWidth;
				// Start-side intersection on the X-maximum edge.
				rightEdgeY=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,rightX,rightEdgeY);
				writer.write_m_(rightX, rightEdgeY);
				writer.write_l_(cutX1, cutY1);
				if(!clockWise){
					return;
				}
			}
			if(!(y0<minYAxis)){
				return;
			}
			float cornerSlope=(startY+axisHeight-yLocation1FromBottom)/(startX-xDrawLocation1);
			float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipStart:{
				if(Float.compare(cornerSlope,lineSlope)>0){
					cutY1=startY+axisHeight;
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(!clockWise){
						break clipStart;
					}
				}
				if(Float.compare(cornerSlope,lineSlope)<0){
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,cutY1);
					if(!clockWise){
						cutX1=startX;
						break clipStart;
					}
					cutX1=startX;
				}
				if(Float.compare(lineSlope,cornerSlope)==0){
					cutY1=startY+axisHeight;
					cutX1=startX;
				}
			}
			float rightX=startX+axisWidth;
			edgeY=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,rightX,rightEdgeY);
			writer.write_m_(rightX, edgeY);
			writer.write_l_(cutX1, cutY1);
			if(!clockWise){
				return;
			}
		}
		//one point clip
		if(y0<minYAxis){
			float cornerSlope=(startY+axisHeight-yLocation1FromBottom)/(startX+axisWidth-xDrawLocation1);
			float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipStart:{
				if(Float.compare(cornerSlope,lineSlope)>0){
					cutX1=startX+axisWidth;
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(!clockWise){
						break clipStart;
					}
				}
				if(Float.compare(cornerSlope,lineSlope)<0){
					cutY1=startY+axisHeight;
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(!clockWise){
						break clipStart;
					}
				}
				if(Float.compare(lineSlope,cornerSlope)==0){
					cutY1=startY+axisHeight;
					cutX1=startX+axisWidth;
				}
			}
			edgeY=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,edgeY);
			writer.write_m_(startX, edgeY);
			writer.write_l_(cutX1, cutY1);
			if(!clockWise){
				return;
			}
		}
		// End above the Y maximum: the end side is chosen against the corner of the X-maximum and
		// startY edges.
		if(y0>maxYAxis){
			float cornerSlope=(startY-yLocation1FromBottom)/(startX+axisWidth-xDrawLocation1);
			float lineSlope=(yLocation1FromBottom-yLocation2FromBottom)/(xDrawLocation1-xDrawLocation2);
			clipStart:{
				if(Float.compare(cornerSlope,lineSlope)<0){
					cutX1=startX+axisWidth;
					cutY1=interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,cutY1);
					if(!clockWise){
						// The local startY is overwritten with the X-maximum intersection's y so
						// that the final line-to can use it; only that write reads startY
						// afterwards.
						startY=cutY1;
						break clipStart;
					}
				}
				if(Float.compare(cornerSlope,lineSlope)>0){
					cutX1=interpolateX(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,cutX1,startY);
					if(!clockWise){
						break clipStart;
					}
					cutY1=startY;
				}
				// Equal slopes keep startY as the Y-maximum edge and set the end to the corner.
				// Otherwise startY takes cutY1, which after the larger-slope branch in alternate
				// mode already equals startY.
				if(Float.compare(lineSlope,cornerSlope)==0){
					cutX1=startX+axisWidth;
				}else{
					startY=cutY1;
				}
			}
			// Start-side intersection on the X-minimum edge.
			writer.write_m_(startX, interpolateY(xDrawLocation1,yLocation1FromBottom,xDrawLocation2,yLocation2FromBottom,startX,edgeY));
			writer.write_l_(cutX1, startY);
		}
	}
	
	/**
	 * Must be called before writePoint or writeSegment, which read the plot area and axes from it.
	 */
	void setSeries(XYScatterSeries series){
		this.series=series;
	}
	
	/**
	 * Returns the page x stored by the last drawing call that touched this value, or 0 before any.
	 */
	float getPlotX(){
		return plotX;
	}
	
	/**
	 * Set by both drawing methods; writeSegment also sets it on its end value.
	 */
	void setPlotX(float plotX){
		this.plotX=plotX;
	}
	
	/**
	 * Gets the data label for this value.
	 */
	public XYScatterDataLabel getDataLabel(){
		// Null unless a label was passed to the constructor or to setDataLabel.
		return dataLabel;
	}
	
	/**
	 * Returns the point's X value.
	 */
	public float getScatterXValue(){
		// Data value as constructed; drawing never changes it.
		return scatterXValue;	
	}
	
	/**
	 * Returns the point's Y value.
	 */
	public float getScatterYValue(){
		// Data value as constructed; drawing never changes it.
		return scatterYValue;
	}
	
	/**
	 * Sets the data label for this value.
	 */
	public void setDataLabel(XYScatterDataLabel dataLabel){
		// Replaces the label; passing null makes getDataLabel return null.
		this.dataLabel=dataLabel;
	}
	
}
