package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The base class of a chart's series: drawn by the plot area's series list, before the axes when
 * it is drawn behind them, then its foreground (markers, data labels) after everything else.
 */
public abstract class SeriesBase extends PlotAreaElement {

    private boolean drawBehindAxis = false;

    public boolean getDrawBehindAxis() {
        return drawBehindAxis;
    }

    public void setDrawBehindAxis(boolean value) {
        drawBehindAxis = value;
    }

    public abstract void drawSeries(PageWriter writer);

    public void drawForeground(PageWriter writer) {
    }
}
