/*
 * Keeps the values of one stacked column series and draws their bars, borders and data labels.
 * addValue stores StackedColumnValue objects and widens the owning series' position range.
 * rebuildValues then lays their numbers out in a float array indexed by category. The drawing
 * methods walk that array and look each slot back up through findValue. drawStacked stacks each
 * bar on the nearest earlier series value at the same index with the same sign, found by
 * findPrecedingValue, and then draws borders. Because drawing walks the values array,
 * rebuildValues must run after values are added; until then the array holds a single zero slot.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedColumnSeriesElement;

import java.util.ArrayList;

public abstract class StackedColumnValueList
{
    /**
     * Added value objects in insertion order; addValue rejects one the list already contains.
     */
    private ArrayList stackedValues;
    /**
     * Per-category numbers read by every drawing loop and by other series' lists; it starts with
     * one slot, so before rebuildValues the loops visit index 0 once.
     */
    private float[] values = new float[1];
    /**
     * Messages for the GeneratorException thrown by addValue (slot 0) and rebuildValues (slot 1),
     * built once when the class loads.
     */
    private static String[] encodedStrings = new String[2];
    static
    {
        encodedStrings[0] = 
            decode(
                encodedChars("")
                );
        encodedStrings[1] = 
            decode(
                encodedChars("")
                );
    }
    /**
     * Owning series: it receives position and range updates and supplies the plot area, x axis and
     * border settings used when drawing.
     */
    private StackedColumnSeriesElement seriesElement;

    StackedColumnValueList(StackedColumnSeriesElement seriesElement)
    {
        this.seriesElement = seriesElement;
        stackedValues = new ArrayList();
    }

    /**
     * Linear scan that returns the first stored value whose number equals value and whose slot
     * equals index, or null. Indexed values are matched on getPosition, and all others on
     * getIndex. The float comparison is exact, so a number taken from the values array matches
     * only the object it was copied from.
     */
    private StackedColumnValue findValue(float value, int index)
    {
        int increment = 0;
        // With the flag off, an empty list returns null here, before the do-while reads element 0.
        if (!StackedLineValue.alternateMode)
        {
            if (!(increment < stackedValues.size()))
            {
                return null;
            }
        }
        do
        {
            StackedColumnValue stackedValue = (StackedColumnValue)stackedValues.get(increment);
            if (stackedValue instanceof IndexedStackedColumnValue)
            {
                IndexedStackedColumnValue indexedValue = 
                    (IndexedStackedColumnValue)stackedValue;
                if (value == indexedValue.getValue())
                {
                    if (index == indexedValue.getPosition())
                    {
                        return stackedValue;
                    }
                }
            }
            else if (stackedValue instanceof DateTimeStackedColumnValue)
            {
                DateTimeStackedColumnValue dateTimeValue = 
                    (DateTimeStackedColumnValue)stackedValue;
                if (value == dateTimeValue.getValue())
                {
                    if (index == dateTimeValue.getIndex())
                    {
                        return stackedValue;
                    }
                }
            }
            else
            {
                if (value == stackedValue.getValue())
                {
                    if (index == stackedValue.getIndex())
                    {
                        return stackedValue;
                    }
                }
            }
            ++increment;
        }
        while (increment < stackedValues.size());
        return null;
    }

    /**
     * Walks series from seriesIndex - 1 down to 0 and returns the first value at valueIndex whose
     * sign fits polarity (0 means non-negative, 1 means negative). Example: with seriesIndex 2,
     * polarity 0, series 1 holding -3 and series 0 holding 5, series 1 is skipped and series 0's
     * value is returned. Series 0 itself always gets null.
     */
    private StackedColumnValue findPrecedingValue(
        StackedColumnSeriesElement[] series, 
        int seriesIndex, 
        int polarity, int valueIndex)
    {
        StackedColumnValue returnValue = null;
        if (seriesIndex != 0)
        {
            for (int j = seriesIndex - 1; j >= 0; j--)
            {
                float[] values = series[j].getValueList().getValues();
                // Earlier series with fewer slots are skipped rather than indexed past their end.
                if (valueIndex < values.length)
                {
                    StackedColumnValue candidate = 
                        series[j].getValueList().findValue(
                            values[valueIndex], valueIndex);
                    if (candidate != null)
                    {
                        if (candidate.getValue() >= 0 && polarity == 0)
                        {
                            return candidate;
                        }
                        else if (candidate.getValue() < 0 && polarity == 1)
                        {
                            return candidate;
                        }
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Replaces values with an array of length newMax + 1 and copies the old slots over, so newMax
     * becomes a valid index. Example: length 3 and newMax 5 give length 6, and slots 3 to 5 stay
     * 0.
     */
    private void growValues(int newMax)
    {
        float[] temp = new float[newMax + 1];
        System.arraycopy(values, 0, temp, 0, values.length);
        values = temp;
    }

    /**
     * The first value sets both min and max position to 0; after that, max rises by one whenever
     * the count exceeds it. Example: three adds give max 0, then 1, then 2, so max tracks count -
     * 1 for plain values.
     */
    private void updateAxis()
    {
        if (stackedValues.size() == 1)
        {
            seriesElement.updateMinPosition(0);
            seriesElement.updateMaxPosition(0);
            if (!StackedLineValue.alternateMode)
            {
                return;
            }
        }
        if (stackedValues.size() > seriesElement.getMaxPosition())
        {
            seriesElement.updateMaxPosition(seriesElement.getMaxPosition() + 1);
        }
    }

    /**
     * XORs each character in place with a key chosen by its index mod 5, then interns the
     * resulting string.
     */
    private static String decode(char[] str)
    {
        int length = str.length;
        for (int i = 0; length > i; i++)
        {
            char fragment = str[i];
            int xor = 0;
            switch (i % 5)
            {
                case 0:
                    xor = 40;
                    break;

                case 1:
                    xor = 111;
                    break;

                case 2:
                    xor = 62;
                    break;

                case 3:
                    xor = 42;
                    break;

                default:
                    xor = 106;
                    break;
            }
            str[i] = (char)(fragment ^ xor);
        }

        return new String(str).intern();
    }

    /**
     * Copies the string into a new array; a one-character input gets one extra XOR before decode
     * applies its own.
     */
    private static char[] encodedChars(String str)
    {
        char[] encodedChars = str.toCharArray();
        if (encodedChars.length == 1)
        {
            encodedChars[0] ^= 106;
        }
        return encodedChars;
    }

    /**
     * Draws the data label of each matched slot with non-zero bar height. When the plot area
     * clips, slots at or beyond the x-axis tick count are skipped so their labels stay out of the
     * chart.
     */
    public void drawValues(PageWriter writer)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (!seriesElement.getPlotArea().getClipToPlotArea())
            {
                StackedColumnValue stackedValue = findValue(values[i], i);
                if (stackedValue != null)
                {
                    if (stackedValue.getBarHeight() != 0)
                    {
                        stackedValue.drawDataLabel(writer, i);
                    }
                }
            }
            else if (seriesElement.getPlotArea().getClipToPlotArea())
            {
                if (i < seriesElement.getXAxis().getTickCount())
                {
                    StackedColumnValue stackedValue = findValue(values[i], i);
                    if (stackedValue != null)
                    {
                        if (stackedValue.getBarHeight() != 0)
                        {
                            stackedValue.drawDataLabel(writer, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets graphics mode once, renders each bar on top of its preceding value, and then calls
     * drawBorders so outlines land over the fills. An empty list writes nothing. maxSeries and
     * seriesPosition pass straight through to renderValue.
     */
    public void drawStacked(
        PageWriter stream, 
        StackedColumnSeriesElement[] series, 
        int seriesIndex, 
        int maxSeries, 
        int seriesPosition
        )
    {
        if (stackedValues.size() > 0)
        {
            stream.setGraphicsMode();
            for (int i = 0; i < values.length; i++)
            {
                if (!seriesElement.getPlotArea().getClipToPlotArea())
                {
                    StackedColumnValue stackedValue = findValue(values[i], i);
                    if (stackedValue != null)
                    {
                        StackedColumnValue previousValue = null;
                        // Positive and negative stacks grow away from zero separately. Example: at
                        // one index, series 0 = 4, series 1 = -2 and series 2 = 3; series 2 rests
                        // on series 0's 4, and series 1 rests on nothing.
                        if (stackedValue.getValue() >= 0)
                        {
                            previousValue = 
                                findPrecedingValue(series, seriesIndex, 0, i);
                            if (StackedLineValue.alternateMode)
                            {
                                previousValue = 
                                    findPrecedingValue(series, seriesIndex, 1, i);
                            }
                        }
                        else
                        {
                            previousValue = 
                                findPrecedingValue(series, seriesIndex, 1, i);
                        }
                        stackedValue.renderValue(stream, previousValue, i, maxSeries, seriesPosition, seriesIndex);
                    }
                    // Non-clipping slots are finished here, so the code below handles only the
                    // clipping case.
                    continue;
                }
                if (!seriesElement.getPlotArea().getClipToPlotArea())
                {
                    continue;
                }
                // Same rendering as above, limited to slots inside the x-axis tick count.
                if (i < seriesElement.getXAxis().getTickCount())
                {
                    StackedColumnValue stackedValue = findValue(values[i], i);
                    if (stackedValue != null)
                    {
                        StackedColumnValue previousValue = null;
                        if (stackedValue.getValue() >= 0)
                        {
                            previousValue = 
                                findPrecedingValue(series, seriesIndex, 0, i);
                            if (StackedLineValue.alternateMode)
                            {
                                previousValue = 
                                    findPrecedingValue(series, seriesIndex, 1, i);
                            }
                        }
                        else
                        {
                            previousValue = 
                                findPrecedingValue(series, seriesIndex, 1, i);
                        }
                        stackedValue.renderValue(stream, previousValue, i, maxSeries, seriesPosition, seriesIndex);
                    }
                }
            }
            drawBorders(stream);
        }
    }

    /**
     * Rejects a value the list already contains (by equals), appends it, links it to the series
     * and updates the range. A DateTime value extends min and max by its position, an Indexed
     * value updates min and max position by its position, and any other value goes through
     * updateAxis. The values array is not touched, so rebuildValues is still needed.
     */
    void addValue(StackedColumnValue stackedValue)
    {
        if (stackedValues.contains(stackedValue))
        {
            throw new GeneratorException(encodedStrings[0]);
        }
        stackedValues.add(stackedValue);
        stackedValue.setSeries(seriesElement);
        if (stackedValue instanceof DateTimeStackedColumnValue)
        {
            seriesElement.extendMaximum(
                ((DateTimeStackedColumnValue)stackedValue).getPosition());
            seriesElement.extendMinimum(
                ((DateTimeStackedColumnValue)stackedValue).getPosition());
            if (!StackedLineValue.alternateMode)
            {
                return;
            }
        }
        if (stackedValue instanceof IndexedStackedColumnValue)
        {
            seriesElement.updateMaxPosition(
                ((IndexedStackedColumnValue)stackedValue).getPosition());
            // The first indexed value resets min position to 0 before its own position is applied.
            if (stackedValues.size() == 1)
            {
                seriesElement.updateMinPosition(0);
            }
            seriesElement.updateMinPosition(
                ((IndexedStackedColumnValue)stackedValue).getPosition());
            if (!StackedLineValue.alternateMode)
            {
                return;
            }
        }
        updateAxis();
        if (StackedLineValue.alternateMode)
        {
            throw new GeneratorException(encodedStrings[0]);
        }
    }

    /**
     * Returns the internal array itself; findPrecedingValue in other lists reads it directly.
     */
    public float[] getValues()
    {
        return values;
    }

    /**
     * Array length, which can exceed size() once an indexed or date value has grown the array.
     */
    public int getValueCount()
    {
        return values.length;
    }

    /**
     * Runs only when a border color is set. It sets width, solid style and stroke color once, then
     * outlines each matched bar with non-zero height, using the same tick-count rule as drawing.
     */
    void drawBorders(PageWriter stream)
    {
        if (stackedValues.size() > 0)
        {
            if (seriesElement.getBorderColor() != null)
            {
                stream.setLineWidth(seriesElement.getBorderWidth());
                stream.setLineStyle(LineStyle.getSolid());
                stream.setStrokeColor(seriesElement.getBorderColor());
                for (int i = 0; i < values.length; i++)
                {
                    if (!seriesElement.getPlotArea().getClipToPlotArea())
                    {
                        StackedColumnValue appliedValue = findValue(values[i], i);
                        if (appliedValue != null)
                        {
                            if (appliedValue.getBarHeight() != 0)
                            {
                                appliedValue.drawBarBorder(stream);
                            }
                        }
                    }
                    else if (seriesElement.getPlotArea().getClipToPlotArea())
                    {
                        if (i < seriesElement.getXAxis().getTickCount())
                        {
                            StackedColumnValue appliedValue = findValue(values[i], i);
                            if (appliedValue != null)
                            {
                                if (appliedValue.getBarHeight() != 0)
                                {
                                    appliedValue.drawBarBorder(stream);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Allocates one slot per stored value and fills it in list order. Indexed values go to their
     * position and DateTime values to their index, growing the array when needed; plain values go
     * to their list slot. Example: plain values 5, 7, 2 give [5, 7, 2] with indexes 0, 1, 2. An
     * indexed position of 4 in a two-value list grows the array to length 5, and unset slots stay
     * 0.
     */
    public void rebuildValues()
    {
        values = new float[stackedValues.size()];
        for (int i = 0; i < stackedValues.size(); i++)
        {
            StackedColumnValue value = (StackedColumnValue)stackedValues.get(i);
            if (value instanceof IndexedStackedColumnValue)
            {
                IndexedStackedColumnValue indexedValue = 
                    (IndexedStackedColumnValue)value;
                // In-range positions are written directly; larger ones fall through to growValues.
                if (indexedValue.getPosition() < values.length)
                {
                    values[indexedValue.getPosition() > values.length ? 
                            indexedValue.getPosition() : 
                            indexedValue.getPosition()] = 
                                indexedValue.getValue();
                    if (!StackedLineValue.alternateMode)
                    {
                        continue;
                    }
                }
                growValues(indexedValue.getPosition());
                values[indexedValue.getPosition() > values.length ? 
                        indexedValue.getPosition() : 
                        indexedValue.getPosition()] = 
                            indexedValue.getValue();
                if (!StackedLineValue.alternateMode)
                {
                    continue;
                }
            }
            if (value instanceof DateTimeStackedColumnValue)
            {
                DateTimeStackedColumnValue dateValue = 
                    (DateTimeStackedColumnValue)value;
                if (dateValue.getIndex() >= 0 && dateValue.getIndex() < values.length)
                {
                    values[dateValue.getIndex() > values.length ? 
                            dateValue.getIndex() : 
                            dateValue.getIndex()] = 
                                dateValue.getValue();
                    if (!StackedLineValue.alternateMode)
                    {
                        continue;
                    }
                }
                // A negative date index is rejected with the second message.
                if (dateValue.getIndex() < 0)
                {
                    throw new GeneratorException(encodedStrings[1]);
                }
                growValues(dateValue.getIndex());
                values[dateValue.getIndex() > values.length ? 
                        dateValue.getIndex() : 
                        dateValue.getIndex()] = 
                            dateValue.getValue();
                if (!StackedLineValue.alternateMode)
                {
                    continue;
                }
            }
            // Plain values take their list position as their index, which is what findValue later
            // matches on.
            values[i] = (float)value.getValue();
            value.setIndex(i);
        }
    }

    /**
     * Looks up by insertion order, not by category slot; ArrayList.get throws for an index outside
     * 0..size()-1.
     */
    public StackedColumnValue getValue(int index)
    {
        return (StackedColumnValue)stackedValues.get(index);
    }

    public int size()
    {
        return stackedValues.size();
    }
}
