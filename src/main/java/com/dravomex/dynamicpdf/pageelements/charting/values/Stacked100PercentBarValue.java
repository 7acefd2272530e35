/*
 * Lays out and draws one segment of a horizontal bar in a 100-percent stacked bar chart, where
 * each segment's length is its share of the category total. drawBar runs the steps in a fixed
 * order: computeWidthPercent sets width and percentage, layoutBar sizes the vertical band and
 * calls positionBar for the starting point, and drawStacked shifts past the previous segment,
 * clips and fills. Segments chain through the previous argument: its stackEnd gives the running
 * length already drawn, and its clipBase the running length used for clipping. drawOutline and
 * drawLabel read the x, y, width and height that drawBar leaves behind, and setSeries must come
 * before any of these.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.DataLabelLocation;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentBarSeriesElement;

import java.text.DecimalFormat;

/**
 * <CODE>Stacked100PercentBarValue</CODE> represents a bar in a <CODE>Stacked100PercentBarSeriesElement</CODE>.
 *
 */
public class Stacked100PercentBarValue
{
    /**
     * The raw value; its sign chooses the clipping and outline branches.
     */
    private float value;
    /**
     * Rectangle in page units, set during drawBar; width is negative for negative values.
     */
    private float x = 0;
    private float y = 0;
    private float width = 0;
    private float height = 0;
    /**
     * Running length used for clipping, which the next segment reads through getClipBase.
     */
    private float clipBase;
    /**
     * Absolute value divided by the total, shown by drawLabel.
     */
    private float percentage;
    /**
     * Null until set, or until drawStacked falls back to the series color and stores it here.
     */
    private Color color;
    /**
     * After drawStacked, this segment's width plus the previous segment's stackEnd.
     */
    private float stackEnd = 0;
    private Stacked100PercentBarSeriesElement series;
    private int index;
    private BarColumnPercentageDataLabel dataLabel;

    Stacked100PercentBarValue(float value)
    {
        this.value = value;
    }

    private void clipToPlotArea(float stackEnd)
    {
        // For positive values, width is trimmed so the bar ends at the plot's right edge. If the
        // trimmed end then truncates to the same whole unit as stackEnd, width becomes 0; for
        // example, stackEnd 100.2 and a trimmed width of 0.5 give 100.7, both truncating to 100,
        // so nothing is drawn.
        if (value >= 0)
        {
            if (x + width > series.getPlotArea().getX() + series.getPlotArea().getWidth())
            {
                float clipWidth = (x + width) - (series.getPlotArea().getX() + series.getPlotArea().getWidth());
                width -= clipWidth;
                Float temp1 = new Float(width + stackEnd);
                Float temp2 = new Float(stackEnd);

                if (temp1.intValue() == temp2.intValue())
                { width = 0; }
                else
                { return; }
            }
            else
            { return; }
        }

        if (value < 0)
        {
            if (x + width < series.getPlotArea().getX())
            {
                // For negative values, width becomes the plot's left x minus x, so the bar ends
                // exactly on the left edge; the same whole-unit test then applies.
                width = (series.getPlotArea().getX() - (x + width)) + width;
                Float temp1 = new Float(width + stackEnd);
                Float temp2 = new Float(stackEnd);

                if (temp1.intValue() == temp2.intValue())
                { width = 0; }
            }
        }
    }

    private void positionBar(int index,float negativeOffset)
    {
        x = series.getPlotArea().getX();

        // With a positive minimum and no clipping, x moves left by the minimum's share of the axis
        // so that value 0 falls left of the plot; length 400, minimum 20 and tick interval 100
        // move it 80 units. Otherwise x moves right by the axis min offset times its length.
        if (series.getXAxis().getMinimum() > 0 && !series.getPlotArea().getClipToPlotArea())
        {
            x -= series.getXAxis().getAxisLength() * series.getXAxis().getMinimum() / series.getXAxis().getTickInterval();

            if(StackedLineValue.alternateMode)
            x += series.getXAxis().getAxisLength() * series.getXAxis().getMinOffset();
        }
        else
        x += series.getXAxis().getAxisLength() * series.getXAxis().getMinOffset();

        float stackYTranslation = 0;

        // The height used here has already been reduced by layoutBar. y counts up from the plot
        // bottom by index heights plus the margin offset and the base offset.
        stackYTranslation = ((float)this.height * index) + negativeOffset + getBaseOffset();

        y = series.getPlotArea().getY() + series.getPlotArea().getHeight() - stackYTranslation;
    }

    private void layoutBar(int barindex, int barcount)
    {
        // Each category gets one Y axis scale unit, minus margin * 1.5 left as gaps. For example,
        // scale 50 and barcount 1 give a margin of 20, an offset of 15 for index 0 and a height of
        // 20. drawBar passes its index argument here, not its barIndex.
        height = series.getYAxis().getScale();

        float margin = this.height / (barcount + 1.5f);
        float negativeOffset = 0;

        if (barindex == 0)
        {
            negativeOffset = margin * .75f;
            if(StackedLineValue.alternateMode)
            {  negativeOffset = margin * 1.5f * barindex + margin * .75f; }
        }
        else
        { negativeOffset = margin * 1.5f * barindex + margin * .75f; }

        height -= margin * 1.5f;

        positionBar(barindex, negativeOffset);
    }

    private void drawStacked(PageWriter writer ,Stacked100PercentBarValue previous,int stackIndex, int barcount,int index, int barindex)
    {
        // The band is split evenly among barcount bars.
        height /= barcount;

        stack:
        {
            if (previous != null)
            {
                // When the whole axis is below zero and clipping is on, clipNegative trims the
                // width and moves x to where the axis maximum falls.
                if (this.series.getXAxis().getMinimum() < 0 && this.series.getXAxis().getMaximum() < 0 && this.series.getPlotArea().getClipToPlotArea())
                {
                    clipNegative(previous, barindex);
                }

                // The segment starts where the previous one's running length ends, so a previous
                // stackEnd of 120 puts it 120 units further along.
                x += previous.getStackEnd();
                if (!series.getPlotArea().getClipToPlotArea())
                { break stack; }

                clipToPlotArea(previous.getStackEnd());
                if(!StackedLineValue.alternateMode)
                { break stack; }
            }

            // With no previous segment, the same clipping runs against a stack end of 0.
            if (this.series.getXAxis().getMinimum() < 0 && this.series.getXAxis().getMaximum() < 0 && this.series.getPlotArea().getClipToPlotArea())
            {
                clipNegative(previous, barindex);
            }
            if (series.getPlotArea().getClipToPlotArea())
            {
                clipToPlotArea(0);
            }
        }

        stackEnd = width;

        // y drops by one sub-band height for each stack index plus one, which gives the bottom
        // edge of this segment's slot.
        y -= height + (stackIndex * height);

        // A zero-width segment draws nothing but still passes stackEnd on.
        if(width != 0)
        {
            //Draw the filled rectangle.
            if(this.color == null)
            { this.color = series.getColor(); }

            writer.setFillColor(color);
            writer.write_re(x,y,width,height);
            writer.write_f();
        }

        // Adding the previous running length gives the next segment its start, so a width of 80
        // after 120 makes 200.
        if(previous != null)
        { stackEnd += previous.getStackEnd(); }
    }

    private void computeWidth(Stacked100PercentBarValue previous,int barindex)
    {
        boolean alternateMode = StackedLineValue.alternateMode;
        // Converts the raw value, not a percentage, into a width, trimming whatever lies below a
        // positive axis minimum when clipping; clipBase holds the running total in data units.
        // With minimum 20, a first value of 10 gives width 0 and clipBase 10. A next value of 30
        // then loses 20 - 10 = 10 and keeps 20 data units before scaling, with clipBase 40.
        width = value;
        if (series.getXAxis().getMinimum() > 0 && barindex == 0 && series.getPlotArea().getClipToPlotArea())
        {
            if (value > series.getXAxis().getMinimum())
            {
                width -= series.getXAxis().getMinimum();
                width = this.width * series.getXAxis().getAxisLength() / series.getXAxis().getTickInterval();
                if(alternateMode)
                { this.width = 0; }
            }
            else
            { width = 0; }

                clipBase = value;

                if(!alternateMode)
                { return; }
        }

        if (series.getXAxis().getMinimum() > 0 && barindex > 0 && series.getPlotArea().getClipToPlotArea())
        {
            float baseValue = 0;
            if (previous != null)
            { baseValue = previous.getClipBase(); }

            if (series.getXAxis().getMinimum() >= baseValue)
            {
                width -= series.getXAxis().getMinimum() - baseValue;
                if (width > 0)
                {
                    width = width * series.getXAxis().getAxisLength() / series.getXAxis().getTickInterval();

                    if(alternateMode)
                    { this.width = 0; }
                }
                else
                {
                    width = 0;
                    if(alternateMode)
                    { width = width * series.getXAxis().getAxisLength() / series.getXAxis().getTickInterval(); }
                }
            }
            else
            {
                width = width * series.getXAxis().getAxisLength() / series.getXAxis().getTickInterval();
            }

            clipBase = baseValue + value;

            if(!alternateMode)
            { return; }
        }

        // When alternateMode is false, this is reached only without a positive minimum or without
        // clipping.
        width = width * series.getXAxis().getAxisLength() / series.getXAxis().getTickInterval();
    }

    private void computeWidthPercent(Stacked100PercentBarValue previous, int barindex,float totalvalue)
    {
        boolean alternateMode = StackedLineValue.alternateMode;
        float clipLength = 0;

        // clipLength is the part of the axis hidden below a positive minimum when clipping is on.
        if (series.getXAxis().getMinimum() > 0 && series.getPlotArea().getClipToPlotArea())
        { clipLength = series.getXAxis().getAxisLength() * (series.getXAxis().getMinimum() / series.getXAxis().getTickInterval()); }

        // The full 100 percent spans 100 * length / tickInterval units, so length 400, interval
        // 100 and 25 out of 100 give 100. A zero total gives a non-finite width.
        width = 100 * series.getXAxis().getAxisLength() / series.getXAxis().getTickInterval() * (value / totalvalue);

        percentage = Math.abs(value) / totalvalue;

        if (series.getXAxis().getMinimum() > 0 && barindex == 0 && series.getPlotArea().getClipToPlotArea())
        {
            // For the first segment, clipBase keeps the untrimmed width before the hidden length
            // is cut off, and anything under .1 becomes 0; clipLength 80 and width 50 give width 0
            // and clipBase 50.
            clipBase = width;
            if (clipLength > width)
            {
                width = 0;
                if(!alternateMode)
                { return; }
            }

            width -= clipLength;
            if (width < .1)
            {
                width = 0;
                if(!alternateMode)
                { return; }
            }
        }

        if (series.getXAxis().getMinimum() > 0 && barindex > 0 && series.getPlotArea().getClipToPlotArea())
        {
            float baseValue = 0;
            if (previous != null)
            { baseValue = previous.getClipBase(); }

            // A later segment is trimmed only while the hidden length still reaches past the
            // previous running length. Continuing the example, width 60 after clipBase 50 loses 30
            // and keeps 30, with clipBase 110.
            if (clipLength >= baseValue)
            {
                clipBase = width + baseValue;
                if (clipLength - baseValue > width)
                {
                    width = 0;
                    if(!alternateMode)
                    { return; }
                }

                width -= clipLength - baseValue;

                if (width < .1)
                {
                    width = 0;
                    if(!alternateMode)
                    { return; }
                }
                else
                { return; }
            }

            // Once the running length is past the hidden length, the whole width stays.
            clipBase = width + baseValue;
        }
    }

    private void clipNegative(Stacked100PercentBarValue previous, int barindex)
    {
        boolean alternateMode = StackedLineValue.alternateMode;
        // x moves to where the axis maximum falls, and clipLength is that same negative distance;
        // maximum -20, length 400 and interval 100 give -80.
        x += series.getXAxis().getMaximum() * series.getXAxis().getAxisLength() / series.getXAxis().getTickInterval();
        float clipLength = series.getXAxis().getMaximum() * series.getXAxis().getAxisLength() / series.getXAxis().getTickInterval();

        clip:
        {
            // A first segment keeps only the part beyond clipLength, so width -100 becomes -20
            // while width -50 becomes 0.
            if (barindex == 0)
            {
                clipBase = width;
                if (width < clipLength)
                {
                    width -= clipLength;
                    if(!alternateMode)
                    { break clip; }
                }

                width = 0;

                if(!alternateMode)
                { break clip; }
            }

            if (barindex > 0)
            {
                // For a later segment, only a zero-width previous segment can still overlap the
                // hidden part. For example, base -50 and width -60 sum to -110, which is past -80,
                // leaving -30; if the previous segment was drawn, the width stays as it is.
                if (previous != null)
                {
                    float baseValue = previous.getClipBase();
                    clipBase = previous.getClipBase() + width;
                    if (previous.getWidth() == 0 && width + baseValue < clipLength)
                    {
                        width = width + baseValue - clipLength;

                        if(!alternateMode)
                        { break clip; }
                    }

                    if (previous.getWidth() != 0 || !(baseValue + width > clipLength))
                    { break clip; }

                    width = 0;
                    if(!alternateMode)
                    { break clip; }
                }

                // Without a previous segment, the first-segment rule applies.
                clipBase = width;

                if (width < clipLength)
                {
                    width -= clipLength;
                    if(alternateMode)
                    { width = 0; }
                }
                else
                {
                    width = 0;
                }
            }
        }

        // Any width not at least .1 below zero, including every positive width, ends as 0.
        if(width > -.1)
        { width = 0; }
   }

    private float getBaseOffset()
    {
        float result = 0;

        // For example, padding 1 and scale 50 give 50 - 25 = 25.
        result = series.getYAxis().getPadding() * series.getYAxis().getScale() - series.getYAxis().getScale() / 2;

        return result;
    }

    Stacked100PercentBarSeriesElement getSeries()
    { return series; }

    void setIndex(int index)
    {
        this.index = index;
    }

    void drawOutline(PageWriter writer)
    {
        if(value >= 0)
        {
            // For positive values, the rectangle is inset by half the border on every side so the
            // stroke stays within the bar.
            writer.write_re(x + series.getBorderWidth() / 2, y + series.getBorderWidth() / 2,width - series.getBorderWidth(),height - series.getBorderWidth());
            if(!StackedLineValue.alternateMode)
            {
                writer.write_S();
                return;
            }
        }

        // For negative widths, starting half a border left of x and adding the border to the width
        // insets both ends; width -40 with border 2 spans from x - 1 to x - 39.
        writer.write_re(x - series.getBorderWidth() / 2, y + series.getBorderWidth() / 2,width + series.getBorderWidth(),height - series.getBorderWidth());

        //Draw the unfilled rectangle.
        writer.write_S();
    }

    void drawLabel(PageWriter writer, int index)
    {
        boolean alternateMode = StackedLineValue.alternateMode;
        // The series label is stored into this value, so getDataLabel returns it from then on.
        if (dataLabel == null && series.getDataLabel() != null)
        {
            dataLabel = series.getDataLabel();
        }

        if (dataLabel != null)
        {
            StringBuffer result = new StringBuffer();
            result.append(dataLabel.getPrefix());

            if (dataLabel.getShowValue())
            {result.append(new DecimalFormat(series.getValueFormat()).format(value)); }

            if (dataLabel.getShowPercentage())
            {
                if (dataLabel.getShowValue())
                { result.append(dataLabel.getSeperator()); }

                // A pattern containing '%' makes DecimalFormat multiply by 100 itself, so the
                // fraction goes in as is; otherwise it is scaled here, and 0.25 shows as 25 either
                // way.
                if (series.getPercentageFormat().indexOf('%') != -1)
                {
                    result.append(new DecimalFormat(series.getPercentageFormat()).format(percentage));
                    if(alternateMode)
                    { result.append(new DecimalFormat(series.getPercentageFormat()).format(percentage * 100)); }
                }
                else
                {
                    result.append(new DecimalFormat(series.getPercentageFormat()).format(percentage * 100));
                }
            }

            if (dataLabel.getShowPosition())
            {
                // Separators here depend on which parts are enabled rather than on the text so
                // far, and the position and series texts each start with a space.
                if (dataLabel.getShowValue() || dataLabel.getShowPercentage())
                { result.append(dataLabel.getSeperator()); }

                result.append(" " + series.getYAxis().getLabels().getLabelTextAt(index));
            }

            if (dataLabel.getShowSeries())
            {
                if (dataLabel.getShowPosition() || dataLabel.getShowValue() || dataLabel.getShowPercentage())
                { result.append(dataLabel.getSeperator()); }

                result.append(" " + series.getName());
            }

            result.append(dataLabel.getSuffix());
            dataLabel.setChart(series.getPlotArea().getChart());
            DataLabelLocation location = dataLabel.getLocation();

            if(location == DataLabelLocation.DEFAULT)
            { location = DataLabelLocation.MIDDLE; }

            float x = 0;
            float y = 0;

            // The anchor starts at the bar's far end at mid-height; location value 1 moves it to
            // the center and 2 moves it to x. So x 100 with width 80 gives 180, 140 or 100.
            x = this.x + this.width;
            y = this.y + this.height / 2;

            switch (location.getValue())
            {
                case 0:
                    break;
                case 1:
                    x -= this.width / 2;
                    break;
                case 2:
                    x -= this.width;
                    if(alternateMode)
                    { x -= this.width / 2; }
                    break;
            }

            dataLabel.draw(writer, x, y, result.toString(), true, true);
        }
    }

    void drawBar(PageWriter writer, Stacked100PercentBarValue previous,int index, int stackIndex,int barCount, int barIndex,float totalValue)
    {
        // index picks the vertical band, stackIndex the slot within it, barIndex and previous
        // steer clipping and stacking, and totalValue is the category total the share is taken
        // from.
        computeWidthPercent(previous,barIndex,totalValue);
        layoutBar(index, barCount);
        drawStacked(writer,previous, stackIndex, barCount, index, barIndex);
    }

    void setSeries(Stacked100PercentBarSeriesElement series)
    { this.series = series; }

    float getWidth()
    { return width; }

    int getIndex()
    { return index; }

    float getClipBase()
    { return clipBase; }

    float getStackEnd()
    { return stackEnd; }

    /**
     * Gets the color of the bar.
     * @return Color of the bar.
     */
    public Color getColor()
    { return color; }

    /**
     * Gets the data label for this bar.
     * @return Data label for this bar.
     */
    public BarColumnPercentageDataLabel getDataLabel()
    { return dataLabel; }

    /**
     * Gets the value of the bar.
     * @return Value of the bar.
     */
    public float getValue()
    { return value; }

    /**
     * Sets the color of the bar.
     * @param color Color of the bar.
     */
    public void setColor(Color color)
    { this.color = color; }

    /**
     * Sets the data label for this bar.
     * @param dataLabel Data label of this bar.
     */
    public void setDataLabel(BarColumnPercentageDataLabel dataLabel)
    { this.dataLabel = dataLabel; }
}
