package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentColumnSeriesElement;

import java.util.ArrayList;

/**
 * Represents a list of
 * {@link com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentColumnValue}
 * objects.
 */
public class Stacked100PercentColumnValueList
{
	private static String[] errorMessages = {decodeChars(toCharArray("")), decodeChars(toCharArray(""))};

	private Stacked100PercentColumnSeriesElement seriesElement;

	private ArrayList entries;
	private float[] values;

	private Stacked100PercentColumnValue findValue(float value, int position)
	{
		int i = 0;
		if (StackedLineValue.alternateMode || i < this.entries.size())
		{
			do
			{
				Stacked100PercentColumnValue value1 = (Stacked100PercentColumnValue) this.entries.get(i);
				if (value1 instanceof Indexed100PercentStackedColumnValue)
				{
					if (value == ((Indexed100PercentStackedColumnValue) value1).getValue())
					{
						if (position == ((Indexed100PercentStackedColumnValue) value1).getPosition())
						{
							return value1;
						}
					}
				}
				else if (value1 instanceof DateTime100PercentStackedColumnValue)
				{
					if (value == ((DateTime100PercentStackedColumnValue) value1).getValue())
					{
						if (position == ((DateTime100PercentStackedColumnValue) value1).getPositionIndex())
						{
							return value1;
						}
					}
				}
				else
				{
					if (value == value1.getValue())
					{
						if (position == value1.getSeriesIndex())
						{
							return value1;
						}
					}
				}
				++i;
			} while (i < this.entries.size());
		}
		return null;
	}

	private Stacked100PercentColumnValue findPreviousValue(Stacked100PercentColumnSeriesElement[] seriesElements, int i, int direction, int position)
	{
		// Stacking, bakımından önceki değerleri bulmak amacıyla çizdiği değerler içerisinde arama yapan metodtur.
		
		Stacked100PercentColumnValue value = null;
		if (i != 0)
		{
			for (int i1 = i - 1; i1 >= 0; --i1)
			{
				float[] values_ = seriesElements[i1].getValueList().getValues();
				if (position < values_.length)
				{
					Stacked100PercentColumnValue value1 = (seriesElements[i1]).getValueList().findValue(values_[position], position);
					if (value1 != null)
					{
						if (value1.getValue() >= 0.0F)
						{
							if (direction == 0)
							{
								value = value1;
								break;
							}
						}
						else if (value1.getValue() < 0.0F)
						{
							if (direction == 1)
							{
								value = value1;
								break;
							}
						}
					}
				}
			}
		}
		return value;
	}

	private void growValues(int i)
	{
		float[] values_ = new float[i + 1];
		System.arraycopy(this.values, 0, values_, 0, this.values.length);
		this.values = values_;
	}

	private void adjustAxis()
	{
		if (this.entries.size() == 1)
		{
			this.seriesElement.updateMinPosition(0.0f);
			this.seriesElement.updateMaxPosition(0.0f);
			if (!StackedLineValue.alternateMode)
			{
				return;
			}
		}
		if (this.entries.size() > this.seriesElement.getMaxPosition())
		{
			this.seriesElement.updateMaxPosition(this.seriesElement.getMaxPosition() + 1.0f);
		}
	}
            
    private static String decodeChars(char[] codeArray)
    {
        char[] array = codeArray;
        for (int i = 0, n = array.length; n > i; i++)
            array[i] = (char)(array[i] ^ (char)(i % 5 == 0 ? 102 : i % 5 == 1 ? 57 : i % 5 == 2 ? 23 : i % 5 == 3 ? 13 : 36));                     
        return new String(array).intern();
    }
        
    private static char[] toCharArray(String originalString)
    {
        char[] charArray = originalString.toCharArray();
        
        if (charArray.length == 1)
            charArray[0] = (char)(charArray[0] ^ '$');
        
        return charArray;
    }        
        
	/**
	 * The <code>draw</code> method draws the data labels of the values on the page.
	 * @param pageWriter
	 * The PageWriter instance used to draw this
	 * Stacked100PercentColumnValueList.
	 */
	public void draw(PageWriter pageWriter)
	{
		for (int i = 0; i < this.values.length; ++i)
		{
			// Option for clipping while drawing on a plotArea.
			if (!this.seriesElement.getPlotArea().getClipToPlotArea() || this.seriesElement.getPlotArea().getClipToPlotArea() && i < this.seriesElement.getXAxis().getTickCount())
			{
				// Getting a value instance for drawing the current value.
				Stacked100PercentColumnValue cpcValue = this.findValue(this.values[i], i);
				if (cpcValue != null && cpcValue.getBarHeight() != 0.0F)
				{
					// Drawing the current DataLabel of the cpcValue.
					cpcValue.drawDataLabel(pageWriter, i);
				}
			}
		}
	}
    
    
	/**
	 * The <code>draw</code> method draws the Stacked100PercentColumnValueList
	 * on a page.
	 * @param pageWriter
	 * The PageWriter instance used to draw this
	 * Stacked100PercentColumnValueList.
	 * @param seriesElements
	 * An array of series elements.
	 * @param seriesIndex, the series index of this list's series element.
	 * @param seriesCount, the count of series elements.
	 * @param seriesSum
	 * @param minPerValues
	 */
	public void drawWithElements(PageWriter pageWriter, Stacked100PercentColumnSeriesElement[] seriesElements, int seriesIndex, int seriesCount, int seriesSum, float[] minPerValues)
    {        
		if (this.entries.size() > 0)
		{
			// Setting graphics mode for the PageWriter.
			pageWriter.setGraphicsMode();
			for (int i = 0; i < this.values.length; ++i)
			{
				// Option for clipping while drawing on a plotArea.
				if (!this.seriesElement.getPlotArea().getClipToPlotArea() || this.seriesElement.getPlotArea().getClipToPlotArea() && i < this.seriesElement.getXAxis().getTickCount())
				{
					// Getting a value instance for drawing the current value.
					Stacked100PercentColumnValue valueInstance = this.findValue(this.values[i], i);
					if (valueInstance != null)
					{
						Stacked100PercentColumnValue previousValue = null;
						if (valueInstance.getValue() >= 0.0f)
						{
							// searching for the previous positive value to calculate the stackOffset of the current value.
							previousValue = this.findPreviousValue(seriesElements, seriesIndex, 0, i);
							if (StackedLineValue.alternateMode)
								previousValue = this.findPreviousValue(seriesElements, seriesIndex, 1, i);
						}
						else
							// searching for the previous negative value to calculate the stackOffset of the current value.
							previousValue = this.findPreviousValue(seriesElements, seriesIndex, 1, i);
						// Drawing...
						valueInstance.draw(pageWriter, previousValue, i, seriesCount, seriesSum, seriesIndex, minPerValues[i]);
					}
				}
			}
			this.drawBorder(pageWriter);
		}
	}

	void addValue(Stacked100PercentColumnValue value)
	{
		boolean flag = StackedLineValue.alternateMode;
		// Checking if the value list contains the value.
		if (!this.entries.contains(value))
		{
			// Storing the value reference to the entries field.
			this.entries.add(value);
			value.setSeriesElement(this.seriesElement);

			if (value instanceof DateTime100PercentStackedColumnValue)
			{                
				this.seriesElement.extendMaximum(((DateTime100PercentStackedColumnValue) value).getPosition());
				this.seriesElement.extendMinimum(((DateTime100PercentStackedColumnValue) value).getPosition());

				if (!flag)
				{
					return;
				}
			}
			if (value instanceof Indexed100PercentStackedColumnValue)
			{
				this.seriesElement.updateMaxPosition(((Indexed100PercentStackedColumnValue) value).getPosition());
				
				// setting the series minPoint.
				if (this.entries.size() == 1)
					this.seriesElement.updateMinPosition(0.0f);
                                        
				this.seriesElement.updateMinPosition(((Indexed100PercentStackedColumnValue) value).getPosition());
				if (!flag)
				{
					return;
				}
			}                        
			this.adjustAxis();
			if (!flag)
			{
				return;
			}
		}
		throw new GeneratorException(Stacked100PercentColumnValueList.errorMessages[1]);
	}

	/**
	 * The <code>getValues</code> method gets the values of the
         * Stacked100PercentColumnValueList.
         * 
	 * @return
	 * The values on the value list.
	 */
	public float[] getValues()
	{
		return this.values;
	}

	/**
	 * The <code>getValueCount</code> method gets the number of points in the
	 * value list.
	 *
	 * @return
	 * The number of points in the value list.
	 */
	public int getValueCount()
	{
		return this.values.length;
	}

	void drawBorder(PageWriter pageWriter)
	{
		if (this.entries.size() > 0 && this.seriesElement.getBorderColor() != null)
		{
			pageWriter.setLineWidth(this.seriesElement.getBorderWidth());
			pageWriter.setLineStyle(LineStyle.getSolid());
			pageWriter.setStrokeColor(this.seriesElement.getBorderColor());
			for (int i = 0; i < this.values.length; ++i)
				
				// Option for clipping while drawing on a plotArea.
				if (!this.seriesElement.getPlotArea().getClipToPlotArea() || this.seriesElement.getPlotArea().getClipToPlotArea() && i < this.seriesElement.getXAxis().getTickCount())
				{
					// Getting a value instance for drawing the current value.
					Stacked100PercentColumnValue valueInstance = this.findValue(this.values[i], i);
					if (valueInstance != null && valueInstance.getBarHeight() != 0.0f)
						// Drawing the current value border.
						valueInstance.drawBorder(pageWriter);
				}
		}            
	}                

	/**
	 * The <code>rebuildValues</code> method builds the values list.
	 */
	public void rebuildValues()
	{
		boolean flag = StackedLineValue.alternateMode;
		this.values = new float[this.entries.size()];
		
                for (int i = 0; i < this.entries.size(); ++i)
		{                                                             
			Stacked100PercentColumnValue value = (Stacked100PercentColumnValue) this.entries.get(i);

			if (value instanceof Indexed100PercentStackedColumnValue)
			{
				Indexed100PercentStackedColumnValue value1 = (Indexed100PercentStackedColumnValue) value;
				if (value1.getPosition() < this.values.length)
				{                        
					this.values[value1.getPosition()] = value1.getValue();                        
					if (!flag)
					{
						continue;
					}
				}
				this.growValues(value1.getPosition());                
				this.values[value1.getPosition()] = value1.getValue();
				
				if (!flag)
				{
					continue;
				}
			}
			if (value instanceof DateTime100PercentStackedColumnValue)
			{
				DateTime100PercentStackedColumnValue value2 = (DateTime100PercentStackedColumnValue) value;
				int j = value2.getPositionIndex();
				if (j < 0)
				{                                       
					throw new GeneratorException(Stacked100PercentColumnValueList.errorMessages[0]);
				}
				if (j < this.values.length)
				{                        
					this.values[j] = value2.getValue();
					if (!flag)
					{
						continue;
					}
				}
				this.growValues(j);                
				this.values[j] = value2.getValue();
				if (!flag)
				{
					continue;
				}
			}
			this.values[i] = value.getValue();                        
			value.setSeriesIndex(i);                        
		}
	}

	/**
	 * The <code>getValue</code> method gets the value at the specified
         * position within the value list.
	 * 
         * @param position
	 * The zero-based position (0...size -1).
         * 
	 * @return
	 * The value at the specified position.
	 */
	public Stacked100PercentColumnValue getValue(int position)
	{
		return (Stacked100PercentColumnValue) this.entries.get(position);
	}

	/**
	 * The <code>size</code> method gets the number of elements in the
	 * Stacked100PercentColumnValueList.
	 *
	 * @return
	 * The number of elements in the list.
	 */
	public int size()
	{
		return this.entries.size();
	}

	/**
	 * Initializes a new Stacked100PercentColumnValueList instance.
         * 
	 * @param seriesElement, the series element of this list.
	 */
	Stacked100PercentColumnValueList(Stacked100PercentColumnSeriesElement seriesElement)
	{
		this.values = new float[1];
		this.seriesElement = seriesElement;
		this.entries = new ArrayList();
	}
}
