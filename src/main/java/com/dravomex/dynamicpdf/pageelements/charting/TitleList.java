package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisAnchorType;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisAnchorType;

import java.util.ArrayList;

/**
 * The titles of a chart or of an axis, one line each, stacked in the order they were added.
 */
public class TitleList {

    private final ArrayList titles = new ArrayList();
    private Chart chart;

    /** @param chart the chart whose font, size and colour the titles default to; null for the chart of the plot area they are drawn on */
    public TitleList(Chart chart) {
        this.chart = chart;
    }

    public Title add(String text) {
        Title title = new Title(text);
        titles.add(title);
        return title;
    }

    public void add(Title title) {
        titles.add(title);
    }

    public Title getTitle(int index) {
        return (Title) titles.get(index);
    }

    public int size() {
        return titles.size();
    }

    /** The height of all titles, their defaults taken from the chart. */
    private float getRequiredHeight(Chart owner) {
        float height = 0;
        for (int i = 0; i < titles.size(); i++) {
            getTitle(i).prepare(owner);
            height += getTitle(i).getRequiredHeight();
        }
        return height;
    }

    /** Draws an X-axis's titles beyond its labels, below the plot area or above it for a top axis. */
    public void draw(PageWriter writer, PlotArea plotArea, XAxis axis) {
        float height = getRequiredHeight(chart != null ? chart : plotArea.getChart());
        float y;
        if (axis.getAnchorType() == XAxisAnchorType.TOP) {
            y = plotArea.getY() - axis.getLabelAreaHeight() - height;
        } else {
            y = plotArea.getY() + plotArea.getHeight() + axis.getTitleExtentBelow();
        }
        for (int i = 0; i < titles.size(); i++) {
            Title title = getTitle(i);
            title.draw(writer, plotArea.getX(), y, plotArea.getWidth());
            y += title.getRequiredHeight();
        }
    }

    /** Draws a Y-axis's titles turned upright beyond its labels, left of the plot area or right of it for a right axis. */
    public void drawTitles(PageWriter writer, PlotArea plotArea, YAxis axis) {
        float height = getRequiredHeight(chart != null ? chart : plotArea.getChart());
        float x;
        if (axis.getAnchorType() == YAxisAnchorType.RIGHT) {
            x = plotArea.getX() + plotArea.getWidth() + axis.getRightLabelSpace();
        } else {
            x = plotArea.getX() - axis.getLeftLabelSpace() - height;
        }
        for (int i = 0; i < titles.size(); i++) {
            Title title = getTitle(i);
            float lineHeight = title.getRequiredHeight();
            float baseLine = title.getFont().getBaseLine(title.getFontSize(), lineHeight);
            float bottom = plotArea.getY() + (plotArea.getHeight() + title.getRequiredWidth()) / 2f;
            Chart.drawRotatedText(writer, title.getFont(), title.getFontSize(), title.getColor(), title.getText(),
                    x + baseLine, bottom);
            x += lineHeight;
        }
    }
}
