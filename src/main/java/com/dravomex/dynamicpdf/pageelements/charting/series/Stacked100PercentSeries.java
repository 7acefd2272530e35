package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

/**
 * A stacked series whose stacks all show 100%: each value is drawn as its share of the sum of the absolute
 * values at its position; negative values stack below the axis.
 */
public abstract class Stacked100PercentSeries extends StackedSeries {

    Stacked100PercentSeries(XAxis xAxis, YAxis yAxis) {
        super(xAxis, yAxis);
    }

    /** The sum of the absolute values of all elements at each position (the 100% of that position). */
    float[] getPercentTotals() {
        float[][] totals = getStackTotals();
        float[] result = new float[totals[0].length];
        for (int i = 0; i < result.length; i++) {
            result[i] = totals[1][i] - totals[0][i];
        }
        return result;
    }

    /**
     * The totals handed to the value lists, which walk every tick of the position axis: one a tick at least,
     * 1 where a position holds no value (its values are all 0, so their shares stay 0).
     */
    float[] getDrawTotals() {
        float[] totals = getPercentTotals();
        int ticks = Math.max(getXAxis() != null ? getXAxis().getTickCount() : 0, getYAxis() != null ? getYAxis().getTickCount() : 0);
        float[] result = new float[Math.max(totals.length, ticks + 1)];
        for (int i = 0; i < result.length; i++) {
            result[i] = i < totals.length && totals[i] != 0 ? totals[i] : 1f;
        }
        return result;
    }

    /** The range in percent: from the largest negative share (or 0) to the largest positive share (or 0). */
    public void calculatePercentMinValue() {
        float[][] totals = getStackTotals();
        float min = 0;
        float max = 0;
        for (int i = 0; i < totals[0].length; i++) {
            float all = totals[1][i] - totals[0][i];
            if (all != 0) {
                min = Math.min(min, 100f * totals[0][i] / all);
                max = Math.max(max, 100f * totals[1][i] / all);
            }
        }
        setValueRange(min, max);
    }

    @Override
    public void calculateMinValue() {
        calculatePercentMinValue();
    }

    @Override
    public void calculateMaxValue() {
        calculatePercentMinValue();
    }

    @Override
    void assignYAxis() {
        setYAxis(getPlotArea().getYAxes().getDefaultPercentageAxis());
    }
}
