/*
 * Draws a pie whose slices are the elements of its list, each sweeping its share of the list's
 * total. calculateLayout centres the pie in its column of the plot area and, unless a positive
 * radius was set, sizes it to fit there; applySharedRadius may then replace the radius. drawSeries
 * fills and optionally outlines the slices one after another from 12 o'clock, building each arc
 * from cubic Bezier pieces, and drawForeground writes the labels just outside the rim at each
 * slice's middle angle. Both drawing passes use the centre and radius set by the layout.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;

import java.text.DecimalFormat;

/**
 * A pie: each element is a slice whose angle is its share of the sum of the (absolute) values. Several pies in one
 * plot area stand side by side and share the largest radius that fits all of them.
 */
public class PieSeries extends SeriesBase {
    private final PieSeriesElementList elements = new PieSeriesElementList(this);
    /**
     * Column index of this pie in the plot area, set by setPosition; 0 centres the pie in the
     * first cell.
     */
    private int position;
    private float radius;
    private boolean radiusFixed;
    private float centerX;
    private float centerY;
    /** Where the first slice starts: degrees counter-clockwise from 3 o'clock (12 o'clock). */
    private static final float START_ANGLE = 90f;
    /**
     * Borders are drawn only when this is positive and a border colour is set, and the colour
     * starts null.
     */
    private float borderWidth = 1f;
    private Color borderColor;
    private PercentageDataLabel dataLabel;
    private String valueFormat = "";
    /**
     * Whole percentages: a share of 0.256 is formatted from 25.6 as 26%.
     */
    private String percentageFormat = "0";

    public PieSeries() {
        this(null);
    }

    public PieSeries(Legend legend) {
        if (legend != null) {
            setLegend(legend);
        }
    }

    public PieSeries(float radius, Legend legend) {
        this(legend);
        setRadius(radius);
    }

    /** Gets the slices of the pie. */
    public PieSeriesElementList getElements() {
        return elements;
    }

    void setPosition(int value) {
        position = value;
    }

    /** Gets the radius of the pie (the one laid out when none was set). */
    public float getRadius() {
        return radius;
    }

    /** Sets a fixed radius. */
    public void setRadius(float value) {
        radius = value;
        // Zero or a negative value clears the flag, so calculateLayout computes the radius again.
        radiusFixed = value > 0;
    }

    boolean isRadiusFixed() {
        return radiusFixed;
    }

    void applySharedRadius(float value) {
        // Float.MAX_VALUE leaves the radius as it is; any smaller value replaces it, whether or
        // not it was fixed.
        if (value < Float.MAX_VALUE) {
            radius = value;
        }
    }

    /** Places the pie in its share of the plot area's width and computes the radius that fits there. */
    void calculateLayout() {
        PlotArea area = getPlotArea();
        // At least one cell, so the width is never divided by zero. Example: a width of 400 with 2
        // pies gives cells of 200, and position 1 centres at x + 300.
        int count = Math.max(1, (int) area.getSeries().getPiePosition());
        float cellWidth = area.getWidth() / count;
        centerX = area.getX() + cellWidth * (position + 0.5f);
        centerY = area.getY() + area.getHeight() / 2f;
        if (!radiusFixed) {
            // A series label leaves more room for labels drawn at 1.15 times the radius; element
            // labels are not considered here. Example: a cell of 200 and a height of 150 give 75 *
            // 0.9 = 67.5, or 52.5 with a label.
            float margin = dataLabel != null ? 0.7f : 0.9f;
            radius = Math.max(0, Math.min(cellWidth, area.getHeight()) / 2f * margin);
        }
    }

    @Override
    public void drawSeries(PageWriter writer) {
        float total = elements.getTotal();
        // A zero total would divide by zero below, and a non-positive radius leaves nothing to
        // draw.
        if (total == 0 || radius <= 0) {
            return;
        }
        writer.setGraphicsMode();
        float angle = START_ANGLE;
        for (int i = 0; i < elements.size(); i++) {
            PieSeriesElement element = elements.get(i);
            // Negative values count by size: with a total of 100, -10 sweeps 36 degrees.
            float sweep = 360f * Math.abs(element.getValue()) / total;
            if (sweep > 0) {
                writer.setFillColor(element.getColor());
                writeSlice(writer, angle, sweep);
                // The border is a second copy of the same path, stroked after the fill.
                writer.write_f();
                if (borderWidth > 0 && borderColor != null) {
                    writer.setLineWidth(borderWidth);
                    writer.setStrokeColor(borderColor);
                    writeSlice(writer, angle, sweep);
                    writer.write_s_();
                }
            }
            // The next slice starts where this one ended, even after a zero sweep.
            angle -= sweep;
        }
    }

    @Override
    public void drawForeground(PageWriter writer) {
        float total = elements.getTotal();
        if (total == 0) {
            return;
        }
        float angle = START_ANGLE;
        for (int i = 0; i < elements.size(); i++) {
            PieSeriesElement element = elements.get(i);
            float sweep = 360f * Math.abs(element.getValue()) / total;
            // An element's own label wins over the series label.
            PercentageDataLabel label = element.getDataLabel() != null ? element.getDataLabel() : dataLabel;
            if (label != null) {
                // This is the middle of the slice: a first slice of 108 degrees gives 90 - 54 = 36
                // degrees.
                double middle = Math.toRadians(angle - sweep / 2f);
                // The factor 1.15 places the anchor beyond the rim: with a radius of 60 it sits 69
                // from the centre.
                float x = centerX + (float) Math.cos(middle) * radius * 1.15f;
                float y = centerY - (float) Math.sin(middle) * radius * 1.15f;
                label.setChart(getPlotArea().getChart());
                label.draw(writer, x, y, getLabelText(label, element, Math.abs(element.getValue()) / total));
            }
            angle -= sweep;
        }
    }

    String getLabelText(PercentageDataLabel label, PieSeriesElement element, float share) {
        // Parts are joined by the separator only when something already follows the prefix, which
        // the length checks detect.
        StringBuffer text = new StringBuffer(label.getPrefix());
        if (label.getShowValue()) {
            text.append(new DecimalFormat(valueFormat).format(element.getValue()));
        }
        if (label.getShowPercentage()) {
            if (text.length() > label.getPrefix().length()) {
                text.append(label.getSeperator());
            }
            text.append(new DecimalFormat(percentageFormat).format(share * 100f)).append('%');
        }
        // Either flag appends the element's name.
        if (label.getShowPosition() || label.getShowSeries()) {
            if (text.length() > label.getPrefix().length()) {
                text.append(label.getSeperator());
            }
            text.append(element.getName());
        }
        return text.append(label.getSuffix()).toString();
    }

    /** The slice's path: from the centre along the arc (clockwise from angle, sweep degrees) and back. */
    private void writeSlice(PageWriter writer, float angle, float sweep) {
        writer.write_m_(centerX, centerY);
        double a1 = Math.toRadians(angle);
        writer.write_l_(centerX + radius * (float) Math.cos(a1), centerY - radius * (float) Math.sin(a1));
        // At most a quarter circle goes into one cubic Bezier: a 216-degree sweep becomes 3 pieces
        // of 72 degrees.
        int parts = (int) Math.ceil(sweep / 90f);
        double step = Math.toRadians(sweep / parts);
        for (int i = 0; i < parts; i++) {
            double a2 = a1 - step;
            // This is the usual control distance 4/3 tan(theta/4); theta is negative here, which
            // puts the control points on the clockwise side, for example about -0.5523 for a
            // quarter circle.
            double k = 4.0 / 3.0 * Math.tan((a2 - a1) / 4.0);
            float x1 = (float) (Math.cos(a1) - k * Math.sin(a1));
            float y1 = (float) (Math.sin(a1) + k * Math.cos(a1));
            float x2 = (float) (Math.cos(a2) + k * Math.sin(a2));
            float y2 = (float) (Math.sin(a2) - k * Math.cos(a2));
            curve(writer, x1, y1, x2, y2, (float) Math.cos(a2), (float) Math.sin(a2));
            a1 = a2;
        }
        // The line back to the centre closes the wedge.
        writer.write_l_(centerX, centerY);
    }

    /** A Bezier curve to points given on the unit circle, scaled by the radius about the centre. */
    private void curve(PageWriter writer, float x1, float y1, float x2, float y2, float x3, float y3) {
        // The y values are subtracted, as with the straight lines in writeSlice.
        writer.write_c_(centerX + radius * x1, centerY - radius * y1, centerX + radius * x2, centerY - radius * y2,
                centerX + radius * x3, centerY - radius * y3);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float value) {
        borderWidth = value;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color value) {
        borderColor = value;
    }

    public PercentageDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(PercentageDataLabel value) {
        dataLabel = value;
    }

    public String getValueFormat() {
        return valueFormat;
    }

    public void setValueFormat(String value) {
        valueFormat = value;
    }

    public String getPercentageFormat() {
        return percentageFormat;
    }

    public void setPercentageFormat(String value) {
        percentageFormat = value;
    }
}
