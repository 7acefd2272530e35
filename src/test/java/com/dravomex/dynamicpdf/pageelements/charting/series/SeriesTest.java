package com.dravomex.dynamicpdf.pageelements.charting.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.XYScatterDataLabel;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/** One chart of each series family drawn and read back, and the stacking rules the series draw by. */
public class SeriesTest {
    private final Chart chart = new Chart(0, 0, 500, 300);
    private final PlotArea plotArea = chart.getPlotAreas().add();

    private static Calendar day(int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.JANUARY, d);
        return c;
    }

    private String draw() throws Exception {
        Document document = new Document();
        Page page = new Page(PageSize.LETTER);
        page.getElements().add(chart);
        document.getPages().add(page);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        document.draw(out);
        try (PDDocument read = Loader.loadPDF(out.toByteArray())) {
            return new PDFTextStripper().getText(read);
        }
    }

    private static void assertContains(String text, String... parts) {
        for (String part : parts) {
            assertTrue(part + " in " + text, text.contains(part));
        }
    }

    private static BarColumnValuePositionDataLabel barLabel() {
        return new BarColumnValuePositionDataLabel(true, false, false);
    }

    @Test
    public void areaSeriesLabelsItsValues() throws Exception {
        DateTimeAreaSeries area = new DateTimeAreaSeries("Usage", new RgbColor(0f, 0.5f, 1f));
        area.setDataLabel(new ValuePositionDataLabel(true, false, false));
        area.getValues().add(31, day(1));
        area.getValues().add(42, day(2));
        area.getValues().add(17, day(3));
        plotArea.getSeries().add(area);
        assertContains(draw(), "31", "42", "17", "Usage");
    }

    @Test
    public void barSeriesLabelsItsValues() throws Exception {
        IndexedBarSeries bars = new IndexedBarSeries("Hours", new RgbColor(0f, 0.5f, 1f));
        bars.setDataLabel(barLabel());
        bars.getValues().add(14);
        bars.getValues().add(28);
        plotArea.getSeries().add(bars);
        assertContains(draw(), "14", "28", "Hours");
    }

    @Test
    public void columnSeriesDrawsNegativeValuesBelowTheAxis() throws Exception {
        IndexedColumnSeries columns = new IndexedColumnSeries("Balance", new RgbColor(0f, 0.5f, 1f));
        columns.setDataLabel(barLabel());
        columns.getValues().add(13);
        columns.getValues().add(27);
        columns.getValues().add(-7);
        plotArea.getSeries().add(columns);
        assertEquals(-7f, columns.getMinValue(), 0f);
        assertContains(draw(), "13", "27", "-7", "Balance");
    }

    @Test
    public void lineSeriesLabelsItsValues() throws Exception {
        DateTimeLineSeries line = new DateTimeLineSeries("Revenue", null, null, RgbColor.getBlack(), 1f, null, Marker.getCircle(4), null);
        line.setDataLabel(new ValuePositionDataLabel(true, false, false));
        line.getValues().add(11, day(1));
        line.getValues().add(22, day(2));
        plotArea.getSeries().add(line);
        assertContains(draw(), "11", "22", "Revenue");
    }

    @Test
    public void xyScatterLabelsShowYAndX() throws Exception {
        XYScatterSeries scatter = new XYScatterSeries("Points", RgbColor.getBlack(), Marker.getSquare(4));
        scatter.setDataLabel(new XYScatterDataLabel(true, true, false));
        scatter.getValues().add(3, 33);
        scatter.getValues().add(6, 66);
        plotArea.getSeries().add(scatter);
        // a scatter value is given y first, then x: x sets the x axis (positions), y the y axis
        assertEquals(66f, scatter.getMaxPosition(), 0f);
        assertEquals(6f, scatter.getMaxValue(), 0f);
        assertContains(draw(), "3,33", "6,66", "Points");
    }

    @Test
    public void pieSlicesAreTheirValuesShares() throws Exception {
        PieSeries pie = new PieSeries();
        pie.setDataLabel(new PercentageDataLabel(false, true, false, true));
        pie.getElements().add(30, "Labour");
        pie.getElements().add(10, "Parts");
        plotArea.getSeries().add(pie);
        assertContains(draw(), "75%,Labour", "25%,Parts");
    }

    @Test
    public void stackedValuesAddUpPerPositionAndSign() throws Exception {
        IndexedStackedColumnSeries stack = new IndexedStackedColumnSeries();
        StackedColumnSeriesElement first = new StackedColumnSeriesElement("First", new RgbColor(1f, 0f, 0f));
        StackedColumnSeriesElement second = new StackedColumnSeriesElement("Second", new RgbColor(0f, 0f, 1f));
        first.setDataLabel(barLabel());
        first.getValues().add(12);
        first.getValues().add(-4);
        second.getValues().add(23);
        second.getValues().add(-9);
        stack.add(first);
        stack.add(second);
        plotArea.getSeries().add(stack);
        stack.calculateMaxValue();
        stack.calculateMinValue();
        assertEquals(35f, stack.getMaxValue(), 0f);
        assertEquals(-13f, stack.getMinValue(), 0f);
        assertContains(draw(), "12", "-4", "First", "Second");
    }

    @Test
    public void hundredPercentStacksShowShares() throws Exception {
        Indexed100PercentStackedBarSeries stack = new Indexed100PercentStackedBarSeries();
        Indexed100PercentStackedBarSeriesElement first = new Indexed100PercentStackedBarSeriesElement("First", new RgbColor(1f, 0f, 0f));
        Indexed100PercentStackedBarSeriesElement second = new Indexed100PercentStackedBarSeriesElement("Second", new RgbColor(0f, 0f, 1f));
        first.setDataLabel(new BarColumnPercentageDataLabel(false, false, false, true));
        second.setDataLabel(new BarColumnPercentageDataLabel(false, false, false, true));
        first.getValues().add(30);
        second.getValues().add(10);
        stack.add(first);
        stack.add(second);
        plotArea.getSeries().add(stack);
        assertContains(draw(), "75", "25");
    }

    @Test
    public void negativeValuesTakeTheirShareBelowZero() {
        Indexed100PercentStackedColumnSeries stack = new Indexed100PercentStackedColumnSeries();
        Indexed100PercentStackedColumnSeriesElement gain = new Indexed100PercentStackedColumnSeriesElement("Gain");
        Indexed100PercentStackedColumnSeriesElement loss = new Indexed100PercentStackedColumnSeriesElement("Loss");
        gain.getValues().add(30);
        loss.getValues().add(-10);
        stack.add(gain);
        stack.add(loss);
        plotArea.getSeries().add(stack);
        stack.calculatePercentMinValue();
        assertEquals(-25f, stack.getMinValue(), 0.001f);
        assertEquals(75f, stack.getMaxValue(), 0.001f);
    }

    @Test
    public void emptySeriesDrawOnlyTheirLegendLabels() throws Exception {
        plotArea.getSeries().add(new IndexedColumnSeries("NoColumns"));
        plotArea.getSeries().add(new DateTimeAreaSeries("NoArea"));
        plotArea.getSeries().add(new PieSeries());
        DateTimeStackedAreaSeries stack = new DateTimeStackedAreaSeries();
        stack.add(new StackedAreaSeriesElement("NoLayer"));
        plotArea.getSeries().add(stack);
        assertContains(draw(), "NoColumns", "NoArea", "NoLayer");
    }
}
