package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.LineSeries;

/** A value of a line series: a point of the line at its position. */
public class LineValue {
    private float value;
    private int index;
    private LineSeries series;
    private float xPosition;
    private float yPosition;
    private ValuePositionDataLabel dataLabel;

    LineValue(float value) {
        this.value = value;
    }

    /** Gets the value of the data point. */
    public float getValue() {
        return value;
    }

    /** Gets the data label of this value (null: the series' label). */
    public ValuePositionDataLabel getDataLabel() {
        return dataLabel;
    }

    /** Sets the data label of this value. */
    public void setDataLabel(ValuePositionDataLabel value) {
        dataLabel = value;
    }

    int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    LineSeries getSeries() {
        return series;
    }

    void setSeries(LineSeries series) {
        this.series = series;
    }

    float getXPosition() {
        return xPosition;
    }

    void setXPosition(float x) {
        xPosition = x;
    }

    float getYPosition() {
        return yPosition;
    }

    void setYPosition(float y) {
        yPosition = y;
    }

    /** The value that a series stacked on this one starts from: the value itself. */
    float getStackedValue() {
        return value;
    }

    private float pointX(int position) {
        PlotArea area = series.getPlotArea();
        XAxis xAxis = series.getXAxis();
        return area.getX() + xAxis.getAxisLength() * xAxis.getPadding() + position * xAxis.getAxisLength();
    }

    private float pointY(float v) {
        PlotArea area = series.getPlotArea();
        YAxis yAxis = series.getYAxis();
        return area.getHeight() + area.getY()
            - ((v - yAxis.getMinimum()) * yAxis.getScale() / yAxis.getTickInterval() + yAxis.getScale() * yAxis.getPadding());
    }

    /** Places this value at position and the next one at position + 1: {x1, y1, x2, y2}. */
    private float[] place(int position, LineValue next) {
        float[] points = {pointX(position), pointY(value), pointX(position + 1), pointY(next.value)};
        setXPosition(points[0]);
        setYPosition(points[1]);
        next.setXPosition(points[2]);
        next.setYPosition(points[3]);
        return points;
    }

    /** Draws the segment from this value at position to the next value at position + 1. */
    void drawSegment(PageWriter writer, int position, LineValue next, boolean move) {
        float[] points = place(position, next);
        if (move) {
            writer.write_m_(points[0], points[1]);
        }
        writer.write_l_(points[2], points[3]);
    }

    /**
     * Draws the segment clipped to the plot area: the part of the line outside the plot area's top and bottom
     * is left out. startType and endType are the segment codes of the two ends ('m' starts a new sub-path).
     */
    void drawSegment(PageWriter writer, int position, LineValue next, char startType, char endType, boolean move) {
        PlotArea area = series.getPlotArea();
        float[] points = place(position, next);
        float x1 = points[0];
        float y1 = points[1];
        float x2 = points[2];
        float y2 = points[3];
        float top = area.getY();
        float bottom = area.getY() + area.getHeight();
        float sx = x1, sy = y1, ex = x2, ey = y2;
        if ((y1 < top && y2 < top) || (y1 > bottom && y2 > bottom)) {
            return;
        }
        if (sy < top) {
            sx = cross(x1, y1, x2, y2, top);
            sy = top;
        } else if (sy > bottom) {
            sx = cross(x1, y1, x2, y2, bottom);
            sy = bottom;
        }
        if (ey < top) {
            ex = cross(x1, y1, x2, y2, top);
            ey = top;
        } else if (ey > bottom) {
            ex = cross(x1, y1, x2, y2, bottom);
            ey = bottom;
        }
        if (move || startType == 'm' || sx != x1 || sy != y1) {
            writer.write_m_(sx, sy);
        }
        writer.write_l_(ex, ey);
    }

    private static float cross(float x1, float y1, float x2, float y2, float y) {
        return x1 + (x2 - x1) * (y - y1) / (y2 - y1);
    }
}
