/*
 * Keeps one stacked-area series' raw values and turns them into per-position totals and plot
 * points that are drawn onto a page. Values arrive through addValue or setValues,
 * computeStackedTotals places each value's number at its x position in stackedTotals, and
 * buildPlotValues makes one plot point per position from those totals. drawArea pads the points to
 * the x-axis tick count, fills or outlines the area against the stack of series below, and then
 * draws markers; drawLabels writes data labels afterward. The calls must come in that order, since
 * each step reads the array or list built by the step before.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedAreaSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds a list of values for a series.
 */

public class StackedAreaValueList {
    
    /**
     * The series that owns this list; it supplies the axes, color, marker, data label and value
     * format used for drawing.
     */
    private StackedAreaSeriesElement series;
    /**
     * Raw values in the order they were added; null until the first addValue or setValues.
     */
    private ArrayList values;
    /**
     * Per-position numbers built by computeStackedTotals and indexed by x position; a position
     * with no value holds 0.
     */
    private float[] stackedTotals;
    /**
     * One StackedAreaValue per position, built by buildPlotValues and padded in drawArea; an entry
     * is null when findValue found no matching raw value.
     */
    private ArrayList plotValues;

	/**
	 * Message for the GeneratorException that addValue throws on a duplicate value; it is built
	 * once when the class loads.
	 */
	private static String errorMessage = decodeString(stringToChars(""));
    
    StackedAreaValueList(StackedAreaSeriesElement series) {
        this.series = series;
    }
    
    /**
     * Replaces stackedTotals with a copy of length size+1 so that index size can be written; for a
     * length-3 array and size 5 the new length is 6, and slots 3 and 4 stay 0.
     */
    private void ensureCapacity(int size) {
        float[] newArray;
        newArray = new float[size + 1];
        System.arraycopy(stackedTotals, 0, newArray, 0, stackedTotals.length);
        stackedTotals = newArray;
    }

    /**
     * Adds the stacked total at curIndex from each series in the given list, from index 0 through
     * pos inclusive, which gives the top of the stack at that position for the series at pos; with
     * pos 2 and totals 4, 3 and 5 the result is 12. The list read is the parameter, not the owning
     * series field.
     */
    float sumValuesAt(int pos, int curIndex, ArrayList series) {
    	boolean alternateStopMode = StackedLineValue.alternateMode;
        float sum = (float) 0.0;

        int i = 0;
        if (alternateStopMode || i <= pos)
        do {
            sum += ((StackedAreaSeriesElement) series.get(i)).getValueList().getStackedTotal(curIndex);
            i++;
        } while (i <= pos);
        return sum;
    }

    StackedAreaSeriesElement getSeries() {
        return this.series;
    }
    
    /**
     * Returns the first raw value whose position equals index and whose number equals value
     * exactly, or null if none matches. Date-time and indexed values compare their own position
     * fields, and other values compare the index that computeStackedTotals wrote back; values must
     * not be null.
     */
    StackedAreaValue findValue(float value, int index) {
    	boolean alternateStopMode = StackedLineValue.alternateMode;
    	

        int i = 0;
        if (alternateStopMode || i < values.size())
        do {
            StackedAreaValue value2 = (StackedAreaValue) values.get(i);
            if (value2 instanceof DateTimeStackedAreaValue) {
            	DateTimeStackedAreaValue value3 = (DateTimeStackedAreaValue)value2;
            	if (value3.getPositionIndex() == index && value3.getValue() == value) 
            		return value2;
            } else if (value2 instanceof IndexedStackedAreaValue) {
            	IndexedStackedAreaValue value3 = (IndexedStackedAreaValue)value2;
            	if (value3.getPosition() == index && value3.getValue() == value)
            		return value2;
            } else {
	            if (value2.getIndex() == index && value2.getValue() == value) {
	                return value2;
	            } 
            }
            
            i++;
        } while (i < values.size());
        return null;
    }
    
    public void drawArea(PageWriter output, PlotArea plotArea, StackedAreaSeriesElement prevSeries, float[] stackTotals, int pos, ArrayList series) {
    	boolean alternateStopMode = StackedLineValue.alternateMode;
        // Pads plotValues with zero-valued points until there is one per x-axis tick; with 3
        // points and 5 ticks, i runs over 4 and 5 and two points are added. The padding points
        // take their series from the first raw value, so values must hold at least one entry.
        if (plotValues.size() < this.series.getXAxis().getTickCount()) {        
            StackedAreaValue st = (StackedAreaValue) values.get(0);
            StackedAreaSeriesElement currentSeries = st.getSeries();
            int i = plotValues.size() + 1;
            if (alternateStopMode || i <= this.series.getXAxis().getTickCount())
            do {
                st = new StackedAreaValue(0.0f);
                st.setSeries(currentSeries);
                plotValues.add(st);
                i++;
            } while (i <= this.series.getXAxis().getTickCount());
        }
        
        // Nothing is drawn, markers included, until computeStackedTotals has produced a non-empty
        // array.
        if (this.stackedTotals != null && this.stackedTotals.length > 0) {
            StackedAreaValue previousPlotValue = null;
            
            output.setGraphicsMode();
            output.setFillColor(this.series.getColor());
         
            boolean drawnPath = false;
            // Without clipping, each point writes its own outline path against the same position
            // of the series below, using the stack top from sumValuesAt. prevSeries is null for
            // the bottom series, so previousPlotValue then stays null.
            if (!plotArea.getClipToPlotArea()) {
	            int i = 0;
	            while (i < plotValues.size()) {
	                StackedAreaValue plotValue = (StackedAreaValue) plotValues.get(i);
	
	                if (prevSeries != null) {
	                    previousPlotValue = prevSeries.getValueList().getPlotValue(i);
	                }
	
	                if (plotValue != null) {
	                	float sum = sumValuesAt(pos, i, series);
	                	plotValue.writeOutlinePath(output, plotArea, i, plotValues.size(), previousPlotValue, prevSeries, sum);
	                }
	
	                i++;
	            }
            } else {
                // With clipping, each pair of neighbouring points i and i+1 writes one segment of
                // a shared fill path, given the stack tops at i, at i+1 and at 0, along with the
                // first point. The loop stops one short of the tick count because each step reads
                // point i+1.
                int i = 0;
                while (i < this.series.getXAxis().getTickCount() - 1) {
                    StackedAreaValue plotValue = (StackedAreaValue) plotValues.get(i);
                    StackedAreaValue nextPlotValue = (StackedAreaValue) plotValues.get(i + 1);

                    if (prevSeries != null) {
                        previousPlotValue = prevSeries.getValueList().getPlotValue(i);
                    }
                    
                    if (plotValue != null && nextPlotValue != null) {
	                	float sum1 = sumValuesAt(pos, i, series);
	                	float sum2 = sumValuesAt(pos, i + 1, series);
	                	float sum3 = sumValuesAt(pos, 0, series);

	                    plotValue.writeFillPath(output, i, this.series.getXAxis().getTickCount(), nextPlotValue, prevSeries, sum1, sum2, previousPlotValue, (StackedAreaValue)plotValues.get(0), sum3);
	                    drawnPath = true;
                    }
                    
                    i++;
                }
                // A single fill operator closes every segment written above, and it is written
                // only if at least one segment was drawn.
                if (drawnPath)
                    output.write_f();

            }
            // Markers come after the area so they are painted over it.
            drawMarkers(plotArea, output);
        }
    }

    /**
     * Writes one label per plot point, using the point's own label if it has one and the series
     * label otherwise. Points with no label are skipped, and so are points outside the plot area's
     * vertical range while clipping is on. The text is prefix, formatted value, x-axis label at
     * this position, series name, then suffix. The position and series parts get the separator in
     * front whenever any text, prefix included, comes before them; with format 0.0, value 12.5 and
     * position label Q1, the result reads 12.5, then the separator, then Q1.
     */
    public void drawLabels(PageWriter writer, float[] stackedTotals) {
    	boolean alternateStopMode = StackedLineValue.alternateMode;
        ValuePositionDataLabel seriesLabel = null;
        StringBuffer labelText;
        DecimalFormat valueFormatter;
        float x;
        float y;
        StackedAreaValue stV;

        PlotArea plotArea = this.series.getPlotArea();

        if (series.getDataLabel() != null)
            seriesLabel = series.getDataLabel();

        int i = 0;
        if (alternateStopMode || i < this.plotValues.size())
        do {
            stV = (StackedAreaValue) plotValues.get(i);
            x = stV.getX();
            y = stV.getY();

            if (stV.getDataLabel() != null)
                seriesLabel = stV.getDataLabel();
            else
                seriesLabel = series.getDataLabel();

            // The 0.001 shift accepts a point up to 0.001 below the lower edge and rejects one
            // within 0.001 of the upper edge.
            if (seriesLabel == null ||
            		plotArea.getClipToPlotArea() && !(y + 0.001f >= plotArea.getY() && y + 0.001f <= plotArea.getY() + plotArea.getHeight()))
                    {
                i++;
                continue;
            }

            seriesLabel.setChart(plotArea.getChart());

            labelText = new StringBuffer();
            labelText.append(seriesLabel.getPrefix());
            
            // A new formatter is built for each point from the series' value format pattern.
            valueFormatter = new DecimalFormat(this.series.getValueFormat());

		if(seriesLabel.getShowValue()) {
                	labelText.append(valueFormatter.format(stV.getValue()));
		}
            
            if (seriesLabel.getShowPosition()) {
                if (labelText.length() > 0) {
            		labelText.append(new StringBuffer().append(seriesLabel.getSeperator()).append(this.series.getXAxis().getLabels().getLabelTextAt(i)).toString());
            		if (alternateStopMode)
            			labelText.append(this.series.getXAxis().getLabels().getLabelTextAt(i));
                } else {
                    labelText.append(this.series.getXAxis().getLabels().getLabelTextAt(i));
                }
            }
            
            if (seriesLabel.getShowSeries()) {
                if (labelText.length() > 0) {
                    labelText.append(new StringBuffer().append(seriesLabel.getSeperator()).append(series.getName()).toString());
                    if (alternateStopMode)
                        labelText.append(series.getName());
                } else {
                    labelText.append(series.getName());
                }

            }
            labelText.append(seriesLabel.getSuffix());            
            String labelString = new String(labelText);
            
            seriesLabel.draw(writer, x, y, labelString);
            
            i++;
        } while (i < this.plotValues.size());
    }

    /**
     * Draws the series marker at each plot point, skipping points outside the plot area's vertical
     * range when clipping is on; nothing is drawn if the series has no marker. Every entry in
     * plotValues must be non-null here, because each one is asked for its position.
     */
    public void drawMarkers(PlotArea plotArea, PageWriter output) {
    	boolean alternateStopMode = StackedLineValue.alternateMode;
        int i = 0;
        StackedAreaValue stV;
        float x;
        float y;
        
        if (alternateStopMode || i < plotValues.size())
        do {
            stV = (StackedAreaValue) plotValues.get(i);
            x = stV.getX();
            y = stV.getY();
            
            if (series.getMarker() != null) {
                // A marker with no border color is given the series color for good, so later
                // drawings keep that color.
                if (series.getMarker().getBorderColor() == null)
                    series.getMarker().setBorderColor(series.getColor());

	            if (!plotArea.getClipToPlotArea() || plotArea.getClipToPlotArea() && y + 0.001f >= plotArea.getY() &&
	            		y + 0.001f <= plotArea.getY() + plotArea.getHeight()) {
	            	series.getMarker().draw(output, x, y);
	            }
            }
            
            
            i++;
        } while (i < plotValues.size());
    }
    
    /**
     * Assigns this list's series to the value before storing it. The first call creates the list,
     * and later calls reject a value already present, as judged by equals, with a
     * GeneratorException.
     */
    void addValue(StackedAreaValue value) {
        value.setSeries(this.series);
    	boolean alternateStopMode = StackedLineValue.alternateMode;
    	if (this.values != null) {
	    		if (!values.contains(value))
	    		{
		    		values.add(value);
		    		if (!alternateStopMode)
		    			return;
	    		}
	    		throw new GeneratorException(errorMessage);
    	} else {
            values = new ArrayList();
            values.add(value);
    	}
    }

    /**
     * Replaces the raw list as given; no series is assigned and no duplicate check is made.
     */
    void setValues(ArrayList newValues) {
        this.values = newValues;
    }

    /**
     * Returns null when plot values have not been built yet or when index is past the end.
     */
    StackedAreaValue getPlotValue(int index) {
        StackedAreaValue value = null;

        if (plotValues != null) {
            if (index < this.plotValues.size()) {    
                value = (StackedAreaValue) plotValues.get(index);
            }
        }
        
        return value;
    }

    /**
     * Rebuilds stackedTotals with one slot per raw value. Indexed and date-time values store their
     * number at their own position and grow the array when that position is past the end, so 3
     * values with one at position 5 give a length-6 array. Other values go to their list index,
     * which is also written back as their index for findValue. A later value at the same position
     * overwrites an earlier one.
     */
    public void computeStackedTotals() {
    	boolean alternateStopMode = StackedLineValue.alternateMode;
        StackedAreaValue value;

        stackedTotals = new float[values.size()];
        int i = 0;

        while (i < values.size()) {
            value = (StackedAreaValue) values.get(i);
            
            if (value instanceof IndexedStackedAreaValue) {
            	IndexedStackedAreaValue value2 = (IndexedStackedAreaValue)value;
	            if (value2.getPosition() < stackedTotals.length) {
	            	stackedTotals[value2.getPosition()] = value2.getValue();
	            	if (!alternateStopMode)
	            	{
	            		i++;
						continue;
	            	}
	            }
	            
	            ensureCapacity(value2.getPosition());
	            stackedTotals[value2.getPosition()] = value2.getValue();
	            
	            if (!alternateStopMode)
	            {
	        		i++;
					continue;            
	            }
            }
            if (value instanceof DateTimeStackedAreaValue) {
            	DateTimeStackedAreaValue value2 = (DateTimeStackedAreaValue)value;
	            int position = value2.getPositionIndex();
	            
	            if (position < stackedTotals.length) {
	            	stackedTotals[position] = value2.getValue();
	            	if (!alternateStopMode)
	            	{
	            		i++;
						continue;
	            	}
	            }
	            
	            ensureCapacity(position);
	            stackedTotals[position] = value2.getValue();
	            
	            if (!alternateStopMode)
	            {
	        		i++;
					continue;            
	            }
            }

            stackedTotals[i] = value.getValue();
            value.setIndex(i);
            
            i++;
        }
    }

    /**
     * Returns 0 for a position that has no total, or when totals are not yet computed, so
     * sumValuesAt treats a shorter series as adding nothing there.
     */
    public float getStackedTotal(int index) {
        float total = 0.0f;

        if (stackedTotals != null) {
	        if (index < stackedTotals.length)
	            total = stackedTotals[index];
        }
        return total;
    }

	ArrayList getValues() {
		return values;
	}

    /**
     * Counts the positions in stackedTotals; this can exceed size() when values carry positions
     * past the list length.
     */
    public int getPlotCount() {
        return stackedTotals != null ? stackedTotals.length : 0;
    
    }
    /**
     * Builds one plot point per position in stackedTotals, so computeStackedTotals must run first.
     * A non-zero total is matched back to its raw value through findValue, which adds null when
     * nothing matches. A zero total gets a new zero-valued point tied to this series, so a raw
     * value of 0 is replaced by that new point.
     */
    public void buildPlotValues() {
    	boolean alternateStopMode = StackedLineValue.alternateMode;
    	
        plotValues = new ArrayList();

        int i = 0;
        if (alternateStopMode || i < stackedTotals.length)
        do {
            if (stackedTotals[i] != 0) {
            	StackedAreaValue value = findValue(stackedTotals[i], i);
                plotValues.add(value);
                if (!alternateStopMode)
                {
                    i++;
                    continue;
                }
            }
            StackedAreaValue value = new StackedAreaValue(0);
            value.setSeries(series);
            plotValues.add(value);
            i++;
        } while (i < stackedTotals.length);
    }

    ArrayList getPlotValues() {
        return plotValues;
        
    }
    
    /**
     * Gets the StackedAreaValue object at a specific index.
     * 
     * @param index The index into the StackedAreaValueList.
     * @return The StackedAreaValue object at index or null if the value 
     * is not found.
     */
    public StackedAreaValue getValue(int index) {
        if(values != null) {
            if(index < this.values.size()) {
                return (StackedAreaValue)values.get(index);
            }
        }
        return null;
    }
    
    /**
     * Gets the number of StackedAreaValue objects in the StackedAreaValueList.
     * 
     * @return The size of the StackedAreaValueList.
     */
    public int size() {
        return this.values != null ? this.values.size() : 0;
    }

	/**
	 * Decodes a character array by XORing each character with a repeating
	 * five-value key and returns the interned string.
	 */
	private static String decodeString(char[] array) {
		int count = array.length;
		for (int i = 0; i < count; i++) {
			char current = array[i];
			array[i] = (char) (
				current ^
				((i % 5 == 0) ? 92 : 
					((i % 5 == 1) ? 103 :
						((i % 5 == 2) ? 53 :
							((i % 5 == 3) ? 111 :
								25)))));
		}
		return (new String(array)).intern();
	}

	/**
	 * Converts a string into a char array, XORing the first character
	 * when the array is shorter than two characters.
	 */
	private static char[] stringToChars(String input) {
		char[] output = input.toCharArray();
		if (output.length == 1)
			output[0]^=25;
		return output;
	}
    
}
