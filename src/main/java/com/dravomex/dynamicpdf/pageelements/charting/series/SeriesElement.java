package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.LegendLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaElement;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.Calendar;

/**
 * One named, coloured layer of a stacked series (or one slice of a pie), with a label in the legend. It keeps the
 * drawing attributes its family uses: value and percentage formats, the border of bars and columns, the line and
 * marker of lines and areas.
 */
public abstract class SeriesElement extends PlotAreaElement implements ValueRange, LineFormat {
    private String name;
    private Color color;
    private LegendLabel legendLabel;
    private XYSeries series;
    private final Bounds bounds = new Bounds();
    private String valueFormat = "";
    private String percentageFormat = "0";
    private float borderWidth;
    private Color borderColor;
    private final Line line = new Line(1f, null, null);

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

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    /** The index of a date on the owning series' date-time axis. */
    public int getPositionIndex(Calendar date) {
        return series != null ? series.getPositionIndex(date) : 0;
    }

    @Override
    public Line getLine() {
        return line;
    }

    void setLineFormat(float width, LineStyle lineStyle, Marker marker) {
        setWidth(width);
        if (lineStyle != null) {
            setLineStyle(lineStyle);
        }
        setMarker(marker);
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
}
