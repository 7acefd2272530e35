package com.dravomex.dynamicpdf.pageelements.charting;

import java.util.ArrayList;

/**
 * The plot areas of a chart.
 */
public class PlotAreaList {

    private final ArrayList plotAreas = new ArrayList();
    private final Chart chart;

    PlotAreaList(Chart chart) {
        this.chart = chart;
    }

    /** Adds a plot area that takes the chart's room less its legends. */
    public PlotArea add() {
        PlotArea plotArea = new PlotArea(chart);
        plotAreas.add(plotArea);
        return plotArea;
    }

    /** Adds a plot area at the given place, relative to the chart. */
    public PlotArea add(float x, float y, float width, float height) {
        PlotArea plotArea = new PlotArea(chart, x, y, width, height);
        plotAreas.add(plotArea);
        return plotArea;
    }

    public PlotArea getPlotArea(int index) {
        return (PlotArea) plotAreas.get(index);
    }

    public int size() {
        return plotAreas.size();
    }
}
