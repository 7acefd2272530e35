package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.axes.AxisLabelList;
import com.dravomex.dynamicpdf.pageelements.charting.axes.AxisTickCalculator;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.util.Calendar;

/**
 * The base class of a chart's axes: the range of values it shows (taken from the series plotted
 * against it unless set), the interval between its ticks and labels, its line and its labels.
 * offset is the value on the other axis at which this axis crosses it.
 */
public abstract class Axis {

    protected float minimum = Float.MAX_VALUE;
    protected float maximum = -Float.MAX_VALUE;
    protected float interval = 0;
    protected float offset = 0;
    protected boolean changeInterval = false;
    protected String labelListFormat = null;
    protected Calendar minimumDate = null;
    protected Calendar maximumDate = null;
    protected AxisLabelList labels;

    private PlotArea plotArea = null;
    private Color lineColor = Grayscale.getBlack();
    private LineStyle lineStyle = LineStyle.getSolid();
    private float lineWidth = 1f;
    private boolean visible = true;
    private float labelOffset = 2f;
    private float padding = 0;

    protected Axis() {
    }

    protected Axis(float offset) {
        this.offset = offset;
    }

    /** Widens the range to take in the values of a series plotted against this axis. */
    public abstract void includeSeries(XYSeries series);

    /** Fixes the range and interval from the values taken in and makes the automatic labels. */
    public abstract void calculateRange();

    /** Called when a series is put on the axis: hands the axis to its labels. */
    public void prepare() {
        if (labels != null) {
            labels.setAxis(this);
        }
    }

    /**
     * Called when a series is put on a numeric or percentage axis: empties the value range, which
     * the plot area fills from the series' values (SeriesList.linkAxes) when it is drawn.
     */
    public void prepareScale() {
        minimum = Float.MAX_VALUE;
        maximum = -Float.MAX_VALUE;
    }

    /** Takes the labels made for the current range in place of the axis's labels. */
    protected void setAutoLabelList(AxisLabelList list) {
        labels.setLabels(list.getLabels());
    }

    /** Brings the labels the user gave up to date with the range; they are placed by their values when drawn. */
    protected void updateLabels() {
    }

    /** Makes the axis the category axis of bars or columns: they sit between its ticks, half an interval in from each end. */
    public void markAsBarAxis() {
        padding = 0.5f;
    }

    public float getMinimum() {
        return minimum;
    }

    public float getMaximum() {
        return maximum;
    }

    public float getRange() {
        return maximum - minimum;
    }

    public void setMinimum(float value) {
        minimum = value;
    }

    public float getTickInterval() {
        return interval;
    }

    /** Sets the interval between ticks and labels; the axis keeps it instead of choosing one. */
    public void setTickInterval(float value) {
        interval = value;
        changeInterval = value > 0;
    }

    public float getOffset() {
        return offset;
    }

    /** The value on the other axis at which this axis crosses it (= getOffset). */
    public float getAxisPosition() {
        return offset;
    }

    public void setAxisPosition(float value) {
        offset = value;
    }

    /** Chooses the interval for a range: a round step that cuts it into about ten intervals. */
    protected void calculateInterval(float range) {
        interval = range > 0 ? AxisTickCalculator.getInstance().niceNumber(range) : 1;
        if (interval <= 0) {
            interval = 1;
        }
    }

    public AxisLabelList getLabels() {
        return labels;
    }

    public String getLabelFormat() {
        return labelListFormat;
    }

    public void setLabelFormat(String format) {
        labelListFormat = format;
    }

    public PlotArea getPlotArea() {
        return plotArea;
    }

    public void setPlotArea(PlotArea plotArea) {
        this.plotArea = plotArea;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getLabelOffset() {
        return labelOffset;
    }

    /** The space, in intervals, left before the first and after the last value. */
    public float getPadding() {
        return padding;
    }

}
