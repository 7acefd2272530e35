/*
 * Computes and draws one column of a 100% stacked column series. draw calls computeHeights, which
 * turns the value's share of yAxisRange into a page height. It then calls computeBarLayout and
 * computeBarPosition to place the column's slot and baseline, and then drawBar, which lifts the
 * column by previousValue's stackedHeight, clips it and fills it. Since previousValue supplies
 * stackedHeight and savedOffset, the values of a stack must be drawn from the bottom up.
 * drawBorder and drawDataLabel reuse the rectangle left by the last draw, so they must follow it.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.DataLabelLocation;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentColumnSeriesElement;

import java.text.DecimalFormat;

/**
 * Represents an individual value in a 100% stacked column series.
 *
 */
public class Stacked100PercentColumnValue {

    private float value;
    /**
     * Absolute value as a fraction of yAxisRange, e.g. 25 of 100 gives 0.25; it is used only in
     * labels.
     */
    private float percentage;
    /**
     * The rectangle fields are in page units. The base starts at plot-area y plus height and
     * heights are subtracted from it, so a larger y is lower on the plot.
     */
    private float barX = 0.0f;
    private float barY = 0.0f;
    private float barWidth = 0.0f;
    private float barHeight = 0.0f;
    /**
     * Running raw height of the stack through this value, before any part below a positive axis
     * minimum or past a negative maximum is cut off.
     */
    private float savedOffset;
    /**
     * Height of the stack up to and including this value; the next value in the stack starts from
     * it.
     */
    private float stackedHeight = 0.0f;
    private Stacked100PercentColumnSeriesElement seriesElement;
    private int seriesIndex;
    private BarColumnPercentageDataLabel dataLabel;
    /**
     * Set through setColor, or taken from the series on the first fill and kept after that.
     */
    private com.dravomex.dynamicpdf.Color fillColor;

    Stacked100PercentColumnValue(float value) {
        this.value = value;
    }

    private void clampToPlotArea(float oldY) {

        // A positive column that rises above the plot top is cut to start at the top and shortened
        // by the overshoot, down to 0. For example, with the plot top at 50, barY 40, height 30
        // and oldY 70, the column becomes y 50 and height 20. If the truncated new top equals the
        // truncated base oldY, nothing is visible, so the height becomes 0.
        if (this.value >= 0) {
            if (this.barY < seriesElement.getPlotArea().getY()) {
                float offSet = seriesElement.getPlotArea().getY() - this.barY;
                this.barY = this.barY + offSet;
                this.barHeight = this.barHeight - offSet;

                if (this.barHeight < 0) {
                    this.barHeight = 0;
                }

                Float f1 = new Float(this.barY);
                Float f2 = new Float(oldY);

                if (f1.intValue() != f2.intValue()) {
                    return;
                }

                this.barHeight = 0;
            }
        }

        // A negative column has a negative height and extends below its base. Past the plot
        // bottom, barY is pulled back up and the height shrinks in magnitude by the same amount.
        if (this.value < 0) {
            if (this.barY > (seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight())) {
                float offSet = this.barY - (seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight());
                this.barY = this.barY - offSet;
                this.barHeight = this.barHeight + offSet;

                Float f1 = new Float(this.barY);
                Float f2 = new Float(oldY);

                if (f1.intValue() == f2.intValue()) {
                    this.barHeight = 0;
                }
            }
        }

    }

    private void computeBarPosition(int startPosition, float offset) {
        // x is the plot's left edge, plus one full item width per start position, plus the gap
        // offset and the axis padding shift.
        this.barX = seriesElement.getPlotArea().getX() + (this.barWidth * startPosition) + offset + this.computeBarOffset();
        this.barY = seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight();

        // Without clipping, a positive axis minimum pushes the base below the plot by that
        // minimum's page height (scale times minimum over tick interval). With the flag false, the
        // zero-offset step below is then skipped.
        if (seriesElement.getYAxis().getMinimum() > 0 && !(seriesElement.getPlotArea().getClipToPlotArea())) {

            float f = seriesElement.getYAxis().getScale() * seriesElement.getYAxis().getMinimum() / seriesElement.getYAxis().getTickInterval();
            this.barY = this.barY + f;
            if (!StackedLineValue.alternateMode) {
                return;
            }

        }

        // Raises the base by the page height of the axis zero offset plus its padding.
        this.barY = this.barY - ((seriesElement.getYAxis().getScale() * seriesElement.getYAxis().getZeroOffset()) + (seriesElement.getYAxis().getScale() * seriesElement.getYAxis().getPadding()));
    }

    private void computeBarLayout(int itemPosition, int itemCount) {

        this.barWidth = seriesElement.getXAxis().getAxisLength();
        // The axis length is split into itemCount plus 1.5 gap units. For example, a length of 100
        // with 2 items gives a gap of 28.57. Each item is offset by 1.5 gaps per position plus
        // 0.75 of a gap, so item 1 starts at 64.29. The width is reduced to 57.14, which drawBar
        // then divides by the item count.
        float gapWidth = (this.barWidth / (itemCount + 1.5f));
        float f = 0.0f;

        if (itemPosition == 0) {
            f = gapWidth * 0.75f;

            if (StackedLineValue.alternateMode) {
                f = itemPosition * gapWidth * 1.5f + gapWidth * 0.75f;
            }
        } else {
            f = itemPosition * gapWidth * 1.5f + gapWidth * 0.75f;
        }

        this.barWidth = this.barWidth - gapWidth * 1.5f;
        this.computeBarPosition(itemPosition, f);
    }

    private void drawBar(PageWriter pageWriter, Stacked100PercentColumnValue previousValue, int currentItem, int totalItems, int position, int index1) {

        // Splits the item width among totalItems side-by-side columns and shifts to column
        // currentItem.
        this.barWidth = (this.barWidth / totalItems);
        this.barX = this.barX + (currentItem * this.barWidth);

        // stack on top of the previous value
        if (previousValue != null) {
            this.barY = this.barY - previousValue.getStackedHeight();

        }

        // The column's base before its height is applied; clampToPlotArea compares against it to
        // detect a column clipped to nothing.
        float wasAtYPos = this.barY;

        this.barY = this.barY - this.barHeight;

        this.stackedHeight = this.barHeight;

        boolean offsetsAdjusted = false;
        // A wholly negative, clipping axis uses the goal-based trimming instead of simple
        // clamping; with the flag set, clamping also runs.
        if ((seriesElement.getYAxis().getMinimum() < 0) && (seriesElement.getYAxis().getMaximum() < 0) && (seriesElement.getPlotArea().getClipToPlotArea())) {
            this.adjustStackOffsets(previousValue, index1);
            offsetsAdjusted = !StackedLineValue.alternateMode;
        }

        if (!offsetsAdjusted && seriesElement.getPlotArea().getClipToPlotArea()) {
            this.clampToPlotArea(wasAtYPos);
        }

        // Zero-height columns write no fill.
        if (barHeight != 0.0f) {
            if (this.fillColor == null) {
                this.fillColor = seriesElement.getColor();
            }

            pageWriter.setFillColor(this.fillColor);

            pageWriter.write_re(this.barX, this.barY, this.barWidth, this.barHeight);
            pageWriter.write_f();
        }

        // accumulate the stacked height
        if (previousValue != null)
            this.stackedHeight += previousValue.getStackedHeight();
    }

    private void adjustStackOffsets(Stacked100PercentColumnValue previousValue, int index) {
        boolean liveMode = StackedLineValue.alternateMode;

        // Page height of the axis maximum, which is negative here. Stack parts above it (closer to
        // zero) are hidden, and only the part beyond it is kept.
        float convertedGoal = (seriesElement.getYAxis().getMaximum() * seriesElement.getYAxis().getScale()) / seriesElement.getYAxis().getTickInterval();

        // Each break leaves the block and goes to the shared rounding and base checks below.
        offsets:
        {
            if (index == 0) {
                // For the first value, a height of -50 with a goal of -20 keeps -30, while a
                // height of -10 never reaches the goal and becomes 0.
                this.savedOffset = this.barHeight;
                if (barHeight < convertedGoal) {
                    barHeight = barHeight - convertedGoal;
                    if (!liveMode)
                        break offsets;
                }
                barHeight = 0.0f;
                if (!liveMode)
                    break offsets;
            }

            if (index > 0) {
                if (previousValue != null) {

                    // When the stack below did not reach the goal, only the part past it is kept.
                    // For example, a previous offset of -15, a height of -10 and a goal of -20
                    // give a cumulative -25, so -5 is kept. A visible previous column, or a stack
                    // still short of the goal, keeps this height unchanged.
                    float prevSavedOffset = previousValue.getSavedOffset();
                    this.savedOffset = previousValue.getSavedOffset() + barHeight;

                    // this is start of second bar up to goal have not reached it
                    if ((previousValue.getBarHeight() == 0) && (barHeight + prevSavedOffset < convertedGoal)) {
                        barHeight = barHeight + prevSavedOffset - convertedGoal;
                        if (!liveMode)
                            break offsets;
                    }
                    // this is start of second bar up to goal
                    if ((previousValue.getBarHeight() != 0) || !(prevSavedOffset + barHeight > convertedGoal)) {
                        break offsets;
                    }
                    barHeight = 0.0f;
                    if (!liveMode)
                        break offsets;

                }

                // Without a previous value, the first value's rule applies to the running total.
                this.savedOffset = barHeight;
                if (barHeight < convertedGoal) {
                    barHeight = barHeight - convertedGoal;

                    if (liveMode) {
                        barHeight = 0.0f;
                    }
                } else {
                    barHeight = 0.0f;
                }
            }
        }

        // Heights within 0.1 of zero, and all positive ones, become 0.
        if (barHeight > -0.1f) {
            barHeight = 0.0f;
        }

        if (previousValue != null) {
            // If the previous column's top sits at the plot bottom, this one is placed there with
            // no height.
            if (new Float(previousValue.getBarY()).intValue() == new Float(seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight()).intValue()) {
                this.barY = seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight();
                this.barHeight = 0.0f;
                if (!liveMode)
                    return;
            }
        }

        if (this.barY > (seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight())) {
            float offSet = this.barY - (seriesElement.getPlotArea().getY() + seriesElement.getPlotArea().getHeight());
            this.barY = this.barY - offSet;

            if (barHeight != 0) {
                barHeight = barHeight + offSet;
            }
        }


    }

    private void computeHeights(Stacked100PercentColumnValue previousValue, int index, float yAxisRange) {
        boolean isEmbedded = StackedLineValue.alternateMode;
        float zeroLinePosition = 0.0f;

        if ((seriesElement.getYAxis().getMinimum() > 0) && (seriesElement.getPlotArea().getClipToPlotArea())) {
            float f = seriesElement.getYAxis().getMinimum() / seriesElement.getYAxis().getTickInterval();
            zeroLinePosition = seriesElement.getYAxis().getScale() * f;
        }

        // The 100% axis runs to 100, so the value's share of the range is scaled by the page
        // height of 100 units. For example, scale 2, tick interval 10, value 30 and range 120 give
        // 20 times 0.25, which is 5.
        this.barHeight = seriesElement.getYAxis().getScale() * 100.0f / seriesElement.getYAxis().getTickInterval() * (value / yAxisRange);
        this.percentage = ((float) Math.abs(value) / yAxisRange);

        // With a positive minimum and clipping, the first value keeps only what rises above the
        // minimum line. With a line at 8, a height of 5 becomes 0 and a height of 20 becomes 12;
        // remainders under 0.1 become 0.
        if ((seriesElement.getYAxis().getMinimum() > 0) && (index == 0) && (seriesElement.getPlotArea().getClipToPlotArea())) {

            this.savedOffset = this.barHeight;

            // this is start of first bar
            if (zeroLinePosition > this.barHeight) {
                this.barHeight = 0;
                if (!isEmbedded)
                    return;
            }

            this.barHeight = this.barHeight - zeroLinePosition;
            if (!(this.barHeight < 0.1f)) {
                return;
            }
            this.barHeight = 0.0f;
            if (!isEmbedded)
                return;
        }

        // Later values subtract only what the stack below left of the minimum line. For example, a
        // line at 8, a previous offset of 5 and a height of 10 keep 7. Once the line is passed,
        // the height is unchanged and the offset just accumulates.
        if ((seriesElement.getYAxis().getMinimum() > 0) && (index > 0) && (seriesElement.getPlotArea().getClipToPlotArea())) {
            float tempV = 0.0f;

            if (previousValue != null) {
                tempV = previousValue.getSavedOffset();
            }

            if (zeroLinePosition >= tempV) {
                this.savedOffset = this.barHeight + tempV;
                if (zeroLinePosition - tempV > this.barHeight) {
                    this.barHeight = 0f;
                    if (!isEmbedded)
                        return;
                }

                this.barHeight = this.barHeight - (zeroLinePosition - tempV);
                if (!(this.barHeight < 0.1f)) {
                    return;
                }
                this.barHeight = 0.0f;
                if (!isEmbedded)
                    return;
            }

            this.savedOffset = this.barHeight + tempV;
        }

    }

    private float computeBarOffset() {
        // Shifts columns by the axis padding fraction of the length, less half the length.
        return (seriesElement.getXAxis().getPadding() * seriesElement.getXAxis().getAxisLength()) - seriesElement.getXAxis().getAxisLength() / 2;
    }

    void drawBorder(PageWriter writer) {

        // Insets the outline by half the border width so the stroke stays inside the fill. For
        // negative heights, y moves the other way and the height grows by the border width, which
        // shrinks its magnitude. With the flag set, a positive value also gets the second
        // rectangle.
        if (this.value >= 0) {

            writer.write_re(this.barX + (seriesElement.getBorderWidth() / 2.0f), this.barY + (seriesElement.getBorderWidth() / 2.0f), this.barWidth - seriesElement.getBorderWidth(),
                    this.barHeight - seriesElement.getBorderWidth());

            if (!StackedLineValue.alternateMode) {
                writer.write_S();
                return;
            }

        }

        writer.write_re(this.barX + (seriesElement.getBorderWidth() / 2.0f), this.barY - (seriesElement.getBorderWidth() / 2.0f), this.barWidth - seriesElement.getBorderWidth(),
                this.barHeight + seriesElement.getBorderWidth());

        writer.write_S();

    }

    /**
     * Draws data label on plot area.
     *
     * @param pageWriter IO.PageWriter
     * @param item position of the value
     */
    void drawDataLabel(PageWriter pageWriter, int item) {
        boolean temp = StackedLineValue.alternateMode;

        // A label inherited from the series is kept for later draws.
        if ((this.dataLabel == null) && (seriesElement.getDataLabel() != null)) {
            this.dataLabel = seriesElement.getDataLabel();
        }

        if (this.dataLabel != null) {

            StringBuffer labelText = new StringBuffer();
            labelText.append(this.dataLabel.getPrefix());

            // Separators are written only between parts that are actually shown.
            if (this.dataLabel.getShowValue()) {
                DecimalFormat valueDF = new DecimalFormat(seriesElement.getValueFormat());
                labelText.append(valueDF.format(this.value));
            }

            if (this.dataLabel.getShowPercentage()) {
                if (this.dataLabel.getShowValue()) {
                    labelText.append(this.dataLabel.getSeperator());
                }
                // A pattern containing '%' makes DecimalFormat multiply by 100 itself, so the raw
                // fraction is passed. For example, 0.25 with "0%" gives "25%", while "0.0" needs
                // the manual times-100 and gives "25.0".
                if (seriesElement.getPercentageFormat().indexOf('%') != -1) {
                    labelText.append(new DecimalFormat(seriesElement.getPercentageFormat()).format(this.percentage));
                    if (temp) {
                        labelText.append(new DecimalFormat(seriesElement.getPercentageFormat()).format(this.percentage * 100));
                    }
                } else {
                    labelText.append(new DecimalFormat(seriesElement.getPercentageFormat()).format(this.percentage * 100));
                }

            }

            if (this.dataLabel.getShowPosition()) {
                if (this.dataLabel.getShowValue() || this.dataLabel.getShowPercentage()) {
                    labelText.append(this.dataLabel.getSeperator());
                }
                labelText.append(new StringBuffer().append(" ").append(seriesElement.getXAxis().getLabels().getLabelTextAt(item)).toString());
            }

            if (this.dataLabel.getShowSeries()) {
                if (this.dataLabel.getShowPosition() || this.dataLabel.getShowValue() || this.dataLabel.getShowPercentage()) {
                    labelText.append(this.dataLabel.getSeperator());
                }
                labelText.append(new StringBuffer().append(" ").append(seriesElement.getName()).toString());
            }

            labelText.append(this.dataLabel.getSuffix());

            this.dataLabel.setChart(seriesElement.getPlotArea().getChart());
            DataLabelLocation location = this.dataLabel.getLocation();

            // Location 1 centres the label on the column; 2 puts it at barY + barHeight, the edge
            // opposite barY; any other value keeps barY.
            if (location == DataLabelLocation.DEFAULT) {
                location = DataLabelLocation.MIDDLE;
            }

            float labelXPos = this.barX + (this.barWidth / 2);
            float labelYPos = this.barY;

            switch (location.getValue()) {
                case 1:
                    labelXPos = this.barX + (this.barWidth / 2);
                    labelYPos = this.barY + (this.barHeight / 2);

                    if (temp != false) {
                        labelXPos = this.barX + (this.barWidth / 2);
                        labelYPos = this.barY + this.barHeight;
                    }
                    break;
                case 2:
                    labelXPos = this.barX + (this.barWidth / 2);
                    labelYPos = this.barY + this.barHeight;
                    break;
            }
            this.dataLabel.draw(pageWriter, labelXPos, labelYPos, labelText.toString(), false, true);
        }

    }

    Stacked100PercentColumnSeriesElement getSeriesElement() {
        return this.seriesElement;
    }

    void setSeriesIndex(int newIndex) {
        this.seriesIndex = newIndex;
    }

    int getSeriesIndex() {
        return this.seriesIndex;
    }

    void draw(PageWriter pageWriter, Stacked100PercentColumnValue previousValue, int position, int itemPosition, int itemCount, int index, float yAxisRange) {
        // Heights come first, then layout; drawBar needs both. position picks the item slot,
        // itemPosition picks the side-by-side column within it, and index is this value's place in
        // the stack.
        this.computeHeights(previousValue, index, yAxisRange);
        this.computeBarLayout(position, itemCount);
        this.drawBar(pageWriter, previousValue, itemPosition, itemCount, position, index);
    }

    void setSeriesElement(Stacked100PercentColumnSeriesElement se) {
        this.seriesElement = se;
    }

    float getBarHeight() {
        return this.barHeight;
    }

    float getSavedOffset() {
        return this.savedOffset;
    }

    float getStackedHeight() {
        return this.stackedHeight;
    }

    float getBarY() {
        return this.barY;
    }

    public float getValue() {
        return this.value;
    }

    public void setColor(Color newColor) {
        this.fillColor = newColor;
    }

    public com.dravomex.dynamicpdf.Color getColor() {
        return this.fillColor;
    }

    public void setDataLabel(BarColumnPercentageDataLabel newDataLabel) {
        this.dataLabel = newDataLabel;
    }

    public BarColumnPercentageDataLabel getDataLabel() {
        return this.dataLabel;
    }

}
