/*
 * Holds the values of one line series, flattens them into a float array indexed by x position with
 * Float.MAX_VALUE marking empty slots, and draws them. Values arrive through add, and
 * rebuildValues turns the list into the array. computeSegments then marks each slot as a move, a
 * line or a gap, and draw and drawDataLabels render from that shared array. draw strokes the
 * connected segments, then calls drawMarkers, which writes the computed marker coordinates back
 * into each LineValue. drawDataLabels reuses those stored coordinates when it runs after draw.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.LineSeries;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * <P>Encapsulates a list of line values.</P>
 */
public class LineValueList {
    /** line values */
    private ArrayList lineValues;

    /** the parent series for this list */
    private LineSeries series;

    /** the line segment types m = moveto, l = lineto, x = nothing
     */
    private char[] segmentTypes;

    /**
     * Plotted value per x slot, rebuilt by rebuildValues; a slot equal to Float.MAX_VALUE has no
     * value and breaks the line there.
     */
    private float[] values;

    private ArrayList extraValues;

     /**
      * Built once at class load by passing the literal through toKeyChars and decodeChars; add
      * uses it as the message for a duplicate value.
      */
     private static String errorMessage =
         decodeChars(toKeyChars(""));

    /**
     * Grows values to index + 1 slots, fills every slot with the Float.MAX_VALUE sentinel, then
     * copies the old values to the front. For example, 3 values and index 5 give 6 slots, with
     * slots 3 to 5 empty. Callers only pass an index at or beyond the current length, which keeps
     * the copy within bounds.
     */
    private void ensureCapacity(int index) {
        float[] tempLength = new float[index + 1];
         if (StackedLineValue.alternateMode) {
        tempLength[0] = Float.MAX_VALUE;
         }

        for (int i = 0; i < tempLength.length; i++) {
             tempLength[i] = Float.MAX_VALUE;
         }
        System.arraycopy(values, 0, tempLength, 0, values.length);
        values = tempLength;
     }

    /**
     * Decodes an encoded character array into a string.
     * @param chars The characters to decode.
     * @return String
     */
    private static String decodeChars(char[] chars) {
         // Rewrites the array in place, XOR-ing each char with one of five constants chosen by its
         // position modulo 5.
         for (int i = 0, charCount = chars.length; i < charCount; ++i) {
            switch(i%5) {
                case(1): {
                    chars[i] = (char) (101 ^ chars[i]);
                    break;
                }
                case(2): {
                    chars[i] = (char) (49 ^ chars[i]);
                    break;
                }
                case(0): {
                    chars[i] = (char) (63 ^ chars[i]);
                    break;
                }
                case(3): {
                    chars[i] = (char) (60 ^ chars[i]);
                    break;
                }
                default: {
                    chars[i] = (char) (12 ^ chars[i]);
                }
            }
        }
        // Interned, so equal results share one String instance.
        return (new String(chars)).intern();
    }

    /**
     * Applies the XOR step only to a one-char input; any other length is returned as its char
     * array unchanged.
     */
    private static char[] toKeyChars(String stringToDecode) {
        char[] chars = stringToDecode.toCharArray();

        if (chars.length == 1) {
            chars[0] = (char) (12 ^ chars[0]);
        }

        return chars;
    }

    /**
     * gets the stacked value of the nearest previous series that has a
     * value at the given location
     * @param lineSeriesList The list of series
     * @param index The index of the current series
     * @param loc The value location
     * @return The previous stacked value or zero
     */
    float previousValue(ArrayList lineSeriesList, int index, int loc) {
        // Walks the earlier series from index - 1 down to 0 and stops at the first one with a
        // value at loc. It returns that value's stacked value, or 0 if findValue cannot match it,
        // without looking further back. It also returns 0 when no earlier series has a value at
        // loc.
        int newIndex = index - 1;
       for (int i = newIndex; i >= 0; i--) {
             LineSeries series = (LineSeries) lineSeriesList.get(i);

             if (Float.compare(series.getValueList().valueAt(loc),
                     Float.MAX_VALUE) != 0) {
                 LineValue val = series.getValueList().findValue(
                                 series.getValueList().valueAt(loc), loc);

                 if (val != null) {
                     return val.getStackedValue();
                 } else {
                     return 0;
                }
             }
        }

        return 0;
    }

    /**
     * Finds the index of a float value
     * @param value - The float value to look for
     * @return The index location of this value
     */
    int indexOf(float value) {
         // Exact float comparison returning the first matching slot, so when a value repeats, the
         // lower slot wins.
         for (int j = 0; j < values.length; j++) {
             if (value == values[j]) {
                 return j;
            }
        }

        // not found
        return Integer.MAX_VALUE;
    }

     /**
     * gets a value for this series
     * @param value The value to look for
     * @param position The position of the value
     * @return The matching line value or null
     */
    LineValue findValue(float value, int position) {
         // Each value kind is matched against its own position field: positionIndex for date-time
         // values, position for indexed values, and the index assigned by rebuildValues for plain
         // values. The value must also be exactly equal. The first match in list order is
         // returned.
         for (int q = 0; q < lineValues.size(); q++) {
             LineValue val = (LineValue) lineValues.get(q);

             if (val instanceof DateTimeLineValue) {
                 DateTimeLineValue dtVal = (DateTimeLineValue) val;

                 if (dtVal.getPositionIndex() == position &&
                         dtVal.getValue() == value) {
                     return val;
                 }
             } else if (val instanceof IndexedLineValue) {
                 IndexedLineValue iVal = (IndexedLineValue) val;

                 if (iVal.getPosition() == position &&
                         iVal.getValue() == value) {
                     return val;
                 }
             } else {
                 if (val.getIndex() == position && val.getValue() == value) {
                     return val;
                }
            }
        }

        return null;
    }

    /**
     * computes the line segments for this series
     *
     */
    public void computeSegments() {
        // Requires values to be built; every slot starts as 'x' so gaps stay 'x'.
        segmentTypes = new char[values.length];

        for (int j = 0; j < segmentTypes.length; j++) {
             segmentTypes[j] = 'x';
        }

        // A present value becomes 'm' at slot 0 or after a gap, and 'l' after 'm' or 'l'. For
        // example, values [1, gap, 2, 3] give m, x, m, l.
        for (int i = 0; i < segmentTypes.length; i++) {
             if (i == 0 && values[i] != Float.MAX_VALUE) {
                 segmentTypes[i] = 'm';
             } else if (values[i] != Float.MAX_VALUE) {
                 if (segmentTypes[i - 1] == 'm') {
                     segmentTypes[i] = 'l';
                 } else if (segmentTypes[i - 1] == 'x') {
                     segmentTypes[i] = 'm';
                 } else if (segmentTypes[i - 1] == 'l') {
                     segmentTypes[i] = 'l';
                }
            }
        }
    }

    /**
     * draws the data labels for this list
     *
     * @param writer The page writer
     */
    public void drawDataLabels(PageWriter writer) {
        // For each present slot, the value's own label wins over the series label; slots with no
        // matching LineValue or no label are skipped.
        ValuePositionDataLabel dataLabel = null;

        if (series.getDataLabel() != null) {
             dataLabel = series.getDataLabel();
         }

        PlotArea area = series.getPlotArea();
        for (int i = 0; i < values.length; i++) {
             if (Float.compare(values[i], Float.MAX_VALUE) != 0) {
                 // Looked up by both value and slot, so a slot whose LineValue was replaced since
                 // rebuildValues yields null and is skipped.
                 LineValue val = findValue(values[i], i);

                 if (val != null) {
                     if (val.getDataLabel() != null) {
                         dataLabel = val.getDataLabel();
                     } else {
                         dataLabel = series.getDataLabel();
                     }

                     if (dataLabel != null) {
                         float xCoord = val.getXPosition();
                         float yCoord = val.getYPosition();

                         // use the default coordinates if not set
                         if (xCoord == 0 && yCoord == 0) {
                             // A stored position of exactly (0,0) is treated as unset, so the
                             // point is placed from the axis settings instead.
                             float value = val.getValue();

                             float newX = this.indexOf(val.getValue()) *
                                 series.getXAxis().getAxisLength();

                             // The y offset from the plot bottom is (value - min) * scale /
                             // tickInterval + scale * padding. For example, min 0, scale 20, tick
                             // interval 10, padding 0.5 and value 30 give 60 + 10 = 70. With area
                             // y 50 and height 200, the label y is 250 - 70 = 180.
                             float lineY = (value - series.getYAxis().getMinimum()) *
                                 series.getYAxis().getScale() / series.getYAxis().getTickInterval() +
                                 series.getYAxis().getScale() * series.getYAxis().getPadding();

                             yCoord = area.getHeight() + area.getY() - lineY;

                             xCoord = area.getX() +
                                 (series.getXAxis().getAxisLength() * series.getXAxis().getPadding()) + newX;
                         }

                         // allow a slight floating point tolerance at the
                         // edges of the plot area
                         if (!area.getClipToPlotArea() ||
                                 area.getClipToPlotArea() &&
                                 (yCoord + .001f >= area.getY() &&
                                 yCoord + .001f <= (area.getY() +
                                     area.getHeight()))) {
                             // Only the vertical position is checked against the plot area when
                             // clipping; x is never tested.
                             dataLabel.setChart(area.getChart());

                             // draw the value, position, series
                             StringBuffer buf = new StringBuffer();
                             // The text is built as prefix, formatted value, position label,
                             // series name and suffix.
                             buf.append(dataLabel.getPrefix());

                             if (dataLabel.getShowValue()) {
                                 DecimalFormat df = new DecimalFormat(
                                         series.getValueFormat());
                                 buf.append(df.format(val.getValue()));
                             }

                             if (dataLabel.getShowPosition()) {
                                 // A separator is inserted whenever the buffer is non-empty, so a
                                 // non-empty prefix alone puts a separator before the position
                                 // label even when the value is hidden.
                                 if (buf.length() > 0) {
                                     buf.append(
                                         dataLabel.getSeperator() +
                                         series.getXAxis().getLabels().getLabelTextAt(i));
                                 } else {
                                     buf.append(series.getXAxis().getLabels().getLabelTextAt(
                                                     i));
                                    }
                            }

                             if (dataLabel.getShowSeries()) {
                                 if (buf.length() > 0) {
                                     buf.append(
                                         dataLabel.getSeperator() +
                                         series.getName());
                                 } else {
                                     buf.append(series.getName());
                                    }
                            }

                             buf.append(dataLabel.getSuffix());

                             String finalVal = new String(buf);
                             // Drawn at the computed point with the fully assembled text.
                             dataLabel.draw(
                                 writer, xCoord, yCoord,
                                 finalVal);
                        }
                    }
                 }
             }
        }
    }

    /**
     * draws the markers for this series
     *
     * @param area  The plot area for this series
     * @param writer  The page writer
     */
    void drawMarkers(PlotArea area, PageWriter writer) {
        // draw the point markers on the line.
        if (series.getMarker() != null) {
             // A marker without a border colour permanently takes the series colour, because the
             // marker object itself is changed.
             if (series.getMarker().getBorderColor() == null) {
                 series.getMarker().setBorderColor(series.getColor());
            }

             for (int i = 0; i < values.length; i++) {
                 if (Float.compare(values[i], Float.MAX_VALUE) != 0) {
                     LineValue val = findValue(values[i], i);

                     if (val != null) {
                         float xCoord = val.getXPosition();
                         float yCoord = val.getYPosition();

                         if (xCoord == 0 && yCoord == 0) {
                             float value = val.getValue();

                             // Same placement formula as in drawDataLabels: the x position is the
                             // slot times the axis length, after a padding offset from the area's
                             // left edge.
                             float newX = this.indexOf(val.getValue()) *
                                 series.getXAxis().getAxisLength();

                             float lineY = (value - series.getYAxis().getMinimum()) *
                                 series.getYAxis().getScale() / series.getYAxis().getTickInterval() +
                                 series.getYAxis().getScale() * series.getYAxis().getPadding();

                             yCoord = area.getHeight() + area.getY() - lineY;

                             xCoord = area.getX() +
                                 (series.getXAxis().getAxisLength() * series.getXAxis().getPadding()) + newX;
                         }

                         // store the x and y coords
                         val.setXPosition(xCoord);
                         // Writing the coordinates back means later calls, including
                         // drawDataLabels, see non-zero positions and skip the recomputation.
                         val.setYPosition(yCoord);

                         // draw the marker
                         if ((area.getClipToPlotArea() &&
                                 (yCoord <= (area.getY() + area.getHeight()) &&
                                 yCoord >= area.getY())) ||
                                 !area.getClipToPlotArea()) {
                             // Unlike the data labels, there is no floating point tolerance here;
                             // a marker just outside the area edge is dropped.
                             series.getMarker().draw(writer, xCoord, yCoord);
                         }
                     }
                 }
             }
        }
    }

    /**
     * adds a line value to this list.
     *
     * @param value  the line value to add
     */
    void add(LineValue value) {
        // The value is bound to this list's series before the duplicate check, so a rejected value
        // is still re-parented.
        value.setSeries(series);

        if (lineValues == null) {
             lineValues = new ArrayList();
             lineValues.add(value);
         } else {
             // Duplicates are detected by equals through contains; a second add of the same value
             // throws GeneratorException.
             if (!lineValues.contains(value)) {
                 lineValues.add(value);
             } else {
                 throw new GeneratorException(errorMessage);
            }
        }
    }

    /**
     * Gets the value at a specific index
     * @param index The position
     * @return The value at the index
     */
    float valueAt(int index) {
        // Out-of-range or unbuilt slots read as the empty sentinel; a negative index is not
        // guarded.
        if (values == null || index >= values.length) {
             return Float.MAX_VALUE;
         } else {
             return values[index];
        }
    }

    /**
     * gets the series for this list
     *
     * @return The series
     */
    LineSeries getSeries() {
        return series;
    }

    /**
     * draws the list
     *
     * @param writer The page writer
     */
    public void draw(PageWriter writer) {
        // Set only when at least one segment is emitted, so an empty or all-gap series writes no
        // stroke operator.
        boolean areValues = false;
        PlotArea area = series.getPlotArea();

        // Line width, colour, style, cap and join are applied once for the whole series before any
        // segment.
        if ((values != null) && (values.length > 0)) {
            // setup graphics modes
            writer.setGraphicsMode();
            writer.setLineWidth(series.getWidth());
            writer.setStrokeColor(series.getColor());
            writer.setLineStyle(series.getLineStyle());
            writer.setLineCap(series.getLineCap());
            writer.setLineJoin(series.getLineJoin());

            // When clipping, the drawn range is limited by the primary x axis tick count and the
            // segmentTypes from computeSegments are used, so computeSegments must have run first.
            if (area.getClipToPlotArea()) {
                float upper;

                // Normally upper is the smaller of the value count and the tick count. For
                // example, 8 values and 5 ticks give upper 5, so pairs 0-1 through 3-4 are drawn
                // and later values are ignored. In alternate stacked mode the tick count is used
                // even when it is larger.
                if (values.length < area.getPrimaryXAxis().getTickCount()) {
                    upper = values.length;

                    if (StackedLineValue.alternateMode) {
                        upper = area.getPrimaryXAxis().getTickCount();
                    }
                } else {
                    upper = area.getPrimaryXAxis().getTickCount();
                }

                boolean moved = true;

                // Only pairs where both ends are present are drawn, so a gap splits the line.
                for (int i = 0; i < upper - 1; i++) {
                    if ((i <= (values.length - 1) &&
                            ((Float.compare(values[i], Float.MAX_VALUE) != 0) &&
                            (Float.compare(values[i + 1], Float.MAX_VALUE) != 0)))) {
                        LineValue val = findValue(values[i], i);
                        LineValue val2 = findValue(values[i + 1],
                                i + 1);

                        // draw the line segment
                        if (val != null && val2 != null) {
                            // moved is true only for the first drawn pair, which tells the segment
                            // to start with a move before drawing.
                            val.drawSegment(writer, i, val2,
                                segmentTypes[i],
                                segmentTypes[i + 1], moved);

                            areValues = true;
                        }

                        // don't move to the second through 'nth' values
                        moved = false;
                    }
                }
            } else {
                // Without clipping, every adjacent pair of present values is drawn, whatever the
                // tick count.
                boolean moved = true;

                for (int i = 0; i < values.length - 1; i++) {
                    if ((Float.compare(values[i], Float.MAX_VALUE) != 0) &&
                            (Float.compare(values[i + 1], Float.MAX_VALUE) != 0)) {
                        LineValue val = findValue(values[i], i);
                        LineValue val2 = findValue(values[i + 1],
                                i + 1);

                        // draw the line segment
                        if (val != null && val2 != null) {
                            // This overload takes no segment types, so computeSegments is not
                            // needed on this path.
                            val.drawSegment(writer, i, val2, moved);
                            areValues = true;
                        }

                        // don't move to the second through 'nth' values
                        moved = false;
                    }
                }
            }
        }

        // stroke the line if any was drawn
        if (areValues) {
             // A single stroke covers every segment emitted above.
             writer.write_S();
         }

        // Markers are drawn after the line so they sit on top of it; this also happens when no
        // segment was drawn.
        drawMarkers(area, writer);
    }

    /**
     * gets the float value at a specific index or zero
     * @param index The index position to search for
     * @return The float value at the index or zero
     */
    float valueOrZero(int index) {
         // Empty or out-of-range slots read as 0, which suits stacking sums.
         if (values != null && (index < values.length) &&
                 (Float.compare(values[index], Float.MAX_VALUE) != 0)) {
             return values[index];
         } else {
             return 0.0f;
        }
    }

    /**
     * rebuilds the list of values
     */
    public void rebuildValues() {
         // Needs at least one add, since lineValues stays null until then. The array starts with
         // one empty slot per stored value.
         values = new float[lineValues.size()];

         for (int i = 0; i < lineValues.size(); i++) {
             values[i] = Float.MAX_VALUE;
         }

        // Indexed and date-time values go to their own position, growing the array when needed.
        // For example, two values with one indexed at position 4 give 5 slots. Plain values take
        // their list position and get that index recorded. When two values land on the same slot,
        // the later one in the list wins.
        for (int i = 0; i < lineValues.size(); i++) {
             LineValue val = (LineValue) lineValues.get(i);

             if (val instanceof IndexedLineValue) {
                 IndexedLineValue iLineVal = (IndexedLineValue) val;

                 if (iLineVal.getPosition() < values.length) {
                     values[iLineVal.getPosition()] = iLineVal.getValue();
                 } else {
                     // Grows the array so the position fits while keeping the values already
                     // placed.
                     ensureCapacity(iLineVal.getPosition());

                     values[iLineVal.getPosition()] =
                         iLineVal.getValue();
                }
             } else if (val instanceof DateTimeLineValue) {
                 DateTimeLineValue dtLineVal = (DateTimeLineValue) val;
                 int pos = dtLineVal.getPositionIndex();

                 if (pos < values.length) {
                     values[pos] = dtLineVal.getValue();
                 } else {
                     ensureCapacity(pos);
                     values[pos] = dtLineVal.getValue();
                }
             } else {
                 // The index set here is what findValue later matches plain values against.
                 values[i] = val.getValue();
                 val.setIndex(i);
            }
        }
    }

    ArrayList getLineValues() {
        return lineValues;
    }

    int length() {
        // Assumes rebuildValues has run; safeLength is the null-tolerant variant.
        return values.length;
    }

    int safeLength() {
        // Returns 0 before any values are built.
        if (values == null) {
             return 0;
         } else {
             return values.length;
        }
    }

    ArrayList getExtraValues() {
        return extraValues;
    }

    public LineValue getLineValue(int index) {
        // Returns null past the end or before any add; a negative index is not guarded.
        if (lineValues == null || index >= lineValues.size()) {
             return null;
         } else {
             return (LineValue) lineValues.get(index);
        }
    }

    public int size() {
        // Counts added LineValues, not array slots, which can be more because of indexed
        // positions.
        if (lineValues == null) {
            return 0;
        } else {
            return lineValues.size();
        }
    }

    /**
     * Creates a new LineValueList object.
     *
     * @param series The parent series
     */
    LineValueList(LineSeries series) {
        // Both the value list and the array stay null until add and rebuildValues run.
        super();
        this.series = series;
    }
}
