/*
 * Holds one point of a stacked line series: its value and category position, the page coordinates
 * set while drawing, an offset, a data label and its owning series. drawSegment and
 * drawClippedSegment map this point and the next one to page coordinates using the series' plot
 * area and axes. They store those coordinates on both points and write move or line operators to a
 * PageWriter. drawSegment also cuts the segment at the y-axis minimum and maximum by interpolating
 * where it crosses the plot's bottom and top edges. setSeriesElement must be called before either
 * draw method, since both read the axes through it.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedLineSeriesElement;

public class StackedLineValue
{
    /**
     * Static, so shared by every instance and also read by StackedColumnValueList. When false,
     * each drawSegment branch returns after writing, so the later mode checks are skipped.
     */
    public static boolean alternateMode;
    private float value;
    private int position;
    /**
     * Page coordinates from the last draw call, set either on this point or by the preceding point
     * as its next.
     */
    private float y;
    private float x;
    private ValuePositionDataLabel dataLabel;
    private StackedLineSeriesElement seriesElement;
    private float offset;

    StackedLineValue(float value)
    {
        this.value = value;
    }

    // Returns the x at which the line through (x1, y1) and (x2, y2) reaches the given y.
    private float interpolate(
        float x1, 
        float y1, 
        float x2, 
        float y2, float x, 
        float y)
    {
        // Example: for the line (0, 100) to (10, 0) and y = 50, m = -10, so x3 = (50 - 100) / -10
        // + 0 = 5. If y1 equals y2, m is 0 and float division yields an infinite or NaN result.
        float m = (y2 - y1) / (x2 - x1);
        float x3 = (y - y1) / m + x1;
        return x3;
    }

    int getPosition2()
    {
        return position;
    }

    void setY(float y)
    {
        this.y = y;
    }

    void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * Uses the same mapping as drawSegment but skips the range tests. The next point is placed at
     * category x1 + 1. With no next point, only this point's coordinates are stored and nothing is
     * written. When measure is true, a move starts a new subpath at this point before the line.
     */
    void drawClippedSegment(
        PageWriter stream, 
        int x1, 
        StackedLineValue next, 
        int x2, 
        float y1, 
        float y2, 
        boolean measure)
    {
        float x2Temp;
        float y2Temp;
        float x1Temp;
        float y1Temp;

        PlotArea plotarea = seriesElement.getPlotArea();
        XAxis xAxis = seriesElement.getXAxis();
        YAxis yAxis = seriesElement.getYAxis();
        x1Temp = x1 * xAxis.getAxisLength();
        // Page y = plot bottom - (value - axis min) * scale / tick interval. Example: min 0, scale
        // 2, interval 1, plot y 10 and height 100 map value 20 to 110 - 40 = 70, so larger values
        // sit higher on the page.
        y2Temp = (y1 - yAxis.getMinimum()) * yAxis.getScale();
        float yPlotRel = y2Temp / yAxis.getTickInterval();
        y1Temp = 
            (plotarea.getHeight() + plotarea.getY()) - yPlotRel;
        // Page x = category * axis length + plot x + axis length * padding.
        x1Temp = 
            x1Temp + 
            (plotarea.getX() + (xAxis.getAxisLength() * xAxis.getPadding()));
        setY(y1Temp);
        setX(x1Temp);
        if (next != null)
        {
            x2Temp = ((x1 + 1) * xAxis.getAxisLength());
            y2Temp = (y2 - yAxis.getMinimum()) * yAxis.getScale();
            float yOffsetRel = y2Temp / yAxis.getTickInterval();
            y2Temp = 
                (plotarea.getHeight() + plotarea.getY()) - yOffsetRel;
            x2Temp = 
                x2Temp + 
                (plotarea.getX() + (xAxis.getAxisLength() * xAxis.getPadding()));
            next.setY(y2Temp);
            next.setX(x2Temp);
            if (measure)
            {
                stream.write_m_(x1Temp, y1Temp);
            }
            stream.write_l_(x2Temp, y2Temp);
        }
    }

    /**
     * Maps both points as above and then classifies the segment by where y1 and y2 fall relative
     * to the axis minimum and maximum, writing only the visible part. endMode picks a move or a
     * line for the first point, and startMode picks one for the second point or the crossing.
     */
    void drawSegment(
        PageWriter stream, 
        int x1, 
        StackedLineValue next, 
        int x2, 
        float y1, 
        float y2, 
        boolean measure, 
        char endMode, 
        char startMode)
    {
        float x2Temp = 0.0f;
        float y2Temp = 0.0f;
        float x1Temp = 0.0f;
        float y1Temp = 0.0f;
        float crossPoint = 0.0f;
        PlotArea plotarea = seriesElement.getPlotArea();
        XAxis xAxis = seriesElement.getXAxis();
        YAxis yAxis = seriesElement.getYAxis();
        float minY = yAxis.getMinimum();
        float maxY = yAxis.getMaximum();
        x1Temp = x1 * xAxis.getAxisLength();
        y2Temp = (y1 - yAxis.getMinimum()) * yAxis.getScale();
        float yPlotRel = y2Temp / yAxis.getTickInterval();
        y1Temp = 
            (plotarea.getHeight() + plotarea.getY()) - yPlotRel;
        x1Temp = 
            x1Temp + 
            (plotarea.getX() + (xAxis.getAxisLength() * xAxis.getPadding()));
        setY(y1Temp);
        setX(x1Temp);
        if (next != null)
        {
            x2Temp = ((x1 + 1) * xAxis.getAxisLength());
            y2Temp = (y2 - yAxis.getMinimum()) * yAxis.getScale();
            float yOffsetRel = y2Temp / yAxis.getTickInterval();
            y2Temp = 
                (plotarea.getHeight() + plotarea.getY()) - yOffsetRel;
            x2Temp = 
                x2Temp + 
                (plotarea.getX() + (xAxis.getAxisLength() * xAxis.getPadding()));
            next.setY(y2Temp);
            next.setX(x2Temp);
            // baseLine and topLine are the plot's bottom and top edges; x is where the segment
            // line meets the bottom edge.
            float baseLine = (plotarea.getHeight() + plotarea.getY());
            float topLine = plotarea.getY();
            float x = 0.0f;
            x = interpolate(x1Temp, y1Temp, x2Temp, y2Temp, x, baseLine);
            // Modes: 1 enters from below, 2 stays inside, 3 leaves below, 4 runs from below to
            // above, 7 from above to below, 5 leaves above and 6 enters from above. Mode 0, with
            // both ends below or both above, writes nothing.
            int drawMode = 0;
            if ((y1 < minY) && 
                ((y2 >= minY) && (y2 <= maxY)))
            {
                drawMode = 1;
            }
            if ((y1 >= minY) && 
                (y1 <= maxY) && 
                (y2 >= minY) && 
                (y2 <= maxY))
            {
                drawMode = 2;
            }
            if ((y1 >= minY) && (y1 <= maxY) && (y2 < minY))
            {
                drawMode = 3;
            }
            if ((y1 < minY) && (y2 > maxY))
            {
                drawMode = 4;
                crossPoint = interpolate(x1Temp, y1Temp, x2Temp, y2Temp, 0.0f, topLine);
            }
            if ((y1 > maxY) && (y2 < minY))
            {
                drawMode = 7;
                crossPoint = interpolate(x1Temp, y1Temp, x2Temp, y2Temp, crossPoint, topLine);
            }
            if ((y1 >= minY) && 
                (y1 <= maxY) && 
                (y2 > maxY))
            {
                crossPoint = interpolate(x1Temp, y1Temp, x2Temp, y2Temp, crossPoint, topLine);
                drawMode = 5;
            }
            if ((y1 > maxY) && 
                (y2 >= minY) && 
                (y2 <= maxY))
            {
                crossPoint = interpolate(x1Temp, y1Temp, x2Temp, y2Temp, crossPoint, topLine);
                drawMode = 6;
            }
            if (drawMode == 1)
            {
                measure = true;
                // A second point exactly on the minimum lies on the bottom edge, so only a move is
                // written.
                if (y2 == minY)
                {
                    stream.write_m_(x, baseLine);
                    if (!alternateMode)
                    {
                        return;
                    }
                }
                stream.write_m_(x, baseLine);
                stream.write_l_(x2Temp, y2Temp);
                if (!alternateMode)
                {
                    return;
                }
            }
            if (drawMode == 2)
            {
                // With measure set, the first point is written too; endMode 'm' starts a new
                // subpath there instead of continuing the previous one.
                if (measure)
                {
                    if (endMode == 'm')
                    {
                        stream.write_m_(x1Temp, y1Temp);
                        if (alternateMode)
                        {
                            stream.write_l_(x1Temp, y1Temp);
                        }
                    }
                    else
                    {
                        stream.write_l_(x1Temp, y1Temp);
                    }
                }
                // startMode 'm' moves to the second point instead of drawing to it.
                if (startMode == 'm')
                {
                    stream.write_m_(x2Temp, y2Temp);
                    if (!alternateMode)
                    {
                        return;
                    }
                }
                stream.write_l_(x2Temp, y2Temp);
                if (!alternateMode)
                {
                    return;
                }
            }
            // Example: with baseline 110, the points (0, 60) and (10, 160) give m = 10 and x =
            // (110 - 60) / 10 = 5, so the line stops at (5, 110).
            if (drawMode == 3)
            {
                if (measure)
                {
                    if (endMode == 'm')
                    {
                        stream.write_m_(x1Temp, y1Temp);
                        if (alternateMode)
                        {
                            stream.write_l_(x1Temp, y1Temp);
                        }
                    }
                    else
                    {
                        stream.write_l_(x1Temp, y1Temp);
                    }
                }
                if (startMode == 'm')
                {
                    stream.write_m_(x, baseLine);
                    if (!alternateMode)
                    {
                        return;
                    }
                }
                stream.write_l_(x, baseLine);
                if (!alternateMode)
                {
                    return;
                }
            }
            // Only the stretch between the bottom-edge and top-edge crossings is drawn.
            if (drawMode == 4)
            {
                stream.write_m_(x, baseLine);
                stream.write_l_(crossPoint, topLine);
                if (!alternateMode)
                {
                    return;
                }
            }
            if (drawMode == 7)
            {
                stream.write_m_(crossPoint, topLine);
                stream.write_l_(x, baseLine);
                if (!alternateMode)
                {
                    return;
                }
            }
            if (drawMode == 5)
            {
                if (measure)
                {
                    if (endMode == 'm')
                    {
                        stream.write_m_(x1Temp, y1Temp);
                        if (alternateMode)
                        {
                            stream.write_l_(x1Temp, y1Temp);
                        }
                    }
                    else
                    {
                        stream.write_l_(x1Temp, y1Temp);
                    }
                }
                if (startMode == 'm')
                {
                    stream.write_m_(crossPoint, topLine);
                    if (!alternateMode)
                    {
                        return;
                    }
                }
                stream.write_l_(crossPoint, topLine);
                if (!alternateMode)
                {
                    return;
                }
            }
            if (drawMode == 6)
            {
                // A second point exactly on the maximum lies on the top edge, so only a move is
                // written.
                if (y2 == maxY)
                {
                    stream.write_m_(crossPoint, topLine);
                    if (!alternateMode)
                    {
                        return;
                    }
                }
                stream.write_m_(crossPoint, topLine);
                stream.write_l_(x2Temp, y2Temp);
            }
        }
    }

    void setSeriesElement(StackedLineSeriesElement seriesElement)
    {
        this.seriesElement = seriesElement;
    }

    float getY()
    {
        return y;
    }

    void setX(float x)
    {
        this.x = x;
    }

    float getX()
    {
        return x;
    }

    void setOffset(float offset)
    {
        this.offset = offset;
    }

    float getOffset()
    {
        return offset;
    }

    /**
     * Returns the linked series, or null before setSeriesElement has been called.
     */
    StackedLineSeriesElement getSeriesElement()
    {
        if (seriesElement != null)
        {
            return seriesElement;
        }
        return null;
    }

    public ValuePositionDataLabel getDataLabel()
    {
        return dataLabel;
    }

    public float getValue()
    {
        return value;
    }

    public void setDataLabel(ValuePositionDataLabel dataLabel)
    {
        this.dataLabel = dataLabel;
    }
}
