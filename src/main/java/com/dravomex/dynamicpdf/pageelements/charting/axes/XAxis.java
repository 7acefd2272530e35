package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.Title;
import com.dravomex.dynamicpdf.pageelements.charting.TitleList;

/**
 * The XAxis class specifies the horizontal axis that a chart uses to position
 * data markers.
 * <p>
 * The XAxis class inherits from the Axis class which represents the basic
 * functionality of a chart axis. The XAxis class adds the anchoring of the
 * axis on the plot area, the location of its labels and titles, and its grid
 * lines and tick marks.
 */
public abstract class XAxis extends Axis {

	public static int guardValue;
	private float axisLength;
	private int tickCount;
	private XAxisAnchorType anchorType = XAxisAnchorType.BOTTOM;
	private XAxisLabelLocation labelLocation = XAxisLabelLocation.AUTOMATIC;
	private XAxisLabelPosition labelPosition = XAxisLabelPosition.AUTOMATIC;
	private XAxisTitleLocation titleLocation = XAxisTitleLocation.AUTOMATIC;
	private XAxisTitlePosition titlePosition = XAxisTitlePosition.AUTOMATIC;
	private XAxisGridLines majorGridLines;
	private XAxisTickMarks majorTickMarks;
	private XAxisGridLines minorGridLines;
	private XAxisTickMarks minorTickMarks;
	private TitleList titles;
	private float labelSpace;

	private float titleOffset;
	private float minOffset;

	/**
	 * This constructor leaves titles null, and the drawing and extent methods skip titles in that
	 * case.
	 */
	XAxis() {}
	
	XAxis(float value) {
		super(value);
		this.titles = new TitleList(null);
	}

	/**
	 * True when the floating axis line falls on the plot area's Y + Height edge, the same edge
	 * BOTTOM anchoring draws on. Both sides are truncated with intValue, so positions within the
	 * same whole unit match: 250.9 and 250.2 are equal, but 250.9 and 251.0 are not.
	 */
	private boolean isFloatingAtTop() {
		return ((Float) (this.getPlotArea().getY() + this.getPlotArea().getHeight()))
				.intValue() == ((Float) (this.getPlotArea().getY()
						+ this.getPlotArea().getHeight()
						- this.getPlotArea().getPrimaryYAxis().getZeroOffset() * this.getPlotArea().getPrimaryYAxis().getScale()
						- this.getPlotArea().getPrimaryYAxis().getScale() * this.getPlotArea().getPrimaryYAxis().getPadding()
						- this.getOffset() * 
						this.getPlotArea().getPrimaryYAxis().getScale() / this.getPlotArea().getPrimaryYAxis().getTickInterval())).intValue();

	}

	/**
	 * Distance from the plot area's Y + Height edge to the floating axis line, in graphic units.
	 * It adds the primary Y-axis' minOffset and padding, both counted in intervals, to this axis'
	 * offset scaled by that axis' length over its offset scale. With axis length 20, minOffset 2,
	 * padding 0.5 and offset 0 this is 40 + 10 + 0 = 50. isFloatingAtTop, isFloatingAtBottom,
	 * getExcess and drawAxisLine repeat this formula and must stay in step with it.
	 */
	private float getFloatingOffset() {
		float offset = this.getPlotArea().getPrimaryYAxis().getZeroOffset() * this.getPlotArea().getPrimaryYAxis().getScale() + this.getPlotArea().getPrimaryYAxis().getScale() * this.getPlotArea().getPrimaryYAxis().getPadding() + this.getOffset() * this.getPlotArea().getPrimaryYAxis().getScale() / this.getPlotArea().getPrimaryYAxis().getTickInterval();
		return offset;
	}

	/**
	 * True when the floating axis line falls on the plot area's Y edge, where TOP anchoring draws.
	 * Both sides are truncated to whole units before they are compared.
	 */
	private boolean isFloatingAtBottom() {
		return ((Float) (this.getPlotArea().getY())).intValue() == ((Float) (this.getPlotArea().getY()
				+ this.getPlotArea().getHeight()
				- this.getPlotArea().getPrimaryYAxis().getZeroOffset() * this.getPlotArea().getPrimaryYAxis().getScale()
				- this.getPlotArea().getPrimaryYAxis().getScale() * this.getPlotArea().getPrimaryYAxis().getPadding() 
				- this.getOffset() * this.getPlotArea().getPrimaryYAxis().getScale() / this.getPlotArea().getPrimaryYAxis().getTickInterval())).intValue();
	}

	private float getTickExtent(XAxisAnchorType anchorType) {
		// This method retrieves the length of the majorTickMarks if
		// visible. When the visible property is set to false its value is 0.
		float value = 0.0f;
		if (this.majorTickMarks != null) {
			if (this.majorTickMarks.getVisible() == true)
				value = this.majorTickMarks.getAnchorOffset(anchorType);
		}

		// This method retrieves the length of the minorTickMarks if
		// visible. When the visible property is set to false its value is 0.
		if (this.minorTickMarks != null) {
			if (this.minorTickMarks.getVisible() == true) {
				if (value < this.minorTickMarks.getAnchorOffset(anchorType))
					value = this.minorTickMarks.getAnchorOffset(anchorType);
			}
		}
		return value;
	}

	/**
	 * Part of value that reaches past the floating axis' distance from the Y + Height edge, never
	 * negative. With that distance at 50, a value of 58 gives 8 and a value of 40 gives 0.
	 */
	private float getExcess(float value) {
		float xAxisOffset = this.getPlotArea().getPrimaryYAxis().getZeroOffset() * this.getPlotArea().getPrimaryYAxis().getScale() + this.getPlotArea().getPrimaryYAxis().getScale() * this.getPlotArea().getPrimaryYAxis().getPadding() + this.getOffset() * this.getPlotArea().getPrimaryYAxis().getScale() / this.getPlotArea().getPrimaryYAxis().getTickInterval();
		if (value > xAxisOffset)
			return value - xAxisOffset;
		else
			return 0.0f;
	}

	/**
	 * Recomputes labelSpace from the label position and anchor type. The checks run in order and
	 * each match returns, so the specific combinations must stay ahead of the broader ones after
	 * them.
	 */
	private void updateLabelOffset() {
		if (this.labelPosition == XAxisLabelPosition.BELOW_XAXIS
				&& this.anchorType == XAxisAnchorType.TOP) {
			this.labelSpace = this.getTickExtent(XAxisAnchorType.BOTTOM);
			return;
		}
		if (this.labelPosition == XAxisLabelPosition.ABOVE_XAXIS
				&& (this.anchorType == XAxisAnchorType.BOTTOM || this.anchorType == XAxisAnchorType.FLOATING)) {

			this.labelSpace = this.getTickExtent(XAxisAnchorType.TOP);
			return;
		}

		if ((this.labelPosition == XAxisLabelPosition.ABOVE_PLOTAREA)
				&& this.anchorType == XAxisAnchorType.FLOATING) {

			if (isFloatingAtBottom() == true) {
				this.labelSpace = this.getTickExtent(XAxisAnchorType.TOP);
				return;
			} else {
				this.labelSpace = 0.0f;
				return;
			}
		}
		if (this.labelPosition == XAxisLabelPosition.BELOW_PLOTAREA
				|| this.labelPosition == XAxisLabelPosition.AUTOMATIC) {
			// For a floating axis, tick marks need space only where they reach past the Y + Height
			// edge; see getExcess.
			if (this.anchorType == XAxisAnchorType.FLOATING) {
				if (isFloatingAtTop() == true) {
					this.labelSpace = this.getTickExtent(XAxisAnchorType.FLOATING);
					return;
				} else if (this.getExcess(this
						.getTickExtent(XAxisAnchorType.FLOATING)) > 0.0f) {
					this.labelSpace = this.getExcess(this
							.getTickExtent(XAxisAnchorType.FLOATING));
					return;
				} else {
					this.labelSpace = 0.0f;
					return;
				}
			}
			// Only BOTTOM recomputes here; any other anchor keeps the labelSpace already set.
			if (this.anchorType != XAxisAnchorType.BOTTOM) {
				return;
			}
			this.updateTickOffset();
			return;
		}
		if (this.labelPosition == XAxisLabelPosition.AUTOMATIC
				&& this.anchorType == XAxisAnchorType.BOTTOM) {
			this.updateTickOffset();
			return;
		}
		if (this.labelPosition == XAxisLabelPosition.AUTOMATIC
				&& this.anchorType == XAxisAnchorType.TOP) {
			this.updateTickOffset();
			return;
		}
		if (this.labelPosition == XAxisLabelPosition.ABOVE_PLOTAREA
				&& this.anchorType == XAxisAnchorType.TOP) {
			this.updateTickOffset();
			return;
		}

		// Any combination not matched above uses the tick extent for the axis' own anchor type.
		this.labelSpace = this.getTickExtent(anchorType);

	}

	/**
	 * Sets labelSpace to the larger anchor offset of the visible major and minor tick marks.
	 * Visible tick marks with no positive length get 4 (major) or 2 (minor), and that length stays
	 * on the tick mark objects. labelSpace is not cleared first, so with no visible tick marks it
	 * keeps its previous value.
	 */
	private void updateTickOffset() { 
		if (this.majorTickMarks != null) {
			if (this.majorTickMarks.getVisible() == true) {
				if (this.majorTickMarks.getLength() <= 0.0f) {
					this.majorTickMarks.setLength(4.0f);// in graphic units
				}
				this.labelSpace = this.majorTickMarks
						.getAnchorOffset(this.anchorType);
			}
		}
		if (this.minorTickMarks != null) {
			if (this.minorTickMarks.getVisible() == true) {
				if (this.minorTickMarks.getLength() <= 0.0f) {
					this.minorTickMarks.setLength(2.0f);// graphic units
				}
				if (this.labelSpace < this.minorTickMarks
						.getAnchorOffset(this.anchorType)) {
					this.labelSpace = this.minorTickMarks
							.getAnchorOffset(this.anchorType);
				}
			}
		}
		// Positions tied to the axis line keep the full tick space. The others give up as much of
		// it as the axis is offset.
		if (labelSpace != 0
				&& this.labelPosition != XAxisLabelPosition.ABOVE_XAXIS
				&& this.labelPosition != XAxisLabelPosition.BELOW_XAXIS
		) {
			this.adjustForOffset();
		}
	}

	/**
	 * Shrinks labelSpace by the absolute offset, down to 0. With labelSpace 6, an offset of -4
	 * leaves 2 and an offset of 6 or 9 leaves 0. An offset of 0 changes nothing.
	 */
	private void adjustForOffset() { 
		if ((Math.abs(this.getOffset()) >= this.labelSpace)
				&& Math.abs(this.getOffset()) > 0.0f) {
			this.labelSpace = 0.0f;
			return;
		}
		if (Math.abs(this.getOffset()) < this.labelSpace
				&& Math.abs(this.getOffset()) > 0.0f) {
			this.labelSpace = this.labelSpace - Math.abs(this.getOffset());
			return;
		}
	}

	/**
	 * Major tick marks win whenever they exist, visible or not. Minor ones are used only when
	 * there are no major ones. Unlike getTickExtent, visibility is not checked.
	 */
	float getTickLength(XAxisAnchorType anchorType) {
		if (this.majorTickMarks != null)
			return this.majorTickMarks.getAnchorOffset(anchorType);
		if (this.minorTickMarks != null)
			return this.minorTickMarks.getAnchorOffset(anchorType);
		return 0.0f;
	}

	/**
	 * Uses tickCount from computeScale, so computeScale must have run first. Major lines pass
	 * AxisFlag.FIRST and minor ones AxisFlag.SECOND; the tick marks follow the same convention.
	 */
	void drawGridLines(PageWriter pw) {
		if (this.majorGridLines != null
				&& this.majorGridLines.getVisible() == true) {
			this.majorGridLines.drawGridLines(pw, this.getPlotArea(), this,
					this.tickCount, AxisFlag.FIRST);
		}
		if (this.minorGridLines != null
				&& this.minorGridLines.getVisible() == true) {
			this.minorGridLines.drawGridLines(pw, this.getPlotArea(), this,
					this.tickCount, AxisFlag.SECOND);
		}
	}

	/**
	 * Strokes one horizontal line that reaches past the plot area by the Y axes' left and right
	 * extents, so it meets the Y axes. A positive offset moves BOTTOM and TOP lines toward smaller
	 * y. Tick marks are drawn even when the axis line itself is hidden.
	 */
	void drawAxisLine(PageWriter pw) {
		// Draw the X - axis.
		if (this.isVisible() == true) {
			pw.setGraphicsMode();
			pw.setLineWidth(this.getLineWidth());
			pw.setStrokeColor(this.getLineColor());
			pw.setLineStyle(this.getLineStyle());
			pw.setLineCap(LineCap.BUTT);

			if (this.anchorType == XAxisAnchorType.BOTTOM) {
					pw.write_m_(this.getPlotArea().getX() - this.getPlotArea().getYAxes().getLeftMargin(),
											this.getPlotArea().getY() + this.getPlotArea().getHeight() - this.getOffset());
					pw.write_l_(this.getPlotArea().getX() + this.getPlotArea().getWidth() + this.getPlotArea().getYAxes().getRightMargin(),
											this.getPlotArea().getY() + this.getPlotArea().getHeight() - this.getOffset());
			}
			if (this.anchorType == XAxisAnchorType.TOP) {
					pw.write_m_(this.getPlotArea().getX() - this.getPlotArea().getYAxes().getLeftMargin(),
											this.getPlotArea().getY() - this.getOffset());
					pw.write_l_(this.getPlotArea().getX() + this.getPlotArea().getWidth() + this.getPlotArea().getYAxes().getRightMargin(),
											this.getPlotArea().getY() - this.getOffset());
			}
			// Same position as getFloatingOffset, measured from Y + Height.
			if (this.anchorType == XAxisAnchorType.FLOATING) {
					pw.write_m_(this.getPlotArea().getX() - this.getPlotArea().getYAxes().getLeftMargin(),
											this.getPlotArea().getY() + this.getPlotArea().getHeight() 
											- this.getPlotArea().getPrimaryYAxis().getZeroOffset() * this.getPlotArea().getPrimaryYAxis().getScale() 
											- this.getPlotArea().getPrimaryYAxis().getScale() * this.getPlotArea().getPrimaryYAxis().getPadding()
											- this.getOffset() * (this.getPlotArea().getPrimaryYAxis().getScale() / this.getPlotArea().getPrimaryYAxis().getTickInterval()));
					pw.write_l_(this.getPlotArea().getX() + this.getPlotArea().getWidth() + this.getPlotArea().getYAxes().getRightMargin(),
											this.getPlotArea().getY() + this.getPlotArea().getHeight() 
											- this.getPlotArea().getPrimaryYAxis().getZeroOffset() * this.getPlotArea().getPrimaryYAxis().getScale() 
											- this.getPlotArea().getPrimaryYAxis().getScale() * this.getPlotArea().getPrimaryYAxis().getPadding() 
											- this.getOffset() * (this.getPlotArea().getPrimaryYAxis().getScale() / this.getPlotArea().getPrimaryYAxis().getTickInterval())); 
			}
			pw.write_S();
		}
		if (this.majorTickMarks != null
				&& this.majorTickMarks.getVisible() == true) {
				this.majorTickMarks.draw(pw, this.getPlotArea(), this,
						this.tickCount, AxisFlag.FIRST);
		}
		if (this.minorTickMarks != null
				&& this.minorTickMarks.getVisible() == true) {
				this.minorTickMarks.draw(pw, this.getPlotArea(), this,
						this.tickCount, AxisFlag.SECOND);
		}
	}

	/**
	 * labelSpace is recomputed right before the labels are drawn, so changes to anchor, position,
	 * offset or tick marks are picked up.
	 */
	void drawLabels(PageWriter pw) { 
		if (this.labels.isVisible() == true) {
			this.updateLabelOffset();
			((XAxisLabelList)this.labels).drawLabels(pw, this.getPlotArea(),
					this);
		}
		if (this.titles != null) {
			this.titles.draw(pw, this.getPlotArea(), this);
		}
	}

	/**
	 * Specifies the position of the X-axis on the plot area.
	 *
	 * @return The location of the X-axis, one of the values defined in the
	 * XAxisAnchorType enumeration. The default is XAxisAnchorType.BOTTOM.
	 */
	public XAxisAnchorType getAnchorType() {
		return this.anchorType;
	}

	/**
	 * Specifies the location of the labels.
	 * 
	 * @return The location of the labels. The default is
	 * XAxisLabelLocation.AUTOMATIC.
	 */
	public XAxisLabelLocation getLabelLocation() {
		return this.labelLocation;
	}

	/**
	 * Specifies the position of labels on the axes.
	 * 
	 * @return The position of the labels, one of the values defined in the
	 * XAxisLabelPosition enumeration. The default is
	 * XAxisLabelPosition.AUTOMATIC.
	 */
	public XAxisLabelPosition getLabelPosition() {
		return this.labelPosition;
	}

	/**
	 * Gets the major grid lines of the X-axis. If the <code>visible</code>
	 * property is set to True in your XAxisGridLines object, the grid lines
	 * will be visible on the chart.
	 *
	 * @return A reference to a XAxisGridLines object that specifies the major
	 * grid lines of the X-axis.
	 */
	public XAxisGridLines getMajorGridLines() {
		return this.majorGridLines;
	}

	/**
	 * Gets the major tick marks of the X-axis.
	 *
	 * @return A reference to a XAxisTickMarks object that specifies the major
	 * tick marks of the X-axis.
	 */
	public XAxisTickMarks getMajorTickMarks() {
		return this.majorTickMarks;
	}

	/**
	 * Gets the minor grid lines of the X-axis. If the <code>visible</code>
	 * property is set to True in your XAxisGridLines object, the grid lines
	 * will be visible on the chart.
	 * 
	 * @return A reference to a XAxisGridLines object that specifies the minor
	 * grid lines of the X-axis.
	 */
	public XAxisGridLines getMinorGridLines() {
		return this.minorGridLines;
	}

	/**
	 * Gets the minor tick marks of the X-axis.
	 *
	 * @return A reference to a XAxisTickMarks object that specifies the minor
	 * tick marks of the X-axis.
	 */
	public XAxisTickMarks getMinorTickMarks() {
		return this.minorTickMarks;
	}

	/**
	 * Specifies the location of the X-axis title.
	 *
	 * @return The location of the title, one of the values defined in the
	 * XAxisTitleLocation enumeration. The default is
	 * XAxisTitleLocation.AUTOMATIC.
	 */
	public XAxisTitleLocation getTitleLocation() {
		return this.titleLocation;
	}

	/**
	 * Specifies the position of the title of the X-axis.
	 *
	 * @return The position of the title, one of the values defined in the
	 * XAxisTitlePosition enumeration. The default is
	 * XAxisTitlePosition.AUTOMATIC.
	 */
	public XAxisTitlePosition getTitlePosition() {
		return this.titlePosition;
	}

	/**
	 * Contains references to the titles that appear on the X-axis.
	 *
	 * @return A reference to a TitleList object that references the titles for
	 * the X-axis.
	 */
	public TitleList getTitles() {
		return this.titles;
	}

	/**
	 * Gets the length, in graphic units, of one interval of the X-axis.
	 * <p>
	 * The axisLength property is read-only.
	 *
	 * @return The length of one interval of the X-axis.
	 */
	public float getAxisLength() {
		return this.axisLength;
	}

	float getLabelSpace() { 
		return this.labelSpace ;
	}
	
	/**
	 * Gets the calculation offset used to calculate the start of the X-axis
	 * based on the minimum axis value and axis interval.
	 *
	 * @return The minimum offset used in calculating the start of the X-axis.
	 */
	public float getMinOffset() {
		return this.minOffset;
	}

	/**
	 * Length of one interval: the plot width divided by the interval count plus padding on both
	 * ends. Width 400, range 0 to 100, interval 20 and padding 0.5 give 400 / (5 + 1), about
	 * 66.67, with 6 ticks. When maximum is below minimum nothing is updated. The interval is
	 * expected to be positive; a zero interval makes these float divisions infinite.
	 */
	/**
	 * Hands the axis to its labels and makes its major tick marks, before the scale is computed.
	 */
	void prepareLayout() {
		this.labels.setAxis(this);
		this.labels.prepare(this.getPlotArea().getChart());
		this.ensureMajorTickMarks();
	}

	void computeScale() { 
		if (maximum > minimum) {
			axisLength = this.getPlotArea().getWidth() / (((maximum - minimum) / interval) + (getPadding() * 2.0f));
			// The cast truncates, so a partial last interval gets no tick. A range of 0 to 90 with
			// interval 20 gives 4 + 1 = 5 ticks.
			tickCount = (int) ((maximum - minimum) / interval) + 1;
			// minOffset counts the intervals below zero, so minimum -40 with interval 20 gives 2.
			// It keeps its old value when minimum is not negative.
			if (minimum < 0.0f) {
				minOffset = Math.abs(minimum) / interval;
			}
		} else if (this.maximum == this.minimum) {
			axisLength = this.getPlotArea().getWidth();
			tickCount = 1;
		}
	}

	/**
	 * Gets the number of ticks that appear on the axis.
	 *
	 * @return The number of axis ticks that appear on the X-axis.
	 */
	public int getTickCount() {
		return this.tickCount;
	}

	/**
	 * Ensures that the major tick marks of the axis are not null, creating
	 * them with a length of 4 when missing.
	 */
	public void ensureMajorTickMarks() {
		// The new tick marks take the axis' visibility at the time of the call.
		if (this.majorTickMarks == null) {
			this.majorTickMarks = new XAxisTickMarks();
			this.majorTickMarks.setLength(4.0f);
			this.majorTickMarks.setVisible(this.isVisible());
		}
	}

	/**
	 * Ensures that the minor tick marks of the axis are not null, creating
	 * them with a length of 2 when missing.
	 */
	public void ensureMinorTickMarks() {
		if (this.minorTickMarks == null) {
			this.minorTickMarks = new XAxisTickMarks();
			this.minorTickMarks.setLength(2.0f);
			this.minorTickMarks.setVisible(this.isVisible());

		}
	}

	/**
	 * Specifies the position of the X-axis on the plot area.
	 *
	 * @param value The location of the X-axis, one of the values defined in the
	 * XAxisAnchorType enumeration. The default is
	 * XAxisAnchorType.BOTTOM.
	 */
	public void setAnchorType(XAxisAnchorType value) {
		 this.anchorType = value;
	}

	/**
	 * Specifies the location of the labels. The label position is set to the
	 * matching value as well.
	 * 
	 * @param value The location of the labels. The default is
	 * XAxisLabelLocation.AUTOMATIC.
	 */
	public void setLabelLocation(com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisLabelLocation value) {
		// Keeps labelPosition matching the chosen location by its numeric value. An unrecognised
		// value leaves the position as it was but is still stored. A null value throws
		// NullPointerException.
		switch(value.getValue()) {
			case 0:
				this.labelPosition = XAxisLabelPosition.BELOW_PLOTAREA;
				break;
			case 1:
				this.labelPosition = XAxisLabelPosition.ABOVE_PLOTAREA;
				break;
			case 2:
				this.labelPosition = XAxisLabelPosition.BELOW_XAXIS;
				break;
			case 3:
				this.labelPosition = XAxisLabelPosition.ABOVE_XAXIS;
				break;
			case 4:
				this.labelPosition = XAxisLabelPosition.AUTOMATIC;
				break;
			default:
				break;
		}
		this.labelLocation = value;
	}

	/**
	 * Specifies the position of labels on the axes.
	 * 
	 * @param value The position of the labels, one of the values defined in the
	 * XAxisLabelPosition enumeration. The default is
	 * XAxisLabelPosition.AUTOMATIC.
	 */
	public void setLabelPosition(XAxisLabelPosition value) {
		 this.labelPosition = value;
	}

	/**
	 * Specifies the major grid lines of the X-axis. If the <code>visible</code>
	 * property is set to True in your XAxisGridLines object, the grid lines will
	 * be visible on the chart.
	 *
	 * @param value A reference to a XAxisGridLines object that specifies the
	 * major grid lines of the X-axis.
	 */
	public void setMajorGridLines(XAxisGridLines value) {
		 this.majorGridLines = value;
	}

	/**
	 * Specifies the major tick marks of the X-axis.
	 *
	 * @param value A reference to a XAxisTickMarks object that specifies the
	 * major tick marks of the X-axis.
	 */
	public void setMajorTickMarks(XAxisTickMarks value) {
		 // A tick mark without a positive length gets 4, the default that updateTickOffset and
		 // ensureMajorTickMarks also use. Null is accepted.
		 this.majorTickMarks = value;
		if (this.majorTickMarks != null) {
			if (this.majorTickMarks.getLength() <= 0.0f) {
				this.majorTickMarks.setLength(4.0f);
			}
		}
	}

	/**
	 * Specifies the minor grid lines of the X-axis. If the <code>visible</code>
	 * property is set to True in your XAxisGridLines object, the grid lines will
	 * be visible on the chart.
	 * 
	 * @param value A reference to a XAxisGridLines object that specifies the
	 * minor grid lines of the X-axis.
	 */
	public void setMinorGridLines(XAxisGridLines value) {
		 this.minorGridLines = value;
	}

	/**
	 * Specifies the minor tick marks of the X-axis.
	 *
	 * @param value A reference to a XAxisTickMarks object that specifies the
	 * minor tick marks of the X-axis.
	 */
	public void setMinorTickMarks(XAxisTickMarks value) {
		 // A tick mark without a positive length gets 2, matching updateTickOffset and
		 // ensureMinorTickMarks. Null is accepted.
		 this.minorTickMarks = value;
		if (this.minorTickMarks != null) {
			if (this.minorTickMarks.getLength() <= 0.0f) {
				this.minorTickMarks.setLength(2.0f);
			}
		}
	}

	/**
	 * Specifies the location of the X-axis title. The title position is set
	 * to the matching value as well.
	 *
	 * @param value The location of the title, one of the values defined in the
	 * XAxisTitleLocation enumeration. The default is
	 * XAxisTitleLocation.AUTOMATIC.
	 */
	public void setTitleLocation(XAxisTitleLocation value) {
		// Same mapping as setLabelLocation, applied to the title position.
		switch (value.getValue()) {
		case 0:
			this.titlePosition = XAxisTitlePosition.BELOW_PLOTAREA;
			break;
		case 1:
			this.titlePosition = XAxisTitlePosition.ABOVE_PLOTAREA;
			break;
		case 2:
			this.titlePosition = XAxisTitlePosition.BELOW_XAXIS;
			break;
		case 3:
			this.titlePosition = XAxisTitlePosition.ABOVE_XAXIS;
			break;
		case 4:
			this.titlePosition = XAxisTitlePosition.AUTOMATIC;
			break;
		default:
			break;
		}
		this.titleLocation = value;
	}

	/**
	 * Specifies the position of the title of the X-axis.
	 *
	 * @param value The position of the title, one of the values defined in the
	 * XAxisTitlePosition enumeration. The default is
	 * XAxisTitlePosition.AUTOMATIC.
	 */
	public void setTitlePosition(XAxisTitlePosition value) {
		 this.titlePosition = value;
	}

	/**
	 * Gets the space the labels and tick marks need above the X-axis.
	 *
	 * @return The height above the X-axis.
	 */
	public float getLabelAreaHeight() {
		// Besides measuring, this sets auto-positioned tick marks to ABOVE for anchor value 1,
		// runs updateTickOffset and may set titleOffset, and callers rely on these side effects.
		// With anchor value 1, majorTickMarks must not be null.
		float xBottomOffset;
		// Get the length of the x - Axis Labels
		if (this.labels.isVisible() == true) {
			xBottomOffset = ((XAxisLabelList)this.labels).measureLabels(this.axisLength) + this.getLabelOffset();
		} else {
			xBottomOffset = 0.0f;
		}

		// Tick marks of an axis anchored at the top point upwards by default.
		if (this.anchorType.getValue() == 1) {
			if (this.majorTickMarks.getPosition() == XAxisTickMarksPosition.AUTOMATIC) {
				this.majorTickMarks
						.setPosition(XAxisTickMarksPosition.ABOVE);
			}
			if (this.minorTickMarks != null) {
				if (this.minorTickMarks.getPosition() == XAxisTickMarksPosition.AUTOMATIC) {
					this.minorTickMarks
							.setPosition(XAxisTickMarksPosition.ABOVE);
				}
			}
		}
		this.updateTickOffset();
		float xTitleBottomOffset = 0.0f;

		// Label position value 2 breaks out to the anchor-only calculation below. Every other
		// value returns from inside this switch.
		switch (labelPosition.getValue()) {
		case 0:
			switch (anchorType.getValue()) {
			case 1:
				xTitleBottomOffset = labelSpace;
				break;
			case 2:
				if (this.isFloatingAtBottom() == true) {
					xTitleBottomOffset = this.getTickExtent(XAxisAnchorType.TOP);
				}
				break;
			default:
				break;
			}
			return xTitleBottomOffset;
		case 1:
			switch (anchorType.getValue()) {
			case 0:
				xTitleBottomOffset = xBottomOffset;
				break;
			case 1:
				xTitleBottomOffset = labelSpace + xBottomOffset;
				break;
			case 2:
				if (this.isFloatingAtBottom() == true) {
					xTitleBottomOffset = this.getTickExtent(XAxisAnchorType.TOP)
							+ xBottomOffset;
				} else {
					xTitleBottomOffset = xBottomOffset;
				}
				break;
			default:
				break;
			}
			return xTitleBottomOffset;
		case 2:
			break;
		case 3:
			switch (anchorType.getValue()) {
			case 1:
				// titleOffset is set here for later reads by getTitleOffset and the title extent
				// methods.
				if (titleLocation == XAxisTitleLocation.ABOVE_XAXIS) {
					titleOffset = this.getTickExtent(XAxisAnchorType.TOP)
							+ xBottomOffset;
				}
				// With no offset the whole space counts. Otherwise the offset eats into it, and
				// once the offset exceeds the space the result stays 0. Tick space 4, label height
				// 10 and offset 6 give 8.
				if (Math.abs(this.getOffset()) == 0.0f) {
					xTitleBottomOffset = labelSpace + xBottomOffset;
					break;
				}
				if (Math.abs(this.getOffset()) <= labelSpace + xBottomOffset) {
					xTitleBottomOffset = labelSpace + xBottomOffset
							- Math.abs(this.getOffset());
				}
				break;
			case 2:
				if (this.isFloatingAtBottom() == true) {
					xTitleBottomOffset = this.getTickExtent(XAxisAnchorType.TOP)
							+ xBottomOffset;
				}
				break;
			default:
				break;
			}
			return xTitleBottomOffset;
		case 4:
			switch (anchorType.getValue()) {
			case 1:
				xTitleBottomOffset = labelSpace + xBottomOffset;
				break;
			case 2:
				if (this.isFloatingAtBottom() == true) {
					xTitleBottomOffset = this.getTickExtent(XAxisAnchorType.TOP);
				}
				break;
			default:
				break;
			}
			return xTitleBottomOffset;
		default:
			return 0.0f;
		}

		switch (anchorType.getValue()) {
		case 1:
			if (Math.abs(this.getOffset()) == 0.0f) {
				xTitleBottomOffset = labelSpace;
				break;
			}
			if (Math.abs(this.getOffset()) <= labelSpace) {
				xTitleBottomOffset = labelSpace
						- Math.abs(this.offset);
			}
			break;
		case 2:
			if (this.isFloatingAtBottom() == true) {
				xTitleBottomOffset = this
						.getTickExtent(XAxisAnchorType.TOP);
			}
			break;
		default:
			break;
		}
		return xTitleBottomOffset;
	}

	/**
	 * Gets the space the titles need above the X-axis.
	 *
	 * @return The height of the titles above the X-axis.
	 */
	public float getTitleExtentAbove() {
		// Gets the extent of all the titles associated with the XAxis
		float xTitleTopOffset = 0.0f;
		if (this.titles != null) {
			float sizeTitle = 0.0f;
			for (int i = 0; i < this.titles.size(); i++) {
				Title title = this.titles.getTitle(i);
				title.prepare(getPlotArea().getChart());
				sizeTitle += title.getRequiredHeight();
			}

			switch (titleLocation.getValue()) {
			case 1:
				return sizeTitle;
			case 2:
				if (anchorType.getValue() == 1) {
					titleOffset = this
							.getTickExtent(XAxisAnchorType.BOTTOM);
				}
				break;
			case 3:
				xTitleTopOffset = 0.0f;
				switch (anchorType.getValue()) {
				case 1:
					if (labelPosition == XAxisLabelPosition.ABOVE_XAXIS) {
						if (getOffset() == 0.0f) {
							xTitleTopOffset = sizeTitle;
							break;
						}
						if (Math.abs(getOffset()) > 0.0f) {
							// getLabelAreaHeight can reset titleOffset, so it must run before
							// titleOffset is read below.
							if (this.getLabelAreaHeight() > 0.0f) {
								xTitleTopOffset = sizeTitle;
								break;
							}
							if ((Math.abs(getOffset()) >= titleOffset)
									&& (Math.abs(getOffset()) <= titleOffset
											+ sizeTitle)) {
								xTitleTopOffset = titleOffset + sizeTitle
										- Math.abs(getOffset());
							}
						}
						break;
					}
					float xBottomOffset = this.getLabelAreaHeight();
					if (getOffset() == 0.0f) {
						titleOffset = xBottomOffset;
						xTitleTopOffset = sizeTitle;
						break;
					}
					if (Math.abs(getOffset()) > 0.0f) {
						titleOffset = this
								.getTickExtent(XAxisAnchorType.TOP);
						// Only the part of the titles past the label area counts. Tick extent 4,
						// titles 20, offset 10 and label area 6 give 4 + 20 - 10 - 6 = 8.
						if ((Math.abs(getOffset()) <= titleOffset
								+ sizeTitle)
								&& (titleOffset + sizeTitle
										- Math.abs(getOffset()) > xBottomOffset)) {
							xTitleTopOffset = titleOffset
									+ sizeTitle
									- Math.abs(getOffset())
									- xBottomOffset;
						}
					}
					break;
				default:
					break;
				}
				return xTitleTopOffset;
			case 4:
				switch (anchorType.getValue()) {
				case 1:
					xTitleTopOffset = sizeTitle;
					break;
				default:
					xTitleTopOffset = 0.0f;
					break;
				}
				return xTitleTopOffset;
			default:
				return xTitleTopOffset;
			}
		}
		return xTitleTopOffset;
	}

	/**
	 * Gets the space the labels and tick marks need below the X-axis.
	 *
	 * @return The height below the X-axis.
	 */
	public float getTitleExtentBelow() {
		// Like getLabelAreaHeight, this runs updateTickOffset and may set titleOffset as it
		// measures.
		float xBottomOffset;
		// Get the length of the x - Axis Labels
		if (this.labels.isVisible() == true) {
			xBottomOffset = ((XAxisLabelList)this.labels).measureLabels(this.axisLength) + this.getLabelOffset();
		} else {
			xBottomOffset = 0.0f;
		}
		this.updateTickOffset();

		float xTitleBottomOffset = 0.0f;

		switch (labelPosition.getValue()) {
		case 0:
			switch (anchorType.getValue()) {
			case 0:
				xTitleBottomOffset = labelSpace + xBottomOffset;
				break;
			case 1:
				xTitleBottomOffset = xBottomOffset;
				break;
			case 2:
				if (isFloatingAtTop() == true) {
					xTitleBottomOffset = this.getTickExtent(XAxisAnchorType.FLOATING)
							+ xBottomOffset;
				} else {
					xTitleBottomOffset = this.getExcess(this
							.getTickExtent(XAxisAnchorType.FLOATING))
							+ xBottomOffset;
				}
				break;
			default:
				break;
			}
			return xTitleBottomOffset;
		case 1:
			switch (anchorType.getValue()) {
			case 0:
				xTitleBottomOffset = labelSpace;
				break;
			case 2:
				if (isFloatingAtTop() == true) {
					xTitleBottomOffset = this.getTickExtent(XAxisAnchorType.FLOATING);
				}
				break;
			default:
				break;
			}
			// continues with the handling of labels above the X-axis
		case 3:
			switch (anchorType.getValue()) {
			case 0:
				if (titleLocation == XAxisTitleLocation.ABOVE_XAXIS) {
					titleOffset = this.getTickExtent(XAxisAnchorType.TOP)
							+ xBottomOffset;
				}
				if (getOffset() == 0.0f) {
					xTitleBottomOffset = labelSpace;
					break;
				}
				if (getOffset() <= labelSpace) {
					xTitleBottomOffset = labelSpace - offset;
				}
				break;
			case 2:
				if (titleLocation == XAxisTitleLocation.ABOVE_XAXIS) {
					titleOffset = this.getTickExtent(XAxisAnchorType.TOP)
							+ xBottomOffset;
				}
				if (isFloatingAtTop() == true) {
					xTitleBottomOffset = this.getTickExtent(XAxisAnchorType.FLOATING);
				}
				break;
			default:
				break;
			}
			return xTitleBottomOffset;
		case 2:
			switch (anchorType.getValue()) {
			case 0:
				titleOffset = this.getTickExtent(XAxisAnchorType.BOTTOM)
						+ xBottomOffset;
				if (getOffset() == 0.0f) {
					xTitleBottomOffset = xBottomOffset + labelSpace;
					return xTitleBottomOffset;
				}
				if (getOffset() <= labelSpace + xBottomOffset) {
					xTitleBottomOffset = labelSpace + xBottomOffset
							- getOffset();
				}
				return xTitleBottomOffset;
			case 1:
				if (titleLocation == XAxisTitleLocation.BELOW_XAXIS) {
					titleOffset = xBottomOffset
							+ this.getTickExtent(XAxisAnchorType.BOTTOM);
				}
				return xTitleBottomOffset;
			case 2:
				titleOffset = this.getTickExtent(XAxisAnchorType.FLOATING)
						+ xBottomOffset;
				if (isFloatingAtTop() == true) {
					xTitleBottomOffset = xBottomOffset
							+ this.getTickExtent(XAxisAnchorType.FLOATING);
					return xTitleBottomOffset;
				}
				// Only the part of the tick marks and labels that reaches past the Y + Height edge
				// counts. Floating distance 30, tick extent 4 and labels 40 give 14.
				xTitleBottomOffset = this.getExcess(this
						.getTickExtent(XAxisAnchorType.FLOATING)
						+ xBottomOffset);
				return xTitleBottomOffset;
			default:
				return xTitleBottomOffset;
			}
		case 4:
			switch (anchorType.getValue()) {
			case 0:
				xTitleBottomOffset = labelSpace + xBottomOffset;
				break;
			case 2:
				if (isFloatingAtTop() == true) {
					xTitleBottomOffset = this.getTickExtent(XAxisAnchorType.FLOATING)
							+ xBottomOffset;
				} else if (this.getExcess(this
						.getTickExtent(XAxisAnchorType.FLOATING)) > 0.0f) {
					xTitleBottomOffset = this.getExcess(this
							.getTickExtent(XAxisAnchorType.FLOATING))
							+ xBottomOffset;
				} else {
					xTitleBottomOffset = xBottomOffset;
				}
				break;
			default:
				xTitleBottomOffset = 0.0f;
				break;
			}
			return xTitleBottomOffset;
		default:
			return 0.0f;
		}
	}

	/**
	 * Gets the space the titles need below the X-axis.
	 *
	 * @return The height of the titles below the X-axis.
	 */
	public float getBottomTitleOffset() {
		// Title location value 0 returns the summed title height. Value 2 reserves only what the
		// titles need beyond the space already taken below the axis.
		float xTitleBottomOffset = 0.0f;
		if (this.titles != null) {
			float sizeTitle = 0.0f;
			for (int i = 0; i < this.titles.size(); i++) {
				Title title = this.titles.getTitle(i);
				title.prepare(getPlotArea().getChart());
				sizeTitle += title.getRequiredHeight();
			}

			switch (titleLocation.getValue()) {
			case 0:
				return sizeTitle;
			case 2:
				xTitleBottomOffset = 0.0f;
				switch (anchorType.getValue()) {
				case 0: {
					if (labelPosition == XAxisLabelPosition.BELOW_XAXIS) {
						if (getOffset() == 0.0f) {
							xTitleBottomOffset = sizeTitle;
							break;
						}
						if (getOffset() > 0.0f) {
							// getTitleExtentBelow can reset titleOffset, so it must run before
							// titleOffset is read below; the same holds for the call that sets
							// yBottomOffset.
							if (getTitleExtentBelow() > 0.0f) {
								xTitleBottomOffset = sizeTitle;
								break;
							}
							if ((getOffset() >= titleOffset)
									&& (getOffset() <= titleOffset
											+ sizeTitle)) {
								xTitleBottomOffset = titleOffset
										+ sizeTitle - getOffset();
							}
						}
						break;
					}
					float yBottomOffset = getTitleExtentBelow();
					if (getOffset() == 0.0f) {
						titleOffset = yBottomOffset;
						xTitleBottomOffset = sizeTitle;
						break;
					}
					if (getOffset() > 0.0f) {
						titleOffset = this
								.getTickExtent(XAxisAnchorType.BOTTOM);
						if (offset <= titleOffset + sizeTitle
								&& (titleOffset + sizeTitle - offset > yBottomOffset)) {
							xTitleBottomOffset = titleOffset + sizeTitle
									- getOffset() - yBottomOffset;
						}
					}
					break;
				}
				case 1:
					if (labelPosition == XAxisLabelPosition.AUTOMATIC
							|| labelPosition == XAxisLabelPosition.ABOVE_PLOTAREA) {
						titleOffset = this
								.getTickExtent(XAxisAnchorType.BOTTOM);
					}
					break;
				case 2: {
					if (labelPosition == XAxisLabelPosition.BELOW_XAXIS) {
						if (this.isFloatingAtTop() == true) {
							xTitleBottomOffset = sizeTitle;
							break;
						}
						if (getOffset() > 0.0f) {
							if (getTitleExtentBelow() > 0.0f) {
								xTitleBottomOffset = sizeTitle;
								break;
							}
							if ((getFloatingOffset() >= titleOffset)
									&& (getFloatingOffset() <= titleOffset
											+ sizeTitle)) {
								xTitleBottomOffset = titleOffset
										+ sizeTitle - getFloatingOffset();
							}
						}
						break;
					}
					float yBottomOffset = getTitleExtentBelow();
					if (isFloatingAtTop() == true) {
						titleOffset = yBottomOffset;
						xTitleBottomOffset = sizeTitle;
						break;
					}
					// Titles below a floating axis need space only for what reaches past the Y +
					// Height edge and past the space already taken below the axis.
					if (getExcess(this
							.getTickExtent(XAxisAnchorType.FLOATING)
							+ sizeTitle) > yBottomOffset) {
						xTitleBottomOffset = getExcess(this
								.getTickExtent(XAxisAnchorType.FLOATING)
								+ sizeTitle)
								- yBottomOffset;
						titleOffset = this
								.getTickExtent(XAxisAnchorType.FLOATING);
					} else if (getExcess(this
							.getTickExtent(XAxisAnchorType.FLOATING)
							+ sizeTitle) < yBottomOffset
							|| getExcess(sizeTitle
									+ this.getTickExtent(XAxisAnchorType.FLOATING)) == 0.0f) {
						titleOffset = this
								.getTickExtent(XAxisAnchorType.FLOATING);
					}
					break;
				}
				default:
					break;
				}
				return xTitleBottomOffset;
			case 3:
				switch (anchorType.getValue()) {
				case 0:
				case 2:
					if (labelPosition != XAxisLabelPosition.ABOVE_XAXIS) {
						titleOffset = this
								.getTickExtent(XAxisAnchorType.TOP);
					}
					break;
				default:
					break;
				}
				break;
			case 4:
				switch (anchorType.getValue()) {
				case 0:
				case 2:
					xTitleBottomOffset = sizeTitle;
					break;
				default:
					xTitleBottomOffset = 0.0f;
					break;
				}
				return xTitleBottomOffset;
			default:
				return xTitleBottomOffset;
			}
		}

		return xTitleBottomOffset;
	}

	/**
	 * Set as a side effect of the extent methods, so read it only after they have run for the
	 * current layout.
	 */
	public float getTitleOffset() {
		return this.titleOffset;
	}
}
