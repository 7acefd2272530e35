package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.RotatingPageElement;

/**
 * A chart page element: a rectangle on the page, rotatable about its top left corner,
 * that holds the chart's plot areas, titles and legends. Its font, font size and text colour
 * are the defaults of the titles and data labels that have none of their own.
 */
public class Chart extends RotatingPageElement {

    private static final float PADDING = 5f;

    private Font font = Font.getHelvetica();
    private float fontSize = 10f;
    private Color textColor = Grayscale.getBlack();
    private final PlotAreaList plotAreas = new PlotAreaList(this);
    private final LegendList legends = new LegendList(this);

    public Chart(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public Chart(float x, float y, float width, float height, Font font, float fontSize, Color textColor) {
        super(x, y, width, height);
        this.font = font;
        this.fontSize = fontSize;
        this.textColor = textColor;
    }

    @Override
    public byte getElementType() {
        return 68;
    }

    @Override
    protected void drawRotated(PageWriter writer) {
        float legendWidth = 0;
        float legendHeight = 0;
        for (int i = 0; i < legends.size(); i++) {
            legendWidth = Math.max(legendWidth, legends.getLegend(i).getRequiredWidth());
            legendHeight += legends.getLegend(i).getRequiredHeight() + (i > 0 ? PADDING : 0);
        }
        float room = getWidth() - 2 * PADDING - (legendWidth > 0 ? legendWidth + PADDING : 0);
        for (int i = 0; i < plotAreas.size(); i++) {
            PlotArea plotArea = plotAreas.getPlotArea(i);
            if (plotArea.isAutoLayout()) {
                plotArea.setBounds(PADDING, PADDING, room, getHeight() - 2 * PADDING);
            }
            plotArea.draw(writer);
        }
        float legendX = getX() + getWidth() - PADDING - legendWidth;
        float legendY = getY() + (getHeight() - legendHeight) / 2f;
        for (int i = 0; i < legends.size(); i++) {
            Legend legend = legends.getLegend(i);
            legend.draw(writer, legendX, legendY);
            legendY += legend.getRequiredHeight() + PADDING;
        }
    }

    public PlotAreaList getPlotAreas() {
        return plotAreas;
    }

    public LegendList getLegends() {
        return legends;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    /** Writes one line of text with its left end at x and its baseline at y (layout coordinates). */
    static void drawText(PageWriter writer, Font font, float fontSize, Color color, String text, float x, float y) {
        writer.setTextMode();
        writer.setFont(font, fontSize);
        if (color != null) {
            writer.setFillColor(color);
        }
        writer.write_Tm(x, y);
        writer.write_Tj_(text.toCharArray(), false);
        writer.setGraphicsMode();
    }

    /** Writes one line of text turned 90 degrees anticlockwise, its left end at (x, y) and its baseline right of x. */
    static void drawRotatedText(PageWriter writer, Font font, float fontSize, Color color, String text, float x, float y) {
        writer.write_q_();
        writer.write_cm(0, 1, -1, 0, writer.getDimensions().getPdfX(x), writer.getDimensions().getPdfY(y));
        writer.setTextMode();
        writer.setFont(font, fontSize);
        if (color != null) {
            writer.setFillColor(color);
        }
        writer.write_Tj_(text.toCharArray(), false);
        writer.write_Q();
    }
}
