package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.LegendLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaElement;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Calendar;

/** One named, coloured layer of a stacked series (or one slice group of a pie), with a label in the legend. */
public abstract class SeriesElement extends PlotAreaElement {
    private String name;
    private Color color;
    private LegendLabel legendLabel;
    private XYSeries series;
    private float minValue = Float.MAX_VALUE;
    private float maxValue = -Float.MAX_VALUE;
    private float minPosition = Float.MAX_VALUE;
    private float maxPosition = -Float.MAX_VALUE;
    private Calendar minDate = null;
    private Calendar maxDate = null;

    SeriesElement(String name, Color color, Legend legend) {
        this.name = name;
        this.color = color;
        if (legend != null) {
            setLegend(legend);
        }
    }

    /** The values of this element by position (0 where it has none), as they are stacked. */
    abstract float[] getPositionValues();

    /** Gets the name of the element. */
    public String getName() {
        return name;
    }

    /** Gets the colour of the element. */
    public Color getColor() {
        return color;
    }

    /** Sets the colour of the element. */
    public void setColor(Color value) {
        color = value;
    }

    public LegendLabel getLegendLabel() {
        return legendLabel;
    }

    void setLegendLabel(LegendLabel value) {
        legendLabel = value;
    }

    XYSeries getSeries() {
        return series;
    }

    void setSeries(XYSeries value) {
        series = value;
    }

    @Override
    public PlotArea getPlotArea() {
        return series != null ? series.getPlotArea() : super.getPlotArea();
    }

    public XAxis getXAxis() {
        return series.getXAxis();
    }

    public YAxis getYAxis() {
        return series.getYAxis();
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinPosition() {
        return minPosition;
    }

    public float getMaxPosition() {
        return maxPosition;
    }

    public void updateMinValue(float value) {
        if (value < minValue) {
            minValue = value;
        }
    }

    public void updateMaxValue(float value) {
        if (value > maxValue) {
            maxValue = value;
        }
    }

    public void updateMinPosition(float value) {
        if (value < minPosition) {
            minPosition = value;
        }
    }

    public void updateMaxPosition(float value) {
        if (value > maxPosition) {
            maxPosition = value;
        }
    }

    public void extendMinimum(Calendar value) {
        if (minDate == null || value.before(minDate)) {
            minDate = value;
        }
    }

    public void extendMaximum(Calendar value) {
        if (maxDate == null || value.after(maxDate)) {
            maxDate = value;
        }
    }

    public Calendar getMinimumDate() {
        return minDate;
    }

    public Calendar getMaximumDate() {
        return maxDate;
    }

    /** The index of a date on the owning series' date-time axis. */
    public int getPositionIndex(Calendar date) {
        return series != null ? series.getPositionIndex(date) : 0;
    }
}
