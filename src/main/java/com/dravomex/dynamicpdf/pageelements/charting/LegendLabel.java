/*
 * One legend entry's text, font, size, colour and alignment, fixed at construction except the
 * text, plus an optional plot-area element whose colour Legend uses for the swatch.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;

/**
 * One entry of a legend: a series' name beside a swatch of the series' colour.
 */
public class LegendLabel {

    private String text;
    private Font font;
    private float fontSize;
    private Color textColor;
    private TextAlign align;
    /**
     * Null until setElement is called; Legend then draws no swatch for this entry.
     */
    private PlotAreaElement element = null;

    /**
     * Legend measures and draws with this font and size directly, with no fallback to the legend's
     * or chart's, so font must not be null.
     */
    public LegendLabel(String text, Font font, float fontSize, Color textColor, TextAlign align) {
        this.text = text;
        this.font = font;
        this.fontSize = fontSize;
        this.textColor = textColor;
        this.align = align;
    }

    public String getText() { return text; }
    public void setText(String value) { text = value; }
    public Font getFont() { return font; }
    public float getFontSize() { return fontSize; }
    public Color getTextColor() { return textColor; }
    public TextAlign getAlign() { return align; }
    public PlotAreaElement getElement() { return element; }
    public void setElement(PlotAreaElement element) { this.element = element; }
}
