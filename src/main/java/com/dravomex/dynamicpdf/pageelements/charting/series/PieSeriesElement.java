package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;

/** One slice of a pie: a named value whose share of the pie's total gives the slice's angle. */
public class PieSeriesElement extends SeriesElement {
    private float value;
    private PercentageDataLabel dataLabel;

    public PieSeriesElement(float value, String name) {
        this(value, name, null);
    }

    public PieSeriesElement(float value, String name, Color color) {
        super(name, color, null);
        this.value = value;
    }

    /** Gets the value of the slice. */
    public float getValue() {
        return value;
    }

    /** Sets the value of the slice. */
    public void setValue(float value) {
        this.value = value;
    }

    /** Gets the slice's own data label (null: the pie's). */
    public PercentageDataLabel getDataLabel() {
        return dataLabel;
    }

    /** Sets the slice's own data label. */
    public void setDataLabel(PercentageDataLabel value) {
        dataLabel = value;
    }

    @Override
    float[] getPositionValues() {
        return new float[] {value};
    }
}
