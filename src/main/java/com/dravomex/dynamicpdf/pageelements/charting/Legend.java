/*
 * Sizes and draws a chart legend from its labels. getRequiredWidth and getRequiredHeight measure
 * the box from each label's own font and size, and the chart uses them to reserve room and place
 * the legend. draw then writes the optional border, a colour swatch per label and the aligned
 * text, one line under the other. An empty legend measures 0 by 0 and draws nothing.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A chart's legend: one line a series, a square of the series' colour and its name, in a box.
 * Font, size and colour not set are the chart's.
 */
public class Legend {

    /**
     * Points left inside the box on every side and between the swatch column and the text.
     */
    private static final float PADDING = 4f;

    private final LegendLabelList labels = new LegendLabelList();
    private Chart chart;
    private Font font = null;
    private float fontSize = 0;
    private Color textColor = null;
    private TextAlign align = TextAlign.LEFT;
    private Color borderColor = null;

    public Legend(Chart chart) {
        this.chart = chart;
    }

    public LegendLabelList getLegendLabelList() {
        return labels;
    }

    public Font getFont() {
        return font != null ? font : chart.getFont();
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * A size of 0 or less falls back to the chart's size.
     */
    public float getFontSize() {
        return fontSize > 0 ? fontSize : chart.getFontSize();
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public Color getTextColor() {
        return textColor != null ? textColor : chart.getTextColor();
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    public TextAlign getAlign() {
        return align;
    }

    public void setAlign(TextAlign align) {
        this.align = align;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    private float getLineHeight(LegendLabel label) {
        return label.getFont().getDefaultLeading(label.getFontSize());
    }

    public float getRequiredWidth() {
        float width = 0;
        for (int i = 0; i < labels.size(); i++) {
            LegendLabel label = labels.getLabel(i);
            // Each line needs a square column as wide as its font size, then padding, then its
            // text; e.g. size 10 and text width 40 give 54, and the box 62.
            float w = label.getFontSize() + PADDING + label.getFont().getTextWidth(label.getText(), label.getFontSize());
            width = Math.max(width, w);
        }
        return labels.size() == 0 ? 0 : width + 2 * PADDING;
    }

    public float getRequiredHeight() {
        float height = 0;
        for (int i = 0; i < labels.size(); i++) {
            height += getLineHeight(labels.getLabel(i));
        }
        return labels.size() == 0 ? 0 : height + 2 * PADDING;
    }

    /** Draws the legend with its top left corner at (x, y). */
    public void draw(PageWriter writer, float x, float y) {
        if (labels.size() == 0) {
            return;
        }
        float width = getRequiredWidth();
        writer.setGraphicsMode();
        if (borderColor != null) {
            writer.setLineWidth(1f);
            writer.setStrokeColor(borderColor);
            writer.write_re(x, y, width, getRequiredHeight());
            writer.write_S();
        }
        float top = y + PADDING;
        for (int i = 0; i < labels.size(); i++) {
            LegendLabel label = labels.getLabel(i);
            float lineHeight = getLineHeight(label);
            // The swatch is 0.8 of the font size, centred in the line; size 10 with a 12-point
            // line gives an 8-point square 2 points below the line's top.
            float size = label.getFontSize() * 0.8f;
            // Labels with no element, or whose element has no colour, get no swatch but keep the
            // swatch's space.
            Color color = label.getElement() != null ? label.getElement().getColor() : null;
            if (color != null) {
                writer.setGraphicsMode();
                writer.setFillColor(color);
                writer.write_re(x + PADDING, top + (lineHeight - size) / 2f, size, size);
                writer.write_f();
            }
            float textX = x + PADDING + label.getFontSize() + PADDING;
            float textWidth = label.getFont().getTextWidth(label.getText(), label.getFontSize());
            // Room is the width left for text; with equal font sizes it equals the widest text
            // width, so alignment moves only narrower labels.
            float room = width - (textX - x) - PADDING;
            if (label.getAlign() == TextAlign.RIGHT) {
                textX += room - textWidth;
            } else if (label.getAlign() == TextAlign.CENTER) {
                textX += (room - textWidth) / 2f;
            }
            Chart.drawText(writer, label.getFont(), label.getFontSize(), label.getTextColor(), label.getText(),
                    textX, top + label.getFont().getBaseLine(label.getFontSize(), lineHeight));
            // Lines stack by their own heights, matching the sum in getRequiredHeight.
            top += lineHeight;
        }
    }
}
