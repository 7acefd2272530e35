package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;

import java.util.ArrayList;

/** The slices of a pie series, in the order they are drawn (clockwise from the start angle). */
public class PieSeriesElementList {
    private final PieSeries series;
    private final ArrayList elements = new ArrayList();

    PieSeriesElementList(PieSeries series) {
        this.series = series;
    }

    /** Adds a slice. */
    public PieSeriesElement add(float value, String name) {
        return add(new PieSeriesElement(value, name));
    }

    /** Adds a slice. */
    public PieSeriesElement add(float value, String name, Color color) {
        return add(new PieSeriesElement(value, name, color));
    }

    /** Adds a slice. */
    public PieSeriesElement add(PieSeriesElement element) {
        elements.add(element);
        if (series.getPlotArea() != null) {
            initialize(element);
        }
        return element;
    }

    /** Gets the slice at the index. */
    public PieSeriesElement get(int index) {
        return (PieSeriesElement) elements.get(index);
    }

    /** Gets the number of slices. */
    public int size() {
        return elements.size();
    }

    /** Once the pie is in a plot area: every slice gets the pie's legend, a label in it and a colour. */
    void initialize() {
        for (int i = 0; i < elements.size(); i++) {
            initialize(get(i));
        }
    }

    /** Gives slices added since initialize() their legend label and colour. */
    void refresh() {
        initialize();
    }

    private void initialize(PieSeriesElement element) {
        if (element.getLegendLabel() != null) {
            return;
        }
        SeriesList list = series.getPlotArea().getSeries();
        element.setPlotArea(series.getPlotArea());
        if (element.getLegend() == null) {
            element.setLegend(series.getLegend());
        }
        list.assignLegend(element);
        if (element.getColor() == null) {
            element.setColor(list.nextColor());
        }
    }

    /** The sum of the absolute values of the slices. */
    float getTotal() {
        float total = 0;
        for (int i = 0; i < elements.size(); i++) {
            total += Math.abs(get(i).getValue());
        }
        return total;
    }
}
