package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.DataLabelLocation;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedColumnSeriesElement;

/**
 * Represents a single value in a stacked column series element.
 */
public class StackedColumnValue {

    private BarColumnValuePositionDataLabel dataLabel;
    private Color color;
    private float x = 0f;
    private float y = 0f;
    private float barHeight = 0f;
    private float stackBase;
    private float cumulativeHeight = 0f;
    private float barWidth = 0f;
    private int index;
    private float value;
    private StackedColumnSeriesElement series;

    /**
     * Adjusts the position of the bar if it falls outside of the plot area.
     * 
     * @param baseLine
     *            The baseline of the bar.
     */
    private void clampToPlotArea(float baseLine) {
        if (this.value >= 0) {
            if (this.y < this.series.getPlotArea().getY()) {
                float offset = (this.series.getPlotArea().getY() - this.y);
                this.y += offset;
                this.barHeight -= offset;
                if (this.barHeight < 0)
                    this.barHeight = 0;

                if (new Float(this.y).intValue() == new Float(baseLine)
                        .intValue()) {
                    this.barHeight = 0;
                }
            }
        }

        if (this.value < 0) {
            if (this.y > this.series.getPlotArea().getY()
                    + this.series.getPlotArea().getHeight()) {

                float offset = this.y
                        - (this.series.getPlotArea().getY() + this.series
                                .getPlotArea().getHeight());
                this.y -= offset;
                this.barHeight += offset;
                if (new Float(this.y).intValue() == new Float(baseLine)
                        .intValue()) {
                    this.barHeight = 0;
                }
            }
        }
    }

    /**
     * Positions the bar horizontally on the page.
     * 
     * @param positionIndex
     *            The index of the bar.
     * @param groupOffset
     *            The offset of the bar in the group.
     */
    private void positionBar(int positionIndex, float groupOffset) {

        this.x = (this.series.getPlotArea().getX() + this.barWidth
                * positionIndex + groupOffset + this.computeGroupOffset());
        this.y = this.series.getPlotArea().getY()
                + this.series.getPlotArea().getHeight();

        if (this.series.getYAxis().getMinimum() > 0
                && !this.series.getPlotArea().getClipToPlotArea()) {
            this.y += (this.series.getYAxis().getScale() * this.series
                    .getYAxis().getMinimum())
                    / this.series.getYAxis().getTickInterval();
            if (!StackedLineValue.alternateMode) {
                return;
            }
        }
        this.y -= (this.series.getYAxis().getScale() * (this.series
                .getYAxis().getZeroOffset() + this.series.getYAxis().getPadding()));
    }

    /**
     * Computes the width of the bar rectangle.
     * 
     * @param index
     *            The index of the bar.
     * @param positionSize
     *            The total number of bars at the position.
     */
    private void computeBarWidth(int index, int positionSize) {
        float groupOffset;
        this.barWidth = this.series.getXAxis().getAxisLength();
        float offsetSize = (this.barWidth / (positionSize + 1.5f));

        if (index == 0) {
            groupOffset = (offsetSize * .75f);
            if (StackedLineValue.alternateMode) {
                groupOffset = (index * offsetSize) * 1.5f + (offsetSize * .75f);
            }
        } else {
            groupOffset = (index * offsetSize) * 1.5f + (offsetSize * .75f);
        }

        this.barWidth -= (1.5f * offsetSize);
        this.positionBar(index, groupOffset);
    }

    /**
     * Computes the height of the bar rectangle.
     * 
     * @param previousValue
     *            The previous drawn StackedColumnValue.
     * @param seriesIndex
     *            The index of the current series the value is in.
     */
    private void computeBarHeight(
            StackedColumnValue previousValue,
            int seriesIndex) {
        this.barHeight = this.value;
        if (this.series.getYAxis().getMinimum() > 0 && seriesIndex == 0
                && this.series.getPlotArea().getClipToPlotArea()) {
            if (this.value > this.series.getYAxis().getMinimum()) {
                this.barHeight -= this.series.getYAxis()
                        .getMinimum();
                this.barHeight = (this.barHeight * this.series.getYAxis()
                        .getScale())
                        / this.series.getYAxis().getTickInterval();
                if (StackedLineValue.alternateMode) {
                    this.barHeight = 0;
                }
            } else {
                this.barHeight = 0;
            }

            this.stackBase = this.value;
            if (!StackedLineValue.alternateMode) {
                return;
            }
        }

        if (this.series.getYAxis().getMinimum() > 0 && seriesIndex > 0
                && this.series.getPlotArea().getClipToPlotArea()) {
            float previousStackBase;

            if (previousValue != null) {
                previousStackBase = previousValue.getStackBase();
            } else {
                previousStackBase = 0;
            }

            if (this.series.getYAxis().getMinimum() >= previousStackBase) {
                this.barHeight -= this.series.getYAxis().getMinimum()
                        - previousStackBase;
                if (this.barHeight > 0) {
                    this.barHeight = (this.barHeight * this.series.getYAxis()
                            .getScale())
                            / this.series.getYAxis().getTickInterval();
                    if (StackedLineValue.alternateMode) {
                        this.barHeight = 0;
                        this.barHeight = (this.barHeight * this.series
                                .getYAxis().getScale())
                                / this.series.getYAxis().getTickInterval();
                    }
                } else {
                    this.barHeight = 0;
                    if (StackedLineValue.alternateMode) {
                        this.barHeight = (this.barHeight * this.series
                                .getYAxis().getScale())
                                / this.series.getYAxis().getTickInterval();
                    }
                }
            } else {
                this.barHeight = (this.barHeight * this.series.getYAxis()
                        .getScale())
                        / this.series.getYAxis().getTickInterval();
            }

            this.stackBase = previousStackBase + this.value;
            if (!StackedLineValue.alternateMode) {
                return;
            }
        }

        this.barHeight = (this.barHeight * this.series.getYAxis()
                .getScale())
                / this.series.getYAxis().getTickInterval();
    }

    /**
     * Determines the dimensions of the bar and renders it.
     * 
     * @param writer
     *            The PageWriter object used for rendering.
     * @param previousValue
     *            The previously rendered StackedColumnValue.
     * @param seriesPosition
     *            The position of the series the value belongs to.
     * @param seriesCount
     *            The total number of series.
     * @param positionIndex
     *            The index of the position the value is in.
     * @param seriesIndex
     *            The index of the series the value is in.
     */
    private void drawBar(
            com.dravomex.dynamicpdf.io.PageWriter writer,
            StackedColumnValue previousValue, int seriesPosition,
            int seriesCount, int positionIndex, int seriesIndex) {
        this.barWidth = this.barWidth / seriesCount;
        this.x += (seriesPosition * this.barWidth);

        float testY = 0f;

        if (previousValue != null) {
            this.y -= previousValue.getCumulativeHeight();
        }
        testY = this.y;

        this.y -= this.barHeight;
        this.cumulativeHeight = this.barHeight;

        if (this.series.getYAxis().getMinimum() < 0
                && this.series.getYAxis().getMaximum() < 0
                && this.series.getPlotArea().getClipToPlotArea()) {
            this.adjustForBaseline(previousValue, seriesIndex);
            if (StackedLineValue.alternateMode) {
                this.clampToPlotArea(testY);
            }
        } else if (this.series.getPlotArea().getClipToPlotArea()) {
            this.clampToPlotArea(testY);
        }

        if (this.barHeight != 0) {
            if (this.color == null) {
                this.color = this.series.getColor();
            }
            writer.setFillColor(this.color);

            writer.write_re(this.x, this.y, this.barWidth, this.barHeight);

            writer.write_f();
        }

        if (previousValue != null) {
            this.cumulativeHeight += previousValue.getCumulativeHeight();
        }
    }

    /**
     * Adjusts the position of the bar if there is a baseline.
     * 
     * @param previousValue
     *            The previous drawn StackedColumnValue.
     * @param seriesIndex
     *            The index of the current series the value is in.
     */
    private void adjustForBaseline(StackedColumnValue previousValue, int seriesIndex) {
        if (seriesIndex == 0) {
            this.stackBase = this.value;
            if (this.value < this.series.getYAxis().getMaximum()) {
                this.barHeight -= (this.series.getYAxis()
                        .getMaximum() * this.series.getYAxis()
                        .getScale())
                        / this.series.getYAxis().getTickInterval();

                if (StackedLineValue.alternateMode) {
                    this.barHeight = 0;
                }
            } else {
                this.barHeight = 0;
            }
        }

        if (seriesIndex > 0) {
            if (previousValue != null) {
                float previousStackBase = previousValue.getStackBase();
                this.stackBase = previousStackBase + this.value;

                if (previousValue.getBarHeight() == 0
                        && this.value + previousStackBase < this.series
                                .getYAxis().getMaximum()) {
                    this.barHeight = ((this.value + previousStackBase) * this.series
                            .getYAxis().getScale())
                            / this.series.getYAxis().getTickInterval()
                            - ((this.series.getYAxis()
                                    .getMaximum() * this.series
                                    .getYAxis().getScale()) / this.series
                                    .getYAxis().getTickInterval());
                }

                if (previousValue.getBarHeight() == 0
                        && previousStackBase + this.value > this.series
                                .getYAxis().getMaximum()) {
                    this.barHeight = 0;
                    if (StackedLineValue.alternateMode) {
                        this.stackBase = this.value;
                        this.barHeight = 0;
                    }
                }
            } else {
                this.stackBase = this.value;
                if (this.value < this.series.getYAxis()
                        .getMaximum()) {
                    this.barHeight -= ((this.series.getYAxis()
                            .getMaximum() * this.series.getYAxis()
                            .getScale()) / this.series.getYAxis()
                            .getTickInterval());
                    if (StackedLineValue.alternateMode) {
                        this.barHeight = 0;
                    }
                } else {
                    this.barHeight = 0;
                }
            }
        }

        if (previousValue != null
                && new Float(previousValue.getY())
                        .intValue() == new Float(this.series
                        .getPlotArea().getY()
                        + this.series.getPlotArea().getHeight()).intValue()) {
            this.y = this.series.getPlotArea().getY()
                    + this.series.getPlotArea().getHeight();
            this.barHeight = 0;
        }

        if (this.y > this.series.getPlotArea().getY()
                + this.series.getPlotArea().getHeight()) {
            float offset = this.y
                    - (this.series.getPlotArea().getY() + this.series
                            .getPlotArea().getHeight());
            this.y -= offset;
            if (this.barHeight != 0) {
                this.barHeight += offset;
            }
        }
    }

    /**
     * Computes the offset based on the number of bars in a series.
     * 
     * @return The offset based on the number of bars in a series.
     */
    private float computeGroupOffset() {
        return (this.series.getXAxis().getPadding() * this.series
                .getXAxis().getAxisLength())
                - (this.series.getXAxis().getAxisLength() / 2);
    }

    /**
     * Returns the stacked column series element that contains this value.
     * 
     * @return The stacked column series element that contains this value.
     */
    StackedColumnSeriesElement getSeries() {
        return this.series;
    }

    /**
     * Sets the index of the value.
     * 
     * @param index
     *            The index of the value.
     */
    void setIndex(int index) {
        this.index = index;
    }

    /**
     * Renders a border around the column.
     * 
     * @param writer
     *            The PageWriter object used for rendering.
     */
    void drawBarBorder(com.dravomex.dynamicpdf.io.PageWriter writer) {
        if (this.value >= 0) {
            writer.write_re(this.x + this.series.getBorderWidth() / 2f,
                    this.y + this.series.getBorderWidth() / 2f, this.barWidth
                            - this.series.getBorderWidth(), this.barHeight
                            - this.series.getBorderWidth());
            if (!StackedLineValue.alternateMode) {
                writer.write_S();
                return;
            }
        }
        writer.write_re(this.x + this.series.getBorderWidth() / 2f,
                this.y - this.series.getBorderWidth() / 2f, this.barWidth
                        - this.series.getBorderWidth(), this.barHeight
                        + this.series.getBorderWidth());
        writer.write_S();
    }

    /**
     * Renders a data label next to the value.
     * 
     * @param writer
     *            The PageWriter object used for rendering.
     * @param positionIndex
     *            The index of the position the value is in.
     */
    void drawDataLabel(com.dravomex.dynamicpdf.io.PageWriter writer, int positionIndex) {
        if (this.dataLabel == null && this.series.getDataLabel() != null) {
            this.dataLabel = this.series.getDataLabel();
        }

        if (this.dataLabel != null) {
            StringBuffer dataLabelText = new StringBuffer();
            dataLabelText.append(this.dataLabel.getPrefix());

            if (this.dataLabel.getShowValue()) {
                dataLabelText.append(new java.text.DecimalFormat(this.series
                        .getValueFormat()).format(this.value));

            }

            if (this.dataLabel.getShowPosition()) {
                if (this.dataLabel.getShowValue()) {
                    dataLabelText.append(this.dataLabel.getSeperator());
                }

                dataLabelText.append(" "
                        + this.series.getXAxis().getLabels().getLabelTextAt(
                                positionIndex));
            }

            if (this.dataLabel.getShowSeries()) {
                if (this.dataLabel.getShowPosition()
                        || this.dataLabel.getShowValue()) {
                    dataLabelText.append(this.dataLabel.getSeperator());
                }

                dataLabelText.append(" " + this.series.getName());
            }

            dataLabelText.append(this.dataLabel.getSuffix());
            this.dataLabel.setChart(this.series.getPlotArea().getChart());

            DataLabelLocation temp;
            if ((temp = this.dataLabel.getLocation()) == DataLabelLocation.DEFAULT) {
                temp = DataLabelLocation.MIDDLE;
            }
            float adjustedX = this.x + this.barWidth / 2f;
            float adjustedY = this.y;

            switch (temp.getValue()) {
            case 1:
                // middle of the bar
                adjustedX = this.x + this.barWidth / 2f;
                adjustedY = this.y + this.barHeight / 2f;
                if (StackedLineValue.alternateMode) {
                    adjustedX = this.x + this.barWidth / 2f;
                    adjustedY = this.y + this.barHeight;
                }
                break;
            case 2:
                // end of the bar
                adjustedX = this.x + this.barWidth / 2f;
                adjustedY = this.y + this.barHeight;
                break;
            }

            this.dataLabel.draw(writer, adjustedX, adjustedY, dataLabelText
                    .toString(), false, true);
        }
    }

    /**
     * Calls other rendering methods to render the value.
     * 
     * @param writer
     *            The PageWriter object used for rendering.
     * @param previousValue
     *            The previously rendered value.
     * @param positionIndex
     *            The index of the position the value is in.
     * @param seriesPosition
     *            The position of the series the value belongs to.
     * @param seriesCount
     *            The total number of series.
     * @param seriesIndex
     *            The index of the series the value is in.
     */
    void renderValue(
            com.dravomex.dynamicpdf.io.PageWriter writer,
            StackedColumnValue previousValue, int positionIndex,
            int seriesPosition, int seriesCount, int seriesIndex) {
        this.computeBarHeight(previousValue, seriesIndex);
        this.computeBarWidth(positionIndex, seriesCount);
        this.drawBar(writer, previousValue, seriesPosition, seriesCount,
                positionIndex, seriesIndex);
    }

    /**
     * Sets the containing series.
     * 
     * @param series
     *            The containing series.
     */
    void setSeries(StackedColumnSeriesElement series) {
        this.series = series;
    }

    /**
     * Returns the index of the value.
     * 
     * @return The index of the value.
     */
    int getIndex() {
        return this.index;
    }

    /**
     * Returns the height of the bar that represents the value.
     * 
     * @return The height of the bar that represents the value.
     */
    float getBarHeight() {
        return barHeight;
    }

    /**
     * Returns the stackBase of the bar.
     * 
     * @return The stackBase of the bar.
     */
    float getStackBase() {
        return this.stackBase;
    }

    /**
     * Returns the cumulative height of the bar.
     * 
     * @return The cumulative height of the bar.
     */
    float getCumulativeHeight() {
        return cumulativeHeight;
    }

    /**
     * Returns the y2 position of the bar.
     * 
     * @return The y2 position of the bar.
     */
    float getY() {
        return this.y;
    }

    /**
     * Sets the color member.
     * 
     * @param color
     *            The color to set.
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Returns the color of the value.
     * 
     * @return The color of the value.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Sets the dataLabel of the value.
     * 
     * @param dataLabel
     *            The dataLabel to set.
     */
    public void setDataLabel(BarColumnValuePositionDataLabel dataLabel) {
        this.dataLabel = dataLabel;
    }

    /**
     * Returns the dataLabel of the value.
     * 
     * @return The dataLabel of the value.
     */
    public BarColumnValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    /**
     * Returns the value of the StackedColumnValue.
     * 
     * @return The value of the StackedColumnValue.
     */
    public float getValue() {
        return value;
    }

    /**
     * Creates a new StackedColumnValue.
     */
    StackedColumnValue(float value) {
        this.value = value;
    }

}
