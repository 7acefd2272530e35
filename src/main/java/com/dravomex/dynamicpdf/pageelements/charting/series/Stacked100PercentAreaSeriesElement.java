/*
 * Holds one layer of a 100% stacked area series. Its value list is installed after construction
 * through setValueList, and getPositionValues reads that list to give the stack totals this
 * layer's value at each position.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentAreaValueList;

/** One layer of a 100% stacked area series: its values, colour and labels. */
public abstract class Stacked100PercentAreaSeriesElement extends SeriesElement {
    private PercentageDataLabel dataLabel;
    private Stacked100PercentAreaValueList valueList;

    /**
     * SeriesElement sets the legend only when it is non-null; the marker is set as given, null
     * included.
     */
    Stacked100PercentAreaSeriesElement(String name, Color fillColor, Marker marker, Legend legend) {
        super(name, fillColor, legend);
        setMarker(marker);
    }

    void setValueList(Stacked100PercentAreaValueList valueList) {
        this.valueList = valueList;
    }

    /** Gets the list of values of the element. */
    public Stacked100PercentAreaValueList getValueList() {
        return valueList;
    }

    @Override
    float[] getPositionValues() {
        // An empty list yields an empty array, so the layer adds nothing at any position.
        // Otherwise prepare() runs first, and the position count and values are read only after
        // it.
        if (valueList.size() == 0) {
            return new float[0];
        }
        valueList.prepare();
        float[] result = new float[valueList.getPositionCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = valueList.getPositionValue(i);
        }
        return result;
    }

    public PercentageDataLabel getDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(PercentageDataLabel value) {
        dataLabel = value;
    }
}
