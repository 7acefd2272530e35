package com.dravomex.dynamicpdf.pageelements.charting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.pageelements.charting.axes.AxisTickCalculator;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisGridLines;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeBarSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTimeLineSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYScatterSeries;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/** A line chart on a date-time and a numeric axis, and the rules that choose an axis's range and interval. */
public class ChartTest {

	private static Calendar day(int d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.JANUARY, d);
		return c;
	}

	/** The text of a letter page holding the chart. */
	private static String drawnText(Chart chart) throws Exception {
		Document document = new Document();
		Page page = new Page(PageSize.LETTER);
		page.getElements().add(chart);
		document.getPages().add(page);
		try (PDDocument read = Loader.loadPDF(document.draw())) {
			return new PDFTextStripper().getText(read);
		}
	}

	private static DateTimeLineSeries series(DateTimeXAxis x, NumericYAxis y, float... values) {
		DateTimeLineSeries s = new DateTimeLineSeries("Revenue", x, y, new RgbColor(1f, 0f, 0f), 1f, null, null, null);
		for (int i = 0; i < values.length; i++)
			s.getValues().add(values[i], day(1 + i * 4));
		return s;
	}

	@Test
	public void drawsAxesLabelsTitlesGridLinesAndLegend() throws Exception {
		Chart chart = new Chart(0, 0, 500, 300);
		PlotArea plotArea = chart.getPlotAreas().add();
		chart.getLegends().add();
		DateTimeXAxis x = new DateTimeXAxis();
		NumericYAxis y = new NumericYAxis();
		y.setMajorGridLines(new YAxisGridLines());
		x.getTitles().add("Contract day");
		y.getTitles().add("Amount due");
		plotArea.getSeries().add(series(x, y, -20, 135, 60));

		String text = drawnText(chart);
		assertTrue(text, text.contains("Contract day"));
		// the y-axis title stands upright: its letters come back on lines of their own
		assertTrue(text, text.replaceAll("\\s", "").contains("Amountdue"));
		assertTrue(text, text.contains("Revenue"));
		assertTrue(text, text.contains("160"));
		assertTrue(text, text.contains("-40"));
	}

	@Test
	public void automaticRangePadsValuesAndRoundsToTheInterval() {
		Chart chart = new Chart(0, 0, 400, 300);
		PlotArea plotArea = chart.getPlotAreas().add();
		NumericYAxis y = new NumericYAxis();
		plotArea.getSeries().add(series(new DateTimeXAxis(), y, -20, 135, 60));
		plotArea.calculateRanges();
		assertEquals(-40f, y.getMinimum(), 0f);
		assertEquals(160f, y.getMaximum(), 0f);
		assertEquals(20f, y.getTickInterval(), 0f);

		NumericYAxis positive = new NumericYAxis();
		PlotArea second = chart.getPlotAreas().add();
		second.getSeries().add(series(new DateTimeXAxis(), positive, 12, 47, 81));
		second.calculateRanges();
		// all values positive and the smallest below 80% of the largest: the range starts at 0
		assertEquals(0f, positive.getMinimum(), 0f);
		assertEquals(90f, positive.getMaximum(), 0f);
		assertEquals(10f, positive.getTickInterval(), 0f);
	}

	private static Calendar at(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, hour, 0);
		return c;
	}

	@Test
	public void dateTimeAxisStepsByTheUnitThatFitsTheRange() {
		Chart chart = new Chart(0, 0, 400, 300);
		DateTimeXAxis years = new DateTimeXAxis();
		DateTimeLineSeries yearSeries = new DateTimeLineSeries("Years", years, new NumericYAxis(), null, 1f, null, null, null);
		yearSeries.getValues().add(10, at(2024, Calendar.JANUARY, 1, 0));
		yearSeries.getValues().add(20, at(2026, Calendar.JUNE, 10, 0));
		PlotArea plotArea = chart.getPlotAreas().add();
		plotArea.getSeries().add(yearSeries);
		plotArea.calculateRanges();
		assertEquals(2024f, years.getMinimum(), 0f);
		assertEquals(2026f, years.getMaximum(), 0f);

		DateTimeXAxis hours = new DateTimeXAxis();
		DateTimeLineSeries hourSeries = new DateTimeLineSeries("Hours", hours, new NumericYAxis(), null, 1f, null, null, null);
		hourSeries.getValues().add(10, at(2024, Calendar.JANUARY, 1, 0));
		hourSeries.getValues().add(20, at(2024, Calendar.JANUARY, 1, 7));
		PlotArea second = chart.getPlotAreas().add();
		second.getSeries().add(hourSeries);
		second.calculateRanges();
		assertEquals(0f, hours.getMinimum(), 0f);
		assertEquals(7f, hours.getMaximum(), 0f);
		assertEquals(1f, hours.getTickInterval(), 0f);
	}

	/** A plot area filling the chart leaves room on its right for half of the X axis's last label, centred on its right edge. */
	@Test
	public void lastXLabelFitsBesideThePlot() throws Exception {
		Chart chart = new Chart(0, 0, 500, 300);
		PlotArea plotArea = chart.getPlotAreas().add(0, 0, 500, 300);
		NumericXAxis x = new NumericXAxis();
		x.setMin(0);
		x.setMax(1000000);
		XYScatterSeries scatter = new XYScatterSeries("Points", x, new NumericYAxis(), null, 0f, Marker.getSquare(4), null);
		scatter.getValues().add(10, 500000);
		plotArea.getSeries().add(scatter);
		drawnText(chart);
		String last = x.getLabels().getLabelTextAt(x.getLabels().size() - 1);
		float halfWidth = x.getLabels().getFont().getTextWidth(last, x.getLabels().getFontSize()) / 2;
		assertTrue(last, 500 - plotArea.getX() - plotArea.getWidth() >= halfWidth - 0.01f);
	}

	/** A minimum or maximum date set alone keeps the series' date as the other end, on either axis. */
	@Test
	public void oneBoundSetKeepsTheSeriesDateAsTheOther() {
		DateTimeXAxis x = new DateTimeXAxis();
		x.setMin(at(2022, Calendar.MARCH, 1, 0));
		DateTimeLineSeries line = new DateTimeLineSeries("Line", x, new NumericYAxis(), null, 1f, null, null, null);
		line.getValues().add(10, at(2024, Calendar.JANUARY, 1, 0));
		line.getValues().add(20, at(2026, Calendar.JUNE, 10, 0));
		DateTimeYAxis y = new DateTimeYAxis();
		y.setMax(at(2027, Calendar.MARCH, 1, 0));
		DateTimeBarSeries bars = new DateTimeBarSeries("Bars", new NumericXAxis(), y, null, 0f, null, null);
		bars.getValues().add(10, at(2024, Calendar.JANUARY, 1, 0));
		bars.getValues().add(20, at(2026, Calendar.JUNE, 10, 0));
		PlotArea plotArea = new Chart(0, 0, 400, 300).getPlotAreas().add();
		plotArea.getSeries().add(line);
		plotArea.getSeries().add(bars);
		plotArea.calculateRanges();
		assertEquals(2022f, x.getMinimum(), 0f);
		assertEquals(2026f, x.getMaximum(), 0f);
		assertEquals(2024f, y.getMinimum(), 0f);
		assertEquals(2027f, y.getMaximum(), 0f);
	}

	/** The text of a chart with a line series on a date X axis and a bar series on a date Y axis, each valued 10 and 20 at the two dates. */
	private static String drawnDateAxes(String xFormat, String yFormat, Calendar first, Calendar last) throws Exception {
		Chart chart = new Chart(0, 0, 500, 300);
		PlotArea plotArea = chart.getPlotAreas().add();
		DateTimeXAxis x = new DateTimeXAxis();
		x.setLabelFormat(xFormat);
		DateTimeLineSeries line = new DateTimeLineSeries("Line", x, new NumericYAxis(), null, 1f, null, null, null);
		line.getValues().add(10, first);
		line.getValues().add(20, last);
		plotArea.getSeries().add(line);
		DateTimeYAxis y = new DateTimeYAxis();
		y.setLabelFormat(yFormat);
		DateTimeBarSeries bars = new DateTimeBarSeries("Bars", new NumericXAxis(), y, null, 0f, null, null);
		bars.getValues().add(10, first);
		bars.getValues().add(20, last);
		plotArea.getSeries().add(bars);
		return drawnText(chart);
	}

	/** A twelve-hour range across noon is measured in hours of the day, so its labels step by two hours on either axis. */
	@Test
	public void hourAxesAcrossNoonLabelEverySecondHour() throws Exception {
		String text = drawnDateAxes("HH:mm", "HH 'h'", at(2024, Calendar.JANUARY, 1, 8), at(2024, Calendar.JANUARY, 1, 20));
		for (String hour : new String[] {"08", "10", "12", "14", "16", "18", "20"}) {
			assertTrue(text, text.contains(hour + ":00"));
			assertTrue(text, text.contains(hour + " h"));
		}
		assertFalse(text, text.contains("09:00") || text.contains("13:00"));
		assertFalse(text, text.contains("09 h") || text.contains("13 h"));
	}

	/** Each date-time unit maps to its own calendar field. */
	@Test
	public void fieldCodesAreTheUnitsOwnFields() {
		AxisTickCalculator calculator = AxisTickCalculator.getInstance();
		assertEquals(Calendar.YEAR, calculator.getFieldCode(DateTimeType.YEAR, null));
		assertEquals(Calendar.MONTH, calculator.getFieldCode(DateTimeType.MONTH, null));
		assertEquals(Calendar.MINUTE, calculator.getFieldCode(DateTimeType.MINUTE, null));
		assertEquals(Calendar.SECOND, calculator.getFieldCode(DateTimeType.SECOND, null));
	}

	@Test
	public void labelFormatsFormatTheAutomaticLabels() {
		Chart chart = new Chart(0, 0, 400, 300);
		NumericYAxis y = new NumericYAxis();
		y.setLabelFormat("0.00");
		DateTimeXAxis x = new DateTimeXAxis();
		x.setLabelFormat("MMM d");
		PlotArea plotArea = chart.getPlotAreas().add();
		plotArea.getSeries().add(series(x, y, 12, 47, 81));
		plotArea.calculateRanges();
		// the label at the second interval (10), and the one four days after the first date
		assertEquals(new DecimalFormat("0.00").format(10), y.getLabels().getLabelTextAt(1));
		assertEquals(new SimpleDateFormat("MMM d").format(day(5).getTime()), x.getLabels().getLabelTextAt(4));
	}

	@Test
	public void setIntervalIsKept() {
		Chart chart = new Chart(0, 0, 400, 300);
		PlotArea plotArea = chart.getPlotAreas().add();
		NumericYAxis y = new NumericYAxis(0);
		y.setInterval(25);
		plotArea.getSeries().add(series(new DateTimeXAxis(), y, 12, 47, 81));
		plotArea.calculateRanges();
		assertEquals(25f, y.getTickInterval(), 0f);
		assertEquals(0f, y.getMinimum() % 25f, 0f);
		assertEquals(100f, y.getMaximum(), 0f);
	}

	/** Automatic date labels without a label format keep their own dates, so drawing the chart again draws the same labels. */
	@Test
	public void unformattedDateLabelsKeepTheirDates() throws Exception {
		Chart chart = new Chart(0, 0, 500, 300);
		PlotArea plotArea = chart.getPlotAreas().add();
		DateTimeXAxis x = new DateTimeXAxis();
		plotArea.getSeries().add(series(x, new NumericYAxis(), 12, 47, 81));
		String first = drawnText(chart);
		assertEquals(first, drawnText(chart));
		// the labels 1 .. 9 stand for January 1 .. 9
		assertEquals(day(5).getTime(), ((DateTimeXAxisLabel) x.getLabels().getLabel(4)).getValue().getTime());
	}

	/** Twenty days from December into January span twenty days on either axis, so their labels step by two days. */
	@Test
	public void dayAxesAcrossNewYearLabelEverySecondDay() throws Exception {
		String text = drawnDateAxes("MM/dd", "dd.MM.", at(2020, Calendar.DECEMBER, 20, 0), at(2021, Calendar.JANUARY, 9, 0))
				.replaceAll("\\s", "");
		for (String day : new String[] {"12/20", "12/30", "01/01", "01/09", "20.12.", "30.12.", "01.01.", "09.01."}) {
			assertTrue(text, text.contains(day));
		}
		assertFalse(text, text.contains("12/31") || text.contains("01/02"));
		assertFalse(text, text.contains("31.12.") || text.contains("02.01."));
	}
}
