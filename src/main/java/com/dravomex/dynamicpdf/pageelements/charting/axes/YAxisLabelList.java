package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * classes represents the list of labels for the y-axis.
 */
public class YAxisLabelList extends AxisLabelList
{
    /**
     * Initializes a new instance of the YAxisLabelList class.
     */
    YAxisLabelList()
    {
        super();
    }

    /**
     * Draws the list of labels on the document.
     * @param g
     *            PageWriter
     * @param plotArea
     *            PlotArea
     * @param yAxis
     *            YAxis
     */
    void drawLabels(PageWriter g, PlotArea plotArea, YAxis yAxis)
    {
        YAxisLabel label = null;
        float position = 0;

        for (int i = 0; i < this.size(); i++)
        {
            label = (YAxisLabel) this.getLabel(i);
            position = this.getAxisPosition(label);
            if (position != Float.MIN_VALUE)
                label.drawLabel(g, plotArea, yAxis, position);
        }
    }
}
