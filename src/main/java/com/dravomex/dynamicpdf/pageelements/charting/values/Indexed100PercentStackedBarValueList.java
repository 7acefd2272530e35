package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.pageelements.charting.series.Indexed100PercentStackedBarSeriesElement;

/** 
 * <p>Represents a collection of value used on indexed 100% 
 * stacked bar series elements.</p>
 * 
 */
public class Indexed100PercentStackedBarValueList extends
        Stacked100PercentBarValueList 
{    
    /**
     * <p>Initializes a new instance of the 
     * Indexed100PercentStackedBarValueList class.</p>
     * 
     * @param series an Indexed100PercentStackedBarSeriesElement containing 
     *        the data points. 
     */
    public Indexed100PercentStackedBarValueList(
        Indexed100PercentStackedBarSeriesElement series)
    {
        super(series);
    }
    
    /**
     * <p>Adds a value to the list of values in the series.</p>
     * 
     * @param value A float giving the value of the data point.
     * @param position An integer giving the position of the data point on the 
     *        plot area.
     * @return An Indexed100PercentStackedBarValue representing the data point
     *         that was added.
     */
    public Indexed100PercentStackedBarValue add(float value, int position)
    {
        Indexed100PercentStackedBarValue val = 
            new Indexed100PercentStackedBarValue(value, position);
        
        super.addValue(val);
        
        return val;
    }
    
    /**
     * <p>Adds a value to the end of the list of values in the series.</p>
     * 
     * @param value A float giving the value of the data point.
     * @return A Stacked100PercentBarValue representing the data point that 
     *         was added.
     */
    public Stacked100PercentBarValue add(float value)
    {
        Stacked100PercentBarValue val = new Stacked100PercentBarValue(value);
        
        super.addValue(val);
        
        return val;
    }
    
    /**
     * <p>Adds a value to the list of values in the series.</p>
     * 
     * @param value An Indexed100PercentStackedBarValue object to add to the 
     *        list of values.
     */
    public void add(Indexed100PercentStackedBarValue value)
    {
        super.addValue(value);
    }   
    
    /**
     * <p>Adds values to the list of values in a series.</p>
     * 
     * @param values An array of floats giving the value of the data points.
     * @return An array of Stacked100PercentBarValue objects representing the 
     *         data points that were added.
     */
    public Stacked100PercentBarValue[] add(float[] values)
    {
        Stacked100PercentBarValue[] toReturn = 
            new Stacked100PercentBarValue[values.length];
        
        int i = 0;
        
        if(StackedLineValue.alternateMode || i < values.length)
        {
            do
            {
                toReturn[i] = new Stacked100PercentBarValue(values[i]);
                
                super.addValue(toReturn[i]);
                
                i++;
            }
            while(i < values.length);
        }
        
        return toReturn;
    }
}
