/*
 * Collects the AreaValue items of one area series and turns them into a list with one drawable
 * entry per x position. addValue stores values; buildPositionArray places each value's number at
 * its index in a float array, using an explicit position for indexed or date values and list order
 * otherwise; buildPoints then looks up the matching AreaValue for each slot, with a zero-valued
 * placeholder where the slot is zero. writeArea pads that list to the tick count, fills the area
 * and draws markers, and writeDataLabels reads the point coordinates stored during drawing. Each
 * step reads the array or list built by the one before, so they must run in that order.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.AreaSeries;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The AreaValueList abstract class is responsible for holding and displaying
 * Area chart data.
 * 
 */
public abstract class AreaValueList {
  private ArrayList valueList;
  private AreaSeries series;
  /**
   * Message for the exception thrown by addValue, computed once at class load by decode.
   */
  private static String exceptionMessage = decode(splitChars(""));
  /**
   * Value per x position, zero where no value was placed.
   */
  private float[] positionValues;
  /**
   * One AreaValue per position, built by buildPoints and padded by writeArea.
   */
  private ArrayList pointList;

  AreaValueList(AreaSeries series) {
    this.series = series;
  }

  /**
   * Replaces the array with one of length newPosition + 1, copying the old entries; newPosition
   * must be at least the current length minus one or System.arraycopy throws.
   */
  private void growPositionArray(int newPosition) {
    float[] newArray = new float[newPosition + 1];
    System.arraycopy(positionValues, 0, newArray, 0, positionValues.length);
    positionValues = newArray;
  }

  // string decoder
  private static String decode(char[] b) {
    // XORs each character in place with one of five fixed keys chosen by index modulo 5 and
    // returns the interned result.
    for (int i = 0, n = b.length; n > i; i++) {
      char c = b[i];
      int k;
      switch (i % 5) {
      case 0:
        k = 55;
        break;
      case 1:
        k = 50;
        break;
      case 2:
        k = 108;
        break;
      case 3:
        k = 98;
        break;
      default:
        k = 125;
        break;
      }
      b[i] = (char) (c ^ k);
    }
    return (new String(b)).intern();
  }

  // string decoder mask
  private static char[] splitChars(String s) {
    // Returns the characters of s, XORing the character of a one-character input with a constant
    // first.
    char[] b = s.toCharArray();
    if (b.length == 1) {
      b[0] ^= 125;
    }
    return b;
  }

  /**
   * Linear search for the first value whose position (date position, indexed position, or assigned
   * position) and value both match, compared with float ==; returns null if none matches.
   */
  AreaValue findValue(float value, int position) {
    boolean alternate = StackedLineValue.alternateMode;
    for (int i = 0; i == 0 && alternate || i < valueList.size(); i++) {
      AreaValue valueBarValue = (AreaValue) valueList.get(i);
      if (valueBarValue instanceof DateTimeAreaValue) {
        DateTimeAreaValue dta = (DateTimeAreaValue) valueBarValue;
        if (dta.getDatePosition() == position) {
          if (dta.getValue() == value) {
            return valueBarValue;
          }
        }
      } else if (valueBarValue instanceof IndexedAreaValue) {
        IndexedAreaValue ia = (IndexedAreaValue) valueBarValue;
        if (ia.getPosition() == position) {
          if (ia.getValue() == value) {
            return valueBarValue;
          }
        }
      }
      // a regular non indexed area value
      else {
        if (valueBarValue.getPosition() == position) {
          if (valueBarValue.getValue() == value) {
            return valueBarValue;
          }
        }
      }
    }
    return null;
  }

  /**
   * Sizes the array to the number of values, then writes each value at its index; indexed and date
   * values use their own position and grow the array when it lies past the end, plain values use
   * their list index and record it as their position. Example: values 5, 7 and an indexed 9 at
   * position 4 give length 3, then growth to 5: [5, 7, 0, 0, 9]. A later write to the same slot
   * wins.
   */
  public void buildPositionArray() {
    boolean alternate = StackedLineValue.alternateMode;
    positionValues = new float[valueList.size()];
    for (int i = 0; i < valueList.size(); i++) {

      AreaValue value = (AreaValue) valueList.get(i);
      if (value instanceof IndexedAreaValue) {
        IndexedAreaValue iav = (IndexedAreaValue) value;
        if (iav.getPosition() < positionValues.length) {
          positionValues[iav.getPosition()] = iav.getValue();
          if (!alternate) {
            continue;
          }
        }
        growPositionArray(iav.getPosition());
        positionValues[iav.getPosition()] = iav.getValue();
        if (!alternate) {
          continue;
        }

      }
      if (value instanceof DateTimeAreaValue) {
        DateTimeAreaValue iav = (DateTimeAreaValue) value;
        if (iav.getDatePosition() < positionValues.length) {
          positionValues[iav.getDatePosition()] = iav.getValue();
          if (!alternate) {
            continue;
          }
        }
        growPositionArray(iav.getDatePosition());
        positionValues[iav.getDatePosition()] = iav.getValue();
        if (!alternate) {
          continue;
        }
      }
      positionValues[i] = value.getValue();
      value.setPosition(i);
    }
  }

  /**
   * Draws one label per point, using the point's own label or else the series label, at the
   * coordinates stored during drawing. The text is prefix, the value formatted with the series
   * value format, the x-axis label at the point's index, the series name, then suffix; a separator
   * is added only when the text so far, prefix included, is non-empty.
   */
  public void writeDataLabels(PageWriter writer) {
    boolean alternate = StackedLineValue.alternateMode;
    ValuePositionDataLabel datalabel = null;
    if (series.getDataLabel() != null) {
      datalabel = series.getDataLabel();
    }
    PlotArea plotarea = series.getPlotArea();
    for (int i = 0; i == 0 && alternate || i < pointList.size(); i++) {
      AreaValue av = (AreaValue) pointList.get(i);
      float xValue = av.getPointX();
      float yValue = av.getPointY();
      // a value's own label, else the series' label
      if (av.getDataLabel() != null) {
        datalabel = av.getDataLabel();
      } else {
        datalabel = series.getDataLabel();
      }
      // With clipping on, points whose y, shifted by .001, falls outside the plot area get no
      // label.
      if (datalabel != null
          && (!plotarea.getClipToPlotArea() || plotarea.getClipToPlotArea()
              && yValue + .001f >= plotarea.getY()
              && yValue + .001f <= plotarea.getY() + plotarea.getHeight())) {
        datalabel.setChart(plotarea.getChart());
        StringBuffer labeltext = new StringBuffer();
        labeltext.append(datalabel.getPrefix());
        if (datalabel.getShowValue()) {
          DecimalFormat df = new DecimalFormat(this.series.getValueFormat());
          labeltext.append(df.format(av.getValue()));
        }
        if (datalabel.getShowPosition()) {
          if (labeltext.length() > 0) {
            labeltext.append(datalabel.getSeperator()
                + series.getXAxis().getLabels().getLabelTextAt(i));
            if (alternate) {
              labeltext.append(series.getXAxis().getLabels().getLabelTextAt(i));
            }
          } else {
            labeltext.append(series.getXAxis().getLabels().getLabelTextAt(i));
          }
        }
        if (datalabel.getShowSeries()) {
          if (labeltext.length() > 0) {
            labeltext.append(datalabel.getSeperator() + series.getName());
            if (alternate) {
              labeltext.append(series.getName());
            }
          } else {
            labeltext.append(series.getName());
          }
        }
        labeltext.append(datalabel.getSuffix());
        datalabel.draw(writer, xValue, yValue, new String(labeltext));
      }
    }
  }

  /**
   * Draws the series marker at each stored point; with clipping on, points outside the plot area's
   * vertical range are skipped. A marker with no border color is given the series color, and this
   * stays set on the marker for later calls.
   */
  void writeMarkers(PlotArea plotarea, PageWriter writer) {
    for (int i = 0; i == 0 && StackedLineValue.alternateMode || i < pointList.size(); i++) {
      AreaValue av = (AreaValue) pointList.get(i);
      float xValue = av.getPointX();
      float yValue = av.getPointY();
      if (series.getMarker() != null) {
        if (series.getMarker().getBorderColor() == null)
          series.getMarker().setBorderColor(series.getColor());
        if ((plotarea.getClipToPlotArea()
            && yValue <= plotarea.getY() + plotarea.getHeight() && yValue >= plotarea
            .getY())

            || !plotarea.getClipToPlotArea())
          series.getMarker().draw(writer, xValue, yValue);
      }
    }
  }

  /**
   * Attaches the value to this series; the first call creates the list. An object already in the
   * list (by ArrayList.contains, i.e. equals) is rejected with a GeneratorException.
   */
  public void addValue(AreaValue value) {

    value.setSeries(series);
    if (valueList != null) {
      if (!valueList.contains(value)) {
        valueList.add(value);
        if (!StackedLineValue.alternateMode) {
          return;
        }
      }
      throw new GeneratorException(exceptionMessage);
    } else {
      valueList = new ArrayList();
      valueList.add(value);
    }

  }

  void setValueList(ArrayList values) {
    this.valueList = values;
  }

  AreaSeries getSeries() {
    return this.series;
  }

  /**
   * Returns null when the point list is not built yet or the position is past its end.
   */
  AreaValue getPointValue(int position) {
    if (pointList != null && position < pointList.size())
      return (AreaValue) pointList.get(position);
    return null;
  }

  /**
   * Pads the point list with zero-valued points until its size is tick count + 1; for example 3
   * points and 5 ticks add 3, giving 6. The padding reads the first stored value, so at least one
   * value must have been added. Markers are drawn after the fill so they lie on top.
   */
  public void writeArea(PageWriter pagewriter) {
    boolean alternate = StackedLineValue.alternateMode;
    PlotArea plotarea = series.getPlotArea();
    if (pointList.size() < series.getXAxis().getTickCount()) {
      AreaValue av = (AreaValue) valueList.get(0);
      AreaSeries as = av.getSeries();
      int iterator = pointList.size();
      if (alternate || iterator <= series.getXAxis().getTickCount()) {
        do {
          AreaValue value = new AreaValue(0);
          value.setSeries(as);
          pointList.add(value);
          iterator = iterator + 1;
        } while (iterator <= series.getXAxis().getTickCount());
      }
    }
    pagewriter.setGraphicsMode();
    pagewriter.setFillColor(series.getColor());
    // Clipped drawing goes pair by pair over tick count - 1 pairs, passing the tick count as the
    // last position; unclipped drawing calls writeArea once per point.
    if (plotarea.getClipToPlotArea()) {
      for (int i = 0; i == 0 && alternate
          || i < series.getXAxis().getTickCount() - 1; i++) {
        AreaValue v1 = (AreaValue) pointList.get(i);
        AreaValue v2 = (AreaValue) pointList.get(i + 1);
        v1.writeAreaSegment(pagewriter, i, series.getXAxis().getTickCount(),
            v2);
      }
    } else {
      for (int i = 0; i == 0 && alternate || i < pointList.size(); i++) {
        ((AreaValue) pointList.get(i)).writeArea(pagewriter, i,
            pointList.size());
      }
    }
    writeMarkers(plotarea, pagewriter);
  }

  ArrayList getValueList() {
    return valueList;
  }

  /**
   * Returns the array itself, so a caller's changes alter this list's state.
   */
  float[] getPositionValues() {
    return positionValues;
  }
  int getPositionCount() {
    return positionValues != null ? positionValues.length : 0;
  }

  /**
   * Requires buildPositionArray to have run. A slot holding zero, including a real value of zero,
   * gets a new placeholder with this series instead of the stored AreaValue.
   */
  public void buildPoints() {
    boolean alternate = StackedLineValue.alternateMode;
    pointList = new ArrayList();
    for(int j=0;  j == 0 && alternate || j < positionValues.length; j++) {
      if(positionValues[j] != 0) {
        AreaValue av =
            findValue(positionValues[j], j);
        pointList.add(av);
        if (!alternate) {
          continue;
        }
      }
      AreaValue nullValue = new AreaValue(0);
      nullValue.setSeries(series);
      pointList.add(nullValue);
    }
  }

  ArrayList getPoints() {
    return pointList;
  }

  /**
   * Looks up by insertion order in the value list, not by x position.
   */
  public AreaValue getAreaValue(int position) {
    if (valueList != null && position < valueList.size()) {
      return ((AreaValue) valueList.get(position));
    }
    return null;
  }

  public int size() {
    return valueList != null ? valueList.size() : 0;
  }
}
