/*
 * Holds the bar values of one series in insertion order and turns them into drawing calls. Adding
 * a value attaches the series to it and widens the series' position and value ranges.
 * rebuildPositionValues then writes each value into a slot array indexed by position, and every
 * drawing method walks that array. For each slot, findValue looks up the value object whose value
 * and position match, so the array has to be rebuilt after values are added. drawValuesWithOffset
 * fills the bars and then strokes their borders, and drawValues draws labels for bars that have a
 * width.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.BarSeries;

import java.util.ArrayList;

/**
 * 
 * <p>An abstract base class that provides values for drawing bar series objects
 * on a plot area.</p>
 *
 */
public abstract class BarValueList 
{
    /**
     * Series shared by every value in the list; addValue hands it to each item, and the range
     * updates and drawing settings all read from it.
     */
    private BarSeries series;
    
    /**
     * Untyped list of BarValue objects in the order they were added.
     */
    private ArrayList values;
    /**
     * Slot array that all drawing loops read, where slot i holds the value expected at position i.
     * It starts as one zero slot and is replaced by rebuildPositionValues; slots that no value
     * fills stay 0.
     */
    private float [] positionValues = new float [1];
    
    /**
     * Built once when the class loads; entry 0 is thrown for a duplicate add and entry 1 for a
     * negative date-time index.
     */
    private static String [] errorMessages = 
    {   
        decode(toDecodeArray("")), 
        decode(toDecodeArray(""))
    };   
    
    /**
     * 
     * Initializes a new instance of the BarValueList class.
     *
     *
     */
    BarValueList(BarSeries series)
    {
        this.series = series;
        
        this.values = new ArrayList();             
    }    
    
    /**
     * Linear search that returns the first value whose value equals the given float exactly and
     * whose position matches, or null. The exact comparison can match because
     * rebuildPositionValues copied the slot value from the same object.
     */
    private BarValue findValue(float value, int position)
    {
        int i = 0;
        
        // In normal mode the loop body runs only when the list is not empty.
        if(StackedLineValue.alternateMode || i < values.size())
        {
            do
            {
                BarValue lv = (BarValue)values.get(i);
                
                // Indexed values are matched on their own position, while date-time and plain
                // values are matched on getIndex.
                if(lv instanceof IndexedBarValue)
                {
                    IndexedBarValue ilv = (IndexedBarValue)lv;
                    
                    if((value == ilv.getValue()) && (position == ilv.getPosition()))
                    {
                        return lv;
                    }
                }
                else
                if(lv instanceof DateTimeBarValue)
                {
                    DateTimeBarValue dlv = (DateTimeBarValue)lv;
                    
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
    
    /**
     * The same number goes to both series bounds, so one value can widen either the maximum or the
     * minimum.
     */
    private void updateRange(float value)
    {
        series.updateMaxValue(value);
        series.updateMinValue(value);
    }   
    
    private void growPositions(int position)
    {
        // The new length is position + 1, so length 3 grown for position 5 gives length 6, with
        // slots 3 and 4 left at 0. Callers pass a position at or past the current length, because
        // a shorter target could not hold the copied slots.
        float [] tmp = new float[position + 1];
        
        System.arraycopy(positionValues, 0, tmp, 0, positionValues.length);
        
        positionValues = tmp;
    }  
    
    private void drawBorders(PageWriter writer)
    {
        // Nothing is drawn for an empty list or when the series has no border color. Line width,
        // solid style and stroke color are set once and apply to every border.
        if((values.size() > 0) && (series.getBorderColor() != null))
        {
            writer.setLineWidth(series.getBorderWidth());
            writer.setLineStyle(LineStyle.getSolid());
            writer.setStrokeColor(series.getBorderColor());
            
            for(int i = 0; i < positionValues.length; i++)
            {
                // With clipping on, only slots below the Y axis tick count are drawn; a tick count
                // of 4 allows slots 0 to 3.
                if
                (
                    (series.getPlotArea().getClipToPlotArea() == false) ||                                     
                    (
                        (series.getPlotArea().getClipToPlotArea() == true) && 
                        (i < series.getYAxis().getTickCount())
                    )
                )
                {                
                    BarValue lv = findValue(positionValues[i], i);
                    
                    // Bars with zero width get no border rectangle.
                    if((lv != null) && (lv.getBarWidth() != 0F))
                    {
                        lv.drawBar(writer);
                    }
                }
            }
            // A single stroke operator paints all the rectangles that drawBar added in the loop.
            writer.write_S();
        }
        else
        {
            return;
        }
    }   
    
    private void adjustSeriesScale()
    {
        // The first value sends 0 to both position-bound updates.
        if(values.size() == 1)
        {
            series.updateMinPosition(0F);
            series.updateMaxPosition(0F);
            
            if(!StackedLineValue.alternateMode) return;
        }
        // Once the count exceeds the max position, the max grows by one; for example, three values
        // with max position 1 lead to updateMaxPosition(2).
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
            
            // Each character is XORed with one of five constants chosen by its index modulo 5, and
            // the result is written back into the caller's array.
            switch(i % 5)
            {
                case 0:
                    c ^= 22;
                    break;
                case 1:
                    c ^= 29;
                    break;
                case 2:
                    c ^= 87;
                    break;
                case 3:
                    c ^= 101;
                    break;
                default:
                    c ^= 39;
                    break;
            }
            
            encodedBytes[i] = c;
        }
        
        // Interned, so equal messages share one String instance.
        return new String(encodedBytes).intern();
    }
    
    private static char[] toDecodeArray(final String encodedString)
    {
        char[] toDecode = encodedString.toCharArray();
        
        // A one-character input gets an extra XOR with the default-case constant; other inputs are
        // returned unchanged.
        if(toDecode.length == 1)
        {
            toDecode[0] ^= 39;
        }
        
        return toDecode; 
    }    
    
    /**
     * Returns the live list rather than a copy, so changes made through it skip addValue's
     * duplicate check and range updates.
     */
    ArrayList getValues()
    {
        return this.values;
    }    
    
    public void drawValues(PageWriter writer)
    {
        // Only draws labels, so the slots must already have been rebuilt; each label receives its
        // slot index as its position.
        for(int i = 0; i < positionValues.length; i++)
        {
            if
            (
                (series.getPlotArea().getClipToPlotArea() == false) ||                                     
                (
                    (series.getPlotArea().getClipToPlotArea() == true) && 
                    (i < series.getYAxis().getTickCount())
                )
            )
            {    
                BarValue bv = findValue(positionValues[i], i);
                
                // Labels are skipped for missing values and for bars whose width is 0.
                if((bv != null) && (bv.getBarWidth() != 0F))
                {
                    bv.drawLabel(writer, i);
                }
            }
        }
    }

    public void drawValuesWithOffset(PageWriter writer, int index, int numberOfBars)
    {
        // An empty list draws nothing, not even borders.
        if(values.size() > 0)
        {
            writer.setGraphicsMode();
            
            for(int i = 0; i < positionValues.length; i++)
            {
                if
                (
                    (series.getPlotArea().getClipToPlotArea() == false) ||                                     
                    (
                        (series.getPlotArea().getClipToPlotArea() == true) && 
                        (i < series.getYAxis().getTickCount())
                    )
                )
                {    
                    BarValue bv = findValue(positionValues[i], i);
                    
                    if(bv != null)
                    {
                        // The slot number, index and numberOfBars are passed unchanged to every
                        // value found.
                        bv.draw(writer, i, index, numberOfBars);
                    }
                }
            }
            
            // Borders are stroked after all fills, so they paint on top of the bars.
            drawBorders(writer);
        }
        else
        {
            return;
        }
    }    

    void addValue(BarValue item)
    {        
        // Membership is tested with equals, and an item already in the list ends at the exception
        // below.
        if(!values.contains(item))
        {
            values.add(item);
            
            item.setSeries(series);        
            
            updateSeries:
            {
                // Date-time values widen the series bounds by their own position and, in normal
                // mode, skip the indexed and plain handling.
                if(item instanceof DateTimeBarValue)
                {
                    series.extendMaximum(((DateTimeBarValue)item).getPosition());
                    series.extendMinimum(((DateTimeBarValue)item).getPosition());
                    
                    if(!StackedLineValue.alternateMode) break updateSeries;
                }
                
                if(item instanceof IndexedBarValue)
                {
                    // Indexed values push their own position into the max bound; the first one
                    // also sends 0 to the min bound before its own position.
                    series.updateMaxPosition(((IndexedBarValue)item).getPosition());
                    
                    if(values.size() == 1) series.updateMinPosition(0F);
                    
                    series.updateMinPosition(((IndexedBarValue)item).getPosition());

                    if(StackedLineValue.alternateMode) adjustSeriesScale(); 
                }
                else
                {
                    // Plain values carry no position, so the bounds grow with the count instead.
                    adjustSeriesScale(); 
                }
            }
            
            // Every added value widens the series value range.
            updateRange(item.getValue());
            
            if(!StackedLineValue.alternateMode) return;
        }
        
        throw new GeneratorException(errorMessages[0]);
    }  
    
    int getPositionCount()
    {
        return this.positionValues.length;
    }    
    
    /**
     * Returns the internal array itself; rebuildPositionValues replaces it, so a reference kept
     * from before a rebuild goes stale.
     */
    float [] getPositionValues()
    {
        return this.positionValues;
    }    
    
    public void rebuildPositionValues()
    {
        // One zero slot per value, written fresh on each rebuild.
        positionValues = new float [values.size()];               
    
        for(int i = 0; i < values.size(); i++)
        {  
            BarValue val = (BarValue) values.get(i);
    
            if(val instanceof IndexedBarValue)
            {                
                IndexedBarValue idxVal = (IndexedBarValue)val;
                
                // Indexed values go to the slot named by their position, and the array grows when
                // that position is past its end. For example, two values with one at position 4
                // give a length of 5.
                if(idxVal.getPosition() < positionValues.length)
                {
                    positionValues[idxVal.getPosition()] = idxVal.getValue();
                    
                    if(!StackedLineValue.alternateMode) continue;
                }
                
                growPositions(idxVal.getPosition());
    
                positionValues[idxVal.getPosition()] = idxVal.getValue();
                
                if(!StackedLineValue.alternateMode) continue;
            }
    
            if(val instanceof DateTimeBarValue)
            {
                DateTimeBarValue dtVal = (DateTimeBarValue)val;
                
                // Date-time values use the index they already carry, which this method does not
                // set.
                int index = dtVal.getIndex();
                
                if(index < 0)
                {
                    throw new GeneratorException(errorMessages[1]);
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
            
            // Plain values take the slot of their list index and record it with setIndex, which
            // findValue later matches. This can overwrite a slot that an earlier indexed value
            // filled.
            positionValues[i] = val.getValue();
            
            val.setIndex(i);
        }
    }    
    
    public BarValue getValue(int index)
    {
        // Indexes the insertion-ordered list, not a slot position, and an out-of-range index
        // throws from ArrayList.
        return (BarValue)values.get(index);
    }
    
    public int size()
    {
        return values.size();
    }   
    
    
}
