package com.dravomex.dynamicpdf.pageelements.charting.values;

import java.util.Calendar;

/** 
 * <p>Represents a value used on date time stacked line series elements.</p>
 * 
 *
 */
public class DateTimeStackedLineValue extends StackedLineValue 
{    
    private Calendar position;

    /**
     * 
     * <p>Initializes a new instance of the DateTimeStackedLineValue class.</p>
     * 
     * @param value A float representing the value of the data point.
     * @param position A Calendar object representing the position of the 
     *        data point on the plot area.
     */
    public DateTimeStackedLineValue(float value, Calendar position)
    {
        super(value);
        
        this.position = position;
    }

    int getIndexOfPosition()
    {
        return getSeriesElement().getPositionIndex(position);
    }
    
    /**
     * <p>Gets the position of the data point.</p>
     * @return A Calendar object giving the position of the data point.
     */
    public Calendar getPosition()
    {
        return position;
    }   
    
    
}
