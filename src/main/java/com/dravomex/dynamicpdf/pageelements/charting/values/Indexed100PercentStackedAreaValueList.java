package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedAreaSeriesElement;

/** 
 * <p>Represents a list of values used on indexed 100% stacked area series
 * elements.</p>
 * 
 */
public class Indexed100PercentStackedAreaValueList extends
        Stacked100PercentAreaValueList 
{    
    /**
     * <p>Initializes a new instance of the 
     * Indexed100PercentStackedAreaValueList class.</p>
     * 
     * @param series An Indexed100PercentStackedAreaSeriesElement containing 
     *        the data points.
     */
    public Indexed100PercentStackedAreaValueList(
        Indexed100PercentStackedAreaSeriesElement series)
    {
        super(series);
    }

    private void updateAxisScale()
    {
        if(size() == 1)
        {
            updateRange(0);
            
            if(!StackedLineValue.alternateMode) return;
        }
        if(size() > getSeries().getMaxPosition())
        {
            getSeries().updateMaxPosition(getSeries().getMaxPosition() + 1F);
        }
    }
    
    /**
     * <p>Adds a value to the list of values in the series.</p>
     * 
     * @param value A float giving the value of the data point.
     * @return A Stacked100PercentAreaValue giving the newly added data point.
     */
    public Stacked100PercentAreaValue add(float value)
    {
        Stacked100PercentAreaValue aval = new Stacked100PercentAreaValue(value);
        
        super.add(aval);
        
        updateAxisScale();
        
        return aval;
    }
    
    /**
     * <p>Adds a value to the list of values in the series at a specified
     * position.</p>
     *  
     * @param value A float giving the value of the data point.
     * @param position An integer giving the position of the data point on the 
     *        plot area.
     * @return A Stacked100PercentAreaValue giving the newly added data point.
     */
    public Stacked100PercentAreaValue add(float value, int position)
    {
        Indexed100PercentStackedAreaValue val = 
            new Indexed100PercentStackedAreaValue(value, position);
        
        super.add(val);
        
        updateRange(position);
        
        return val;
    }
    
    /**
     * <p>Adds a value to the list of values in a series.</p>
     * 
     * @param value An Indexed100PercentStackedAreaValue object representing 
     *        the value of the data point.
     */
    public void add(Indexed100PercentStackedAreaValue value)
    {
        super.add(value);
        
        updateRange(value.getPosition());
    }   
    
    /**
     * <p>Adds values to the list of values in the series.</p>
     * 
     * @param values An array of floats giving the values of data points.
     * @return An array of Stacked100PercentAreaValue objects representing the 
     *         newly added data points.
     */
    public Stacked100PercentAreaValue[] add(float[] values)
    {
        Stacked100PercentAreaValue[] toReturn = 
            new Stacked100PercentAreaValue[values.length];
        
        int i = 0;
        
        if(StackedLineValue.alternateMode || i < values.length)
        {
            do
            {
                super.add(toReturn[i] = new Stacked100PercentAreaValue(values[i]));
                
                updateAxisScale();
                
                i++;
            }
            while(i < values.length);
        }
        
        return toReturn;
    }
    
    void updateRange(int position)
    {
        getSeries().updateMaxPosition(position);
        getSeries().updateMinPosition(position);
    }
}
