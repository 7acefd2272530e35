package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisList;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisList;
import com.dravomex.dynamicpdf.pageelements.charting.series.SeriesList;

/**
 * The rectangle of a chart in which series are plotted, with the axes around it. Its outer
 * rectangle is given relative to the chart (or, when not given, is the chart's room less its
 * legends); the inner rectangle, where the values are plotted, is what is left when the axes'
 * labels and titles have their space. getX/getY/getWidth/getHeight give the inner rectangle on the page.
 */
public class PlotArea {

    private static final int LAYOUT_PASSES = 2;

    private Chart chart;
    private final XAxisList xAxes;
    private final YAxisList yAxes;
    private final SeriesList series;
    private boolean autoLayout;
    private float outerX, outerY, outerWidth, outerHeight;
    private float x, y, width, height;
    private boolean clipToPlotArea = true;

    public PlotArea(Chart chart) {
        this.chart = chart;
        this.autoLayout = true;
        xAxes = new XAxisList(this);
        yAxes = new YAxisList(this);
        series = new SeriesList(this);
    }

    public PlotArea(Chart chart, float x, float y, float width, float height) {
        this(chart);
        this.autoLayout = false;
        this.outerX = x;
        this.outerY = y;
        this.outerWidth = width;
        this.outerHeight = height;
    }

    boolean isAutoLayout() {
        return autoLayout;
    }

    /** Sets the outer rectangle, relative to the chart, of an automatically placed plot area. */
    void setBounds(float x, float y, float width, float height) {
        this.outerX = x;
        this.outerY = y;
        this.outerWidth = width;
        this.outerHeight = height;
    }

    /** Fits the inner rectangle into the outer one, leaving room for the axes' labels and titles. */
    void layout() {
        x = chart.getX() + outerX;
        y = chart.getY() + outerY;
        width = outerWidth;
        height = outerHeight;
        for (int pass = 0; pass < LAYOUT_PASSES; pass++) {
            xAxes.layoutAxes();
            yAxes.layoutAxes();
            float left = 0, right = 0, top = 0, bottom = 0;
            for (int i = 0; i < yAxes.size(); i++) {
                YAxis axis = yAxes.getYAxis(i);
                left = Math.max(left, axis.getLeftLabelSpace() + axis.getLeftTitleSpace());
                right = Math.max(right, axis.getRightLabelSpace() + axis.getRightTitleSpace());
            }
            for (int i = 0; i < xAxes.size(); i++) {
                XAxis axis = xAxes.getXAxis(i);
                top = Math.max(top, axis.getLabelAreaHeight() + axis.getTitleExtentAbove());
                bottom = Math.max(bottom, axis.getTitleExtentBelow() + axis.getBottomTitleOffset());
            }
            top = Math.max(top, yAxes.getMaxLabelHeight());
            right = Math.max(right, xAxes.getMaxLabelWidth());
            x = chart.getX() + outerX + left;
            y = chart.getY() + outerY + top;
            width = Math.max(0, outerWidth - left - right);
            height = Math.max(0, outerHeight - top - bottom);
        }
        xAxes.layoutAxes();
        yAxes.layoutAxes();
    }

    /** Takes the series' values into their axes and fixes each axis's range, interval and labels. */
    void calculateRanges() {
        series.linkAxes();
        for (int i = 0; i < xAxes.size(); i++) {
            xAxes.getXAxis(i).calculateRange();
        }
        for (int i = 0; i < yAxes.size(); i++) {
            yAxes.getYAxis(i).calculateRange();
        }
    }

    /** Draws the series, the axes' grid lines, lines, tick marks, labels and titles. */
    void draw(PageWriter writer) {
        calculateRanges();
        layout();
        series.draw(writer);
        xAxes.drawTitles(writer);
        yAxes.drawLabels(writer);
        xAxes.drawGridlines(writer);
        yAxes.drawTitles(writer);
    }

    public Chart getChart() {
        return chart;
    }

    public XAxisList getXAxes() {
        return xAxes;
    }

    public YAxisList getYAxes() {
        return yAxes;
    }

    public SeriesList getSeries() {
        return series;
    }

    public XAxis getPrimaryXAxis() {
        return xAxes.getDefaultAxis();
    }

    public YAxis getPrimaryYAxis() {
        return yAxes.getPrimaryAxis();
    }

    public boolean getClipToPlotArea() {
        return clipToPlotArea;
    }

    public void setClipToPlotArea(boolean value) {
        clipToPlotArea = value;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
