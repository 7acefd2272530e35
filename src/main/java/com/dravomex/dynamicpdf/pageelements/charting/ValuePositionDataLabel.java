/*
 * Holds which parts a data label shows, its prefix, suffix and separator, and its font, size and
 * colour, and draws a label string it is given at a point. Building the string from the show flags
 * and affixes is left to callers; the draw methods only place it. Each drawing property falls back
 * first to the chart passed to setChart, then to Helvetica at size 10 and no colour, so setChart
 * must come before drawing for the chart's defaults to apply.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The label drawn at a value of a series: prefix, the value, its position and the series' name as chosen,
 * separated by the separator, then the suffix. Font, size and colour not set are the chart's.
 */
public class ValuePositionDataLabel {

    private boolean showValue;
    private boolean showPosition;
    private boolean showSeries;
    private String prefix = "";
    private String suffix = "";
    private String seperator = ",";
    private Font font = null;
    private float fontSize = 0;
    private Color color = null;
    /**
     * Set only through setChart. While it is null, the font, size and colour getters below skip
     * the chart and use fixed defaults.
     */
    private Chart chart = null;

    public ValuePositionDataLabel(boolean showValue, boolean showPosition, boolean showSeries) {
        this.showValue = showValue;
        this.showPosition = showPosition;
        this.showSeries = showSeries;
    }

    public ValuePositionDataLabel(Font font, float fontSize, Color color, boolean showValue, boolean showPosition, boolean showSeries) {
        this(showValue, showPosition, showSeries);
        this.font = font;
        this.fontSize = fontSize;
        this.color = color;
    }

    /** Draws the text centred on x, its bottom just above y. */
    public void draw(PageWriter writer, float x, float y, String text) {
        Font f = getLabelFont();
        float size = getLabelFontSize();
        float width = f.getTextWidth(text, size);
        // Centres by subtracting half the text width: with width 40 and x = 100, the text runs
        // from 80 to 120. The baseline sits 2 units off y, further offset by the font's descender
        // at this size.
        Chart.drawText(writer, f, size, getLabelColor(), text, x - width / 2f, y - 2f + f.getDescender(size));
    }

    /**
     * Draws the text of a bar (horizontal: beside x, centred on y) or a column (centred on x, above y);
     * centred on (x, y) when inside.
     */
    public void draw(PageWriter writer, float x, float y, String text, boolean horizontal, boolean inside) {
        Font f = getLabelFont();
        float size = getLabelFontSize();
        float width = f.getTextWidth(text, size);
        float ascent = f.getAscender(size);
        float descent = f.getDescender(size);
        // The vertical middle used as the baseline for inside and horizontal labels: with ascender
        // 8 and descender -2, middle is y + 3.
        float middle = y + (ascent + descent) / 2f;
        float left;
        float baseLine;
        // Inside is tested first, so an inside label is centred on x whatever the orientation.
        if (inside) {
            left = x - width / 2f;
            baseLine = middle;
        } else if (horizontal) {
            // A bar's label starts 2 units beside x so that it does not touch the point it labels.
            left = x + 2f;
            baseLine = middle;
        } else {
            left = x - width / 2f;
            // Same baseline as the three-argument draw, so column labels and plain labels sit the
            // same way above y.
            baseLine = y - 2f + descent;
        }
        Chart.drawText(writer, f, size, getLabelColor(), text, left, baseLine);
    }

    private Font getLabelFont() {
        if (font != null) {
            return font;
        }
        // The fallback chain is the label's own font, then the chart's font, then Helvetica when
        // no chart is set.
        return chart != null ? chart.getFont() : Font.getHelvetica();
    }

    private float getLabelFontSize() {
        if (fontSize > 0) {
            return fontSize;
        }
        return chart != null ? chart.getFontSize() : 10f;
    }

    private Color getLabelColor() {
        if (color != null) {
            return color;
        }
        // With neither a colour nor a chart, null is passed on to Chart.drawText, which decides
        // how to handle it.
        return chart != null ? chart.getTextColor() : null;
    }

    public void setChart(Chart chart) {
        this.chart = chart;
    }

    public boolean getShowValue() { return showValue; }
    public void setShowValue(boolean value) { showValue = value; }
    public boolean getShowPosition() { return showPosition; }
    public void setShowPosition(boolean value) { showPosition = value; }
    public boolean getShowSeries() { return showSeries; }
    public void setShowSeries(boolean value) { showSeries = value; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String value) { prefix = value; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String value) { suffix = value; }
    public String getSeperator() { return seperator; }
    public void setSeperator(String value) { seperator = value; }
    public Font getFont() { return font; }
    public void setFont(Font value) { font = value; }
    public float getFontSize() { return fontSize; }
    public void setFontSize(float value) { fontSize = value; }
    public Color getColor() { return color; }
    public void setColor(Color value) { color = value; }
}
