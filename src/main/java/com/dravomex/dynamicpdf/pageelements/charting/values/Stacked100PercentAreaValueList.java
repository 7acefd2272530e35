/*
 * Keeps the values of one 100-percent stacked area series and turns them into one stacked value
 * per axis position for drawing. Values arrive through add. prepare then spreads them into
 * positionValues by position, and buildStackedValues pairs each nonzero position with its matching
 * value through findValue, using a zero-valued placeholder at empty positions. writeFill pads that
 * list to the X axis tick count, draws the area either segment by segment or as one path, and then
 * draws markers; writeDataLabels draws the labels. sumValues reads other series' lists through
 * getPositionValue, so those lists need prepare before drawing, and the caller supplies the
 * per-position totals.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentAreaSeriesElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A list of values that comprise a stacked area series.
 *
 */
public class Stacked100PercentAreaValueList
{
    /**
     * Values in the order added; null until the first add, which is why size and getValue guard
     * against it.
     */
    private ArrayList values;
    private Stacked100PercentAreaSeriesElement series;
    /**
     * Value at each axis position, filled by prepare; a position holding 0 counts as empty.
     */
    private float[] positionValues;
    /**
     * One entry per position, built by buildStackedValues and padded by writeFill; entries taken
     * from findValue can be null when no value matches.
     */
    private ArrayList stackedValues;
    /**
     * Built once at class load by passing a literal through toChars and then decode; add uses it
     * as the exception message when it rejects a duplicate.
     */
    private static String errorMessage = decode(toChars(""));

    Stacked100PercentAreaValueList(Stacked100PercentAreaSeriesElement series)
    {
        this.series = series;
    }

    /**
     * Copies into an array of length position + 1 and leaves the new slots at 0, so length 3 with
     * position 5 gives length 6 with slots 3 to 5 zero. prepare calls this only when position is
     * at or beyond the current length, which the copy needs because it copies the whole old array.
     */
    private void growPositionValues(int position)
    {
        float[] temp = new float[position + 1];
        System.arraycopy(positionValues, 0, temp, 0, positionValues.length);
        positionValues = temp;
    }

    // XORs each character with a repeating five-value key.
    private static String decode(char [] encoded)
    {
        // The given array is changed in place before the String is made from it.
        for(int i = 0, length = encoded.length; i < length; i++)
        {
            char k;

            switch (i % 5)
            {
                case 0: k = 66; break;
                case 1: k = 35; break;
                case 2: k = 20; break;
                case 3: k = 27; break;
                case 4: k = 5; break;
                default: k = 0;
            }

            encoded[i] ^= k;
        }
        return new String(encoded).intern();
    }

    private static char [] toChars(String p)
    {
        char [] array = p.toCharArray();

        // A one-character input gets an extra XOR with 5 before decode sees it; longer inputs pass
        // through unchanged.
        if(array.length == 1)
        { array[0] ^= 5; }

        return array;
    }

    // Sums the value at the given position over the series 0 through index.
    float sumValues(int index, int valuePosition, ArrayList values)
    {
        // Here values holds series elements rather than values. Each element's list answers
        // getPositionValue with 0 past its own positions, so shorter series add nothing. For
        // example, with index 1, series 0 holding 10 and series 1 holding 5 at the position give
        // 15.
        float result = 0;
        int i = 0;
        // When alternateMode is false, this guard skips the do-while for a negative index, so the
        // result is 0.
        if (StackedLineValue.alternateMode || i <= index)
        {
            do
            {
                result += ((Stacked100PercentAreaSeriesElement)values.get(i)).getValueList().getPositionValue(valuePosition);
                i++;
            } while (i <= index);
        }
        return result;
    }

    Stacked100PercentAreaSeriesElement getSeries()
    {
        return series;
    }

    /**
     * Linear search for the first value whose position and value both equal the arguments, or
     * null; among duplicates the earliest added wins. Exact float equality holds because
     * buildStackedValues passes back the floats that prepare copied out of these values.
     */
    Stacked100PercentAreaValue findValue(float value,int position)
    {
        int i = 0;
        if (StackedLineValue.alternateMode || i < values.size())
        {
            do
            {
                Stacked100PercentAreaValue result = (Stacked100PercentAreaValue)values.get(i);

                // Each kind keeps its position in a different place: date-time values in
                // getPositionIndex, indexed values in getPosition, and plain values in the index
                // that prepare assigned with setIndex.
                if(result instanceof DateTime100PercentStackedAreaValue)
                {
                    DateTime100PercentStackedAreaValue temp = (DateTime100PercentStackedAreaValue)result;

                    if(temp.getPositionIndex() == position && temp.getValue() == value)
                    { return result; }
                }
                else if(result instanceof Indexed100PercentStackedAreaValue)
                {
                    Indexed100PercentStackedAreaValue temp = (Indexed100PercentStackedAreaValue)result;

                    if(temp.getPosition() == position && temp.getValue() == value)
                    { return result; }
                }
                else if(result.getIndex() == position && result.getValue() == value)
                { return result; }

                i++;
            } while (i < values.size());
        }

        return null;
    }

    /**
     * Writes the fill for this value list.
     */
    public void writeFill(PageWriter writer,PlotArea plotArea,Stacked100PercentAreaSeriesElement nextSeries,float[] totals,int index,ArrayList values)
    {
        // Pads the stacked list with zero-valued values owned by the series of the first added
        // value until there is one per tick, so 3 entries and 5 ticks add 2. This needs
        // buildStackedValues to have run, and values must be non-empty whenever padding is needed.
        if(stackedValues.size() < series.getXAxis().getTickCount())
        {
            Stacked100PercentAreaSeriesElement fillSeries = ((Stacked100PercentAreaValue)this.values.get(0)).getSeries();
            int i = stackedValues.size() + 1;
            if (StackedLineValue.alternateMode || i <= series.getXAxis().getTickCount())
            {
                do
                {
                    Stacked100PercentAreaValue temp = new Stacked100PercentAreaValue(0);
                    temp.setSeries(fillSeries);
                    stackedValues.add(temp);
                    i++;
                } while (i <= series.getXAxis().getTickCount());
            }
        }

        // The padding above still happens when the list was never prepared or holds nothing.
        if(positionValues == null || positionValues.length <= 0)
        { return; }

        writer.setGraphicsMode();
        writer.setFillColor(series.getColor());

        Stacked100PercentAreaValue nextValue = null;

        boolean drawLast = false;

        // Without clipping, each stacked value draws its own segment using the cumulative base at
        // its position and that position's total, so totals needs an entry for every stacked
        // value.
        if (!plotArea.getClipToPlotArea())
        {
            for(int i = 0; i < stackedValues.size();i++)
            {
                Stacked100PercentAreaValue current = (Stacked100PercentAreaValue)stackedValues.get(i);
                // nextValue stays null when there is no next series, and getStackedValue yields
                // null past the end of the next series' list.
                if(nextSeries != null)
                { nextValue = nextSeries.getValueList().getStackedValue(i); }

                if(current != null)
                {
                    float base = sumValues(index, i, values);
                    current.writeFillSegment(writer,plotArea, i, stackedValues.size(),nextValue,nextSeries, totals[i], base);
                }
            }
        }
        else
        {
            // With clipping, the area is traced as one path over tickCount - 1 consecutive pairs
            // of positions, so totals and stackedValues need at least tickCount entries.
            for(int i = 0; i < series.getXAxis().getTickCount() - 1;i++)
            {
                Stacked100PercentAreaValue current = (Stacked100PercentAreaValue)stackedValues.get(i);
                Stacked100PercentAreaValue next = (Stacked100PercentAreaValue)stackedValues.get(i + 1);
                if(nextSeries != null)
                { nextValue = nextSeries.getValueList().getStackedValue(i); }

                if(current != null && next != null)
                {
                    float base = sumValues(index, i, values);
                    float nextBase = sumValues(index, i + 1, values);
                    // Along with the current pair, each point also receives the first position's
                    // value, base and total.
                    float base1 = sumValues(index, 0, values);
                    current.writePoint(writer, i, totals[i], totals[i + 1], base, nextBase,series.getXAxis().getTickCount(),next, nextValue, nextSeries, (Stacked100PercentAreaValue)stackedValues.get(0), base1, totals[0]);
                    drawLast = true;
                }
            }

            // The path is filled once after all points, and only if at least one pair had both
            // entries non-null.
            if(drawLast)
            { writer.write_f(); }
        }

        // Markers are drawn after the fill so they sit on top of it; the early return above skips
        // them as well.
        writeMarkers(plotArea,writer);
    }

    /**
     * Draws the data labels for this series.
     * @param writer <CODE>PageWriter</CODE> used to draw.
     */
    public void writeDataLabels(PageWriter writer,float[] totals)
    {
        // The starting label is replaced in the loop by each value's own label, falling back to
        // the series label; a value with neither gets no text.
        PercentageDataLabel label = null;

        if(series.getDataLabel() != null)
        { label = series.getDataLabel(); }

        PlotArea plotArea = series.getPlotArea();

        int i = 0;
        if (StackedLineValue.alternateMode || i < stackedValues.size())
        {
            do
            {
                Stacked100PercentAreaValue value = (Stacked100PercentAreaValue)stackedValues.get(i);
                float x = value.getX();
                float y = value.getY();

                if(value.getDataLabel() != null)
                { label = value.getDataLabel(); }
                else
                { label = series.getDataLabel(); }

                if(label != null)
                {
                    // With clipping on, a label is drawn only when its y, nudged by .001, lies
                    // within the plot area's vertical span, inclusive at both ends.
                    if (!plotArea.getClipToPlotArea() || (plotArea.getClipToPlotArea() && y + .001f >= plotArea.getY() && y + .001f <= plotArea.getY() + plotArea.getHeight()))
                    {
                        label.setChart(plotArea.getChart());
                        StringBuffer result = new StringBuffer();
                        result.append(label.getPrefix());

                        // A new format is needed for each value because the percentage step below
                        // calls applyPattern on it.
                        DecimalFormat format = new DecimalFormat(series.getValueFormat());

                        if(label.getShowValue())
                        { result.append(format.format(value.getValue())); }

                        if(label.getShowPosition())
                        {
                            // Parts are joined with the separator only when the buffer already
                            // holds text, and a non-empty prefix counts as text, so a separator
                            // follows it before the first part.
                            if(result.length() > 0)
                            {
                                result.append(label.getSeperator() + series.getXAxis().getLabels().getLabelTextAt(i));
                                if(StackedLineValue.alternateMode)
                                { result.append(series.getXAxis().getLabels().getLabelTextAt(i)); }
                            }
                            else
                            { result.append(series.getXAxis().getLabels().getLabelTextAt(i)); }
                        }

                        if(label.getShowSeries())
                        {
                            if(result.length() > 0)
                            {
                                result.append(label.getSeperator() + series.getName());
                                if(StackedLineValue.alternateMode)
                                { result.append(series.getName()); }
                            }
                            else
                            { result.append(series.getName()); }
                        }

                        if(label.getShowPercentage())
                        {
                            int index = series.getPercentageFormat().indexOf('%');
                            format.applyPattern(series.getPercentageFormat());

                            float temp;

                            // A pattern containing '%' makes DecimalFormat multiply by 100 itself,
                            // so it gets the bare ratio; otherwise the ratio is scaled here. For
                            // example, 30 out of a total of 200 shows as 15 without '%', or 0.15
                            // formatted with "0%" shows as 15%. A zero total gives a non-finite
                            // float rather than an exception.
                            if(index == -1)
                            {
                                temp = (value.getValue() / totals[i]) * 100;
                                if(StackedLineValue.alternateMode)
                                { temp = (value.getValue() / totals[i]); }
                            }
                            else
                            {
                                temp = (value.getValue() / totals[i]);
                            }

                            if(result.length() > 0)
                            {
                                result.append(label.getSeperator() + format.format(temp));
                                if(StackedLineValue.alternateMode)
                                { result.append(format.format(temp)); }
                            }
                            else
                            {result.append(format.format(temp)); }
                        }

                        result.append(label.getSuffix());

                        label.draw(writer, x, y, new String(result));
                    }
                }
                i++;
            } while (i < stackedValues.size());
        }
    }

    /**
     * Draws the markers for this series.
     * @param writer <CODE>PageWriter</CODE> used to draw.
     */
    public void writeMarkers(PlotArea clippingRect,PageWriter writer)
    {
        // When alternateMode is false, this guard keeps an empty list from reaching get(0).
        int i = 0;
        if (StackedLineValue.alternateMode || i < stackedValues.size())
        {
            do
            {
                Stacked100PercentAreaValue value = (Stacked100PercentAreaValue)stackedValues.get(i);
                float x = value.getX();
                float y = value.getY();

                if(series.getMarker() != null)
                {
                    // The shared marker is changed in place, so once its border defaults to the
                    // series color it keeps that color for later draws.
                    if(series.getMarker().getBorderColor() == null)
                    { series.getMarker().setBorderColor(series.getColor()); }

                    // This is the same inclusive vertical test the labels use, but without the
                    // .001 nudge; on an unclipped plot every marker is drawn.
                    if (clippingRect.getClipToPlotArea()&& y <= clippingRect.getY() + clippingRect.getHeight() && y >= clippingRect.getY() || !clippingRect.getClipToPlotArea())
                    { series.getMarker().draw(writer,x,y); }
                }
                i++;
            } while (i < stackedValues.size());
        }
    }

    void setValues(ArrayList values)
    { this.values = values; }

    /**
     * Adds a <CODE>Stacked100PercentAreaValue</CODE> to the series.
     * @param value <CODE>Stacked100PercentAreaValue</CODE> to add.
     */
    public void add(Stacked100PercentAreaValue value)
    {
        // The series is set before the duplicate check, so a rejected value is still stamped with
        // this series.
        value.setSeries(series);
        if(values == null)
        {
            values = new ArrayList();
            values.add(value);
        }
        else
        {
            // Duplicates are found through contains, which compares with equals; a duplicate is
            // not added and GeneratorException is thrown.
            if(!values.contains(value))
            {
                values.add(value);
                if(!StackedLineValue.alternateMode)
                { return; }
            }
            throw new GeneratorException(errorMessage);
        }
    }

    Stacked100PercentAreaValue getStackedValue(int index)
    {
        // Returns null before buildStackedValues and past the end of the list; writeFill depends
        // on this when the next series is shorter.
        if(stackedValues == null || index >= stackedValues.size())
        { return null; }

        return (Stacked100PercentAreaValue)stackedValues.get(index);
    }

    public void prepare()
    {
        // Starts with one slot per value; indexed and date-time values may need more, which
        // growPositionValues supplies.
        positionValues = new float[values.size()];

        for(int i = 0; i < values.size(); i++)
        {
            Stacked100PercentAreaValue value = (Stacked100PercentAreaValue)values.get(i);

            // Indexed and date-time values land at their own position, a later one overwriting an
            // earlier one, and they skip setIndex. For example, two values where one is indexed at
            // position 4 grow the array to length 5, and the unset slots stay 0.
            if(value instanceof Indexed100PercentStackedAreaValue)
            {
                Indexed100PercentStackedAreaValue temp = (Indexed100PercentStackedAreaValue)value;

                if(temp.getPosition() < positionValues.length)
                {
                    positionValues[temp.getPosition()] = ((Indexed100PercentStackedAreaValue)value).getValue();
                    if(!StackedLineValue.alternateMode)
                    { continue; }
                }
                growPositionValues(temp.getPosition());
                positionValues[temp.getPosition()] = ((Indexed100PercentStackedAreaValue)value).getValue();
                if(!StackedLineValue.alternateMode)
                { continue; }
            }

            if(value instanceof DateTime100PercentStackedAreaValue)
            {
                DateTime100PercentStackedAreaValue temp = (DateTime100PercentStackedAreaValue)value;

                if(temp.getPositionIndex() < positionValues.length)
                {
                    positionValues[temp.getPositionIndex()] = temp.getValue();
                    if(!StackedLineValue.alternateMode)
                    { continue; }
                }
                int index = temp.getPositionIndex();
                growPositionValues(index);
                positionValues[temp.getPositionIndex()] = temp.getValue();
                if(!StackedLineValue.alternateMode)
                { continue; }
            }

            // Plain values go at their list index, and setIndex records that index so findValue
            // can match on it.
            positionValues[i] = value.getValue();
            value.setIndex(i);
        }
    }

    /**
     * Gets the value at the index if it exists.
     * @return Value at the given index, or 0.0 if none exists.
     */
    public float getPositionValue(int index)
    {
        // Returns 0 before prepare and past the end, which lets sumValues add series of unequal
        // lengths.
        if(positionValues == null || index >= positionValues.length)
        { return 0; }

        return positionValues[index];
    }

    ArrayList getValues()
    { return values; }

    /**
     * Gets the amount of positions in the value list.
     * @return Number of positions in the value list.
     */
    public int getPositionCount()
    {
        if(positionValues != null)
        { return positionValues.length; }

        return 0;
    }

    /**
     * Builds the values used for stacking, one for each position.
     */
    public void buildStackedValues()
    {
        // Needs prepare first, because positionValues is read without a null check.
        stackedValues = new ArrayList();
        int i = 0;
        if (StackedLineValue.alternateMode || i < positionValues.length)
        {
            do
            {
                // For example, positionValues of 5, 0 and 7 give the matching value for 5, a new
                // zero-valued value of this series, and the matching value for 7. When
                // alternateMode is false, each position adds exactly one entry.
                if(positionValues[i] != 0)
                {
                    Stacked100PercentAreaValue temp = findValue(positionValues[i], i);
                    stackedValues.add(temp);
                }
                if(positionValues[i] == 0 || StackedLineValue.alternateMode)
                {
                    Stacked100PercentAreaValue temp = new Stacked100PercentAreaValue(0);
                    temp.setSeries(series);
                    stackedValues.add(temp);
                }
                i++;
            } while (i < positionValues.length);
        }
    }

    ArrayList getStackedValues()
    {return stackedValues; }

    /**
     * Gets the value at the index if it exists.
     * @return Value at the given index, or null if none exists.
     */
    public Stacked100PercentAreaValue getValue(int index)
    {
        if(values == null || index >= values.size())
        { return null; }

        return (Stacked100PercentAreaValue)values.get(index);
    }

    /**
     * Gets the amount of values in the value list.
     * @return Number of values in the value list.
     */
    public int size()
    {
        if(values != null)
        { return values.size(); }

        return 0;
    }
}
