/*
 * Keeps the column values of one series and draws them slot by slot. addValue rejects duplicates,
 * attaches the series to each value, and widens the series' position and value ranges.
 * rebuildPositionValues writes every value into a slot array that the drawing methods iterate, and
 * findValue resolves each slot back to its value object by matching value and position.
 * drawValuesWithOffset fills the columns and strokes their borders. drawValues adds labels only
 * for columns whose height, set during that fill pass, is not 0, so the fill pass has to run
 * first.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.ColumnSeries;

import java.util.ArrayList;

/**
 * 
 * <p>An abstract base class that provides values for drawing column series 
 * objects on a plot area.</p>
 *
 */
public abstract class ColumnValueList 
{
    /**
     * Every value added is pointed at this series, which also supplies the axes, plot area and
     * border settings used while drawing.
     */
    private ColumnSeries series;
    
    /**
     * Untyped list of ColumnValue objects in the order they were added.
     */
    private ArrayList values;
    /**
     * Slot i holds the value expected at position i. The array begins as a single 0 and is
     * replaced by rebuildPositionValues; unfilled slots remain 0.
     */
    private float [] positionValues = new float [1];   
    
    /**
     * Prepared once per class load; entry 1 is thrown for a duplicate add and entry 0 for a
     * negative date-time index, the reverse of the bar list's order.
     */
    private static String [] errorMessages = 
    {   
        decode(toDecodeArray("")), 
        decode(toDecodeArray(""))        
    };
    
    /**
     * 
     * Initializes a new instance of the ColumnValueList class.
     *
     *
     */
    ColumnValueList(ColumnSeries series)
    {
        this.series = series;
        
        this.values = new ArrayList();     
    }    
    
    /**
     * Returns the first value whose value equals the float exactly and whose position matches, or
     * null when none does.
     */
    private ColumnValue findValue(float value, int position)
    {
        int i = 0;
        
        // For an empty list in normal mode, the search returns null without reading the list.
        if(StackedLineValue.alternateMode || i < values.size())
        {
            do
            {
                ColumnValue lv = (ColumnValue)values.get(i);
                
                // Indexed values compare their own position, while date-time and plain values
                // compare getIndex.
                if(lv instanceof IndexedColumnValue)
                {
                    IndexedColumnValue ilv = (IndexedColumnValue)lv;
                    
                    if((value == ilv.getValue()) && (position == ilv.getPosition()))
                    {
                        return lv;
                    }
                }
                else
                    if(lv instanceof DateTimeColumnValue)
                    {
                        DateTimeColumnValue dlv = (DateTimeColumnValue)lv;
                        
                        if((value == dlv.getValue()) && (position == dlv.getIndex()))
                        {
                            return lv;
                        }
                    }
                    else
                    {
                        if((value == lv.getValue()) && (position == lv.getIndex()))
                        {
                            return lv;
                        }
                    }
                
                i++;
            }
            while(i < values.size());
        }
        
        return null;
    }
    
    private void updateRange(float value)
    {
        series.updateMaxValue(value);
        series.updateMinValue(value);
    }   
    
    private void growPositions(int newIndex)
    {
        // Sized newIndex + 1, so growing length 2 for index 4 gives length 5, with slots 2 and 3
        // at 0. It is called only for an index at or beyond the current length, which the copy
        // needs.
        float [] tmp = new float[newIndex + 1];
        
        System.arraycopy(positionValues, 0, tmp, 0, positionValues.length);
        
        positionValues = tmp;
    }

    private void drawBorders(PageWriter writer)
    {
        // Borders are skipped entirely for an empty list or a series without a border color.
        if((values.size() > 0) && (series.getBorderColor() != null))
        {
            writer.setLineWidth(series.getBorderWidth());
            writer.setLineStyle(LineStyle.getSolid());
            writer.setStrokeColor(series.getBorderColor());
            
            for(int i = 0; i < positionValues.length; i++)
            {
                // Columns are clipped by the X axis tick count; with clipping on and 3 ticks, only
                // slots 0 to 2 get borders.
                if
                (
                    (series.getPlotArea().getClipToPlotArea() == false) ||                                     
                    (
                        (series.getPlotArea().getClipToPlotArea() == true) && 
                        (i < series.getXAxis().getTickCount())
                    )
                )
                {
                    ColumnValue lv = 
                        findValue(positionValues[i], i);
                    
                    // Columns flattened to zero height by draw get no border.
                    if((lv != null) && (lv.getBarHeight() != 0F))
                    {
                        lv.drawBar(writer);
                    }
                }
            }
            // One stroke paints every rectangle that drawBar queued.
            writer.write_S();
        }
        else
        {
            return;
        }
    }   
    
    private void adjustSeriesScale()
    {        
        // A single value sends 0 to both position bounds.
        if(values.size() == 1)
        {
            series.updateMinPosition(0F);
            series.updateMaxPosition(0F);
            
            if(!StackedLineValue.alternateMode) return;
        }
        
        // When the count passes the max position, the max grows by one; for example, two values
        // with max position 0 lead to updateMaxPosition(1).
        if(values.size() > series.getMaxPosition())
        {
            series.updateMaxPosition(series.getMaxPosition() + 1F);
        }
    }    
    
    // Reverses the XOR obfuscation applied to the message strings.
    private static String decode(final char[] encodedBytes)
    {
        int l;
        char c;

        l = encodedBytes.length;
        
        for(int i = 0; l > i; i++)
        {
            c = encodedBytes[i];
            
            // Each character is XORed with one of five constants picked by its index modulo 5, and
            // the passed array is overwritten.
            switch(i % 5)
            {
                case 0:
                    c ^= 104;
                    break;
                case 1:
                    c ^= 100;
                    break;
                case 2:
                    c ^= 31;
                    break;
                case 3:
                    c ^= 79;
                    break;
                default:
                    c ^= 8;
                    break;
            }
            
            encodedBytes[i] = c;
        }
        
        // Interned, so equal messages share one instance.
        return new String(encodedBytes).intern();
    }
    
    private static char[] toDecodeArray(final String encodedString)
    {
        char[] toDecode = encodedString.toCharArray();
        
        // Only a one-character input gets the extra XOR; other inputs are returned unchanged.
        if(toDecode.length == 1)
        {
            toDecode[0] ^= 8;
        }
        
        return toDecode; 
    }
    
    public void drawValues(PageWriter writer)
    {
        // Each label receives its slot index, which picks the X axis label text.
        for(int i = 0; i < positionValues.length; i++)
        {
            if
            (
                (series.getPlotArea().getClipToPlotArea() == false) ||                                     
                (
                    (series.getPlotArea().getClipToPlotArea() == true) && 
                    (i < series.getXAxis().getTickCount())
                )
            )
            {  
                ColumnValue cv = findValue(positionValues[i], i);
                
                if(cv != null)
                {
                    // barHeight is set only by ColumnValue.draw, so a label appears only after
                    // drawValuesWithOffset has run for that column.
                    if(cv.getBarHeight() != 0F) cv.drawDataLabel(writer, i);
                }
            }
        }
    }

    public void drawValuesWithOffset(PageWriter writer, int barNumber, int numBars)
    {
        if(values.size() > 0)
        {
            // Graphics mode is entered before any column is filled.
            writer.setGraphicsMode();
            
            for(int i = 0; i < positionValues.length; i++)
            {
                if
                (
                    (series.getPlotArea().getClipToPlotArea() == false) ||                                     
                    (
                        (series.getPlotArea().getClipToPlotArea() == true) && 
                        (i < series.getXAxis().getTickCount())
                    )
                )
                { 
                    ColumnValue cv = findValue(positionValues[i], i);
                    
                    if(cv != null)
                    {
                        // The slot number, barNumber and numBars are passed unchanged to each
                        // value found.
                        cv.draw(writer, i, barNumber, numBars);
                    }
                }
            }
            
            // Borders come after all fills, so they paint over the columns.
            drawBorders(writer);
        }
        else
        {
            return;
        }
    }
    
    void addValue(ColumnValue item)
    {        
        // Membership uses equals, and a repeated item ends at the exception below.
        if(!values.contains(item)) 
        { 
            values.add(item);
            
            item.setSeries(series);
            
            updateSeries:
            {
                // Date-time values widen the bounds by their own position and, in normal mode,
                // skip the indexed and plain handling.
                if(item instanceof DateTimeColumnValue)
                {
                    series.extendMaximum(((DateTimeColumnValue)item).getPosition());
                    series.extendMinimum(((DateTimeColumnValue)item).getPosition());
                    
                    if(!StackedLineValue.alternateMode) break updateSeries;
                }
                
                if(item instanceof IndexedColumnValue)
                {
                    // Indexed values push their position into the max bound; the first one also
                    // sends 0 to the min bound before its own position.
                    series.updateMaxPosition(((IndexedColumnValue)item).getPosition());
                    
                    if(values.size() == 1) series.updateMinPosition(0F);
                    
                    series.updateMinPosition(((IndexedColumnValue)item).getPosition());
                    
                    if(StackedLineValue.alternateMode) adjustSeriesScale();
                }
                else
                {
                    // Plain values have no position, so the bounds follow the count.
                    adjustSeriesScale();
                }
            }
            
            // The value range is widened for every added value, whatever its type.
            updateRange(item.getValue());
            
            if(!StackedLineValue.alternateMode) return;
        }
        
        throw new GeneratorException(errorMessages[1]);
    }

    float [] getPositionValues()
    {
        // Returns the internal array itself, which a later rebuild replaces.
        return this.positionValues;
    }

    int getPositionCount()
    {
        return positionValues.length;
    }
    
    public void rebuildPositionValues()
    {
        // One zero slot per value, refilled on every rebuild.
        positionValues = new float [values.size()];
        
        for(int i = 0; i < values.size(); i++)
        {  
            ColumnValue val = 
                (ColumnValue) values.get(i);
            
            if(val instanceof IndexedColumnValue)
            {                
                IndexedColumnValue idxVal =
                    (IndexedColumnValue)val;
                
                // An indexed value lands in the slot named by its position, and the array grows
                // when that position lies past the end.
                if(idxVal.getPosition() < positionValues.length)
                {
                    positionValues[idxVal.getPosition()] = 
                        idxVal.getValue();
                    
                    if(!StackedLineValue.alternateMode) continue;
                }
                
                growPositions(idxVal.getPosition());
                
                positionValues[idxVal.getPosition()] = 
                    idxVal.getValue();
                
                if(!StackedLineValue.alternateMode) continue;
            }
            
            if(val instanceof DateTimeColumnValue)
            {
                DateTimeColumnValue dtVal =
                    (DateTimeColumnValue)val;
                
                // Date-time values use an index they already carry, and a negative one raises
                // entry 0 of the messages.
                int index = dtVal.getIndex();
                
                if(index < 0)
                {
                    throw new GeneratorException(errorMessages[0]);
                }
                else
                {
                    if(index < positionValues.length)
                    {
                        positionValues[index] = 
                            dtVal.getValue();
                        
                        if(!StackedLineValue.alternateMode) continue;
                    }
                    
                    growPositions(index);
                    
                    positionValues[index] = dtVal.getValue();
                    
                    if(!StackedLineValue.alternateMode) continue;
                }
            }
            
            // Plain values take the slot of their list index and store it with setIndex for
            // findValue to match. This can overwrite a slot written by an earlier indexed value.
            positionValues[i] = val.getValue();
            
            val.setIndex(i);
        }
    }

    public ColumnValue getValue(int index)
    {
        // Indexes the insertion-ordered list, not a slot position; an out-of-range index throws
        // from ArrayList.
        return (ColumnValue)values.get(index);
    }
    
    public int size()
    {
        return values.size();
    }
}
