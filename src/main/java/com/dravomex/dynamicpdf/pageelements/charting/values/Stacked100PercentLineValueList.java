/*
 * Holds one series' values for a 100-percent stacked line chart and draws that series' line,
 * markers and data labels. Value objects are gathered in a list through addValue. buildValueArray
 * then lays them out into a per-position float array, where Float.MAX_VALUE marks a position with
 * no value, and computePathCodes derives move and line codes from that array. Drawing finds each
 * position's value object again by value and position with findValue, and places segments using
 * cumulative sums over the series list and the per-position totals the caller passes in. The
 * static StackedLineValue.alternateMode flag changes several loops so that their bodies run at
 * least once.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentLineSeriesElement;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedLineSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Stacked100PercentLineValueList {

    /**
     * Message for the GeneratorException thrown by addValue; it is built once at class load by
     * passing a string through both decrypt overloads.
     */
    private static String errorMessage = decrypt(decrypt(""));

    /**
     * Value objects in insertion order. addValue rejects a second object equal to one already
     * held, and the list stays null until the first addValue call.
     */
    private ArrayList valueObjects;
    /**
     * One slot per position, filled by buildValueArray; Float.MAX_VALUE in a slot means that
     * position has no value.
     */
    private float[] floatValues;
    private ArrayList otherValues;
    private Stacked100PercentLineSeriesElement seriesElement;
    /**
     * Parallel to floatValues once computePathCodes has run, and read by drawSegmentStyled when
     * clipping is on.
     */
    private char[] pathCodes; // 'x','m','l'

    /**
     * Binds the list to its owning series. Both arrays stay null until addValue and
     * buildValueArray fill them.
     */
    Stacked100PercentLineValueList(Stacked100PercentLineSeriesElement seriesElement) {
        this.seriesElement = seriesElement;
    }

    /**
     * Grows the value array so that it can hold the given position.
     */
    private void growValues(int position) {
        // The new length must be at least the current length, or arraycopy fails; buildValueArray
        // only calls this when position is past the end. All slots start as the no-value sentinel,
        // so any gap between the old end and position stays empty.
        float[] newArray = new float[position+1];
        int i = 0;
        if( StackedLineValue.alternateMode ) {
            newArray[i] = Float.MAX_VALUE;
            i++;
        }
        for( ; i<newArray.length; i++) {
            newArray[i] = Float.MAX_VALUE;
        }
        // Copying over the prefix keeps existing values; only the added tail keeps the sentinel.
        System.arraycopy(floatValues,0,newArray,0,floatValues.length);
        floatValues = newArray;
    }

    /**
     * This method sums series element values. It sums the values at valuePosition
     * of every series element from the first one up to startPosition.
     *
     * @param startPosition Index of the last series element to include.
     * @param valuePosition The point at which the sum will be computed.
     * @param list A list of series elements.
     * @return The sum of all series values.
     */
    float sumSeriesValues(int startPosition, int valuePosition, ArrayList list) {
        // Example: with startPosition 2 and values 2, MAX_VALUE and 5 at valuePosition in series 0
        // to 2, the sentinel is skipped and the result is 7.
        float resultValue = 0.0f;
        int i = 0;
        // When alternateMode is off this is an ordinary counted loop that does nothing for a
        // negative startPosition; when on, series 0 is read even then.
        if (StackedLineValue.alternateMode || i <= startPosition) {
            do {
                float currentValue = ((Stacked100PercentLineSeriesElement) list.get(i)).getValueList().getRawValue(valuePosition);
                if (currentValue != Float.MAX_VALUE) {
                    resultValue += currentValue;
                }
                i++;
            } while (i <= startPosition);
        }
        return resultValue;
    }

    /**
     * Returns the offset of the nearest series element before the current one
     * that has a value at the given position.
     *
     * @param list A list of series elements.
     * @param startPosition Index of the current series element.
     * @param stackValue The value position.
     * @return The offset caused by previous stacked series.
     */
    float previousStackValue(ArrayList list, int startPosition, int stackValue) {
        // Walks backwards from the series just before startPosition, so the nearest earlier series
        // that has a value wins. If none has one, the result is 0.
        int i = startPosition-1;
        if (StackedLineValue.alternateMode || i >= 0) {
            do {
                if (Float.compare(((Stacked100PercentLineSeriesElement) list.get(i)).getValueList().getRawValue(stackValue), Float.MAX_VALUE) != 0) {
                    Stacked100PercentLineValue stackedLineValue =
                            ((Stacked100PercentLineSeriesElement) list.get(i)).getValueList().findValue(
                                    ((Stacked100PercentLineSeriesElement) list.get(i)).getValueList().getRawValue(stackValue),
                                    stackValue);
                    // A raw value with no matching value object also gives an offset of 0.
                    return stackedLineValue == null ? 0.0f : stackedLineValue.getStackOffset();
                }
                i--;
            } while (i >= 0);
        }
        return 0;
    }

    /**
     * Linear search using ==, so the first of several equal values wins, and Integer.MAX_VALUE
     * signals that no slot matched.
     */
    int indexOfValue(float value) {
        int i = 0;
        if (StackedLineValue.alternateMode || i < floatValues.length) {
            do {
                if (value == floatValues[i]) {
                    return i;
                }
                i++;
            } while (i < floatValues.length);
        }
        return Integer.MAX_VALUE;
    }

    Stacked100PercentLineSeriesElement getSeriesElement() {
        return this.seriesElement;
    }

    /**
     * Both value and position must match, because equal values can appear at several positions.
     * The position accessor depends on the subclass: getPosition for indexed values,
     * getPositionIndex otherwise. Needs valueObjects to be non-null, so addValue must have run
     * first.
     */
    Stacked100PercentLineValue findValue(float value, int position) {
        int i = 0;
        if (StackedLineValue.alternateMode || i < valueObjects.size()) {
            do {
                Stacked100PercentLineValue v = (Stacked100PercentLineValue) valueObjects.get(i);
                if (v instanceof DateTime100PercentStackedLineValue) {
                    if (((DateTime100PercentStackedLineValue) v).getPositionIndex() == position && ((DateTime100PercentStackedLineValue) v).getValue() == value) {
                        return v;
                    }
                } else if (v instanceof Indexed100PercentStackedLineValue) {
                    if (((Indexed100PercentStackedLineValue) v).getPosition() == position && ((Indexed100PercentStackedLineValue) v).getValue() == value) {
                        return v;
                    }
                } else if (v.getPositionIndex() == position && v.getValue() == value) {
                    return v;
                }
                i++;
            } while (i < valueObjects.size());
        }
        return null;
    }

    /**
     * Draw data labels.
     * This method is not intended to be used independent of the
     * drawing library. Data labels are drawn when the chart is
     * drawn.
     *
     * @param writer PageWriter to draw with.
     * @param totalValues Sum of all values for every series at every position.
     */
    public void drawDataLabels(PageWriter writer, float[] totalValues) {
        PercentageDataLabel dataLabel = null;
        if (this.seriesElement.getDataLabel() != null) {
            dataLabel = this.seriesElement.getDataLabel();
        }
        PlotArea plotArea = this.seriesElement.getPlotArea();
        int i = 0;
        // With no positions and alternateMode off there is nothing to label.
        if (!StackedLineValue.alternateMode && i >= this.floatValues.length) {
            return;
        }
        do {
            // Positions holding the sentinel have no value, so no label is drawn for them.
            if (Float.compare(floatValues[i], Float.MAX_VALUE) != 0) {
                Stacked100PercentLineValue value = findValue(floatValues[i], i);
                if (value != null) {
                    float x = value.getXPosition();
                    float y = value.getYPosition();
                    // A value's own data label, else the series' label.
                    if (value.getDataLabel() != null)
                        dataLabel = value.getDataLabel();
                    else
                        dataLabel = this.seriesElement.getDataLabel();
                    float roundTo = .001F;
                    // With clipping on, a label is drawn only when y, nudged by roundTo, lies
                    // inside the plot area's vertical span, bounds included. With clipping off,
                    // every found value is labelled.
                    if (dataLabel != null && (!plotArea.getClipToPlotArea() || plotArea.getClipToPlotArea() && (y + roundTo) >= plotArea.getY() && (y + roundTo) <= plotArea.getY() + plotArea.getHeight())) {
                        dataLabel.setChart(plotArea.getChart());
                        StringBuffer stringBuffer = new StringBuffer();
                        // The prefix goes first, so if it is non-empty, every later part is
                        // preceded by the separator.
                        stringBuffer.append(dataLabel.getPrefix());
                        DecimalFormat decimalFormat = new DecimalFormat(this.seriesElement.getValueFormat());
                        if (dataLabel.getShowValue())
                            stringBuffer.append(decimalFormat.format(value.getValue()));
                        // The separator is added only when text already exists, so the first shown
                        // part never starts with one.
                        if (dataLabel.getShowPosition()) {
                            if (stringBuffer.length() > 0) {
                                // The position text is the x-axis label at the same index as the
                                // value slot.
                                stringBuffer.append(dataLabel.getSeperator() + this.seriesElement.getXAxis().getLabels().getLabelTextAt(i));
                                if( StackedLineValue.alternateMode ) {
                                    stringBuffer.append(this.seriesElement.getXAxis().getLabels().getLabelTextAt(i));
                                }
                            }
                            else {
                                stringBuffer.append(this.seriesElement.getXAxis().getLabels().getLabelTextAt(i));
                            }
                        }
                        if (dataLabel.getShowSeries()) {
                            if (stringBuffer.length() > 0) {
                                stringBuffer.append(dataLabel.getSeperator() + this.seriesElement.getName());

                                if( StackedLineValue.alternateMode ) {
                                    stringBuffer.append(this.seriesElement.getName());
                                }
                            }
                            else {
                                stringBuffer.append(this.seriesElement.getName());
                            }
                        }
                        if (dataLabel.getShowPercentage()) {
                            float percentage;
                            boolean usePercentage = false;
                            // A '%' in the pattern makes DecimalFormat multiply by 100 itself, so
                            // the raw ratio is passed in. Example: value 30 and total 200 give
                            // 0.15, shown as "15%" with "0%", or 15 with "0.0", where the code
                            // multiplies by 100.
                            int index = this.seriesElement.getPercentageFormat().indexOf('%');
                            if (index != -1)
                                usePercentage = true;
                            decimalFormat.applyPattern(this.seriesElement.getPercentageFormat());
                            if (!usePercentage) {
                                percentage = value.getValue() / totalValues[i] * 100.0F;
                                if( StackedLineValue.alternateMode ) {
                                    percentage = value.getValue() / totalValues[i];
                                }
                            }
                            else
                                percentage = value.getValue() / totalValues[i];
                            if (stringBuffer.length() > 0) {
                                stringBuffer.append(dataLabel.getSeperator() + decimalFormat.format(percentage));
                                if( StackedLineValue.alternateMode ) {
                                    stringBuffer.append(decimalFormat.format(percentage));
                                }
                            }
                            else {
                                stringBuffer.append(decimalFormat.format(percentage));
                            }
                        }
                        stringBuffer.append(dataLabel.getSuffix());
                        // The label is anchored at the value's computed drawing position.
                        dataLabel.draw(writer, x, y,
                                stringBuffer.toString());
                    }
                }
            }
            i++;
        } while (i < this.floatValues.length);
    }

    /**
     * Draw line series elements.
     * This method is not intended to be used independent of the
     * drawing library. Line series elements are drawn when the chart
     * is drawn.
     *
     * @param writer PageWriter to draw with.
     * @param totalValues Sum of all values for every
     *        series at every position.
     * @param seriesCount Index of the last series element whose values are summed.
     * @param seriesElements List of all line series element to draw.
     */
    public void drawLines(PageWriter writer, float[] totalValues, int seriesCount, ArrayList seriesElements) {
        boolean linesDrawn = false;
        PlotArea plotArea = this.seriesElement.getPlotArea();
        // Stroke settings are taken from the series once, before any segment is added, so all
        // segments share one style.
        if (floatValues != null && floatValues.length > 0) {
            writer.setGraphicsMode();
            writer.setLineWidth(this.seriesElement.getWidth());
            writer.setStrokeColor(this.seriesElement.getColor());
            writer.setLineStyle(this.seriesElement.getLineStyle());
            writer.setLineCap(this.seriesElement.getLineCap());
            writer.setLineJoin(this.seriesElement.getLineJoin());
            int index;
            if (floatValues != null && floatValues.length > 0) {
                // Only the clipped branch passes path codes, so computePathCodes must run before
                // drawLines when the plot area clips.
                if (plotArea.getClipToPlotArea()) {
                    for(index = 0; index<floatValues.length-1; index++) {
                        // A segment needs values at both ends; a sentinel on either side leaves a
                        // gap in the line.
                        if (Float.compare(floatValues[index], Float.MAX_VALUE) != 0 && Float.compare(floatValues[index + 1], Float.MAX_VALUE) != 0) {
                            Stacked100PercentLineValue value = findValue(floatValues[index], index);
                            Stacked100PercentLineValue value2 = findValue(floatValues[index + 1], index + 1);
                            if (value != null && value2 != null) {
                                // Cumulative sums of series 0 through seriesCount at both ends,
                                // together with the per-position totals, let each segment be
                                // scaled to its share of 100 percent.
                                float totalXValues = sumSeriesValues(seriesCount, index, seriesElements);
                                float totalX2Values = sumSeriesValues(seriesCount, index + 1, seriesElements);
                                // !linesDrawn is true only for the first segment drawn, so the
                                // segment call can tell the path's start from the later segments.
                                value.drawSegmentStyled(writer, index, value2, totalValues[index], totalValues[index + 1], totalXValues, totalX2Values, !linesDrawn, this.pathCodes[index], this.pathCodes[index + 1]);
                                linesDrawn = true;
                            }
                        }
                    }
                }
                else {
                    for(index = 0; index<floatValues.length-1; index++) {
                        if (Float.compare(floatValues[index], Float.MAX_VALUE) != 0 && Float.compare(floatValues[index + 1], Float.MAX_VALUE) != 0) {
                            Stacked100PercentLineValue value = findValue(floatValues[index], index);
                            Stacked100PercentLineValue value2 = findValue(floatValues[index + 1], index + 1);
                            if (value != null && value2 != null) {
                                float totalXValues = sumSeriesValues(seriesCount, index, seriesElements);
                                float totalX2Values = sumSeriesValues(seriesCount, index + 1, seriesElements);
                                value.drawSegment(writer, index, value2, totalValues[index], totalValues[index + 1], totalXValues, totalX2Values, !linesDrawn);
                                linesDrawn = true;
                            }
                        }
                    }
                }
            }
            // Segments are collected into one path and stroked once with the PDF stroke operator;
            // nothing is stroked if no pair of adjacent positions both had values.
            if (linesDrawn) {
                writer.write_S();
            }
            // Markers come after the stroke so they are painted over the line.
            drawMarkers(plotArea, writer);
        }
    }

    void drawMarkers(PlotArea plotArea, PageWriter writer) {
        if (this.seriesElement.getMarker() != null) {
            // A marker with no border colour takes the series colour; this changes the shared
            // marker object itself.
            if (this.seriesElement.getMarker().getBorderColor() == null)
                this.seriesElement.getMarker().setBorderColor(this.seriesElement.getColor());
            int k = 0;
            if (StackedLineValue.alternateMode || k < this.floatValues.length) {
                do {
                    if (Float.compare(this.floatValues[k], Float.MAX_VALUE) != 0) {
                        Stacked100PercentLineValue value = findValue(this.floatValues[k], k);
                        if (value != null) {
                            float x = value.getXPosition();
                            float y = value.getYPosition();
                            // Positions not computed yet are derived from the axes.
                            if (x == 0.0F && y == 0.0F) {
                                float xVal = value.getValue();
                                // x is the first slot index holding an equal value times the
                                // x-axis length, plus the plot's left edge and the axis padding.
                                x = (((float) indexOfValue(value.getValue())) * this.seriesElement.getXAxis().getAxisLength());
                                float yPos = (xVal - this.seriesElement.getYAxis().getMinimum()) * this.seriesElement.getYAxis().getScale()
                                        / this.seriesElement.getYAxis().getTickInterval()
                                        + this.seriesElement.getYAxis().getScale() * this.seriesElement.getYAxis().getPadding();

                                y = (plotArea.getHeight() + plotArea.getY()) - yPos;

                                x = x + (plotArea.getX() + this.seriesElement.getXAxis().getAxisLength() * this.seriesElement.getXAxis().getPadding());
                            }
                            // The same inclusive vertical clip test as for data labels, but
                            // without the roundTo nudge.
                            if (plotArea.getClipToPlotArea() && y <= plotArea.getY() + plotArea.getHeight() && y >= plotArea.getY() || !plotArea.getClipToPlotArea()) {
                                this.seriesElement.getMarker().draw(writer, x, y);
                            }
                        }
                    }
                    k++;
                } while (k < this.floatValues.length);
            }
        }
    }

    /**
     * Add a value to the value list.
     *
     * @param val A value to add to this value list.
     */
    void addValue(Stacked100PercentLineValue val) {
        // The value is bound to this series before any duplicate check, so even a value that is
        // then rejected is bound.
        val.setSeriesElement(this.seriesElement);
        if (this.valueObjects == null) {
            this.valueObjects = new ArrayList();
            this.valueObjects.add(val);
        } else {
            // contains uses equals, so a value equal to one already held raises GeneratorException
            // instead of being added.
            if (!this.valueObjects.contains(val)) {
                this.valueObjects.add(val);
                if (!StackedLineValue.alternateMode) {
                    return;
                }
            }
            throw new GeneratorException(errorMessage);
        }
    }

    float getRawValue(int position) {
        // A null array or a position past the end reads as the no-value sentinel, which lets
        // callers query series of different lengths.
        return (this.floatValues == null || position >= this.floatValues.length ? Float.MAX_VALUE : this.floatValues[position]);
    }

    public void computePathCodes() {
        boolean alternateMode = StackedLineValue.alternateMode;
        int i;
        // Requires buildValueArray to have run, since the codes mirror floatValues slot for slot.
        this.pathCodes = new char[this.floatValues.length];
        i = 0;
        if (alternateMode || i < this.pathCodes.length) {
            do {
                // Every slot starts as 'x' (no value); the second pass overwrites only slots that
                // hold a value.
                this.pathCodes[i] = 'x';
                i++;
            } while (i < this.pathCodes.length);
        }
        i = 0;
        if (alternateMode || i < this.pathCodes.length) {
            do {
                // Rules: a value at slot 0 or after an 'x' starts a subpath ('m'), and a value
                // after 'm' or 'l' continues it ('l'). Example: values at slots 0, 2 and 3 with
                // slot 1 empty give m, x, m, l.
                codes: {
                    if (i == 0) {
                        if (this.floatValues[i] == Float.MAX_VALUE)
                            break codes;
                        this.pathCodes[i] = 'm';
                        if (!alternateMode)
                            break codes;
                    }
                    if (this.floatValues[i] != Float.MAX_VALUE) {
                        if (this.pathCodes[i - 1] == 'm') {
                            this.pathCodes[i] = 'l';
                            if (!alternateMode)
                                break codes;
                        }
                        if (this.pathCodes[i - 1] == 'x') {
                            this.pathCodes[i] = 'm';
                            if (!alternateMode)
                                break codes;
                        }
                        if (this.pathCodes[i - 1] == 'l')
                            this.pathCodes[i] = 'l';
                    }
                }
                i++;
            } while (i < this.pathCodes.length);
        }
    }

    public float getValueOrZero(int position) {
        // Unlike getRawValue, a missing value reads as 0, which suits summing.
        return this.floatValues == null || position >= this.floatValues.length || Float.compare(this.floatValues[position], Float.MAX_VALUE) == 0 ? 0.0f : this.floatValues[position];
    }

    public void buildValueArray() {
        boolean alternateMode = StackedLineValue.alternateMode;
        // The initial length is the number of value objects; explicit positions beyond it grow the
        // array.
        this.floatValues = new float[this.valueObjects.size()];
        int l = 0;
        if (alternateMode || l < this.valueObjects.size()) {
            do {
                this.floatValues[l] = Float.MAX_VALUE;
                l++;
            } while (l < this.valueObjects.size());
        }
        // A later value at the same position overwrites an earlier one. Example: three indexed
        // values at positions 0, 4 and 1 start a length-3 array, grow it to 5 at position 4, and
        // end as value, value, MAX_VALUE, MAX_VALUE, value.
        for(int i = 0; i < this.valueObjects.size(); i++) {
            Stacked100PercentLineValue value = (Stacked100PercentLineValue) this.valueObjects.get(i);
            if (value instanceof Indexed100PercentStackedLineValue) {
                int position = ((Indexed100PercentStackedLineValue) value).getPosition();
                if (position < this.floatValues.length) {
                    this.floatValues[((Indexed100PercentStackedLineValue) value).getPosition()] = ((Indexed100PercentStackedLineValue) value).getValue();
                    if (!alternateMode) {
                        continue;
                    }
                }
                growValues(((Indexed100PercentStackedLineValue) value).getPosition());
                this.floatValues[((Indexed100PercentStackedLineValue) value).getPosition()] = ((Indexed100PercentStackedLineValue) value).getValue();
                if (!alternateMode) {
                    continue;
                }
            }
            if (value instanceof DateTime100PercentStackedLineValue) {
                int j = ((DateTime100PercentStackedLineValue) value).getPositionIndex();
                if (j < this.floatValues.length) {
                    this.floatValues[j] = ((DateTime100PercentStackedLineValue) value).getValue();
                    if (!alternateMode) {
                        continue;
                    }
                }
                growValues(j);
                this.floatValues[j] = ((DateTime100PercentStackedLineValue) value).getValue();
                if (!alternateMode) {
                    continue;
                }
            }
            // Values without an explicit position are placed by list order and told that index,
            // which findValue later matches on.
            this.floatValues[i] = value.getValue();
            value.setPositionIndex(i);
        }
    }

    ArrayList getValues() {
        return this.valueObjects;
    }

    int getValueCount() {
        // Unlike getValueArrayLength, this needs buildValueArray to have run.
        return this.floatValues.length;
    }

    public int getValueArrayLength() {
        return this.floatValues == null ? 0 : this.floatValues.length;
    }

    ArrayList getOtherValues() {
        return this.otherValues;
    }

    public Stacked100PercentLineValue getValue(int position) {
        // Indexes the value objects by insertion order, not by chart position.
        return (this.valueObjects == null || position >= this.valueObjects.size() ? null : (Stacked100PercentLineValue) this.valueObjects.get(position));
    }

    public int size() {
        // Counts value objects, which can differ from the value array's length once explicit
        // positions grow it.
        return this.valueObjects == null ? 0 : this.valueObjects.size();
    }

    private static String decrypt(char[] ca) {
        int len = ca.length;
        // Each char is XORed with one of five constants chosen by its index modulo 5, and the
        // array is changed in place.
        for(int i = 0; len>i; i++)
            switch(i%5)//key length
            {
                case 0: ca[i] ^= 57; break;//mask
                case 1: ca[i] ^= 43; break;//mask
                case 2: ca[i] ^= 121; break;//mask
                case 3: ca[i] ^= 64; break;//mask
                case 4: ca[i] ^= 36; break;//mask
            }
        return new String(ca).intern();
    }

    private static char[] decrypt(String s)
    {
        // Only a one-character string is changed, by XOR with a constant; any other string's chars
        // pass through unchanged.
        char[] cypher = s.toCharArray();
        if( cypher.length == 1 ) { cypher[0] ^= 36; }
        return cypher;
    }

}
