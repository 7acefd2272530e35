/*
 * Positions and draws one X axis label of a chart. drawLabel measures the text into a
 * TextLineList, takes x from the label's axis value, and picks y through one of five private
 * helpers chosen by the axis label position and anchor type. It then adds angle-dependent offsets
 * and draws the lines under a rotation set on the PageWriter. The angle and its cosine and sine
 * come from the caller, and the angle is normalized here only to choose an offset case. An
 * AUTOMATIC label position is written back to the axis, so every later label on that axis sees the
 * resolved value.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.text.TextLineList;

public class XAxisLabel extends AxisLabel {


	XAxisLabel(String text) {
		super(text);		
	}
	
	XAxisLabel(String text, Font font, float fontSize, Color textColor) {
		super(text, font, fontSize, textColor);
	}
	
	/**
	 * Reached only when the position is still AUTOMATIC after drawLabel's resolution step. Anchor
	 * values 0 and 2 put the label past plotArea.getY() + height by the tick length and label
	 * offset. Value 1 puts it before plotArea.getY() by its own height and the same gaps, and any
	 * other value leaves y at 0.
	 */
	private float getYAbove(PlotArea plotArea, XAxis axis) 
	{
		float y = 0;
		switch(axis.getAnchorType().getValue())
		{
			case 0:
			case 2:
				y = plotArea.getY() + plotArea.getHeight() + axis.getTickLength(axis.getAnchorType()) + axis.getLabelOffset();
				break;
			case 1:
				y = plotArea.getY() - getHeight() - axis.getTickLength(axis.getAnchorType()) - axis.getLabelOffset();
		}
		return y; 	
	}

	/**
	 * labelValue scales the axis length after a padding share of that length, e.g. plot x 50,
	 * padding 0.05, length 400 and labelValue 0.5 give 50 + 20 + 200 = 270.
	 */
	private float getXPosition(PlotArea plotArea, XAxis axis, float labelValue, float labelWidth) {
		return plotArea.getX() + axis.getPadding() * axis.getAxisLength() + (axis.getAxisLength()) * labelValue;
	}

	/**
	 * Anchor value 1 leaves out the tick length, values 0 and 2 include it, and any other value
	 * gives 0.
	 */
	private float getYBelow(PlotArea plotArea, XAxis axis) {
		float y = 0;
		switch(axis.getAnchorType().getValue())
		{
			case 0:
			case 2:
				y = plotArea.getY() + plotArea.getHeight() 
				+ axis.getTickLength(axis.getAnchorType()) 
				+ axis.getLabelOffset(); 
				break;
			case 1:
				y = plotArea.getY() + plotArea.getHeight() 
				+ axis.getLabelOffset();		
		}

		return y;
	}

	/**
	 * Subtracts the label's own height so the whole label ends before plotArea.getY(); the tick
	 * length is skipped only for anchor value 0.
	 */
	private float getYAboveOffset(PlotArea plotArea, XAxis axis) {
		float y = 0;
		switch(axis.getAnchorType().getValue())
		{
			case 1:
			case 2:
				y = plotArea.getY() - getHeight() 
				- axis.getTickLength(axis.getAnchorType()) 
				- axis.getLabelOffset(); 			
				break;
			case 0:
				y = plotArea.getY() - getHeight() 
				- axis.getLabelOffset();		
		}

		return y; 
	}

	/**
	 * Anchor values 0 and 1 subtract the axis offset as it is, while value 2 converts it through
	 * the primary Y axis: y 50, height 300, offset 2, scale 30, tickInterval 1, no padding or zero
	 * offset, tick 5 and label offset 2 give 50 + 300 - 60 + 5 + 2 = 297.
	 */
	private float getYInside(PlotArea plotArea, XAxis axis) {
		float y = 0;

		switch(axis.getAnchorType().getValue())
		{
			case 0:
				y = plotArea.getY() + plotArea.getHeight() 
				+ axis.getTickLength(axis.getAnchorType()) 
				+ axis.getLabelOffset()
				- axis.getOffset();			
				break;
			case 1:
				y = plotArea.getY() + axis.getTickLength(axis.getAnchorType()) 
				+ axis.getLabelOffset()
				- axis.getOffset();		
				break;
			case 2:
				y = plotArea.getY() + plotArea.getHeight() 
				- axis.getOffset() * (plotArea.getPrimaryYAxis().getScale() / plotArea.getPrimaryYAxis().getTickInterval()) 
				- plotArea.getPrimaryYAxis().getPadding() * plotArea.getPrimaryYAxis().getScale() 
				- plotArea.getPrimaryYAxis().getZeroOffset() * plotArea.getPrimaryYAxis().getScale()
				+ axis.getTickLength(axis.getAnchorType()) 
				+ axis.getLabelOffset();
		}

		return y;
	}
	
	/**
	 * Mirrors getYInside but subtracts the tick length, label offset and label height instead of
	 * adding them, so the label lies on the other side of the same reference line.
	 */
	private float getYInsideBelow(PlotArea plotArea, XAxis axis) {
		float y = 0;

		switch(axis.getAnchorType().getValue())
		{
			case 0:
				y = plotArea.getY() + plotArea.getHeight() 
				- getHeight()
				- axis.getTickLength(axis.getAnchorType()) 
				- axis.getLabelOffset()
				- axis.getOffset();	
				break;
			case 1:
				y = plotArea.getY() 
				- getHeight()
				- axis.getTickLength(axis.getAnchorType()) 
				- axis.getLabelOffset()
				- axis.getOffset();
				break;
			case 2:
				y = plotArea.getY() + plotArea.getHeight() 
				- axis.getOffset() * (plotArea.getPrimaryYAxis().getScale() / plotArea.getPrimaryYAxis().getTickInterval()) 
				- plotArea.getPrimaryYAxis().getPadding() * plotArea.getPrimaryYAxis().getScale() 
				- plotArea.getPrimaryYAxis().getZeroOffset() * plotArea.getPrimaryYAxis().getScale()
				- axis.getTickLength(axis.getAnchorType()) 
				- axis.getLabelOffset()
				- getHeight();
		}

		return y;
	}



	/**
	 * Method that is called internally to draw the label to the writer.
	 * 
	 * @param pageWriter The {@link PageWriter} object that is drawing this object.
	 * @param plotArea The {@link PlotArea} that this is associated with.
	 * @param axis The {@link XAxis} that this is associated with.
	 * @param labelValue The axis value that corresponds to the draw location of this label.
	 */
	void drawLabel(PageWriter pageWriter, PlotArea plotArea,
			XAxis axis, float labelValue, int labelRotation, float cosAlpha, float sinAlpha, boolean wrapText)
	{
		getLines();
		float x = 0;
		float y = 0;

		Font font = getFont();
		float fontSize = getFontSize();
		// cosMinusAlpha equals cosAlpha and sinMinusAlpha is the negated sine; both feed the
		// offset formulas and the rotation matrix below.
		float cosMinusAlpha = cosAlpha;
		float sinMinusAlpha = -sinAlpha;
		int angle = labelRotation;

		// Brings the angle into 0 to 360 for the case checks: -450 becomes -90 and then 270, 720
		// becomes 0, and 360 and -360 both end as 360, which the checks treat like 0.
		if (angle < -360 || angle > 360)
		{
			angle = angle % 360;
		}
		if (angle < 0)
		{
			angle += 360;
		}

		TextLineList textLines = font.getTextLines(getText().toCharArray(), getWidth(), getHeight(), fontSize);		
		
		// A single line that measures wider than its text is shrunk to the text width, so the
		// centering offsets below use the visible width.
		if(textLines.getWidth() > (font.getTextWidth(getText().toCharArray(), fontSize)) &&
				(textLines.size() == 1))
		{
			textLines.setWidth(font.getTextWidth(getText().toCharArray(), fontSize));			
			textLines.setHeight(textLines.getRequiredHeight(0));			
		}	
		else
		{
		textLines.setHeight(textLines.getRequiredHeight(0));
		}
		// Without wrapping, the height is reset to getTextHeight(1), overriding the required
		// height set above.
		if (!wrapText)
		{
			textLines.setHeight( (textLines.getTextHeight(1))  );		
		}
		float labelWidth =  font.getTextWidth(getText().toCharArray(), fontSize);

		x = getXPosition(plotArea, axis, labelValue, labelWidth);					

		// An automatic position is resolved from the anchor type
		if (axis.getLabelPosition().getValue() == XAxisLabelPosition.VAR_AUTOMATIC)
		{			
			// The resolved position is stored on the axis, so later labels on the same axis skip
			// this step; any other anchor type keeps AUTOMATIC and reaches getYAbove.
			if (axis.getAnchorType() == XAxisAnchorType.FLOATING || axis.getAnchorType() == XAxisAnchorType.BOTTOM)
			{
				axis.setLabelPosition(XAxisLabelPosition.BELOW_XAXIS);
			}
			else if (axis.getAnchorType() == XAxisAnchorType.TOP)
			{
				axis.setLabelPosition(XAxisLabelPosition.ABOVE_XAXIS);
			}	
		}

		// A position value outside 0 to 4 matches no case and leaves y at 0.
		switch(axis.getLabelPosition().getValue())
		{
			case XAxisLabelPosition.VAR_BELOW_PLOTAREA:
				y = getYBelow(plotArea, axis);
				break;
			case XAxisLabelPosition.VAR_ABOVE_PLOTAREA:
				y = getYAboveOffset(plotArea, axis);
				break;
			case XAxisLabelPosition.VAR_BELOW_XAXIS:		
				y = getYInside(plotArea, axis);
				break;
			case XAxisLabelPosition.VAR_ABOVE_XAXIS:
				y = getYInsideBelow(plotArea, axis);
				break;
			case XAxisLabelPosition.VAR_AUTOMATIC:
				y = getYAbove(plotArea, axis);
				break;
			default:
				break;
		}

		if (axis.getLabelPosition().getValue() == XAxisLabelPosition.VAR_BELOW_PLOTAREA ||
				axis.getLabelPosition().getValue() == XAxisLabelPosition.VAR_BELOW_XAXIS
				)
		{		
			// Below positions keep y at the helper's line; each right angle shifts x by half the
			// text height or width, and 180 and 270 also move y by the height or width.
			if (angle == 90)
			{	
				x += textLines.getTextHeight()/2;	
			}
			if (angle  == 180 )
			{
				x += textLines.getWidth()/2;
				y += textLines.getHeight();
			}
			if (angle  == 270 )
			{
				x -= textLines.getTextHeight()/2;
				y += textLines.getWidth();
			}	
			if (angle == 360 || angle == 0)
			{
						
				x -= textLines.getWidth()/2 ;
			}
			
			// Angles strictly between the right angles get small descender-based nudges weighted
			// by the cosine or sine.
			if (angle < 90 && angle > 0)
			{
				x += (1f - cosMinusAlpha)*(font.getDescender(fontSize) * -1);
			}
			if (angle > 90 && angle < 180)
			{
				float xOld = x;
				float yOld = y; 
				
				y = yOld + -1*cosMinusAlpha * textLines.getHeight();
				x = xOld + 
						textLines.getHeight() * sinMinusAlpha - 
						(1f - -1f * cosMinusAlpha)*(font.getDescender(fontSize)* -1);	
				y -= (1f - sinMinusAlpha)*(font.getDescender(fontSize)* -1);
			}
			if (angle > 180 && angle < 270)
			{
				float xOld = x;
				float yOld = y; 
				
				y = yOld + (float)(-1*cosMinusAlpha * (textLines.getHeight() * 1.1));
				x = xOld + 
						-1*cosMinusAlpha * textLines.getWidth();
				y += textLines.getWidth() * sinAlpha;
				x -= (float)(font.getAscender(fontSize) * sinAlpha * 1.5);
			}
			if (angle > 270 && angle < 360)
			{
				float xOld = x;
				float yOld = y; 	
				y = yOld + textLines.getWidth() * sinAlpha;
				x = (float)(xOld -
						textLines.getWidth() * cosMinusAlpha	
						- (1f - cosMinusAlpha));	
				y -= (float)((1f - sinAlpha)*(-1f*font.getDescender(fontSize) *1.5));	
			}
		}
		else if (axis.getLabelPosition().getValue() == XAxisLabelPosition.VAR_ABOVE_PLOTAREA ||
				axis.getLabelPosition().getValue() == XAxisLabelPosition.VAR_ABOVE_XAXIS
				)
		{
			// Above positions first move y by the text height; at 0 or 360 it then loses the
			// height plus 1.5, a net change of -1.5 from the helper's y.
			y += textLines.getHeight();	
			if (angle  == 90 )
			{								
				x += textLines.getHeight()/2;
				y -= (textLines.getWidth() + 1);
			}
			if (angle  == 180 )
			{
				x += textLines.getWidth()/2;		
				
			}
			if (angle == 270 )
			{
				x -= textLines.getHeight()/2;
				y -= 1;
			}
			if (angle == 360 || angle == 0)
			{	
				x -= textLines.getWidth()/2;
				y =(float)(y - ((textLines.getHeight() )  + 1.5f));
				
				
			}
			
			if (angle < 90 && angle > 0)
			{
				float xOld = x;
				float yOld = y; 
				
				x = xOld	- textLines.getWidth() * cosMinusAlpha;	
				y = (float)(yOld - -1f * sinAlpha * textLines.getWidth());
				x += -1 * sinAlpha * textLines.getHeight();
				y = (float)(y - (  (cosMinusAlpha * (   ((textLines.getHeight() * 1.2))  )    )   ) ); 
			}
			if (angle > 90 && angle < 180)
			{			
				float yOld = y - (  (textLines.getWidth() + 1) * sinMinusAlpha );
				x = x + (-1f*cosMinusAlpha*textLines.getWidth()) + 									
						 (float)((1f + cosMinusAlpha) * (-1f * font.getDescender(fontSize)) * 1.6);
				y = (float)(yOld +  ((1f + sinAlpha) *  (-font.getDescender(fontSize) )));
			}
			if (angle > 180 && angle < 270)
			{
				x -= ((1f + cosMinusAlpha)*(-1f*font.getDescender(fontSize)))/2.0f;
				y -= ((1f + cosMinusAlpha)*(-1f*font.getDescender(fontSize)))/2.0f;	
			}
			if (angle > 270 && angle < 360)
			{
				float yOld = y; 			
				y = (yOld -(textLines.getHeight() * cosMinusAlpha  
						+ ( -1f * font.getDescender(fontSize) *  sinAlpha)  / 2.0f  ) );
				
				x = (x - 								
						 ( textLines.getHeight() * sinAlpha     
							         - -1f * font.getDescender(fontSize) *  sinAlpha ) );	
			}
		}

		// The rotation is set from (x, y) and the cosine and sine before drawing and reset right
		// after, so later content on the page is not rotated.
		pageWriter.setDimensionsSimpleRotate(x, y, cosMinusAlpha, sinAlpha, sinMinusAlpha, cosMinusAlpha);
		
		textLines.draw(pageWriter, x 
				, y 
				, TextAlign.LEFT, getTextColor(), false, false);
		pageWriter.resetDimensions();		

	}
}
