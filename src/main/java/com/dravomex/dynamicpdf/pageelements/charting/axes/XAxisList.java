/*
 * Keeps the ordered X axes of one plot area and runs their per-axis layout and drawing passes.
 * Axes enter only through add. add first rejects an axis that another plot area of the same chart
 * already holds, then ignores duplicates and gives unowned axes this plot area. Four optional
 * default slots (numeric, indexed, date-time, percentage) are filled lazily by the getDefault
 * methods or directly by the setters, and each slot's axis also sits in the list. Layout queries
 * such as the maximum label extents and the top and bottom axis checks scan the whole list.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaList;

import java.util.ArrayList;

public class XAxisList 
{
	/**
	 * Default slots stay null until a getDefault or setDefault call fills them; getDefaultAxis
	 * checks them in this order.
	 */
	private NumericXAxis numericAxis;
	private IndexedXAxis indexedAxis;
	private DateTimeXAxis dateTimeAxis;
	private PercentageXAxis percentageAxis;
	/**
	 * Holds the axes in insertion order; index 0 is what getFirst and the fallback of
	 * getDefaultAxis return. Other XAxisList instances read it through getAxes.
	 */
	private ArrayList axes = new ArrayList();
	private PlotArea plotArea;
	public XAxisList(PlotArea plotArea)
	{
		this.plotArea = plotArea; 
	}
	

	// Throws if the axis already belongs to another plot area of the same chart.
	private void verifyNotShared(XAxis axis)
	{
		boolean shared = false; 
		PlotAreaList plotAreas = plotArea.getChart().getPlotAreas();
		for(int k=0; k<plotAreas.size(); k++)
		{
			PlotArea temp = plotAreas.getPlotArea(k);
			// This list's own plot area is skipped, so re-adding an axis here is not counted as
			// sharing; every other plot area of the chart is checked.
			if(!temp.equals(this.plotArea))
			{
				if(temp.getXAxes().getAxes().contains(axis))
				{
					shared = true; 
				}
			}
		}
		
		// This runs before the duplicate test in add, so an axis shared with another plot area is
		// rejected even when this list already holds it.
		if(shared) throw new GeneratorException(errorMessage); 
	}
	
	public XAxis getFirst(){
		// Null when no axis has been added.
		return axes.size()>0?(XAxis)axes.get(0):null;
	}
	
	/**
	 * Draws each axis's grid lines in list order.
	 */
	public void drawAxes(PageWriter pageWriter)
	{
		for(int k=0;k<axes.size();k++)
		{
			((XAxis)axes.get(k)).drawGridLines(pageWriter);
		}		
	}
	
	/**
	 * Duplicates are ignored, and an axis that already has a plot area keeps it, so only the
	 * ownership check makes this throw.
	 */
	public void add(XAxis axis)
	{
		verifyNotShared(axis);
		if(!axes.contains(axis))
		{
			axes.add(axis);
			if(axis.getPlotArea()==null)
			{
				axis.setPlotArea(this.plotArea);
			}
		}
	}
	
	/**
	 * Package-private and returns the live list rather than a copy, so callers such as
	 * verifyNotShared see its current contents.
	 */
	ArrayList getAxes()
	{
		return axes;
	}
	
	/**
	 * Draws each axis's axis line in list order.
	 */
	public void drawTitles(PageWriter pageWriter)
	{
		for(int k=0;k<axes.size();k++)
		{
			((XAxis)axes.get(k)).drawAxisLine(pageWriter);
		}
	}
	
	/**
	 * Draws each axis's labels in list order.
	 */
	public void drawGridlines(PageWriter pageWriter)
	{
		for(int k=0;k<axes.size();k++)
		{
			((XAxis)axes.get(k)).drawLabels(pageWriter);
		}		
	}
	
	/**
	 * True when any visible BOTTOM-anchored axis has an offset no greater than half its line
	 * width; with line width 2, an offset of 1 qualifies and 1.5 does not. The offset is not made
	 * absolute here, so negative offsets also qualify.
	 */
	boolean hasBottomAxis()
	{
		boolean hasBottomTick = false;
		for(int k=0;k<axes.size();k++)
		{
			XAxis axis = (XAxis)axes.get(k);
			hasBottomTick = (axis.isVisible() && axis.getAnchorType()==XAxisAnchorType.BOTTOM && axis.getOffset() <= axis.getLineWidth()/2.0F) || hasBottomTick;
		}
		return hasBottomTick;
	}
	
	/**
	 * Same test for TOP-anchored axes, but on the absolute offset, so with line width 2 offsets
	 * from -1 to 1 qualify.
	 */
	boolean hasTopAxis()
	{
		boolean hasBottomTick = false;
		for(int k=0;k<axes.size();k++)
		{
			XAxis axis = (XAxis)axes.get(k);
			hasBottomTick = (axis.isVisible() && axis.getAnchorType()==XAxisAnchorType.TOP && Math.abs(axis.getOffset()) <= axis.getLineWidth()/2.0F) || hasBottomTick;
		}
		return hasBottomTick;
	}

	/**
	 * Each axis prepares its layout before its scale is computed, and both steps run for one axis
	 * before the next.
	 */
	public void layoutAxes()
	{
		for(int k=0;k<axes.size();k++)
		{
			XAxis axis = (XAxis)axes.get(k);
			axis.prepareLayout();
			axis.computeScale();
		}
	}
	
	/**
	 * Largest right extent across all axes' label lists, starting from 0, so an empty list or
	 * all-negative extents give 0. Each axis's labels must be an XAxisLabelList or the cast fails.
	 */
	public float getMaxLabelWidth()
	{
		float maxWidth = 0;
		for(int k=0;k<axes.size();k++)
		{
			float testWidth = ((XAxisLabelList)((XAxis)axes.get(k)).getLabels()).getRightExtent();
			maxWidth = maxWidth < testWidth?testWidth:maxWidth;
		}
		return maxWidth;
	}
	
	/**
	 * Same scan using the top extent; an empty list gives 0.
	 */
	public float getMaxLabelHeight()
	{
		float maxHeight = 0;
		for(int k=0;k<axes.size();k++)
		{
			float testHeight = ((XAxisLabelList)((XAxis)axes.get(k)).getLabels()).getTopExtent();
			maxHeight = maxHeight < testHeight?testHeight:maxHeight;
		}
		return maxHeight;
	}
	
	/**
	 * Fills the date-time slot on first call and then keeps returning that axis.
	 */
	public DateTimeXAxis getDefaultDateTimeAxis()
	{
		if(dateTimeAxis==null)
		{
			dateTimeAxis = getOrCreateDateTimeAxis();
		}
		return this.dateTimeAxis;
	}

	/**
	 * Same as getDefaultDateTimeAxis and shares its slot.
	 */
	public DateTimeXAxis getDefaultDateTimeXAxis()
	{
		if(dateTimeAxis==null)
		{
			dateTimeAxis = getOrCreateDateTimeAxis();
		}
		return this.dateTimeAxis;
	}
	
	/**
	 * Same lazy fill for the indexed slot; getDefaultIndexedXAxis below shares it.
	 */
	public IndexedXAxis getDefaultIndexedAxis()
	{
		if(indexedAxis==null)
		{
			indexedAxis = getOrCreateIndexedAxis();
		}
		return this.indexedAxis;
	}

	public IndexedXAxis getDefaultIndexedXAxis()
	{
		if(indexedAxis==null)
		{
			indexedAxis = getOrCreateIndexedAxis();
		}
		return this.indexedAxis;
	}
	
	/**
	 * Same lazy fill for the numeric slot; getDefaultNumericXAxis below shares it.
	 */
	public NumericXAxis getDefaultNumericAxis()
	{
		if(numericAxis==null)
		{
			numericAxis = getOrCreateNumericAxis();
		}
		return this.numericAxis;
	}

	public NumericXAxis getDefaultNumericXAxis()
	{
		if(numericAxis==null)
		{
			numericAxis = getOrCreateNumericAxis();
		}
		return this.numericAxis;
	}
	
	/**
	 * Same lazy fill for the percentage slot; getDefaultPercentageXAxis below shares it.
	 */
	public PercentageXAxis getDefaultPercentageAxis()
	{
		if(percentageAxis==null)
		{
			percentageAxis = getOrCreatePercentageAxis();
		}
		return this.percentageAxis;
	}

	public PercentageXAxis getDefaultPercentageXAxis()
	{
		if(percentageAxis==null)
		{
			percentageAxis = getOrCreatePercentageAxis();
		}
		return this.percentageAxis;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size()-1.
	 */
	public XAxis getXAxis(int index)
	{
		return (XAxis)axes.get(index);
	}
	
	/**
	 * Returns the first filled default slot in the order numeric, indexed, date-time, percentage,
	 * then the first listed axis, and null when nothing has been added; it never creates an axis.
	 */
	public XAxis getDefaultAxis()
	{
		XAxis axis = null;
		if(numericAxis!=null)
		{
			axis = numericAxis;
		} else if(indexedAxis!=null)
		{
			axis = indexedAxis;
		} else if(dateTimeAxis!=null)
		{
			axis = dateTimeAxis;
		} else if(percentageAxis!=null)
		{
			axis = percentageAxis;
		} else if(axes.size()!=0)
		{
			axis = (XAxis)axes.get(0);
		}
		return axis;
	}
	
	/**
	 * With the numeric slot empty, returns the first NumericXAxis already listed, or else creates
	 * one and passes it through add, which gives it this plot area. The result is not stored in
	 * the slot here; getDefaultNumericAxis does that.
	 */
	public NumericXAxis getOrCreateNumericAxis()
	{
		NumericXAxis myAxis;
		if(numericAxis==null)
		{
			XAxis axis = null;
			for(int k=0;k<axes.size();k++)
			{
				axis = (XAxis)axes.get(k);
				if(axis instanceof NumericXAxis)
				{
					return (NumericXAxis)axis;
				}
			}
			if(axis instanceof NumericXAxis)
			{
				myAxis = null;
			} else
			{
				myAxis = new NumericXAxis();
				this.add(myAxis);
			}
		} else
		{
			myAxis = this.numericAxis;
		}
		return myAxis;
	}
	
	/**
	 * Same search-or-create rule as getOrCreateNumericAxis, for IndexedXAxis.
	 */
	public IndexedXAxis getOrCreateIndexedAxis()
	{
		IndexedXAxis myAxis;
		if(indexedAxis==null)
		{
			XAxis axis = null;
			for(int k=0;k<axes.size();k++)
			{
				axis = (XAxis)axes.get(k);
				if(axis instanceof IndexedXAxis)
				{
					return (IndexedXAxis)axis;
				}
			}
			if(axis instanceof IndexedXAxis)
			{
				myAxis = null;
			} else
			{
				myAxis = new IndexedXAxis();
				this.add(myAxis);
			}
		} else
		{
			myAxis = this.indexedAxis;
		}
		return myAxis;
	}
	
	/**
	 * Same search-or-create rule as getOrCreateNumericAxis, for PercentageXAxis.
	 */
	public PercentageXAxis getOrCreatePercentageAxis()
	{
		PercentageXAxis myAxis;
		if(percentageAxis==null)
		{
			XAxis axis = null;
			for(int k=0;k<axes.size();k++)
			{
				axis = (XAxis)axes.get(k);
				if(axis instanceof PercentageXAxis)
				{
					return (PercentageXAxis)axis;
				}
			}
			if(axis instanceof PercentageXAxis)
			{
				myAxis = null;
			} else
			{
				myAxis = new PercentageXAxis();
				this.add(myAxis);
			}
		} else
		{
			myAxis = this.percentageAxis;
		}
		return myAxis;
	}
	
	/**
	 * Same search-or-create rule as getOrCreateNumericAxis, for DateTimeXAxis.
	 */
	public DateTimeXAxis getOrCreateDateTimeAxis()
	{
		DateTimeXAxis myAxis;
		if(dateTimeAxis==null)
		{
			XAxis axis = null;
			for(int k=0;k<axes.size();k++)
			{
				axis = (XAxis)axes.get(k);
				if(axis instanceof DateTimeXAxis)
				{
					return (DateTimeXAxis)axis;
				}
			}
			if(axis instanceof DateTimeXAxis)
			{
				myAxis = null;
			} else
			{
				myAxis = new DateTimeXAxis();
				this.add(myAxis);
			}
		} else
		{
			myAxis = this.dateTimeAxis;
		}
		return myAxis;
	}

	/**
	 * The slot is assigned before add runs, so if add throws because the axis belongs to another
	 * plot area, the slot still holds that axis. Setting another axis replaces the slot, but the
	 * earlier axis stays in the list.
	 */
	public void setDefaultDateTimeAxis(DateTimeXAxis dateTimeAxis) {
		this.dateTimeAxis = dateTimeAxis;
		this.add(this.dateTimeAxis);
	}	
	
	public void setDefaultDateTimeXAxis(DateTimeXAxis dateTimeAxis) {
		this.dateTimeAxis = dateTimeAxis;
		this.add(this.dateTimeAxis);
	}
	
	public void setDefaultIndexedAxis(IndexedXAxis indexedAxis) {
		this.indexedAxis = indexedAxis;
		this.add(this.indexedAxis);
	}

	public void setDefaultIndexedXAxis(IndexedXAxis indexedAxis) {
		this.indexedAxis = indexedAxis;
		this.add(this.indexedAxis);
	}
	
	public void setDefaultNumericAxis(NumericXAxis numericAxis) {
		this.numericAxis = numericAxis;
		this.add(this.numericAxis);		
	}

	public void setDefaultNumericXAxis(NumericXAxis numericAxis) {
		this.numericAxis = numericAxis;
		this.add(this.numericAxis);		
	}
	
	public void setDefaultPercentageAxis(PercentageXAxis percentageAxis) {
		this.percentageAxis = percentageAxis;
		this.add(this.percentageAxis);				
	}
	
	public void setDefaultPercentageXAxis(PercentageXAxis percentageAxis) {
		this.percentageAxis = percentageAxis;
		this.add(this.percentageAxis);				
	}

	/**
	 * Message of the GeneratorException thrown by verifyNotShared, built once when the class
	 * loads.
	 */
	private static String errorMessage = decodeChars(prepareChars(""));
	// XOR-decodes an obfuscated string.
	private static String decodeChars(char[] charsFromString) {int imask[] = new int[] {0x2,0x1f,0x7d,0x58,0x53};

        int i = charsFromString.length;
        char rchars[] = charsFromString;
        i = rchars.length;
        for (int k = 0; i > k; k++) {
            rchars[k] = (char)(rchars[k] ^ imask[k % 5]);
        }
        return (new String(rchars)).intern();
    }

	/**
	 * Counts every listed axis, including slot axes, since the setters and creators all go through
	 * add.
	 */
	public int size() {
		return axes.size();
	}
    
	private static char[] prepareChars(String receivedString) {char charsFromString[] = receivedString.toCharArray();
        if (charsFromString.length == 1) charsFromString[0] = (char)(charsFromString[0] ^ 0x53);
        return charsFromString;
    
    }

}
