/*
 * The ordered legends of one chart; the chart stacks them top to bottom in this order.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import java.util.ArrayList;

/**
 * The legends of a chart.
 */
public class LegendList {

    private final ArrayList legends = new ArrayList();
    private final Chart chart;

    LegendList(Chart chart) {
        this.chart = chart;
    }

    public Legend add() {
        Legend legend = new Legend(chart);
        legends.add(legend);
        return legend;
    }

    /**
     * Appends the legend as given; it keeps the chart it was made with.
     */
    public void add(Legend legend) {
        legends.add(legend);
    }

    public Legend getLegend(int index) {
        return (Legend) legends.get(index);
    }

    public int size() {
        return legends.size();
    }
}
