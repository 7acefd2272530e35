/*
 * Holds the y-axes of one plot area in the order they were added, plus one cached default axis for
 * each kind: numeric, indexed, date-time and percentage. Axes enter through add, which refuses an
 * axis that another plot area of the same chart already lists and binds an unbound axis to this
 * area. The default getters fill their cache on first use through the findOrCreate methods, which
 * may create and add a new axis. Layout code reads margins, label sizes and edge visibility across
 * all axes. Drawing runs in separate passes for grid lines, axis lines and labels, each looping
 * over every axis in list order.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaList;

import java.util.ArrayList;

/**
 * Maintains a list of axes.
 * <p>
 * This class is used to manage the list of y-axes of a plot area. There is a
 * <code>YAxisList</code> instance associated with each PlotArea.
 *
 **/
public class YAxisList
{
    /**
     * Raw list of YAxis objects in add order. The other methods cast its entries to YAxis, and add
     * keeps duplicates out.
     */
    private ArrayList axes = new ArrayList();
    /**
     * Cached default axes, one per kind. Each is set by its getDefault or setDefault methods, and
     * getPrimaryAxis consults them before it looks at the list.
     */
    private NumericYAxis numericAxis;
    private IndexedYAxis indexedAxis;
    private DateTimeYAxis dateTimeAxis;
    private PercentageYAxis percentageAxis;
    /**
     * The owning plot area. It is used to reach the chart's other plot areas and to bind newly
     * added axes.
     */
    private PlotArea plotArea;
    /**
     * Message for the GeneratorException thrown by verifyAxisUnshared, built once at class load
     * through prepareKey and decodeChars.
     */
    private static String errorMessage = decodeChars(prepareKey(""));


	/**
	 * Walks every plot area of the owning chart except this one and throws GeneratorException if
	 * any of them already lists the axis, so add cannot register one axis with two plot areas of a
	 * chart. It requires plotArea to be attached to a chart, and membership follows the lists'
	 * contains, so equality follows the axis's equals.
	 */
	private void verifyAxisUnshared(YAxis axis)
    {
        PlotAreaList plotAreas = plotArea.getChart().getPlotAreas();
        boolean axisFound = false;
        for (int i = 0; i < plotAreas.size(); i++)
        {
            PlotArea area = plotAreas.getPlotArea(i);
            // The owning area itself is skipped, so re-adding an axis this list already holds does
            // not throw.
            if (!area.equals(plotArea)&&area.getYAxes().getAxes().contains(axis))
                axisFound = true;
        }
        if (axisFound)
            throw new GeneratorException(errorMessage);
    }

    /**
     * @hidden
     */
    public YAxisList(PlotArea plotArea)
    {
        this.plotArea = plotArea;
    }

    /**
     * @hidden
     */
    public YAxis getFirstAxis()
    {
        // Returns null rather than throwing when the list is empty.
        if (axes.size() > 0)
            return (YAxis)axes.get(0);
        return null;
    }

    /**
     * Draws the grid lines of all axes.
     *
     * @param pageWriter PageWriter contains the page content of the document.
     *
     */
    public void drawAxes(PageWriter pageWriter)
    {
        // Each axis draws only its grid lines here; axis lines come from drawLabels and labels
        // from drawTitles, so the three passes are separate calls.
        for (int i = 0; i < axes.size(); i++)
        {
            ((YAxis)axes.get(i)).drawGridLines(pageWriter);
        }
    }


    /**
     * @hidden Adds a <code>YAxis</code> object to the list unless it is already
     * contained; the axis must not belong to another plot area of the chart.
     * 
     */
    public void add(YAxis axis)
    {
		// The ownership check runs before the duplicate check, so even an axis already in this
		// list is checked again against the other plot areas.
		verifyAxisUnshared(axis);
        if (!axes.contains(axis))
        {
            axes.add(axis);
            // An axis already bound to some plot area keeps that binding; only an unbound axis is
            // attached to this list's area.
            if (axis.getPlotArea() == null)
                axis.setPlotArea(plotArea);
        }
    }

    /**
     * @hidden
     */
    ArrayList getAxes()
    {
        // Returns the live list, not a copy. verifyAxisUnshared reads other areas' lists through
        // this method, and changes made through it bypass the checks in add.
        return axes;
    }
    /**
     * Draws the axis lines of all axes.
     *
     * @param pageWriter PageWriter contains the page content of the document.
     *
     */
    public void drawLabels(PageWriter pageWriter)
    {
        // Draws each axis's axis line, in list order.
        for (int i = 0; i < axes.size(); i++)
        {
            ((YAxis)axes.get(i)).drawAxisLine(pageWriter);
        }
    }

    /**
     * Draws the labels of all axes.
     *
     * @param pageWriter PageWriter contains the page content of the document.
     *
     */
    public void drawTitles(PageWriter pageWriter)
    {
        // Draws each axis's labels, in list order.
        for (int i = 0; i < axes.size(); i++)
        {
            ((YAxis)axes.get(i)).drawLabels(pageWriter);
        }
    }

    /**
     * @hidden
     */
    boolean hasVisibleLeftAxis()
    {
        // Does this plot area contain an axis on the left side (anchored)?
        boolean result = false;
        // An axis counts only if it is visible, anchored left, and its offset is at most half its
        // line width, so the line still reaches the left edge. For example, line width 2 with
        // offset 0.8 passes because 0.8 <= 1, while offset 1.5 fails. One qualifying axis makes
        // the result true, and an empty list gives false.
        for (int i = 0; i < axes.size(); i++)
        {
            YAxis axis = (YAxis)axes.get(i);
          result |= axis.isVisible() && ( axis.getAnchorType() == YAxisAnchorType.LEFT &&  axis.getOffset() <= axis.getLineWidth() / 2);
           
        }
        return result;
    }

    /**
     * @hidden
     */
    boolean hasVisibleRightAxis()
    {
        boolean result = false;
        for (int i = 0; i < axes.size(); i++)
        {
            YAxis axis = (YAxis)axes.get(i);
            // Mirrors hasVisibleLeftAxis for right-anchored axes, but uses the absolute offset, so
            // an axis shifted either way by up to half its line width still counts.
            result |= axis.isVisible() && ( axis.getAnchorType() == YAxisAnchorType.RIGHT && Math.abs(axis.getOffset()) <= axis.getLineWidth() / 2);
        }
        return result;
    }

    /**
     * @hidden
     */
    float getLeftMargin()
    {
        // Finds the largest amount by which a left-anchored axis line sticks out past the left
        // edge: half the line width minus the offset, counted only while the offset is below half
        // the width. For example, width 4 with offset 1 gives 1, offset -1 gives 3, and offset 3
        // adds nothing. Visibility is not checked, and no left axes yields 0.
        float maxAxisWidth = 0;
        for (int i = 0; i < axes.size(); i++)
        {
            YAxis axis = (YAxis)axes.get(i);
            if (axis.getAnchorType() == YAxisAnchorType.LEFT)
            {
                // With offset 0 this yields half the line width, the same value the next test
                // gives for a positive width.
                if (axis.getOffset() == 0)
                    maxAxisWidth = maxAxisWidth < axis.getLineWidth() / 2 ? axis.getLineWidth() / 2 : maxAxisWidth;
                if (axis.getOffset() < axis.getLineWidth() / 2)
                    maxAxisWidth = maxAxisWidth < axis.getLineWidth() / 2 - axis.getOffset() ? axis.getLineWidth() / 2 - axis.getOffset() : maxAxisWidth;
            }
        }
        return maxAxisWidth;
    }
    
    /**
     * @hidden
     */
    float getRightMargin()
    {
        // Works like getLeftMargin for right-anchored axes, but with the absolute offset, so width
        // 4 with offset 1 or -1 both give 1.
        float maxAxisWidth = 0;
        for (int i = 0; i < axes.size(); i++)
        {
            YAxis axis = (YAxis)axes.get(i);
            if (axis.getAnchorType() == YAxisAnchorType.RIGHT)
            {
                if (axis.getOffset() == 0)
                    maxAxisWidth = maxAxisWidth < axis.getLineWidth() / 2 ? axis.getLineWidth() / 2 : maxAxisWidth;
                if (Math.abs(axis.getOffset()) < axis.getLineWidth() / 2)
                    maxAxisWidth = maxAxisWidth < axis.getLineWidth() / 2 - Math.abs(axis.getOffset()) ? axis.getLineWidth() / 2 - Math.abs(axis.getOffset()) : maxAxisWidth;
            }
        }
        return maxAxisWidth;
    }

    /**
    * @hidden
    */
    public void layoutAxes()
    {
        // Each axis has its layout computed and then its scale updated before the next axis
        // starts.
        for (int i = 0; i < axes.size(); i++)
        {
            YAxis axis = (YAxis)axes.get(i);
            axis.calculateLayout();
            axis.updateScale();
        }
    }

    /**
     * Returns the cached date-time axis, filling the cache on first call from
     * findOrCreateDateTimeAxis. It shares the dateTimeAxis field with getDefaultDateTimeYAxis, so
     * both return the same axis.
     */
    public DateTimeYAxis getDefaultDateTimeAxis()
    {
        if (dateTimeAxis==null)
            dateTimeAxis = findOrCreateDateTimeAxis();

        return dateTimeAxis;
    }

    /**
     * Returns a reference to the default DateTimeYAxis.
     * 
     * @return DateTimeYAxis
     */
    public DateTimeYAxis getDefaultDateTimeYAxis()
    {
        if (dateTimeAxis==null)
            dateTimeAxis = findOrCreateDateTimeAxis();

        return dateTimeAxis;
    }

    /**
     * Uses the same lazy cache as getDefaultIndexedYAxis over the shared indexedAxis field; the
     * first call may add a new IndexedYAxis to the list.
     */
    public IndexedYAxis getDefaultIndexedAxis()
    {
        if (indexedAxis==null)
            indexedAxis = findOrCreateIndexedAxis();

        return indexedAxis;

    }

    /**   
     * Returns a reference to the default IndexedYAxis.
     * 
     * @return IndexedYAxis
     */
    public IndexedYAxis getDefaultIndexedYAxis()
    {
        if (indexedAxis==null)
            indexedAxis = findOrCreateIndexedAxis();

        return indexedAxis;
    }

    /**
     * Shares numericAxis with getDefaultNumericYAxis. The first call either adopts the first
     * NumericYAxis already in the list or adds a new one.
     */
    public NumericYAxis getDefaultNumericAxis()
    {
        if (numericAxis==null)
            numericAxis = findOrCreateNumericAxis();

        return numericAxis;
    }

    /**
     * Returns a reference to the default NumericYAxis.
     * 
     * @return NumericYAxis
     */
    public NumericYAxis getDefaultNumericYAxis()
    {
        if (numericAxis==null)
            numericAxis = findOrCreateNumericAxis();

        return numericAxis;
    }
    /**
     * Shares percentageAxis with getDefaultPercentageYAxis; the first call may add a new
     * PercentageYAxis.
     */
    public PercentageYAxis getDefaultPercentageAxis()
    {
        if (percentageAxis==null)
            percentageAxis = findOrCreatePercentageAxis();

        return percentageAxis;

    }
    /**
     * Returns a reference to the default PercentageYAxis.
     * 
     * @return PercentageYAxis
     */
    public PercentageYAxis getDefaultPercentageYAxis()
    {
        if (percentageAxis==null)
            percentageAxis = findOrCreatePercentageAxis();

        return percentageAxis;
    }
    
    /**
     * Gets a y-axis of the associated plot area.
     *
     * @param index the index of the axis
     * @return YAxis
     */
    public YAxis getYAxis(int index)
    {
        // The index is the position in add order; an index outside 0 to size()-1 makes ArrayList
        // throw IndexOutOfBoundsException.
        return (YAxis)axes.get(index);
    }

    /**
     * Returns the widest label measurement over all axes, each measured by its YAxisLabelList with
     * argument 0, or 0 when the list is empty.
     */
    public float getMaxLabelWidth()
    {
        float maxWidth = 0;
        for (int i = 0; i < axes.size(); i++)
        {
            float width = ((YAxisLabelList)((YAxis)axes.get(i)).getLabels()).measureLabels(0);
            maxWidth = maxWidth < width ? width : maxWidth;
        }
        return maxWidth;
    }

    /**
     * Returns the largest end-label half height over all axes, or 0 when the list is empty.
     */
    public float getMaxLabelHeight()
    {
        float maxHeight = 0;
        for (int i = 0; i < axes.size(); i++)
        {
            float height = ((YAxisLabelList)((YAxis)axes.get(i)).getLabels()).getEndLabelHalfHeight();
            maxHeight = maxHeight < height ? height : maxHeight;
        }
        return maxHeight;
    }

    /**
     * Returns a reference to the primary axis from the axes associated with the plot area.
     * 
     * @return YAxis
     */
    public YAxis getPrimaryAxis()
    {
        // Chooses by kind, not by list position: the numeric default, then indexed, date-time and
        // percentage, then the first listed axis, and finally null. Only the cached fields count
        // here, so a NumericYAxis added through add but never made a default loses to a cached
        // indexed axis.
        YAxis resultAxis = null;
        if (numericAxis != null)
            resultAxis = numericAxis;
        else if (indexedAxis != null)
            resultAxis = indexedAxis;
        else if (dateTimeAxis != null)
            resultAxis = dateTimeAxis;
        else if (percentageAxis != null)
            resultAxis = percentageAxis;
        else if (axes.size() != 0)
            resultAxis = (YAxis)axes.get(0);

        return resultAxis;
    }

    //this may create a new axis
    public NumericYAxis findOrCreateNumericAxis()
    {
        // When no numeric default is cached, this returns the first NumericYAxis in the list, or
        // else creates one and registers it through add. The result is not stored in numericAxis
        // here; the getDefault and setDefault methods store it. A cached default is returned
        // unchanged.
        if (numericAxis==null)
        {
            YAxis axis = null;
            for (int i = 0; i < axes.size(); i++)
            {
                axis = (YAxis)axes.get(i);

                if (axis instanceof NumericYAxis)
                    return (NumericYAxis)axis;

            }
            if (!(axis instanceof NumericYAxis))
            {
                axis = new NumericYAxis();
                add(axis);
                return (NumericYAxis)axis;
            }
            return null;
        }

        return numericAxis;
    }

    //this may create a new axis
    public IndexedYAxis findOrCreateIndexedAxis()
    {
        // Same search-then-create sequence as findOrCreateNumericAxis, applied to IndexedYAxis.
        if (indexedAxis==null)
        {
            YAxis axis = null;
            for (int i = 0; i < axes.size(); i++)
            {
                axis = (YAxis)axes.get(i);

                if (axis instanceof IndexedYAxis)
                    return (IndexedYAxis)axis;

            }
            if (!(axis instanceof IndexedYAxis))
            {
                axis = new IndexedYAxis();
                add(axis);
                return (IndexedYAxis)axis;
            }
            return null;
        }
        return indexedAxis;
    }

    //this may create a new axis
    public DateTimeYAxis findOrCreateDateTimeAxis()
    {
        // Same search-then-create sequence as findOrCreateNumericAxis, applied to DateTimeYAxis.
        if (dateTimeAxis==null)
        {
            YAxis axis = null;
            for (int i = 0; i < axes.size(); i++)
            {
                axis = (YAxis)axes.get(i);

                if (axis instanceof DateTimeYAxis)
                    return (DateTimeYAxis)axis;

            }
            if (!(axis instanceof DateTimeYAxis))
            {
                axis = new DateTimeYAxis();
                add(axis);
                return (DateTimeYAxis)axis;
            }
            return null;
        }
        return dateTimeAxis;
    }

    //this may create a new axis
    public PercentageYAxis findOrCreatePercentageAxis()
    {
        // Same search-then-create sequence as findOrCreateNumericAxis, applied to PercentageYAxis.
        if (percentageAxis==null)
        {
            YAxis axis = null;
            for (int i = 0; i < axes.size(); i++)
            {
                axis = (YAxis)axes.get(i);

                if (axis instanceof PercentageYAxis)
                    return (PercentageYAxis)axis;

            }
            if (!(axis instanceof PercentageYAxis))
            {
                axis = new PercentageYAxis();
                add(axis);
                return (PercentageYAxis)axis;
            }
            return null;
        }
        return percentageAxis;
    }


    /**
     * @hidden
     */
    public void setDefaultDateTimeAxis(DateTimeYAxis value)
    {
        // The cache is assigned first, and add then registers the axis. add ignores an axis this
        // list already holds and throws GeneratorException if another plot area of the chart lists
        // it.
        dateTimeAxis = value;
        add(dateTimeAxis);

    }

    /**
     * @hidden
     */
    public void setDefaultDateTimeYAxis(DateTimeYAxis value)
    {
        // Writes the same dateTimeAxis field as setDefaultDateTimeAxis, so the two names are
        // interchangeable.
        dateTimeAxis = value;
        add(dateTimeAxis);

    }

    /**
     * @hidden
     */
    public void setDefaultIndexedAxis(IndexedYAxis value)
    {
        indexedAxis = value;
        add(indexedAxis);
    }

    /**
     * @hidden
     */
    public void setDefaultIndexedYAxis(IndexedYAxis value)
    {
        indexedAxis = value;
        add(indexedAxis);
    }

    /**
     * @hidden
     */
    public void setDefaultNumericAxis(NumericYAxis value)
    {
        numericAxis = value;
        add(numericAxis);
    }

    /**
     * @hidden
     */
    public void setDefaultNumericYAxis(NumericYAxis value)
    {
        numericAxis = value;
        add(numericAxis);
    }
    /**
     * @hidden
     */
    public void setDefaultPercentageAxis(PercentageYAxis value)
    {
        percentageAxis = value;
        add(percentageAxis);
    }


    /**
     * @hidden
     */
    public void setDefaultPercentageYAxis(PercentageYAxis value)
    {
        percentageAxis = value;
        add(percentageAxis);
    }

    /**
     * Counts every listed axis, including ones never made a default.
     */
    public int size()
    {
        return axes.size();
    }

    /**
     * Rewrites the array in place, XORing each character with one of five values picked by its
     * index mod 5, then returns the interned string.
     */
    private static String decodeChars(char[] a)
    {
        int n = a.length;
        for (int i=0; n > i; i++)
        {
            char c = a[i];
            int k = 0;
            switch (i % 5)
            {
                case 0:
                    k = 90;
                    break;
                case 1:
                    k = 9;
                    break;
                case 2:
                    k = 39;
                    break;
                case 3:
                    k = 24;
                    break;
                default:
                    k = 75;
                    break;
            }
            a[i] = (char)(c ^ k);
        }
        return new String(a).intern();
    }

    /**
     * Copies the characters. A one-character input is also XORed with 75 before decodeChars sees
     * it; any other length passes through unchanged.
     */
    private static char[] prepareKey(String key)
    {
        char[] keyChars = key.toCharArray();

        if (keyChars.length == 1)
        {
            keyChars[0] = (char)(keyChars[0] ^ 75);
            return keyChars;
        }
        return keyChars;
    }
}
