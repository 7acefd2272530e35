/*
 * Holds one value of a bar series and computes and fills its horizontal bar rectangle on the page.
 * draw runs the layout in a fixed order: computeWidth turns the value into a length along the x
 * axis, layoutBar and positionBar place the bar inside its category band on the y axis, draw then
 * splits that band between the series, and optional negative-range and clip steps trim the width
 * before the rectangle is filled. drawLabel reads the final barX, barY, barWidth and barHeight, so
 * it must run after draw.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.BarSeries;

import java.text.DecimalFormat;

/**
 * The BarValue class is responsible for holding and displaying Bar chart.
 * 
 */

public class BarValue {
 

  /**
   * Bar rectangle in page coordinates, recomputed on each draw.
   */
  private float barX = 0;
  private float barY = 0;
  private float barWidth = 0;
  private float barHeight = 0;
  private float value;
  private int index;
  private BarSeries series;
  /**
   * Fill color; draw sets it to the series color when null, and it then stays fixed for this bar.
   */
  private Color color;
  private BarColumnValuePositionDataLabel dataLabel;

  BarValue(float value) {
    this.value = value;
  }

  public Color getColor() {
    return color;
  }

  public BarColumnValuePositionDataLabel getDataLabel() {
    return dataLabel;
  }

  public float getValue() {
    return value;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public void setDataLabel(BarColumnValuePositionDataLabel label) {
    this.dataLabel = label;
  }

  /**
   * For non-negative values, shortens the bar so its right end stops at the plot's right edge; for
   * negative values whose end lies left of the plot, sets the width to plotX - barX so the end
   * meets the left edge. A width whose integer part equals that of barOffset (under one unit when
   * the offset is 0) becomes 0, so draw skips the bar.
   */
  private void clipBar(float barOffset) {
    if (value >= 0) {
      if (barX + barWidth > series.getPlotArea().getX()
          + series.getPlotArea().getWidth()) {
        barWidth -= (barX + barWidth)
            - (series.getPlotArea().getX() + series.getPlotArea().getWidth());
        if (new Float(barWidth + barOffset).intValue() == new Float(barOffset)
            .intValue()) {
          barWidth = 0;
          if(!StackedLineValue.alternateMode) {
            return;
          }
        }
      }
    }
    if (value < 0) {
      if (barX + barWidth < series.getPlotArea().getX()) {
        barWidth = series.getPlotArea().getX() - (barX + barWidth) + barWidth;
        if (new Float(barWidth + barOffset).intValue() == new Float(barOffset)
            .intValue()) {
          barWidth = 0;
        }
      }
    }
  }

  /**
   * Starts barX at the plot's left edge; with a positive x minimum and no clipping it shifts left
   * by the minimum's length, otherwise right by axis length times the min offset. barY steps up
   * from the plot bottom by item bands plus barOffset and computeOffset.
   */
  private void positionBar(int item, float barOffset) {
    barX = series.getPlotArea().getX();
    // a positive minimum without clipping to the plot area
    if (series.getXAxis().getMinimum() > 0
        && series.getPlotArea().getClipToPlotArea() == false) {
     float offset  = series.getXAxis().getAxisLength() * series.getXAxis().getMinimum()
      / series.getXAxis().getTickInterval(); 
     barX = barX - offset;
     if(StackedLineValue.alternateMode) 
       barX+= series.getXAxis().getAxisLength() * series.getXAxis().getMinOffset();
    } else {
      barX += series.getXAxis().getAxisLength() * series.getXAxis().getMinOffset();
    }
    barY = series.getPlotArea().getY() + series.getPlotArea().getHeight()
        - (barHeight * item + barOffset + computeOffset());
  }

  /**
   * Splits one category band (the y-axis scale) into count + 1.5 parts, reserves 1.5 parts as gap
   * and offsets the bar by 0.75 part plus 1.5 parts per item. Example: scale 30, count 1 gives
   * parts of 12, offset 9 for item 0 and height 30 - 18 = 12.
   */
  private void layoutBar(int item, int count) {
    barHeight = series.getYAxis().getScale();
    float divisibleHeight = barHeight / (count + 1.5f);
    float barOffset = 0;
    if (item == 0) {
      barOffset = divisibleHeight * .75f;
      if(StackedLineValue.alternateMode) {
        barOffset = divisibleHeight * 1.5f * item + divisibleHeight * .75f;
      }
    } else {
      barOffset = divisibleHeight * 1.5f * item + divisibleHeight * .75f;
    }
    barHeight -= (divisibleHeight * 1.5f);
    positionBar(item, barOffset);

  }

  /**
   * With a positive x minimum and clipping, the length is measured from the minimum and is 0 at or
   * below it; it is then scaled by axis length / tick interval. Example: value 25, minimum 10,
   * axis length 20, tick interval 5 gives 15 * 20 / 5 = 60.
   */
  private void computeWidth() {
    barWidth = value;
    if (series.getXAxis().getMinimum() > 0
        && series.getPlotArea().getClipToPlotArea()) {
      if (value > series.getXAxis().getMinimum()) {
        barWidth -= series.getXAxis().getMinimum();
        if (StackedLineValue.alternateMode) {
          barWidth = 0;
        }
      } else {
        barWidth = 0;
      }
    }
    barWidth = barWidth * series.getXAxis().getAxisLength()
        / series.getXAxis().getTickInterval();

  }
  /**
   * Shift from the y-axis padding, less half a band so the bar is centred on its tick.
   */
  private float computeOffset() {
    return series.getYAxis().getPadding()
        * series.getYAxis().getScale() - series.getYAxis().getScale()
        / 2.0f;
  }

  /**
   * When the value is below the x maximum, cuts the maximum's scaled length from the width and
   * moves barX right by the same amount.
   */
  private void adjustNegative() {
        if (value < series.getXAxis()
            .getMaximum()) {
          barWidth -= series.getXAxis()
              .getMaximum()
              * series.getXAxis()
                  .getAxisLength()
              / series.getXAxis()
                  .getTickInterval();
          barX += series.getXAxis()
              .getMaximum()
              * series.getXAxis()
                  .getAxisLength()
              / series.getXAxis()
                  .getTickInterval();
          if (StackedLineValue.alternateMode == false) {
            return;
          }
        }
        barWidth = 0;    
  }

  BarSeries getSeries() {
    return series;
  }

  void setIndex(int index) {
    this.index = index;
  }

  /**
   * Adds a rectangle inset by half the border width vertically; non-negative values also lose the
   * border width horizontally, negative values gain it and start half a border width further left.
   */
  void drawBar(PageWriter writer) {
    if(value >= 0) {
      writer.write_re(barX + (series.getBorderWidth()/2.0f),
          barY + (series.getBorderWidth()/2.0f), barWidth - series.getBorderWidth(), 
          barHeight - series.getBorderWidth());
      if(!StackedLineValue.alternateMode) {
        return;
      }
    }
    writer.write_re(barX - (series.getBorderWidth()/2.0f),
        barY + (series.getBorderWidth()/2.0f), barWidth + series.getBorderWidth(), 
        barHeight - series.getBorderWidth());
  }

  /**
   * A bar without its own label takes the series label and keeps it. The position text is the
   * y-axis label at item, each part after the value is preceded by a space, and separators appear
   * only when an earlier part is shown.
   */
  void drawLabel(PageWriter writer, int item) {
    if (dataLabel == null && series.getDataLabel() != null) {
      dataLabel = series.getDataLabel();
    }
    if(dataLabel != null) {
      StringBuffer labeltext = new StringBuffer();
      labeltext.append(dataLabel.getPrefix());
      if (dataLabel.getShowValue()) {
        DecimalFormat df = new DecimalFormat(this.series.getValueFormat());
        labeltext.append(df.format(value));
      }
      if (dataLabel.getShowPosition()) {
        if(dataLabel.getShowValue()) {
          labeltext.append(dataLabel.getSeperator());
        }
        labeltext.append(" " + series.getYAxis().getLabels().getLabelTextAt(item));
      }

      if (dataLabel.getShowSeries()) {
        if (dataLabel.getShowPosition() || dataLabel.getShowValue()) {
          labeltext.append(dataLabel.getSeperator());
        }
          labeltext.append(" " + series.getName());
        
      }
      labeltext.append(dataLabel.getSuffix());
      dataLabel.setChart(series.getPlotArea().getChart());
      // The label sits at the bar's vertical middle and, by default, at its end.
      float x = barX + barWidth;
      float y = barY;
      float height = barHeight;
      y += (height / 2f);

      // adjust x based on the location property.
        switch (dataLabel.getLocation().getValue()) {
        // Location 1 centres the label along the bar; location 2 moves it to the bar's start.
        case 1:
          x -= (barWidth / 2f);
          break;
        case 2:
         x -=  barWidth;
         if(StackedLineValue.alternateMode) {
          x -= (barWidth / 2f);  
         }

      }

      dataLabel.draw(writer, x, y, labeltext.toString(), true, false);
    }
  }

  /**
   * After layout, the band height is divided by serieCount and barY is lowered by one slot plus
   * currentSerie slots, so series stack side by side in the band. Example: band height 12 with 2
   * series gives 6 each, and series 1 lowers barY by 6 + 6 = 12.
   */
  void draw(PageWriter writer, int item, int currentSerie, int serieCount) {
    computeWidth();
    layoutBar(item, serieCount);
    // ajust height of bar so it is evenly distributed.
    barHeight = barHeight / serieCount;
    /* Position bar based on height of bar and current serie. */
    barY -= (barHeight) + (((barHeight)) * (currentSerie));
    // The negative-range adjustment applies only when the whole x range is negative and clipping
    // is on.
    if ((series.getXAxis().getMinimum() < 0) 
    && (series.getXAxis().getMaximum() < 0) && (series.getPlotArea().getClipToPlotArea())) {
      adjustNegative();
    }
    if (series.getPlotArea().getClipToPlotArea()) {
      clipBar(0);
    }
    // A bar whose width ended at zero, including one clipped below one unit, is not filled.
    if(barWidth !=0) {
      //Use the series color if no color is set.
      if(color == null) {
        color = series.getColor();
      } 
      writer.setFillColor(color);
      writer.write_re(barX, barY, barWidth, barHeight);
      writer.write_f();
    }
   
  }

  void setSeries(BarSeries series) {
    this.series = series;
  }

  float getBarWidth() {
    return barWidth;
  }

  int getIndex() {
    return index;
  }

}
