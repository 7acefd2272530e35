package com.dravomex.dynamicpdf.pageelements.charting.values;

/** A value of a stacked bar series at a given index on the position axis. */
public class IndexedStackedBarValue extends StackedBarValue {
    private int position;

    /**
     * Creates a value at a position index.
     * @param value the value of the data point.
     * @param position the index of the data point on the position axis.
     */
    public IndexedStackedBarValue(float value, int position) {
        super(value);
        this.position = position;
    }

    /** Gets the position index of the data point. */
    public int getPosition() {
        return position;
    }
}
