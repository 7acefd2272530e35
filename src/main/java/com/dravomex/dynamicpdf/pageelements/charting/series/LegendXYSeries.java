package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.LegendLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

/** An XY series with a name and a colour of its own, shown by one label in the legend. */
public abstract class LegendXYSeries extends XYSeries {
    private String name;
    private Color color;
    private LegendLabel legendLabel;

    LegendXYSeries(String name, XAxis xAxis, YAxis yAxis, Color color) {
        super(xAxis, yAxis);
        this.name = name;
        this.color = color;
    }

    /** Gets the name of the series. */
    public String getName() {
        return name;
    }

    /** Gets the colour of the series. */
    public Color getColor() {
        return color;
    }

    /** Sets the colour of the series. */
    public void setColor(Color value) {
        color = value;
    }

    void setLegendLabel(LegendLabel value) {
        legendLabel = value;
    }
}
