package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * One line of title text of a chart or an axis, centred on the space given to it.
 * Font, size and colour not set are taken from the chart in prepare.
 */
public class Title {

    private String text;
    private Font font = null;
    private float fontSize = 0;
    private Color color = null;

    public Title(String text) {
        this.text = text;
    }

    public Title(String text, Font font, float fontSize, Color color) {
        this.text = text;
        this.font = font;
        this.fontSize = fontSize;
        this.color = color;
    }

    /** Fills the font, size and colour that are not set from the chart's. */
    public void prepare(Chart chart) {
        if (chart == null) {
            return;
        }
        if (font == null) {
            font = chart.getFont();
        }
        if (fontSize <= 0) {
            fontSize = chart.getFontSize();
        }
        if (color == null) {
            color = chart.getTextColor();
        }
    }

    /** The height of the title's line. */
    public float getRequiredHeight() {
        return getTitleFont().getDefaultLeading(getTitleFontSize());
    }

    /** The width of the title's text. */
    public float getRequiredWidth() {
        return getTitleFont().getTextWidth(text, getTitleFontSize());
    }

    /** Draws the title centred on the width, its line's top at y. */
    public void draw(PageWriter writer, float x, float y, float width) {
        Font f = getTitleFont();
        float size = getTitleFontSize();
        float left = x + (width - f.getTextWidth(text, size)) / 2f;
        Chart.drawText(writer, f, size, color, text, left, y + f.getBaseLine(size, getRequiredHeight()));
    }

    private Font getTitleFont() {
        return font != null ? font : Font.getHelvetica();
    }

    private float getTitleFontSize() {
        return fontSize > 0 ? fontSize : 10f;
    }

    public String getText() { return text; }
    public void setText(String value) { text = value; }
    public Font getFont() { return font; }
    public void setFont(Font value) { font = value; }
    public float getFontSize() { return fontSize; }
    public void setFontSize(float value) { fontSize = value; }
    public Color getColor() { return color; }
    public void setColor(Color value) { color = value; }
}
