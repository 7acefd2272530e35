package com.dravomex.dynamicpdf.pageelements.charting.values;

/** A value of a 100% stacked bar series at a given index on the position axis. */
public class Indexed100PercentStackedBarValue extends Stacked100PercentBarValue {
    private int position;

    /**
     * Creates a value at a position index.
     * @param value the value of the data point.
     * @param position the index of the data point on the position axis.
     */
    public Indexed100PercentStackedBarValue(float value, int position) {
        super(value);
        this.position = position;
    }

    /** Gets the position index of the data point. */
    public int getPosition() {
        return position;
    }
}
