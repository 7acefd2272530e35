package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;

/**
 * The base class of what a plot area shows (series and series elements): the plot area it is on
 * and the legend that names it.
 */
public abstract class PlotAreaElement {

    private PlotArea plotArea = null;
    private Legend legend = null;

    public PlotArea getPlotArea() {
        return plotArea;
    }

    public void setPlotArea(PlotArea plotArea) {
        this.plotArea = plotArea;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setLegend(Legend legend) {
        this.legend = legend;
    }

    /** The colour of the element's swatch in its legend; the series classes give theirs. */
    public Color getColor() {
        return null;
    }
}
