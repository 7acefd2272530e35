package com.dravomex.dynamicpdf.pageelements.charting;

import java.util.ArrayList;

/**
 * The entries of a legend, in the order the series were added.
 */
public class LegendLabelList {

    private final ArrayList labels = new ArrayList();

    public void addLabel(LegendLabel label) {
        labels.add(label);
    }

    public LegendLabel getLabel(int index) {
        return (LegendLabel) labels.get(index);
    }

    public int size() {
        return labels.size();
    }
}
