/*
 * Draws charts of each series family on a margin-free letter page and reads the PDF back with
 * PDFBox, taking the text and, through PaintedPaths, the bounds and colour of each painted path.
 * Each test fills the shared plotArea, then calls draw(), which replaces painted. drawnInPlot and
 * markerCentres read painted, so they only work after draw(). Geometry is compared in PDF page
 * coordinates, with y growing upward, through plot(). A few tests call the series' calculate
 * methods directly and check their minimum and maximum without drawing.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.PaintedPaths;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.XYScatterDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/** One chart of each series family drawn and read back, and the stacking rules the series draw by. */
public class SeriesTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so every test starts with its own
     * chart and an empty plot area.
     */
    private final Chart chart = new Chart(0, 0, 500, 300);
    /**
     * The plot area is added without bounds, so the chart places it; plot() reads its x, y, width
     * and height only after draw() has laid it out.
     */
    private final PlotArea plotArea = chart.getPlotAreas().add();
    /**
     * Colour components of only 0 and 1 survive the round trip through the PDF exactly, so
     * drawnInPlot and markerCentres can compare them with ==.
     */
    private static final RgbColor RED = new RgbColor(1f, 0f, 0f), GREEN = new RgbColor(0f, 1f, 0f), BLUE = new RgbColor(0f, 0f, 1f);
    /** The paths the last draw() filled or stroked. */
    private PaintedPaths painted;

    /**
     * clear() zeroes every field, time of day included, so day(d) is midnight on January d, 2024.
     */
    private static Calendar day(int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.JANUARY, d);
        return c;
    }

    /**
     * A new Document is built on every call, so drawing twice draws the same chart again; the
     * page's second argument 0 matches the no-margin page that plot() assumes.
     */
    private String draw() throws Exception {
        Document document = new Document();
        Page page = new Page(PageSize.LETTER, 0);
        page.getElements().add(chart);
        document.getPages().add(page);
        // painted is built inside the try because PaintedPaths reads the page's content before the
        // document is closed.
        try (PDDocument read = Loader.loadPDF(document.draw())) {
            // painted.bounds and painted.colors hold one entry per painted path at the same index.
            painted = new PaintedPaths(read.getPage(0));
            return new PDFTextStripper().getText(read);
        }
    }

    /** The plot area in page coordinates (the page has no margins, so page y = page height - chart y). */
    private Rectangle2D plot() {
        // 792 is the letter page height in points; chart y runs downward from the top, so the
        // plot's bottom edge is 792 - (y + height). For example, y 40 and height 200 give a page
        // minY of 552.
        return new Rectangle2D.Float(plotArea.getX(), 792 - plotArea.getY() - plotArea.getHeight(), plotArea.getWidth(), plotArea.getHeight());
    }

    /** The bounds of the paths drawn in the colour inside the plot area, in drawing order. */
    private List<Rectangle2D> drawnInPlot(RgbColor color) {
        List<Rectangle2D> result = new ArrayList<>();
        Rectangle2D p = plot();
        // Growing the plot by half a point on each side keeps shapes that touch an edge, such as a
        // border stroked on the edge or a bar ending at the axis end, inside the test.
        Rectangle2D plot = new Rectangle2D.Double(p.getX() - 0.5, p.getY() - 0.5, p.getWidth() + 1, p.getHeight() + 1);
        for (int i = 0; i < painted.bounds.size(); i++) {
            float[] c = painted.colors.get(i);
            Rectangle2D bounds = painted.bounds.get(i);
            // Only three-component colours are RGB; a path matches only when each component equals
            // the colour's exactly.
            if (c.length == 3 && c[0] == color.getR() && c[1] == color.getG() && c[2] == color.getB()
                && plot.contains(bounds.getMinX(), bounds.getMinY()) && plot.contains(bounds.getMaxX(), bounds.getMaxY())) {
                // Both corners must lie inside the grown plot, so anything painted in the same
                // colour outside the plot is left out.
                result.add(bounds);
            }
        }
        // Order follows painted, which is the order the page painted its paths; tests rely on that
        // to tell the positive from the negative bar or the first layer from the second.
        return result;
    }

    /**
     * The failure message names the missing part and shows the whole extracted text.
     */
    private static void assertContains(String text, String... parts) {
        for (String part : parts) {
            assertTrue(part + " in " + text, text.contains(part));
        }
    }

    /**
     * The one value label the bar, column and stacked tests share; with it set, each value's
     * number appears in the drawn text.
     */
    private static BarColumnValuePositionDataLabel barLabel() {
        return new BarColumnValuePositionDataLabel(true, false, false);
    }

    @Test
    public void areaSeriesLabelsItsValues() throws Exception {
        // The area series has no axes given; the plot area supplies them, and the three dates are
        // January 1 to 3.
        DateTimeAreaSeries area = new DateTimeAreaSeries("Usage", new RgbColor(0f, 0.5f, 1f));
        area.setDataLabel(new ValuePositionDataLabel(true, false, false));
        area.getValues().add(31, day(1));
        area.getValues().add(42, day(2));
        area.getValues().add(17, day(3));
        // The legend label "Usage" is read back together with the three values.
        plotArea.getSeries().add(area);
        assertContains(draw(), "31", "42", "17", "Usage");
    }

    @Test
    public void barSeriesLabelsItsValues() throws Exception {
        IndexedBarSeries bars = new IndexedBarSeries("Hours", new RgbColor(0f, 0.5f, 1f));
        // Without this label only the legend name would be drawn, and the "14" and "28" checks
        // would fail.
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
        // The minimum is read before any draw: -7 is the smallest value added, which puts the
        // column below the axis.
        assertEquals(-7f, columns.getMinValue(), 0f);
        assertContains(draw(), "13", "27", "-7", "Balance");
    }

    @Test
    public void lineSeriesLabelsItsValues() throws Exception {
        // The two axes and the other optional arguments are null, so the series draws on the plot
        // area's axes.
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
        // The scatter value 3 is placed at x 33; the second at x 66.
        scatter.getValues().add(3, 33);
        scatter.getValues().add(6, 66);
        plotArea.getSeries().add(scatter);
        // a scatter value is given y first, then x: x sets the x axis (positions), y the y axis
        assertEquals(66f, scatter.getMaxPosition(), 0f);
        assertEquals(6f, scatter.getMaxValue(), 0f);
        // With both label flags set, each label shows the y value, a comma and the x value, such
        // as "3,33".
        assertContains(draw(), "3,33", "6,66", "Points");
    }

    @Test
    public void pieSlicesAreTheirValuesShares() throws Exception {
        PieSeries pie = new PieSeries();
        pie.setDataLabel(new PercentageDataLabel(false, true, false, true));
        // The slices total 40, so 30 is 30/40 = 75% and 10 is 25%.
        pie.getElements().add(30, "Labour");
        pie.getElements().add(10, "Parts");
        plotArea.getSeries().add(pie);
        // The percentage is followed by a comma and the slice's name, such as "75%,Labour".
        assertContains(draw(), "75%,Labour", "25%,Parts");
    }

    @Test
    public void stackedValuesAddUpPerPositionAndSign() throws Exception {
        IndexedStackedColumnSeries stack = new IndexedStackedColumnSeries();
        StackedColumnSeriesElement first = new StackedColumnSeriesElement("First", RED);
        StackedColumnSeriesElement second = new StackedColumnSeriesElement("Second", BLUE);
        first.setDataLabel(barLabel());
        first.getValues().add(12);
        first.getValues().add(-4);
        second.getValues().add(23);
        second.getValues().add(-9);
        stack.add(first);
        stack.add(second);
        plotArea.getSeries().add(stack);
        // Both are called explicitly before reading; positives and negatives are summed apart at
        // each position: 12 + 23 = 35 and -4 + -9 = -13.
        stack.calculateMaxValue();
        stack.calculateMinValue();
        assertEquals(35f, stack.getMaxValue(), 0f);
        assertEquals(-13f, stack.getMinValue(), 0f);
        // Only the first element has a data label, so "12" and "-4" come from it and the second
        // element shows only its legend name.
        assertContains(draw(), "12", "-4", "First", "Second");
        // in the plot area, each layer as tall as its value, the second on the first, above and below the axis
        Rectangle2D up1 = drawnInPlot(RED).get(0), down1 = drawnInPlot(RED).get(1);
        Rectangle2D up2 = drawnInPlot(BLUE).get(0), down2 = drawnInPlot(BLUE).get(1);
        // In page coordinates the positive bar's bottom and the negative bar's top are both the
        // zero line.
        assertEquals(up1.getMinY(), down1.getMaxY(), 0.05);
        assertEquals(up1.getMaxY(), up2.getMinY(), 0.05);
        assertEquals(down1.getMinY(), down2.getMaxY(), 0.05);
        // Heights scale with values: 23 over 12 for the upper layers and 9 over 4 for the lower
        // ones.
        assertEquals(23 / 12f, up2.getHeight() / up1.getHeight(), 0.01);
        assertEquals(9 / 4f, down2.getHeight() / down1.getHeight(), 0.01);
    }

    @Test
    public void stackedAreaLayersLieOnTheLayerBelow() throws Exception {
        DateTimeStackedAreaSeries stack = new DateTimeStackedAreaSeries();
        StackedAreaSeriesElement lower = new StackedAreaSeriesElement("Lower", GREEN);
        StackedAreaSeriesElement upper = new StackedAreaSeriesElement("Upper", RED);
        for (int i = 0; i < 4; i++) {
            // The lower layer holds 10, 15, 20 and 25 on January 1 to 4; the upper one holds 20 on
            // each day.
            lower.getValues().add(10 + 5 * i, day(1 + i));
            upper.getValues().add(20, day(1 + i));
        }
        stack.add(lower);
        stack.add(upper);
        plotArea.getSeries().add(stack);
        draw();
        // the lower layer rises from 0 to 10 .. 25; the upper one lies on it, 20 higher: from 10 up to 45
        Rectangle2D below = drawnInPlot(GREEN).get(0), above = drawnInPlot(RED).get(0);
        // The lower layer's box runs from value 0 to its peak of 25, which gives the points per
        // value unit.
        double unit = below.getHeight() / 25;
        // The upper layer's lowest edge sits on the lower layer's smallest value, 10; its top is
        // 25 + 20 = 45.
        assertEquals(below.getMinY() + 10 * unit, above.getMinY(), 0.05);
        assertEquals(below.getMinY() + 45 * unit, above.getMaxY(), 0.05);
    }

    @Test
    public void hundredPercentAreaBandsAreTheirElementsShares() throws Exception {
        DateTime100PercentStackedAreaSeries stack = new DateTime100PercentStackedAreaSeries();
        DateTime100PercentStackedAreaSeriesElement paid = new DateTime100PercentStackedAreaSeriesElement("Paid", GREEN);
        DateTime100PercentStackedAreaSeriesElement unpaid = new DateTime100PercentStackedAreaSeriesElement("Unpaid", RED);
        float[] shares = {25, 50, 75, 20};
        for (int i = 0; i < 4; i++) {
            paid.getValues().add(shares[i], day(1 + i));
            // Each day's two values add up to 100, so each value is already its own share.
            unpaid.getValues().add(100 - shares[i], day(1 + i));
        }
        stack.add(paid);
        stack.add(unpaid);
        plotArea.getSeries().add(stack);
        draw();
        // Paid fills from 0% up to 25 .. 75%, Unpaid from there (at least 20%) up to 100%
        Rectangle2D plot = plot(), lower = drawnInPlot(GREEN).get(0), upper = drawnInPlot(RED).get(0);
        // Paid starts at 0% and rises to its largest share, 75%.
        assertEquals(plot.getMinY(), lower.getMinY(), 0.05);
        assertEquals(plot.getMinY() + 0.75 * plot.getHeight(), lower.getMaxY(), 0.05);
        // Unpaid's lowest edge is the smallest Paid share, 20% on January 4, and it always ends at
        // 100%.
        assertEquals(plot.getMinY() + 0.2 * plot.getHeight(), upper.getMinY(), 0.05);
        assertEquals(plot.getMaxY(), upper.getMaxY(), 0.05);
    }

    @Test
    public void indexedLinesAndAreasSpanTheirPositions() throws Exception {
        RgbColor yellow = new RgbColor(1f, 1f, 0f), cyan = new RgbColor(0f, 1f, 1f), magenta = new RgbColor(1f, 0f, 1f);
        IndexedLineSeries line = new IndexedLineSeries("Line", RED);
        IndexedAreaSeries area = new IndexedAreaSeries("Area", GREEN);
        IndexedStackedLineSeries stackedLines = new IndexedStackedLineSeries();
        StackedLineSeriesElement stackedLine = new StackedLineSeriesElement("StackedLine", BLUE);
        IndexedStackedAreaSeries stackedAreas = new IndexedStackedAreaSeries();
        StackedAreaSeriesElement stackedArea = new StackedAreaSeriesElement("StackedArea", yellow);
        Indexed100PercentStackedLineSeries shareLines = new Indexed100PercentStackedLineSeries();
        Indexed100PercentStackedLineSeriesElement shareLine = new Indexed100PercentStackedLineSeriesElement("ShareLine", cyan);
        Indexed100PercentStackedAreaSeries shareAreas = new Indexed100PercentStackedAreaSeries();
        Indexed100PercentStackedAreaSeriesElement shareArea = new Indexed100PercentStackedAreaSeriesElement("ShareArea", magenta);
        // Values go in from position 3 down to 0, so the width check tests that the series span
        // positions 0 to 3, not the order they were added in.
        for (int i = 3; i >= 0; i--) {
            // Each add gives the value first, then its position.
            line.getValues().add(10 + i, i);
            area.getValues().add(10 + i, i);
            stackedLine.getValues().add(10 + i, i);
            stackedArea.getValues().add(10 + i, i);
            shareLine.getValues().add(10 + i, i);
            shareArea.getValues().add(10 + i, i);
        }
        stackedLines.add(stackedLine);
        stackedAreas.add(stackedArea);
        shareLines.add(shareLine);
        shareAreas.add(shareArea);
        plotArea.getSeries().add(area);
        plotArea.getSeries().add(line);
        plotArea.getSeries().add(stackedAreas);
        plotArea.getSeries().add(stackedLines);
        plotArea.getSeries().add(shareAreas);
        plotArea.getSeries().add(shareLines);
        draw();
        // each draws in the plot area from position 0 at its left edge to position 3 at its right edge
        for (RgbColor color : new RgbColor[] {RED, GREEN, BLUE, yellow, cyan, magenta}) {
            // Half a point of tolerance allows for line widths and rounding at the plot's edges.
            assertEquals(plot().getWidth(), drawnInPlot(color).get(0).getWidth(), 0.5);
        }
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
        // These elements get no colour, which is enough since nothing is drawn.
        Indexed100PercentStackedColumnSeries stack = new Indexed100PercentStackedColumnSeries();
        Indexed100PercentStackedColumnSeriesElement gain = new Indexed100PercentStackedColumnSeriesElement("Gain");
        Indexed100PercentStackedColumnSeriesElement loss = new Indexed100PercentStackedColumnSeriesElement("Loss");
        gain.getValues().add(30);
        loss.getValues().add(-10);
        stack.add(gain);
        stack.add(loss);
        plotArea.getSeries().add(stack);
        // The only calculation called: of the absolute total 40, the 30 takes 75% above zero and
        // the -10 takes 25% below it, which the test reads as the stack's maximum and minimum.
        stack.calculatePercentMinValue();
        assertEquals(-25f, stack.getMinValue(), 0.001f);
        assertEquals(75f, stack.getMaxValue(), 0.001f);
    }

    @Test
    public void emptySeriesDrawOnlyTheirLegendLabels() throws Exception {
        // Each series or layer has no values; the draw must still finish and show their legend
        // names.
        plotArea.getSeries().add(new IndexedColumnSeries("NoColumns"));
        plotArea.getSeries().add(new DateTimeAreaSeries("NoArea"));
        plotArea.getSeries().add(new PieSeries());
        DateTimeStackedAreaSeries stack = new DateTimeStackedAreaSeries();
        stack.add(new StackedAreaSeriesElement("NoLayer"));
        plotArea.getSeries().add(stack);
        assertContains(draw(), "NoColumns", "NoArea", "NoLayer");
    }

    /** A border colour strokes the outlines of the bars, half the border width inside them. */
    @Test
    public void barBordersAreStroked() throws Exception {
        // The arguments after the name are the fill colour, a 1-point border width and the border
        // colour.
        IndexedBarSeries bars = new IndexedBarSeries("Bars", BLUE, 1f, GREEN);
        bars.getValues().add(14);
        bars.getValues().add(28);
        plotArea.getSeries().add(bars);
        draw();
        assertOutlined(drawnInPlot(BLUE), drawnInPlot(GREEN));
    }

    /** A border colour strokes the outlines of the columns, half the border width inside them. */
    @Test
    public void columnBordersAreStroked() throws Exception {
        IndexedColumnSeries columns = new IndexedColumnSeries("Columns", BLUE, 1f, GREEN);
        columns.getValues().add(14);
        columns.getValues().add(28);
        plotArea.getSeries().add(columns);
        draw();
        assertOutlined(drawnInPlot(BLUE), drawnInPlot(GREEN));
    }

    /** The two filled shapes are outlined by one stroked path, half the 1-point border width inside their joint bounds. */
    private static void assertOutlined(List<Rectangle2D> filled, List<Rectangle2D> stroked) {
        assertEquals(2, filled.size());
        assertEquals(1, stroked.size());
        // The outline surrounds both bars at once, so it is compared with the union of the two
        // filled boxes.
        Rectangle2D both = filled.get(0).createUnion(filled.get(1)), outline = stroked.get(0);
        assertEquals(both.getCenterX(), outline.getCenterX(), 0.05);
        assertEquals(both.getCenterY(), outline.getCenterY(), 0.05);
        // The stroke runs half its 1-point width inside each edge, so the outline path is 0.5
        // narrower on each side: 1 less in width and in height.
        assertEquals(both.getWidth() - 1, outline.getWidth(), 0.05);
        assertEquals(both.getHeight() - 1, outline.getHeight(), 0.05);
    }

    /** Scatter series without a marker take the default markers in turn; the ninth starts the turn again. */
    @Test
    public void ninthScatterSeriesDrawsMarkers() throws Exception {
        // Eight red series use up the default markers; the ninth, the only green one, starts the
        // turn again and must still draw.
        for (int i = 0; i < 9; i++) {
            // A null marker leaves the series to the defaults.
            XYScatterSeries scatter = new XYScatterSeries("S" + i, i == 8 ? GREEN : RED, null);
            scatter.getValues().add(10 + i, 2 + i);
            scatter.getValues().add(20 + i, 5 + i);
            plotArea.getSeries().add(scatter);
        }
        draw();
        List<Rectangle2D> markers = drawnInPlot(GREEN);
        assertEquals(2, markers.size());
        // Each of the green series' two values gets a 4-point-wide marker.
        assertEquals(4, markers.get(0).getWidth(), 0.05);
    }

    /** A scatter X axis from 0 to 0.12345 gets its automatic labels. */
    @Test
    public void narrowNumericXAxisIsLabelled() throws Exception {
        NumericXAxis x = new NumericXAxis();
        x.setMin(0);
        // The maximum is not a multiple of any round interval; the axis must still produce its
        // labels.
        x.setMax(0.12345f);
        XYScatterSeries scatter = new XYScatterSeries("Points", x, new NumericYAxis(), RED, 0f, Marker.getSquare(4), null);
        scatter.getValues().add(10, 0.05f);
        scatter.getValues().add(20, 0.1f);
        plotArea.getSeries().add(scatter);
        // Whitespace is removed because the extracted text may split or space labels differently
        // from their own text.
        String text = draw().replaceAll("\\s", "");
        // labels at 0, 0.02, .. 0.12
        assertEquals(7, x.getLabels().size());
        for (int i = 0; i < 7; i++) {
            assertTrue(text, text.contains(x.getLabels().getLabelTextAt(i)));
        }
    }

    /** A percentage Y axis with only its minimum set still reaches 100%. */
    @Test
    public void percentageYAxisWithOnlyAMinimumEndsAtAHundred() throws Exception {
        PercentageYAxis y = new PercentageYAxis();
        // Only the minimum is set; the maximum must still come out at 100%.
        y.setMin(0);
        Indexed100PercentStackedColumnSeries stack = new Indexed100PercentStackedColumnSeries(new IndexedXAxis(), y);
        Indexed100PercentStackedColumnSeriesElement paid = new Indexed100PercentStackedColumnSeriesElement("Paid", GREEN);
        Indexed100PercentStackedColumnSeriesElement unpaid = new Indexed100PercentStackedColumnSeriesElement("Unpaid", RED);
        paid.getValues().add(30);
        unpaid.getValues().add(10);
        stack.add(paid);
        stack.add(unpaid);
        plotArea.getSeries().add(stack);
        draw();
        // Paid rises from the bottom to 75%, Unpaid from there to the top
        Rectangle2D plot = plot(), lower = drawnInPlot(GREEN).get(0), upper = drawnInPlot(RED).get(0);
        assertEquals(plot.getMinY(), lower.getMinY(), 0.05);
        assertEquals(plot.getMinY() + 0.75 * plot.getHeight(), lower.getMaxY(), 0.05);
        // Unpaid starts where Paid ends, at 75%.
        assertEquals(lower.getMaxY(), upper.getMinY(), 0.05);
        assertEquals(plot.getMaxY(), upper.getMaxY(), 0.05);
    }

    /** A percentage X axis with only its minimum set spans from that minimum to 100%. */
    @Test
    public void percentageXAxisWithOnlyAMinimumSpansToAHundred() throws Exception {
        PercentageXAxis x = new PercentageXAxis();
        x.setMin(20);
        // The bars grow along the percentage X axis, with the positions on the indexed Y axis.
        Indexed100PercentStackedBarSeries stack = new Indexed100PercentStackedBarSeries(x, new IndexedYAxis());
        Indexed100PercentStackedBarSeriesElement paid = new Indexed100PercentStackedBarSeriesElement("Paid", GREEN);
        Indexed100PercentStackedBarSeriesElement unpaid = new Indexed100PercentStackedBarSeriesElement("Unpaid", RED);
        paid.getValues().add(30);
        unpaid.getValues().add(10);
        stack.add(paid);
        stack.add(unpaid);
        plotArea.getSeries().add(stack);
        draw();
        // the axis runs from 20% to 100%: Paid (75%) shows from the left edge, Unpaid reaches the right one
        Rectangle2D plot = plot(), left = drawnInPlot(GREEN).get(0), right = drawnInPlot(RED).get(0);
        assertEquals(plot.getMinX(), left.getMinX(), 0.05);
        // The axis spans 100 - 20 = 80 percentage points, so Paid's end at 75% sits (75 - 20) / 80
        // = 55/80 of the way across.
        assertEquals(plot.getMinX() + 55 / 80f * plot.getWidth(), left.getMaxX(), 0.05);
        // Unpaid fills from 75% to 100%, the right edge.
        assertEquals(plot.getMaxX(), right.getMaxX(), 0.05);
    }

    /** The horizontal centres of the 4-point markers drawn in the colour, in drawing order. */
    private List<Double> markerCentres(RgbColor color) {
        List<Double> result = new ArrayList<>();
        for (int i = 0; i < painted.bounds.size(); i++) {
            float[] c = painted.colors.get(i);
            Rectangle2D bounds = painted.bounds.get(i);
            // Only boxes exactly 4 points wide count, which keeps the line's own path in the same
            // colour out of the list.
            if (c.length == 3 && c[0] == color.getR() && c[1] == color.getG() && c[2] == color.getB() && bounds.getWidth() == 4) {
                result.add(bounds.getCenterX());
            }
        }
        return result;
    }

    /** Positions skipped in an indexed line series stay gaps: a zero at position 4 is marked at position 4, not at the first gap. */
    @Test
    public void indexedLineGapsHoldNoValue() throws Exception {
        IndexedLineSeries line = new IndexedLineSeries("Line", RED, Marker.getSquare(4));
        // Positions 0, 4 and 6 are filled and 1 to 3 and 5 are left empty; the value 0 at position
        // 4 is the one under test.
        line.getValues().add(10, 0);
        line.getValues().add(0, 4);
        line.getValues().add(-10, 6);
        plotArea.getSeries().add(line);
        draw();
        List<Double> markers = markerCentres(RED);
        assertEquals(3, markers.size());
        // Positions 0 to 6 span the plot's width, so position 4 lies 4/6 of the way across.
        assertEquals(plot().getMinX() + plot().getWidth() * 4 / 6, markers.get(1), 0.05);
    }

    /** Positions skipped in a 100%-stacked line element stay gaps: a zero at position 4 is marked at position 4, not at the first gap. */
    @Test
    public void hundredPercentLineGapsHoldNoValue() throws Exception {
        Indexed100PercentStackedLineSeries stack = new Indexed100PercentStackedLineSeries();
        Indexed100PercentStackedLineSeriesElement share = new Indexed100PercentStackedLineSeriesElement("Share", RED, Marker.getSquare(4));
        Indexed100PercentStackedLineSeriesElement rest = new Indexed100PercentStackedLineSeriesElement("Rest", BLUE);
        share.getValues().add(10, 0);
        share.getValues().add(0, 4);
        // Rest fills every position from 0 to 6, so the axis spans 0 to 6 while Share holds only
        // positions 0 and 4.
        for (int i = 0; i <= 6; i++) {
            rest.getValues().add(10, i);
        }
        stack.add(share);
        stack.add(rest);
        plotArea.getSeries().add(stack);
        draw();
        List<Double> markers = markerCentres(RED);
        // One marker each for Share's two values; the gaps draw none.
        assertEquals(2, markers.size());
        assertEquals(plot().getMinX() + plot().getWidth() * 4 / 6, markers.get(1), 0.05);
    }

    /** A line value's own data label labels only that value; the next value takes the series' label again. */
    @Test
    public void lineValuesOwnLabelIsItsAlone() throws Exception {
        IndexedLineSeries line = new IndexedLineSeries("Line", RED);
        line.setDataLabel(new ValuePositionDataLabel(true, false, false));
        ValuePositionDataLabel own = new ValuePositionDataLabel(true, false, false);
        own.setPrefix("own:");
        // add returns the new value, and setting its data label overrides the series' label for
        // that value only.
        line.getValues().add(11).setDataLabel(own);
        line.getValues().add(22);
        plotArea.getSeries().add(line);
        String text = draw();
        assertContains(text, "own:11", "22");
        // The 22 must be labelled by the series' label, without the prefix.
        assertFalse(text, text.contains("own:22"));
    }

    /** A 100%-stacked area value's own data label labels only that value; the next value takes the element's label again. */
    @Test
    public void hundredPercentAreaValuesOwnLabelIsItsAlone() throws Exception {
        Indexed100PercentStackedAreaSeries stack = new Indexed100PercentStackedAreaSeries();
        Indexed100PercentStackedAreaSeriesElement paid = new Indexed100PercentStackedAreaSeriesElement("Paid", GREEN);
        Indexed100PercentStackedAreaSeriesElement unpaid = new Indexed100PercentStackedAreaSeriesElement("Unpaid", RED);
        paid.setDataLabel(new PercentageDataLabel(true, false, false, false));
        PercentageDataLabel own = new PercentageDataLabel(true, false, false, false);
        own.setPrefix("own:");
        // The 30 gets its own prefixed label; the 60 must fall back to Paid's label.
        paid.getValues().add(30).setDataLabel(own);
        paid.getValues().add(60);
        unpaid.getValues().add(10);
        unpaid.getValues().add(20);
        stack.add(paid);
        stack.add(unpaid);
        plotArea.getSeries().add(stack);
        String text = draw();
        assertContains(text, "own:30", "60");
        assertFalse(text, text.contains("own:60"));
    }
}
