package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A series whose elements are stacked: at each position the values of the elements add up, positive values
 * upwards from the axis and negative ones downwards.
 */
public abstract class StackedSeries extends XYSeries {
    private ArrayList elements = new ArrayList();
    private int seriesIndex;

    StackedSeries(XAxis xAxis, YAxis yAxis) {
        super(xAxis, yAxis);
        super.setDrawBehindAxis(true);
    }

    void addElement(SeriesElement element) {
        element.setSeries(this);
        elements.add(element);
        if (getPlotArea() != null) {
            addToPlotArea(element);
        }
    }

    SeriesElement getElement(int index) {
        return (SeriesElement) elements.get(index);
    }

    /** The elements that hold values: the ones that are drawn. */
    ArrayList getDrawnElements() {
        ArrayList result = new ArrayList();
        for (int i = 0; i < elements.size(); i++) {
            if (((SeriesElement) elements.get(i)).getPositionValues().length > 0) {
                result.add(elements.get(i));
            }
        }
        return result;
    }

    void setSeriesIndex(int value) {
        seriesIndex = value;
    }

    int getSeriesIndex() {
        return seriesIndex;
    }

    private void addToPlotArea(SeriesElement element) {
        element.setPlotArea(getPlotArea());
        if (element.getLegend() == null) {
            element.setLegend(getLegend());
        }
        getPlotArea().getSeries().assignLegend(element);
        getPlotArea().getSeries().assignDefaults(element);
    }

    /** Called by SeriesList once the series is in a plot area: the elements get their legend labels and colours. */
    void onAdded() {
        for (int i = 0; i < elements.size(); i++) {
            addToPlotArea((SeriesElement) elements.get(i));
        }
    }

    void assignXAxis() {
        if (getPlotArea().getSeries().isDateTimeSeries(this)) {
            setXAxis(getPlotArea().getXAxes().getDefaultDateTimeAxis());
        } else {
            setXAxis(getPlotArea().getXAxes().getDefaultIndexedAxis());
        }
    }

    void assignYAxis() {
        setYAxis(getPlotArea().getYAxes().getDefaultNumericAxis());
    }

    /** For bars, whose positions lie along the y axis: a date-time or an indexed y axis. */
    void assignPositionYAxis() {
        if (getPlotArea().getSeries().isDateTimeSeries(this)) {
            setYAxis(getPlotArea().getYAxes().getDefaultDateTimeAxis());
        } else {
            setYAxis(getPlotArea().getYAxes().getDefaultIndexedAxis());
        }
    }

    /** Called after the axes are set; nothing to do for a plain stacked series. */
    void updateAxes() {
    }

    /** The sums of the elements' values at each position: [0] the negative sums, [1] the positive ones. */
    float[][] getStackTotals() {
        int count = 0;
        float[][] values = new float[elements.size()][];
        for (int i = 0; i < elements.size(); i++) {
            values[i] = ((SeriesElement) elements.get(i)).getPositionValues();
            if (values[i] != null && values[i].length > count) {
                count = values[i].length;
            }
        }
        float[][] totals = new float[2][count];
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; values[i] != null && j < values[i].length; j++) {
                if (values[i][j] < 0) {
                    totals[0][j] += values[i][j];
                } else {
                    totals[1][j] += values[i][j];
                }
            }
        }
        return totals;
    }

    /** The lowest stack sum (at most 0). */
    public void calculateMinValue() {
        float[] negative = getStackTotals()[0];
        float min = 0;
        for (int i = 0; i < negative.length; i++) {
            if (negative[i] < min) {
                min = negative[i];
            }
        }
        setValueRange(min, getMaxValue());
    }

    /** The highest stack sum (at least 0). */
    public void calculateMaxValue() {
        float[] positive = getStackTotals()[1];
        float max = 0;
        for (int i = 0; i < positive.length; i++) {
            if (positive[i] > max) {
                max = positive[i];
            }
        }
        setValueRange(getMinValue(), max);
    }

    public void calculateMinPosition() {
        float min = Float.MAX_VALUE;
        for (int i = 0; i < elements.size(); i++) {
            min = Math.min(min, ((SeriesElement) elements.get(i)).getMinPosition());
        }
        setPositionRange(min, getMaxPosition());
    }

    public void calculateMaxPosition() {
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < elements.size(); i++) {
            max = Math.max(max, ((SeriesElement) elements.get(i)).getMaxPosition());
        }
        setPositionRange(getMinPosition(), max);
    }

    public void calculateMinDate() {
        for (int i = 0; i < elements.size(); i++) {
            Calendar date = ((SeriesElement) elements.get(i)).getMinimumDate();
            if (date != null) {
                extendMinimum(date);
            }
        }
    }

    public void calculateMaxDate() {
        for (int i = 0; i < elements.size(); i++) {
            Calendar date = ((SeriesElement) elements.get(i)).getMaximumDate();
            if (date != null) {
                extendMaximum(date);
            }
        }
    }
}
