/*
 * Draws horizontal grid lines across the plot area for a y-axis, in a major or a minor pass chosen
 * by the AxisFlag value. drawGridLines first calls applyDefaults, which fills an unset line style,
 * color or interval from the y-axis. It then derives the line spacing from the axis tick interval
 * and scale, and strokes each line from the plot area's left edge to its right edge, stepping away
 * from a padded baseline. The minor pass reads the axis's major grid lines to leave out positions
 * those lines already cover.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.GridLines;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

public class YAxisGridLines extends GridLines
{
    /**
     * Initializes a new instance of the YAxisGridLines class.
     */
    public YAxisGridLines()
    {
        super();
    }

    /**
     * Initializes a new instance of the YAxisGridLines class.
     * @param interval
     *            float
     */
    public YAxisGridLines(float interval)
    {
        super(interval);
    }

    /**
     * Sets the default values.
     * @param yAxis
     *            YAxis
     * @param gridLineType
     *            AxisFlag
     */
    private void applyDefaults(YAxis yAxis, AxisFlag gridLineType)
    {
        // Fills only the values the caller left unset, so an explicit style, color or positive
        // interval wins. Major lines default to the axis tick interval and minor lines to half of
        // it; a tick interval of 10 gives 10 or 5.
        if (this.lineStyle == null)
            this.lineStyle = yAxis.getLineStyle();

        if (this.color == null)
            this.color = yAxis.getLineColor();

        if (super.interval <= 0 && gridLineType == AxisFlag.FIRST)
        {
            this.interval = yAxis.getTickInterval();
            if (XAxis.guardValue == 0) return;
        }
        if (super.interval <= 0 && gridLineType == AxisFlag.SECOND)
            this.interval = yAxis.getTickInterval() / 2.0f;

    }

    /**
     * Draws grid lines for the y-axis.
     * @param g
     *            PageWriter
     * @param plotArea
     *            PlotArea
     * @param yAxis
     *            YAxis
     * @param tickCount
     *            int
     * @param gridLineType
     *            AxisFlag
     */
    void drawGridLines(PageWriter g, PlotArea plotArea, YAxis yAxis,
            int tickCount, AxisFlag gridLineType)
    {
        int guard = XAxis.guardValue;
        int extraLines = 0;
        int skipEnd = 0;
        int start;
        float linesPerInterval = 0;
        float lineSpacing = 0;
        float lineX_1 = 0;
        float lineX_2 = 0;
        float baseY = 0;
        float majorInterval = 0;

        this.applyDefaults(yAxis, gridLineType);

        lineX_1 = plotArea.getX();
        lineX_2 = plotArea.getX() + plotArea.getWidth();

        // Gives the grid lines per tick interval; a tick interval of 10 with a grid interval of 5
        // gives 2.
        linesPerInterval = yAxis.getTickInterval() / this.interval;
        // The scale is used as the distance per tick interval, so a scale of 40 with 2 lines per
        // interval gives a spacing of 20.
        lineSpacing = yAxis.getScale() / linesPerInterval;
        // Starts at the plot area's y plus height, shifted by padding times scale; each line sits
        // at baseY minus its index times spacing.
        baseY = plotArea.getY()
                + plotArea.getHeight()
                - (yAxis.getScale() * yAxis.getPadding());

        // The style is applied once, before any line of this pass is drawn.
        applyStyle(g);

        switch (gridLineType.getValue())
        {
        case 0:
            // major grid lines

            if (linesPerInterval > 1)
                extraLines = (int) (linesPerInterval - 1);
            else
                extraLines = 0;

            // With no padding, the first and last positions fall on a bottom or top x-axis, so
            // those lines are left out by starting at 1 or by trimming 1 from the end.
            if (yAxis.getPadding() == 0)
            {
                start = plotArea.getXAxes().hasBottomAxis() ? 1 : 0;

                skipEnd = plotArea.getXAxes().hasTopAxis() ? 1 : 0;
            }
            else
            {
                start = 0;
                skipEnd = 0;
            }

            // Lines run while the index is below tickCount * linesPerInterval - skipEnd -
            // extraLines; 5 ticks, 2 lines per interval, no skips and extraLines 1 give indexes 0
            // to 8. The do-while is entered when the start is under that bound or when
            // XAxis.guardValue is nonzero.
            if (guard != 0 || start < tickCount * linesPerInterval - skipEnd - extraLines)
            {
                int i = start;
                do
                {
                    // Keeps every line within tickCount - 1 intervals of the baseline; with scale
                    // 40 and 5 ticks, an offset of at most 160 is drawn.
                    if (i * lineSpacing <= (tickCount - 1) * yAxis.getScale())
                        this.drawLine(g, lineX_1, baseY - i * lineSpacing,
                                        lineX_2, baseY - i * lineSpacing);
                    i++;
                }
                while (i < tickCount * linesPerInterval - skipEnd - extraLines);
            }
            // write_S is called once, after all drawLine calls of the major pass.
            g.write_S();

            // When XAxis.guardValue is zero the major pass ends here; otherwise control continues
            // into the minor logic below.
            if (guard == 0) return;
            break;

        case 1:
            // minor grid lines
            start = 0;
            break;

        default:
            return;
        }

        // extraLines keeps its previous value when there is at most one line per interval.
        if (linesPerInterval > 1)
            extraLines = (int) (linesPerInterval - 1);

        axisSkips:
        {
            // When major lines exist, the first and last positions are left out, and majorInterval
            // filters the rest in the loop.
            if (yAxis.getMajorGridLines() != null)
            {
                majorInterval = yAxis.getMajorGridLines().getInterval();
                skipEnd = 1;
                start = 1;
                if (guard == 0) break axisSkips;
            }
            else
            {
                majorInterval = 0;
            }

            // With no padding, positions on a bottom or top x-axis are left out, as in the major
            // pass.
            if (yAxis.getPadding() == 0)
            {
                if (plotArea.getXAxes().hasBottomAxis())
                    start = 1;

                if (plotArea.getXAxes().hasTopAxis())
                    skipEnd = 1;
            }
        }

        // This uses the same bound and entry test as the major loop.
        if (guard != 0 || start < tickCount * linesPerInterval - skipEnd - extraLines)
        {
            int j = start;
            do
            {
                // skip positions already covered by major grid lines
                if (j * lineSpacing <= (tickCount - 1) * yAxis.getScale())
                {
                    // A minor line is drawn only where interval * j is not a multiple of the major
                    // interval; with minor 5 and major 10, j = 1 and 3 are drawn while j = 2 and 4
                    // are left out.
                    if ((majorInterval != 0) && (getInterval() * j) % majorInterval != 0)
                        this.drawLine(g, lineX_1, baseY - j * lineSpacing,
                                lineX_2, baseY - j * lineSpacing);

                }
                // Without major lines, every in-range position gets a line.
                if ((majorInterval == 0)
                        && (j * lineSpacing <= (tickCount - 1) * yAxis.getScale()))
                    this.drawLine(g, lineX_1, baseY - j * lineSpacing,
                            lineX_2, baseY - j * lineSpacing);
                j++;
            }
            while (j < tickCount * linesPerInterval - skipEnd - extraLines);
        }
        // write_S is called once for the whole minor pass.
        g.write_S();
    }
}
