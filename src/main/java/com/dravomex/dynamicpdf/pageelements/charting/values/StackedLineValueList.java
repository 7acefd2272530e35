/*
 * Holds the data points of one stacked line series, places them into x-axis slots, and draws the
 * series' line path, markers and data labels. assignPositions fills positionValues with each
 * value's number at its slot and uses Float.MAX_VALUE for an empty slot. buildSegments then codes
 * each slot as a move, a line or a gap. drawLines, drawMarkers and drawLabels walk those slots and
 * use findValue to get the value object behind each one. Stacking works by summing, per slot, the
 * values of this series and every series below it in the list passed in. Values must be added
 * before assignPositions runs, and buildSegments must run before a clipped drawLines, because that
 * path reads segmentTypes.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedLineSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StackedLineValueList {
	
	/**
	 * StackedLineValue objects in the order they were added; stays null until the first add.
	 */
	private ArrayList values;
	/**
	 * One entry per x-axis slot, holding the value at that slot or Float.MAX_VALUE when the slot
	 * is empty; built by assignPositions.
	 */
	private float[] positionValues;
	private ArrayList secondaryValues;	
	private StackedLineSeriesElement series;
	/**
	 * Per-slot code set by buildSegments: 'm' starts a subpath, 'l' continues one, and 'x' marks a
	 * slot with no point.
	 */
	private char[] segmentTypes;
	/**
	 * Message used for every GeneratorException thrown by add; it is built once when the class
	 * loads.
	 */
	private static String errorMessage = decryptChars(toXorChars(""));
	
	StackedLineValueList(StackedLineSeriesElement series) {
		this.series = series;
	}
	
	/**
	 * Makes index position valid by building an array of position + 1 slots, all empty, and
	 * copying the old slots over its front. For example, length 3 and position 5 give 6 slots,
	 * where slots 0-2 are copied and 3-5 are empty. Callers reach it only when position is at or
	 * past the current length; a smaller position would make the copy throw.
	 */
	private void growPositions(int position) {
		float[] temp = new float[position + 1];
		for (int x = 0; x < temp.length; x++)
			temp[x] = Float.MAX_VALUE;
		
		System.arraycopy(positionValues, 0, temp, 0, positionValues.length);
		
		positionValues = temp;
	}
	
	/**
	 * XORs each character in place with a key that cycles through five values by index, then
	 * returns the result as an interned string.
	 */
	private static String decryptChars(char[] chars) {
		for (int x = 0, y = chars.length; y > x;) {
			int i;
			switch (x % 5) {
				case 0:
					i = 75;
					break;
				case 1:
					i = 76;
					break;
				case 2:
					i = 81;
					break;
				case 3:
					i = 112;
					break;
				default:
					i = 15;
					break;
			}
			chars[x] = (char)(chars[x] ^ i);
			x++;
		}
		return new String(chars).intern();
	}
	
	/**
	 * Returns the string's characters; a single-character string has that character XORed with 15
	 * first.
	 */
	private static char[] toXorChars(String chars) {
		char[] chars2 = chars.toCharArray();
		if (chars2.length == 1)
			chars2[0] = (char)(chars2[0] ^ 15);
		return chars2;
	}
	
	/**
	 * Gives the stacked height at slot valueIndex for the series at seriesIndex by adding that
	 * slot across series 0 through seriesIndex of the given list, which shadows the field. Empty
	 * slots are skipped. For example, slot values 2, empty and 5 give 7 for index 2.
	 */
	float sumSeriesValues(int seriesIndex, int valueIndex, ArrayList series) {
		float sum = 0.0F;
		for (int x = 0; x <= seriesIndex || (StackedLineValue.alternateMode && x == 0); x++) {
			float value = ((StackedLineSeriesElement) series.get(x)).getValueList().valueAt(valueIndex);
			if (value != Float.MAX_VALUE)
				sum += value;
		}
		return sum;
	}
	
	/**
	 * Walks downward from the series just below seriesIndex and stops at the first one with a
	 * value at this slot. It returns that value's offset, or 0 when the value object can't be
	 * found or no lower series has a value there.
	 */
	float findPreviousValue(ArrayList series, int seriesIndex, int valueIndex) {
		for (int x = seriesIndex - 1; x >= 0 || (StackedLineValue.alternateMode && x == seriesIndex - 1); x--) {
			StackedLineSeriesElement serie = (StackedLineSeriesElement) series.get(x);
			if (Float.compare(serie.getValueList().valueAt(valueIndex), Float.MAX_VALUE) != 0) {
				StackedLineValue value = serie.getValueList().findValue(serie.getValueList().valueAt(valueIndex), valueIndex);
				if (value != null)
					return value.getOffset();
				else
					return 0.0F;
			}
		}
		return 0.0F;
	}
	
	/**
	 * Matches by number, not by identity, so when two slots hold equal numbers the first slot
	 * wins. Integer.MAX_VALUE means no slot matched.
	 */
	int indexOfPosition(float value) {
		for (int x = 0; x < positionValues.length || (StackedLineValue.alternateMode && x == 0); x++) {
			if (value == positionValues[x])
				return x;
		}
		return Integer.MAX_VALUE;
	}
	
	StackedLineSeriesElement getSeries() {
		return series;
	}
	
	/**
	 * Maps a slot back to its value object, which must match both the slot index and the number.
	 * The slot comes from getIndexOfPosition for date-time values, from getPosition for indexed
	 * values, and from getPosition2 for all others. It is a linear scan, so each lookup costs one
	 * pass over values.
	 */
	StackedLineValue findValue(float posValue, int positionIndex) {
		for (int x = 0; x < values.size() || (StackedLineValue.alternateMode && x == 0); x++) {
			StackedLineValue value = (StackedLineValue) values.get(x);
			if (value instanceof DateTimeStackedLineValue) {
				DateTimeStackedLineValue dateTimeValue = (DateTimeStackedLineValue) value;
				if (dateTimeValue.getIndexOfPosition() == positionIndex && dateTimeValue.getValue() == posValue)
					return value;
			}
			else if (value instanceof IndexedStackedLineValue) {
				IndexedStackedLineValue indexedValue = (IndexedStackedLineValue) value;
				if (indexedValue.getPosition() == positionIndex && indexedValue.getValue() == posValue)
					return value;
			}
			else if (value.getPosition2() == positionIndex && value.getValue() == posValue)
				return value;
		}
		return null;
	}
	
	/**
	 * Draws all data labels associated with this series
	 * @param writer The PageWriter that represents the current output stream.
	 */
	public void drawLabels(PageWriter writer, float[] colors) {
		StackedLineValue value = null;
		ValuePositionDataLabel dataLabel = null;
		if (series.getDataLabel() != null)
			dataLabel = series.getDataLabel();
		// The plot area supplies both the clip setting and the vertical band that labels are
		// tested against.
		PlotArea clippingArea = series.getPlotArea();
		for (int x = 0; x < positionValues.length || (StackedLineValue.alternateMode && x == 0); x++) {
			// Empty slots have no point, so they get no label.
			if (Float.compare(positionValues[x], Float.MAX_VALUE) != 0) {
				value = findValue(positionValues[x], x);
				if (value != null) {
					float valueX = value.getX();
					float valueY = value.getY();
					// A label set on the value overrides the series label, and a null result skips
					// the point.
					if (value.getDataLabel() != null)
						dataLabel = value.getDataLabel();
					else
						dataLabel = series.getDataLabel();
					// When clipping is on, a label is drawn only if its y lies inside the plot
					// area's vertical band, with 0.001 of slack at each edge.
					if (dataLabel != null && (!clippingArea.getClipToPlotArea() || (clippingArea.getClipToPlotArea() && 0.001F + valueY >= clippingArea.getY() && 0.001F + valueY <= clippingArea.getY() + clippingArea.getHeight()))) {
						dataLabel.setChart(clippingArea.getChart());
						// Builds the text as prefix, formatted value, x-axis label at this slot,
						// series name, then suffix. The separator goes in only when the buffer
						// already holds text, so a non-empty prefix causes a separator even before
						// the first shown part.
						StringBuffer buffer = new StringBuffer();
						buffer.append(dataLabel.getPrefix());
						// The series' value format pattern is parsed again for each label.
						DecimalFormat format = new DecimalFormat(series.getValueFormat());
						if (dataLabel.getShowValue())
							buffer.append(format.format(value.getValue()));
						if (dataLabel.getShowPosition()) {
							if (buffer.length() > 0) {
								buffer.append(new StringBuffer().append(dataLabel.getSeperator()).append(series.getXAxis().getLabels().getLabelTextAt(x)).toString());
								if (StackedLineValue.alternateMode)
									buffer.append(series.getXAxis().getLabels().getLabelTextAt(x));
							}
							else
								buffer.append(series.getXAxis().getLabels().getLabelTextAt(x));
						}
						if (dataLabel.getShowSeries()) {
							if (buffer.length() > 0) {
								buffer.append(new StringBuffer().append(dataLabel.getSeperator()).append(series.getName()).toString());
								if (StackedLineValue.alternateMode)
									buffer.append(series.getName());
							}
							else
								buffer.append(series.getName());
						}
						buffer.append(dataLabel.getSuffix());
						dataLabel.draw(writer, valueX, valueY, new String(buffer));
					}
				}
			}
			
		}
	}
	
	public void drawLines(PageWriter writer, float[] shading, int currentSeriesIndex, ArrayList seriesList) {
		PlotArea clippingArea = series.getPlotArea();
		boolean pathDrawn = false;
		if (positionValues != null && positionValues.length > 0) {
			// Stroke settings are written once for the whole path before any segment is added.
			writer.setGraphicsMode();
			writer.setLineWidth(series.getWidth());
			writer.setStrokeColor(series.getColor());
			writer.setLineStyle(series.getLineStyle());
			writer.setLineCap(series.getLineCap());
			writer.setLineJoin(series.getLineJoin());
			// True only until the first segment is drawn, which lets the first segment start the
			// path.
			boolean seriesStarted = true;
			if (positionValues != null && positionValues.length > 0) {
				// With clipping on, segments go through drawSegment with the slot codes; with
				// clipping off, they go through drawClippedSegment.
				if (clippingArea.getClipToPlotArea()) {
					// Stops at the last axis tick as well as at the end of the array, so slots
					// past the axis ticks are never joined.
					for (int x = 0; x < series.getXAxis().getTickCount() - 1 && x + 1 < positionValues.length; x++) {
						if (Float.compare(positionValues[x], Float.MAX_VALUE) != 0 && Float.compare(positionValues[x + 1], Float.MAX_VALUE) != 0) {
							StackedLineValue currentValue = findValue(positionValues[x], x);
							StackedLineValue nextValue = findValue(positionValues[x + 1], x + 1);
							if (currentValue != null && nextValue != null) {
								// Both ends carry stacked sums, so the line for series n sits on
								// top of series 0 through n-1. segmentTypes must already be built,
								// or this line fails.
								currentValue.drawSegment(writer, x, nextValue, currentSeriesIndex, sumSeriesValues(currentSeriesIndex, x, seriesList), sumSeriesValues(currentSeriesIndex, x + 1, seriesList), seriesStarted, segmentTypes[x], segmentTypes[x + 1]);
								seriesStarted = false;
								pathDrawn = true;
							}
						}
					}
				}
				else {
					for (int x = 0; x < positionValues.length - 1; x++) {
						if (Float.compare(positionValues[x], Float.MAX_VALUE) != 0 && Float.compare(positionValues[x + 1], Float.MAX_VALUE) != 0) {
							StackedLineValue currentValue = findValue(positionValues[x], x);
							StackedLineValue nextValue = findValue(positionValues[x + 1], x + 1);
							if (currentValue != null && nextValue != null) {
								currentValue.drawClippedSegment(writer, x, nextValue, currentSeriesIndex, sumSeriesValues(currentSeriesIndex, x, seriesList), sumSeriesValues(currentSeriesIndex, x + 1, seriesList), seriesStarted);
								seriesStarted = false;
								pathDrawn = true;
							}
						}
					}
				}
			}
			// A stroke is written only if at least one segment went into the path.
			if (pathDrawn) {
				writer.write_S();
			}
			// Markers come after the stroke, so they are painted over the line.
			drawMarkers(clippingArea, writer);
		}
	}
	
	void drawMarkers(PlotArea clippingArea, PageWriter writer) {
		StackedLineValue value = null;
		if (series.getMarker() != null) {
			// A missing border colour is set to the series colour on the shared marker, and that
			// change stays on the marker after this call.
			if (series.getMarker().getBorderColor() == null)
				series.getMarker().setBorderColor(series.getColor());
			for (int x = 0; x < positionValues.length || (StackedLineValue.alternateMode && x == 0); x++) {
				if (Float.compare(positionValues[x], Float.MAX_VALUE) != 0) {
					value = findValue(positionValues[x], x);
					if (value != null) {
						float valueX = value.getX();
						float valueY = value.getY();
						// When a value has no coordinates yet, both are derived from the axes. The
						// x slot comes from indexOfPosition on the value's number. For example,
						// minimum 0, scale 10, tick interval 5 and padding 0 turn a value of 20
						// into an offset of 40. With plot y 100 and height 200, that gives y =
						// 260.
						if (valueX == 0.0F && valueY == 0.0F) {
							float tempParsedValue = value.getValue();
							float tempPosValue = indexOfPosition(value.getValue()) * series.getXAxis().getAxisLength();
							float tempParsedOffset = (tempParsedValue - series.getYAxis().getMinimum()) * series.getYAxis().getScale() / series.getYAxis().getTickInterval() + series.getYAxis().getScale() * series.getYAxis().getPadding();
							valueY = clippingArea.getHeight() + clippingArea.getY() - tempParsedOffset;
							valueX = tempPosValue + (clippingArea.getX() + series.getXAxis().getAxisLength() * series.getXAxis().getPadding());
						}
						// Unlike the label test, this clip test uses no 0.001 slack.
						if ((clippingArea.getClipToPlotArea() && valueY <= clippingArea.getY() + clippingArea.getHeight() && valueY >= clippingArea.getY()) || !clippingArea.getClipToPlotArea())
							series.getMarker().draw(writer, valueX, valueY);
					}
				}
			}
		}
	}
	
	/**
	 * Adds a value to the list of values
	 */
	void add(StackedLineValue value) {
		// The owner is set before the duplicate check, so a rejected value still points at this
		// series.
		value.setSeriesElement(series);
		if (values == null) {
			values = new ArrayList();
			values.add(value);
		}
		else if (!values.contains(value)) {
			values.add(value);
			if (StackedLineValue.alternateMode)
				throw new GeneratorException(errorMessage);
		}
		else
			throw new GeneratorException(errorMessage);
	}
	
	/**
	 * Returns Float.MAX_VALUE for slots past the end and before assignPositions has run, so
	 * callers treat those slots as empty.
	 */
	float valueAt(int x) {
		if (positionValues != null && x < positionValues.length)
			return positionValues[x];
		else
			return Float.MAX_VALUE;
	}
	
	/**
	 * Loops through all available position indexes and determines what line segments
	 * to draw.
	 */
	public void buildSegments() {
		// Needs assignPositions to have run first. For example, slots [5, empty, 3, 4] become m,
		// x, m, l: a point after a gap starts a new subpath, and a point after m or l continues
		// the line.
		segmentTypes = new char[positionValues.length];
		for (int x = 0; x < segmentTypes.length || (StackedLineValue.alternateMode && x == 0); x++)
			segmentTypes[x] = 'x';
		for (int x = 0; x < segmentTypes.length || (StackedLineValue.alternateMode && x == 0); x++) {
			if (x == 0) {
				if (positionValues[x] == Float.MAX_VALUE)
					continue;
				segmentTypes[x] = 'm';
				if (!StackedLineValue.alternateMode)
					continue;
			}
			if (positionValues[x] != Float.MAX_VALUE) {
				if (segmentTypes[x - 1] == 'm')
					segmentTypes[x] = 'l';
				
				if (segmentTypes[x - 1] == 'x')
					segmentTypes[x] = 'm';
				
				if (segmentTypes[x - 1] == 'l')
					segmentTypes[x] = 'l';
			}
		}
	}
	
	/**
	 * Empty or out-of-range slots read as 0 instead of the empty marker.
	 */
	public float valueOrZero(int index) {
		if (positionValues != null && index < positionValues.length && Float.compare(positionValues[index], Float.MAX_VALUE) != 0)
			return positionValues[index];
		else
			return 0.0F;
	}
	
	/**
	 * Assigns the value positions and loops through all available values to find 
	 * non Indexed values and determine their respective position. 
	 */
	public void assignPositions() {
		// The array starts with one slot per value, all empty. Indexed and date-time values go to
		// their own slot and grow the array when that slot lies past the end. Every other value
		// goes to its list index, and that index is recorded as its position. When two values land
		// on the same slot, the later one wins. For example, three values with one indexed at 4
		// grow the array to five slots.
		positionValues = new float[values.size()];
		for (int x = 0; x < values.size() || (StackedLineValue.alternateMode && x == 0); x++)
			positionValues[x] = Float.MAX_VALUE;
		for (int x = 0; x < values.size(); x++) {
			StackedLineValue value = (StackedLineValue) values.get(x);
			if (value instanceof IndexedStackedLineValue) {
				IndexedStackedLineValue indexedValue = (IndexedStackedLineValue) value;
				if (indexedValue.getPosition() < positionValues.length) {
					positionValues[indexedValue.getPosition()] = indexedValue.getValue();
					if (!StackedLineValue.alternateMode)
						continue;
				}
				growPositions(indexedValue.getPosition());
				positionValues[indexedValue.getPosition()] = indexedValue.getValue();
				if (!StackedLineValue.alternateMode)
					continue;
			}
			if (value instanceof DateTimeStackedLineValue) {
				DateTimeStackedLineValue dateTimeValue = (DateTimeStackedLineValue) value;
				int axisValue = dateTimeValue.getIndexOfPosition();
				if (axisValue < positionValues.length) {
					positionValues[axisValue] = dateTimeValue.getValue();
					if (!StackedLineValue.alternateMode)
						continue;
				}
				growPositions(axisValue);
				positionValues[axisValue] = dateTimeValue.getValue();
				if (!StackedLineValue.alternateMode)
					continue;
			}
			positionValues[x] = value.getValue();
			value.setPosition(x);
		}
	}
	
	/**
	 * Returns the list of values
	 */
	ArrayList getValues() {
		return values;
	}
	
	/**
	 * Unlike getPositionCount, this assumes assignPositions has already run.
	 */
	int positionLength() {
		return positionValues.length;
	}
	
	/**
	 * Gets the size of the position list.
	 * @return the number of positions.
	 */
	public int getPositionCount() {
		return positionValues != null ? positionValues.length : 0;
	}
	
	ArrayList getSecondaryValues() {
		return secondaryValues;
	}
	
	/**
	 * Returns the StackedLineValue at the given position or <b>null</b>
	 * @return the StackedLineValue at the given position or <b>null</b>
	 */
	public StackedLineValue getValue(int position) {
		// The position here is an index into the insertion-ordered list, not an x-axis slot.
		if (values != null && position < values.size())
			return (StackedLineValue) values.get(position);
		else
			return null;
	}
	/**
	 * Returns the number of values.
	 * @return the number of values.
	 */
	public int size() {
		return values != null ? values.size() : 0;
	}
}
