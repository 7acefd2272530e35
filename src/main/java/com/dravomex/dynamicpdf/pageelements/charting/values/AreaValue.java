/*
 * Holds one data point of an area series and draws its share of one filled PDF path. AreaValueList
 * calls writeArea for each point in order when the plot area does not clip, or writeAreaSegment
 * for each consecutive pair when it does. The call at position 0 opens the path with a move, later
 * calls add line segments, and the call for the last position returns the path to the baseline and
 * fills it. Both drawing methods store the computed page coordinates through setPointX and
 * setPointY, which marker and label drawing read back afterwards. The series must be set first,
 * because every coordinate comes from its plot area and axes.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.AreaSeries;

/**
 * The AreaValue class is responsible for holding and displaying Area chart data.
 * 
 */
public class AreaValue {
  /**
   * Raw data value in axis units; all page coordinates are derived from it at draw time.
   */
  private float value;
  private AreaSeries series;
  private float leftX = 0;
  private float rightX = 0;
  /**
   * Page coordinates of the drawn point, filled in by writeArea or writeAreaSegment and read later
   * when markers and data labels are placed.
   */
  private float pointX = 0;
  private float pointY = 0;
  private float baseY = 0;
  /**
   * Index of this value along the x axis, assigned by AreaValueList.buildPositionArray for values
   * without their own position.
   */
  private int position;
  private float lowerY = 0;
  private float upperY = 0;
  private float stackOffset = 0;
  /**
   * When non-null, this label is used for this point instead of the series label.
   */
  private ValuePositionDataLabel dataLabel;

  AreaValue(float value) {
    this.value = value;
  }

  AreaValue(float value, ValuePositionDataLabel datalabel) {
    this.dataLabel = datalabel;
    this.value = value;
  }

  /**
   * Returns the x at which the line through (x1,y1) and (x2,y2) reaches height y, by dividing the
   * rise y - y1 by the slope and adding x1; the x argument is not used. Example: from (0,100) to
   * (10,0) the slope is -10, so y = 50 gives (50-100)/-10 + 0 = 5. Equal y1 and y2 make the slope
   * zero, giving an infinite or NaN float result.
   */
  private float interpolate(float x1, float y1, float x2, float y2, float x,
      float y) {
    return (y - y1) / ((y2 - y1) / (x2 - x1)) + x1;
  }

  float getBaseY() {
    return baseY;
  }

  void setBaseY(float baseY) {
    this.baseY = baseY;
  }

  void setPosition(int position) {
    this.position = position;
  }

  /**
   * Draws the unclipped area one point per call: x is position times the per-tick width plus the
   * left padding, and y is dataY = plot bottom - (value - axis minimum) * scale / tick interval.
   * Example: bottom 400, scale 20, tick interval 10, minimum 0, value 50 gives 400 - 100 = 300.
   */
  void writeArea(PageWriter pagewriter, int position, int lastPosition) {
    PlotArea plotarea = series.getPlotArea();
    XAxis xaxis = series.getXAxis();
    YAxis yaxis = series.getYAxis();
    float xinterval = xaxis.getAxisLength();
    float yinterval = yaxis.getScale();
    float startX = position * xinterval + (plotarea.getX() + xaxis.getPadding()
        * xinterval);
    float baseY = plotarea.getY() + plotarea.getHeight() - value * yinterval
        / yaxis.getTickInterval();
    float dataY = baseY + yaxis.getMinimum() * yinterval / yaxis.getTickInterval();

    setPointX(startX);
    setPointY(dataY);

    // The first point moves to the baseline (dataY plus the value's height, i.e. the y of the axis
    // minimum) at its own x, then lines up to the point, so the fill starts flat on the baseline.
    if (position == 0) {
      pagewriter.write_m_(plotarea.getX() + xaxis.getPadding() * xinterval, dataY
          + value * yinterval / yaxis.getTickInterval());
      pagewriter.write_l_(startX, dataY);
      if (StackedLineValue.alternateMode)
        pagewriter.write_l_(startX, dataY);
    } else {
      pagewriter.write_l_(startX, dataY);
    }
    // After the last point the path drops to the baseline, runs back to the first point's x
    // (startX - position * xinterval) and is filled; with a single point both this branch and the
    // position-0 branch run.
    if (position == lastPosition - 1) {
      pagewriter.write_l_(startX, dataY + value * yinterval / yaxis.getTickInterval());
      pagewriter.write_l_(startX - position * xinterval, dataY + value
          * yinterval / yaxis.getTickInterval());
      pagewriter.write_f();
    }
  }

  /**
   * Draws the stretch from this point to nextValue, clipped to the top and bottom of the plot
   * area, and stores the page coordinates of both points. Heights are scaled by scale / tick
   * interval and then lifted by (zero offset + padding) * scale above the plot bottom.
   */
  void writeAreaSegment(PageWriter pagewriter, int position, int lastPosition,
      AreaValue nextValue) {
    boolean alternate = StackedLineValue.alternateMode;
    PlotArea plotarea = series.getPlotArea();
    XAxis xaxis = series.getXAxis();
    YAxis yaxis = series.getYAxis();
    float bottomY = plotarea.getY() + plotarea.getHeight();
    float topY = plotarea.getY();
    float minScaleValue = yaxis.getMinimum();
    float maxScaleValue = yaxis.getMaximum();
    float xinterval = xaxis.getAxisLength();
    float yinterval = yaxis.getScale();
    float currentYHeight = 0;
    float currentY = 0;
    float nextYHeight = 0;
    float nextY = 0;
    float xAtYMax = 0;
    float currentX = position * xinterval;
    float nextX = (position + 1) * xinterval;
    // if minimum is > 0 measure the heights from the minimum value
    if (minScaleValue > 0) {
      // With a positive axis minimum, heights are measured from the minimum so the minimum sits on
      // the baseline; otherwise they are measured from zero.
      currentYHeight = (value - minScaleValue) * yinterval / yaxis.getTickInterval();
      nextYHeight = (nextValue.getValue() - minScaleValue) * yinterval
          / yaxis.getTickInterval();
      if (alternate) {
        currentYHeight = value * yinterval / yaxis.getTickInterval();
        nextYHeight = nextValue.getValue() * yinterval / yaxis.getTickInterval();
      }
    } else {
      currentYHeight = value * yinterval / yaxis.getTickInterval();
      nextYHeight = nextValue.getValue() * yinterval / yaxis.getTickInterval();
    }
    currentY = plotarea.getY() + plotarea.getHeight() - currentYHeight - (yaxis.getZeroOffset() + yaxis.getPadding()) * yinterval;
    currentX = plotarea.getX() + xaxis.getPadding() * xinterval + currentX;
    nextY = plotarea.getY() + plotarea.getHeight() - nextYHeight - (yaxis.getZeroOffset() + yaxis.getPadding()) * yinterval;
    nextX = plotarea.getX() + xaxis.getPadding() * xinterval + nextX;
    // The next point's coordinates are stored here as well, so the last point gets them even
    // though it never draws a segment of its own.
    nextValue.setPointX(nextX);
    nextValue.setPointY(nextY);
    setPointX(currentX);
    setPointY(currentY);

    // X where the segment crosses the plot bottom; used when one end lies below the axis minimum.
    float xAtYMin = interpolate(currentX, currentY, nextX, nextY, 0, bottomY);

    // Case code chosen by where the two values lie relative to the axis minimum and maximum; a
    // later matching test overrides an earlier one. When both values are below the minimum or both
    // above the maximum, it stays 0 and no segment lines are drawn.
    int minMaxFlag = 0;
    
    // current value is below min and next value is within min and max
    if (this.value < minScaleValue && nextValue.getValue() >= minScaleValue
        && nextValue.getValue() <= maxScaleValue)
      minMaxFlag = 1;
    // both values are within the max and min.
    if (this.value >= minScaleValue && this.value <= maxScaleValue
        && nextValue.getValue() >= minScaleValue
        && nextValue.getValue() <= maxScaleValue)
      minMaxFlag = 2;
    // current value is greater than min but within max and next value is less
    // than min
    if (this.value >= minScaleValue && this.value <= maxScaleValue
        && nextValue.getValue() < minScaleValue)
      minMaxFlag = 3;
    //current value is less than min and next value is greater than max
    if (this.value < minScaleValue && nextValue.getValue() > maxScaleValue) {
      // Below the minimum rising above the maximum: the segment runs from its bottom crossing to
      // its top crossing.
      minMaxFlag = 4;
      xAtYMax = interpolate(currentX, currentY, nextX, nextY, 0, topY);
    }
    //current value is greater than max and next value is less than min
    if (this.value > maxScaleValue && nextValue.getValue() < minScaleValue) {
      minMaxFlag = 7;
      xAtYMax = interpolate(currentX, currentY, nextX, nextY, xAtYMax, topY);
    }
    //current value is greater than min but less than max and next value is greater
    if (this.value >= minScaleValue && this.value <= maxScaleValue
        && nextValue.getValue() > maxScaleValue) {
      xAtYMax = interpolate(currentX, currentY, nextX, nextY, xAtYMax, topY);
      minMaxFlag = 5;
    }
    //current value is greater than max and next value is greater than min but less than max
    if (this.value > maxScaleValue && nextValue.getValue() >= minScaleValue
        && nextValue.getValue() <= maxScaleValue) {
      xAtYMax = interpolate(currentX, currentY, nextX, nextY, xAtYMax, topY);
      minMaxFlag = 6;
    }

    // The first segment opens the path: a value above the maximum starts at the plot's bottom-left
    // corner and lines up to its top-left corner, so the clipped part is filled along the left
    // edge; otherwise it moves to the first point's x on the baseline (currentY + currentYHeight).
    if (position == 0) {
      // Start the path at the plot area boundary for area values above y axis
      // max
      if (this.value > maxScaleValue) {
        pagewriter.write_m_(plotarea.getX(), plotarea.getY()
            + plotarea.getHeight());
        pagewriter.write_l_(plotarea.getX(), plotarea.getY());
        if (alternate) {
        pagewriter.write_m_(plotarea.getX() + xaxis.getPadding() * xinterval, currentY
            + currentYHeight);
        }

      } else {
        pagewriter.write_m_(plotarea.getX() + xaxis.getPadding() * xinterval, currentY
            + currentYHeight);
      }
    }

    // minMaxFlag is set by the code above.
    if (minMaxFlag == 1) {
      // Rising from below the minimum: the outline runs along the plot bottom from the left edge
      // to the crossing point, then up to the next point.
      if (nextValue.getValue() == minScaleValue) {
        pagewriter.write_l_(xAtYMin, bottomY);
        if (alternate) {
          pagewriter.write_l_(plotarea.getX(), plotarea.getY()
              + plotarea.getHeight());
          pagewriter.write_l_(xAtYMin, bottomY);
          pagewriter.write_l_(nextX, nextY);
        }
      } else {
        // Draw from left plot area boundary
        pagewriter.write_l_(plotarea.getX(), plotarea.getY()
            + plotarea.getHeight());
        pagewriter.write_l_(xAtYMin, bottomY);
        pagewriter.write_l_(nextX, nextY);
      }
    }

    // Both ends in range: plain line from the current point to the next.
    if (minMaxFlag == 2) {
      pagewriter.write_l_(currentX, currentY);
      pagewriter.write_l_(nextX, nextY);
    }

    // Falling below the minimum: the line stops where it meets the plot bottom.
    if (minMaxFlag == 3) {
      pagewriter.write_l_(currentX, currentY);
      pagewriter.write_l_(xAtYMin, bottomY);
    }

    if (minMaxFlag == 4) {
      pagewriter.write_l_(xAtYMin, bottomY);
      pagewriter.write_l_(xAtYMax, topY);
    }

    // From above the maximum to below the minimum: only the visible piece between the top and
    // bottom crossings is drawn.
    if (minMaxFlag == 7) {
      pagewriter.write_l_(xAtYMax, topY);
      pagewriter.write_l_(xAtYMin, bottomY);
    }

    // Rising past the maximum: the line stops where it meets the plot top.
    if (minMaxFlag == 5) {
      pagewriter.write_l_(currentX, currentY);
      pagewriter.write_l_(xAtYMax, topY);
    }

    // Falling from above the maximum into range: the line starts where it meets the plot top.
    if (minMaxFlag == 6) {
      if (nextValue.getValue() == maxScaleValue) {
        pagewriter.write_l_(xAtYMax, topY);
        if (alternate) {
          pagewriter.write_l_(xAtYMax, topY);
          pagewriter.write_l_(nextX, nextY);
        }
      } else {
        pagewriter.write_l_(xAtYMax, topY);
        pagewriter.write_l_(nextX, nextY);
      }
    }

    // The pair ending at the last tick closes the shape: if the last value is above the maximum
    // the outline runs down the right edge, then back along the baseline to the first point's x
    // (nextX - (position + 1) * xinterval) before filling.
    if (position == lastPosition - 2) {
      if (nextValue.getValue() > maxScaleValue) {
        pagewriter.write_l_(nextX, plotarea.getY());
        pagewriter.write_l_(nextX, plotarea.getY() + plotarea.getHeight());
        pagewriter.write_l_(nextX - (position + 1) * xinterval, nextY
            + nextYHeight);
        pagewriter.write_f();
        if(!alternate) {
          return;
        }
      }
      pagewriter.write_l_(nextX, nextY + nextYHeight);
      pagewriter.write_l_(nextX - (position + 1) * xinterval, nextY
          + nextYHeight);
      pagewriter.write_f();
    }
  }

  void setSeries(AreaSeries series) {
    this.series = series;
  }

  float getLowerY() {
    return lowerY;
  }

  void setLowerY(float lowerY) {
    this.lowerY = lowerY;
  }

  float getUpperY() {
    return upperY;
  }

  void setUpperY(float upperY) {
    this.upperY = upperY;
  }

  float getStackOffset() {
    return stackOffset;
  }

  void setStackOffset(float stackOffset) {
    this.stackOffset = stackOffset;
  }

  int getPosition() {
    return position;
  }

  void setPointY(float pointY) {
    this.pointY = pointY;
  }

  AreaSeries getSeries() {
    return series;
  }

  void setPointX(float pointX) {
    this.pointX = pointX;
  }

  float getPointY() {
    return pointY;
  }

  void setRightX(float rightX) {
    this.rightX = rightX;
  }

  public ValuePositionDataLabel getDataLabel() {
    return dataLabel;
  }

  public float getValue() {
    return value;
  }

  float getPointX() {
    return pointX;
  }

  void setLeftX(float leftX) {
    this.leftX = leftX;
  }

  float getRightX() {
    return rightX;
  }

  float getLeftX() {
    return leftX;
  }

  public void setDataLabel(ValuePositionDataLabel dataLabel) {
    this.dataLabel = dataLabel;
  }

}
