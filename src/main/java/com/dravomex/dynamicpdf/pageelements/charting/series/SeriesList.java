/*
 * Holds the series of one plot area and wires each new series into a legend, default colors and
 * markers, a per-kind draw index and its axes as it is added. The add methods run setup in a fixed
 * order, and assignLegend reaches the chart through the plot area that was set just before it. The
 * range queries for dates, positions and values scan only XY series bound to the given axis, and
 * each asks stacked series to recompute their extremes first. draw paints the series flagged
 * behind the axes, then the axes, then the remaining series, then every series' foreground, and it
 * lays out pies first when any were added.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.Legend;
import com.dravomex.dynamicpdf.pageelements.charting.LegendLabel;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.PlotAreaElement;
import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageXAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;
import java.util.Calendar;

public class SeriesList {
	/**
	 * Exception messages for the two add overloads, built once by decode when the class loads.
	 */
	private static String[] strings = new String[]{decode(toChars("")), decode(toChars(""))};
	/**
	 * Every added series in the order it was added; drawing and every range scan walk it by index.
	 */
	private ArrayList seriesItems;
	private PlotArea plotArea;
	/**
	 * Position in the 40-step color cycle used by nextColor; setColorIndex can move it.
	 */
	private int colorIndex = 0;
	/**
	 * Next draw index for each series kind; assignIndex hands one out and then increments it, and
	 * the plain stacked counters are shared with their 100% stacked counterparts.
	 */
	private int indexedColumnCount = 0;
	private int dateTimeColumnCount = 0;
	private int indexedBarCount = 0;
	private int dateTimeBarCount = 0;
	private int indexedStackedColumnCount = 0;
	private int dateTimeStackedColumnCount = 0;
	/**
	 * Position in the eight-step marker cycle, wrapped back to 0 by nextMarker.
	 */
	private int markerIndex = 0;
	private int indexedStackedBarCount = 0;
	private int dateTimeStackedBarCount = 0;
	/**
	 * Counts the pie series added: assignIndex gives each pie the value before incrementing, so
	 * positions run 0, 1, 2, and draw lays out pies only when it is above zero.
	 */
	private float piePosition = (float) 0;
	/**
	 * Base colors indexed by colorIndex % 8 in nextColor; while it is empty, nextColor uses a zero
	 * triple, so only the grey part remains.
	 */
	private byte[][] palette = new byte[][]{};
	public SeriesList(PlotArea plotArea) {
		this.plotArea = plotArea;
		seriesItems = new ArrayList();
	}
	/**
	 * XORs each char with a key that cycles every five positions, then interns the result.
	 */
	private static String decode(char[] chars){
		for (int i = 0, count = chars.length; i<count; i++) {
			final char c = chars[i];
			final int key;
			switch (i%5) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 98;
					break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}
	/**
	 * A one-char input is XORed with a fixed char before decode; longer inputs pass through
	 * unchanged.
	 */
	private static char[] toChars(String str){
		final char[] cArray = str.toCharArray();
		if (cArray.length == 1) {
			cArray[0] ^= 'b';
		}
		return cArray;
	}
	public float getPiePosition() {
		return piePosition;
	}
	/**
	 * Returns the earliest minimum date over the XY series on the axis, or null when none use it.
	 * The first match seeds the result even if its date is null, and in that case the next match
	 * seeds it again.
	 */
	public Calendar getEarliestDate(Axis axis) {
		Calendar earliestDate = null;
		for (int i = 0; i< seriesItems.size(); i++) {
			if(seriesItems.get(i) instanceof XYSeries) {
				XYSeries series = (XYSeries) seriesItems.get(i);
				
				if (!usesAxis(series,axis)) continue;
				
				// Stacked series derive their minimum date from their members, so it is recomputed
				// before being read.
				if (series instanceof StackedSeries) {
					((StackedSeries) series).calculateMinDate();
				}
				if (earliestDate == null) {
					earliestDate = series.getMinimumDate();
					continue;
				}

				if (series.getMinimumDate() != null && series.getMinimumDate().before(earliestDate)) {
					earliestDate = series.getMinimumDate();
				}
			}
		}
		return earliestDate;
	}
	void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
	}
	public void draw(PageWriter writer) {
		// Layout must come before drawing because it settles the radius the pies share.
		if(piePosition > 0) layoutPieSeries();
		for (int i = 0; i< seriesItems.size(); i++) {
			SeriesBase series = (SeriesBase) seriesItems.get(i);
			if (series.getDrawBehindAxis()) {
				series.drawSeries(writer);
			}
		}

		// Axes are drawn between the two series passes so that series flagged behind the axis end
		// up under the axis lines.
		plotArea.getYAxes().drawAxes(writer);
		plotArea.getXAxes().drawAxes(writer);

		for (int i = 0; i< seriesItems.size(); i++) {
			SeriesBase series = (SeriesBase) seriesItems.get(i);
			if (!series.getDrawBehindAxis()) {
				series.drawSeries(writer);
			}
		}
		
		// Foregrounds come last so they sit on top of all series and axes.
		for (int i = 0; i< seriesItems.size(); i++) {
			((SeriesBase) seriesItems.get(i)).drawForeground(writer);
		}

	}
	/**
	 * A series with no legend gets the chart's first legend, or a newly added one if the chart has
	 * none. Stacked and pie series get no label here; other series get a label from their name and
	 * the legend's font, size, color and alignment, linked back to the series and appended to that
	 * legend's label list.
	 */
	void assignLegend(PlotAreaElement series) {
		if(series instanceof SeriesBase && series.getLegend() == null) {
			if (series.getPlotArea().getChart().getLegends().size() > 0) {
				series.setLegend(series.getPlotArea().getChart().getLegends().getLegend(0));
			} else {
				series.setLegend(series.getPlotArea().getChart().getLegends().add());
			}
		}

		if (!(series instanceof StackedSeries) && !(series instanceof PieSeries)) {
			Legend legend = series.getLegend();
			LegendLabel legendLabel = null;
			if(series instanceof LegendXYSeries) {
				legendLabel = new LegendLabel(((LegendXYSeries) series).getName(),
						series.getLegend().getFont(),
						series.getLegend().getFontSize(),
						series.getLegend().getTextColor(),
						series.getLegend().getAlign());
				((LegendXYSeries) series).setLegendLabel(legendLabel);
			} else if (series instanceof SeriesElement) {
				legendLabel = new LegendLabel(((SeriesElement) series).getName(),
						series.getLegend().getFont(),
						series.getLegend().getFontSize(),
						series.getLegend().getTextColor(),
						series.getLegend().getAlign());
				((SeriesElement) series).setLegendLabel(legendLabel);
			}
			legendLabel.setElement(series);
			legend.getLegendLabelList().addLabel(legendLabel);
		}
	}
	/**
	 * Gives the series the next index within its kind and advances that counter; for example, the
	 * third indexed column series gets index 2. The 100% stacked kinds draw from the same counter
	 * as the plain stacked kind of the same orientation and axis type. Checks run in order and the
	 * first match returns.
	 */
	void assignIndex(SeriesBase series) {
		if (series instanceof IndexedColumnSeries) {
			((IndexedColumnSeries) series).setSeriesIndex(indexedColumnCount++);
			return;
		}

		if (series instanceof DateTimeColumnSeries) {
			((DateTimeColumnSeries) series).setSeriesIndex(dateTimeColumnCount++);
			return;
		}

		if (series instanceof IndexedBarSeries) {
			((IndexedBarSeries) series).setSeriesIndex(indexedBarCount++);
			return;
		}

		if (series instanceof DateTimeBarSeries) {
			((DateTimeBarSeries) series).setSeriesIndex(dateTimeBarCount++);
			return;
		}

		if (series instanceof IndexedStackedColumnSeries) {
			((IndexedStackedColumnSeries) series).setSeriesIndex(indexedStackedColumnCount++);
			return;
		}

		if (series instanceof DateTimeStackedColumnSeries) {
			((DateTimeStackedColumnSeries) series).setSeriesIndex(dateTimeStackedColumnCount++);
			return;
		}

		if (series instanceof IndexedStackedBarSeries) {
			((IndexedStackedBarSeries) series).setSeriesIndex(indexedStackedBarCount++);
			return;
		}

		if (series instanceof DateTimeStackedBarSeries) {
			((DateTimeStackedBarSeries) series).setSeriesIndex(dateTimeStackedBarCount++);
			return;
		}

		if (series instanceof Indexed100PercentStackedColumnSeries) {
			((Indexed100PercentStackedColumnSeries) series).setSeriesIndex(indexedStackedColumnCount++);
			return;
		}

		if (series instanceof DateTime100PercentStackedColumnSeries) {
			((DateTime100PercentStackedColumnSeries) series).setSeriesIndex(dateTimeStackedColumnCount++);
			return;
		}

		if (series instanceof Indexed100PercentStackedBarSeries) {
			((Indexed100PercentStackedBarSeries) series).setSeriesIndex(indexedStackedBarCount++);
			return;
		}

		if (series instanceof DateTime100PercentStackedBarSeries) {
			((DateTime100PercentStackedBarSeries) series).setSeriesIndex(dateTimeStackedBarCount++);
			return;
		}

		// The cast takes the value before the increment, so pies get positions 0, 1, 2 in the
		// order they were added.
		if(series instanceof PieSeries) {
			((PieSeries) series).setPosition((int) (piePosition++));
		}
	}
	/**
	 * An axis already on the series is registered with the plot area's collection; otherwise a
	 * default is chosen. Bar series default to a numeric X axis and a date-time or indexed Y axis,
	 * scatter series to numeric X and Y, stacked series pick their own, and the rest get a
	 * date-time or indexed X axis with a numeric Y axis.
	 */
	void assignAxes(XYSeries series) {
		if(series.getXAxis() != null) {
			plotArea.getXAxes().add(series.getXAxis());
		}
		else {
			if (series instanceof BarSeries || series instanceof XYScatterSeries) {
				series.setXAxis(plotArea.getXAxes().getDefaultNumericAxis());
			}
			else {
				if (series instanceof StackedSeries) {
					((StackedSeries) series).assignXAxis();
				}
				else if (isDateTimeSeries(series)) {
					series.setXAxis(plotArea.getXAxes().getDefaultDateTimeAxis());
				}
				else {
					series.setXAxis(plotArea.getXAxes().getDefaultIndexedAxis());
				}
			}
		}

		if(series.getYAxis() != null) {
			plotArea.getYAxes().add(series.getYAxis());
		}
		else {
			if(series instanceof BarSeries) {
				if (isDateTimeSeries(series)) {
					series.setYAxis(plotArea.getYAxes().getDefaultDateTimeAxis());
				}
				else {
					series.setYAxis(plotArea.getYAxes().getDefaultIndexedAxis());
				}
			}
			else {
				if (series instanceof StackedSeries) {
					((StackedSeries) series).assignYAxis();
				}
				else {
					series.setYAxis(plotArea.getYAxes().getDefaultNumericAxis());
				}
			}
		}
		// Runs after both axes are set, so a stacked series updates axes that are now fixed.
		if (series instanceof StackedSeries) {
			((StackedSeries) series).updateAxes();
		}

		// Every axis is prepared, and numeric and percentage axes then also compute a scale.
		series.getXAxis().prepare();
		if(series.getXAxis() instanceof NumericXAxis || series.getXAxis() instanceof PercentageXAxis) {
			series.getXAxis().prepareScale();
		}

		series.getYAxis().prepare();
		if(series.getYAxis() instanceof NumericYAxis || series.getYAxis() instanceof PercentageYAxis) {
			series.getYAxis().prepareScale();
		}

		// Column-type series mark their X axis as a bar axis; bar-type series mark their Y axis
		// below.
		if(series instanceof ColumnSeries || series instanceof StackedColumnSeries || series instanceof Stacked100PercentColumnSeries) {
			series.getXAxis().markAsBarAxis();
		}

		if(series instanceof BarSeries || series instanceof StackedBarSeries || series instanceof Stacked100PercentBarSeries) {
			series.getYAxis().markAsBarAxis();
		}

	}
	/**
	 * Compares by reference, so an equal but separate axis object does not match.
	 */
	boolean usesAxis(XYSeries series, Axis axis) {
		return (series.getXAxis() == axis || series.getYAxis() == axis);
	}
	/**
	 * A series already in the list, as judged by equals, is rejected with GeneratorException
	 * before any setup; otherwise it is appended first and set up afterwards.
	 */
	public void add(SeriesBase series) {
		if (!seriesItems.contains(series)) {
			seriesItems.add(series);
		}
		else {			
			throw new GeneratorException(strings[0]);
		}

		series.setPlotArea(plotArea);
		// Must follow setPlotArea, since assignLegend reaches the chart through the series' plot
		// area.
		assignLegend(series);
		assignDefaults(series);
		assignIndex(series);
		if (series instanceof XYSeries) {
			assignAxes((XYSeries) series);
		}
		// Pie elements are initialized only after the pie has its plot area, legend, defaults and
		// position.
		if(series instanceof PieSeries) {
			((PieSeries) series).getElements().initialize();
		}

	}
	/**
	 * Chosen over add(SeriesBase) when the static type is StackedSeries; it skips assignDefaults
	 * and finishes with onAdded once legend, index and axes are set.
	 */
	public void add(StackedSeries series) {
		if (!seriesItems.contains(series)) {
			seriesItems.add(series);
		}
		else {			
			throw new GeneratorException(strings[1]);
		}
		series.setPlotArea(plotArea);
		assignLegend(series);
		assignIndex(series);
		assignAxes(series);
		series.onAdded();
	}
	int getIndexedColumnCount() {
		return indexedColumnCount;
	}
	/**
	 * Works like getEarliestDate but with maximum dates and after; null when no XY series uses the
	 * axis.
	 */
	public Calendar getLatestDate(Axis axis) {
		Calendar latestDate = null;

		for (int i = 0; i< seriesItems.size(); i++) {
			if(seriesItems.get(i) instanceof XYSeries) {
				XYSeries series = (XYSeries) seriesItems.get(i);
				
				if (!usesAxis(series,axis)) continue;

				if (series instanceof StackedSeries) {
					((StackedSeries) series).calculateMaxDate();
				}

				if (latestDate == null) {
					latestDate = series.getMaximumDate();
					continue;
				}

				if (series.getMaximumDate() != null && series.getMaximumDate().after(latestDate)) {
					latestDate = series.getMaximumDate();
				}
			}
		}
		return latestDate;
	}
	/**
	 * Fills in only what the caller left unset. XY legend series get the next color and scatter
	 * series also the next marker; other series elements, except pie elements, get a color; a pie
	 * with a positive border width but no border color gets black. Only series lacking a color
	 * consume a step of the color cycle.
	 */
	public void assignDefaults(PlotAreaElement element) {
		if (element instanceof LegendXYSeries) {
			if (((LegendXYSeries) element).getColor() == null) {
				((LegendXYSeries) element).setColor(nextColor());
			}
			
			if (!(element instanceof XYScatterSeries)) return;

			if (((XYScatterSeries) element).getMarker() != null) return;

			((XYScatterSeries) element).setMarker(nextMarker());
			return;
		}

		if (element instanceof SeriesElement && (!(element instanceof PieSeriesElement))) {
			if (((SeriesElement) element).getColor() != null) return;

			((SeriesElement) element).setColor(nextColor());
			return;
		}

		if(element instanceof PieSeries) {
			if (((PieSeries) element).getBorderWidth() > 0 && ((PieSeries) element).getBorderColor() == null) {
				((PieSeries) element).setBorderColor(RgbColor.getBlack());
			}
		}
	}
	/**
	 * True for the twelve date-time kinds checked below; every other series, scatter included,
	 * falls through to false.
	 */
	boolean isDateTimeSeries(XYSeries series) {
		boolean val = false;

		if (series instanceof DateTimeColumnSeries) {
			return true;
		}
		if (series instanceof DateTimeBarSeries) {
			return true;
		}
		if (series instanceof DateTimeLineSeries) {
			return true;
		}
		if (series instanceof DateTimeAreaSeries) {
			return true;
		}
		if (series instanceof DateTimeStackedColumnSeries) {
			return true;
		}
		if (series instanceof DateTimeStackedBarSeries) {
			return true;
		}
		if (series instanceof DateTimeStackedAreaSeries) {
			return true;
		}
		if (series instanceof DateTimeStackedLineSeries) {
			return true;
		}
		if (series instanceof DateTime100PercentStackedAreaSeries) {
			return true;
		}
		if (series instanceof DateTime100PercentStackedLineSeries) {
			return true;
		}
		if (series instanceof DateTime100PercentStackedBarSeries) {
			return true;
		}
		if (series instanceof DateTime100PercentStackedColumnSeries) {
			return true;
		}

		return val;
	}
	int getDateTimeColumnCount() {
		return dateTimeColumnCount;
	}
	/**
	 * Smallest position among the XY series on the axis, truncated to int; Integer.MAX_VALUE when
	 * none match.
	 */
	public int getMinPosition(Axis axis) {
		int minPosition = Integer.MAX_VALUE;
		for (int i = 0; i< seriesItems.size(); i++) {
			if(seriesItems.get(i) instanceof XYSeries) {
				XYSeries series = (XYSeries) seriesItems.get(i);

				if (!usesAxis(series,axis)) continue;

				if (series instanceof StackedSeries) {
					((StackedSeries) series).calculateMinPosition();
				}

				if (series.getMinPosition() < minPosition) {
					minPosition = (int) series.getMinPosition();
				}
			}
		}
		return minPosition;
	}
	int getIndexedBarCount() {
		return indexedBarCount;
	}
	/**
	 * Largest position, truncated to int; -Integer.MAX_VALUE when none match.
	 */
	public int getMaxPosition(Axis axis) {
		int maxPosition = (-Integer.MAX_VALUE);
		for (int i = 0; i< seriesItems.size(); i++) {
			if(seriesItems.get(i) instanceof XYSeries) {
				XYSeries series = (XYSeries) seriesItems.get(i);
				
				if (!usesAxis(series,axis)) continue;

				if (series instanceof StackedSeries) {
					((StackedSeries) series).calculateMaxPosition();
				}

				if (series.getMaxPosition() > maxPosition) {
					maxPosition = (int) series.getMaxPosition();
				}
			}
		}
		return maxPosition;
	}
	/**
	 * Smallest value among the XY series on the axis; Float.MAX_VALUE when none match.
	 */
	public float getMinValue(Axis axis) {
		float minValue = Float.MAX_VALUE;
		for (int i = 0; i< seriesItems.size(); i++) {
			if(seriesItems.get(i) instanceof XYSeries) {
				XYSeries series = (XYSeries) seriesItems.get(i);
				
				if (!usesAxis(series,axis)) continue;

				if (series instanceof StackedSeries) {
					((StackedSeries) series).calculateMinValue();
				}

				// scatter series on a numeric x axis are measured by position
				if (series instanceof XYScatterSeries && axis instanceof NumericXAxis) {
					if (series.getMinPosition() < minValue) {
						minValue = series.getMinPosition();
					}
					continue;
				}
				
				if (series.getMinValue() < minValue) {
					minValue = series.getMinValue();
				}
			}
		}
		return minValue;
	}
	int getDateTimeBarCount() {
		return dateTimeBarCount;
	}
	/**
	 * Largest value among the XY series on the axis; -Float.MAX_VALUE when none match.
	 */
	public float getMaxValue(Axis axis) {
		float maxValue = -Float.MAX_VALUE;
		for (int i = 0; i< seriesItems.size(); i++) {
			if(seriesItems.get(i) instanceof XYSeries) {
				XYSeries series = (XYSeries) seriesItems.get(i);
				
				if (!usesAxis(series,axis)) continue;

				if (series instanceof StackedSeries) {
					((StackedSeries) series).calculateMaxValue();
				}

				// scatter series on a numeric x axis are measured by position
				if (series instanceof XYScatterSeries && axis instanceof NumericXAxis) {
					if (series.getMaxPosition() > maxValue) {
						maxValue = series.getMaxPosition();
					}
					continue;
				}

				if (series.getMaxValue() > maxValue) {
					maxValue = series.getMaxValue();
				}
			}
		}
		return maxValue;
	}
	int getIndexedStackedColumnCount() {
		return indexedStackedColumnCount;
	}
	/**
	 * Considers only 100% stacked series on the axis and recomputes each one's percent minimum
	 * before reading it; Float.MAX_VALUE when there are none.
	 */
	public float getMin100PercentValue(Axis axis) {
		float minValue = Float.MAX_VALUE;
		for (int i = 0; i< seriesItems.size(); i++) {
			if(seriesItems.get(i) instanceof XYSeries) {
				XYSeries series = (XYSeries) seriesItems.get(i);
				
				if (!usesAxis(series,axis)) continue;

				if (series instanceof Stacked100PercentSeries) {
					((Stacked100PercentSeries) series).calculatePercentMinValue();
					if (series.getMinValue() < minValue) {
						minValue = series.getMinValue();
					}
				}
			}
		}
		return minValue;
	}
	int getDateTimeStackedColumnCount() {
		return dateTimeStackedColumnCount;
	}
	/**
	 * The index follows the order of adding; an index out of range throws
	 * IndexOutOfBoundsException from the list.
	 */
	public SeriesBase getSeries(int index) {
		return ((SeriesBase) (seriesItems.get(index)));
	}
	/**
	 * Returns 100 if any stacked series uses the axis and 0 otherwise; the series' own values are
	 * never read.
	 */
	public float getStackedPercentMax(Axis axis) {
		float maxValue = 0;
		for (int i = 0; i< seriesItems.size(); i++) {
			if(seriesItems.get(i) instanceof XYSeries) {
				XYSeries series = (XYSeries) seriesItems.get(i);
				
				if (!usesAxis(series,axis)) continue;

				if (series instanceof StackedSeries) {
					maxValue = 100;
				}
			}
		}
		return maxValue;
	}
	int getIndexedStackedBarCount() {
		return indexedStackedBarCount;
	}
	int getDateTimeStackedBarCount() {
		return dateTimeStackedBarCount;
	}
	/**
	 * Returns the live list itself, so changes made through it affect drawing and every scan.
	 */
	ArrayList getSeriesList() {
		return seriesItems;
	}
	/**
	 * The first pass lays out every pie and finds the smallest positive radius among pies without
	 * a fixed radius, so radii 80 and 60 give 60. If no pie qualifies, Float.MAX_VALUE is what
	 * gets applied.
	 */
	void layoutPieSeries() {
		float radius = Float.MAX_VALUE;
		for (int i = 0; i < seriesItems.size(); i++) {
			if(seriesItems.get(i) instanceof PieSeries) {
				PieSeries pie = (PieSeries) seriesItems.get(i);
				pie.calculateLayout();
				if (!pie.isRadiusFixed() && pie.getRadius()>0 && radius > pie.getRadius()) {
					radius = pie.getRadius();
				}
			}
		}
		// all pies without a fixed radius share the smallest radius
		for(int i = 0; i < seriesItems.size(); i++) {
			if(seriesItems.get(i) instanceof PieSeries) {
				PieSeries pie = (PieSeries) seriesItems.get(i);
				if (!pie.isRadiusFixed()) {
					pie.applySharedRadius(radius);
				}
			}
		}		
	}
	/**
	 * Registers each XY series with both of its axes, so assignAxes must already have set them.
	 */
	public void linkAxes() {
		for (int i = 0; i< seriesItems.size(); i++) {
			SeriesBase series = (SeriesBase) seriesItems.get(i);
			if (series instanceof XYSeries) {
				XAxis xAxis = ((XYSeries) series).getXAxis();
				YAxis yAxis = ((XYSeries) series).getYAxis();
				xAxis.includeSeries((XYSeries) series);
				yAxis.includeSeries((XYSeries) series);
			}
		}
	}
	/**
	 * Refreshes the elements only of pies that have at least one.
	 */
	public void refreshPieElements() {
		for (int i = 0; i< seriesItems.size(); i++) {
			if(seriesItems.get(i) instanceof PieSeries) {
				if (((PieSeries) seriesItems.get(i)).getElements().size()>0) {
					((PieSeries) seriesItems.get(i)).getElements().refresh();
				}
			}
		}
	}
	/**
	 * Hands out size-4 markers in a fixed eight-case order and wraps after the eighth, so the
	 * ninth scatter series needing a marker gets the first one again.
	 */
	Marker nextMarker() {
		Marker marker = null;
		switch (markerIndex) {
			case 0:
				marker = Marker.getCircle(4);
				break;
			case 1:
				marker = Marker.getDiamond(4);
				break;
			case 2:
				marker = Marker.getSquare(4);
				break;
			case 3:
				marker = Marker.getSquare(4);
				break;
			case 4:
				marker = Marker.getAsterisk(4);
				break;
			case 5:
				marker = Marker.getCross(4);
				break;
			case 6:
				marker = Marker.getPlus(4);
				break;
			case 7:
				marker = Marker.getDash(4);
				break;
		}

		if((++markerIndex) == 8) markerIndex = 0;

		return marker;
	}
	/**
	 * Mixes a grey of (1 - shade) * 255 with the palette color scaled by shade. Shade depends on
	 * the block of eight that colorIndex falls in: 0–7 gives .8, 8–15 gives .4, 16–23 gives 1,
	 * 24–31 gives .6 and 32–39 gives .2. The palette row is colorIndex % 8, so index 10 uses shade
	 * .4 and row 2.
	 */
	Color nextColor() {
		float shade = 0;

		if (colorIndex < 8) {
			shade = (float) .8;
		}

		if (colorIndex > 7 && colorIndex < 16) {
			shade = (float) .4;
		}

		if (colorIndex > 15 && colorIndex < 24) {
			shade = 1;
		}

		if (colorIndex > 23 && colorIndex < 32) {
			shade = (float) .6;
		}

		if (colorIndex > 31 && colorIndex < 40) {
			shade = (float) .2;
		}

		// A signed byte, so values above 127 turn negative; the & 0xff when the color is built
		// restores 0–255.
		byte base = (byte) Math.floor((1-shade) * 255);		

		byte r = (byte) Math.floor(base);
		byte g = (byte) Math.floor(base);
		byte b = (byte) Math.floor(base);

		byte[] rgb = palette.length > 0 ? palette[colorIndex % 8] : new byte[3];
		byte r2 = (byte) Math.floor((rgb[0]&0xff) * shade);
		byte g2 = (byte) Math.floor((rgb[1]&0xff) * shade);
		byte b2 = (byte) Math.floor((rgb[2]&0xff) * shade);

		// With shade s, the two parts sum to at most (1 - s) * 255 + s * 255 = 255 per channel.
		Color color = new RgbColor((r&0xff) + (r2&0xff), (g&0xff) + (g2&0xff), (b&0xff) + (b2&0xff));

		colorIndex++;

		if (colorIndex == 40) colorIndex = 0;

		return color;
	}
	public int size() {
		return seriesItems.size();
	}
}
