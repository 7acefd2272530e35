/*
 * Lays out and draws a vertical chart axis against its plot area. It turns the data range into a
 * vertical scale and tick count, works out how much horizontal room labels, tick marks and titles
 * need on each side, and strokes the axis line, tick marks, grid lines, labels and titles through
 * a PageWriter. The space methods share two mutable fields, spacing and titleOffset, and rewrite
 * them as side effects, so each title-space method reads a titleOffset left by the label-space
 * method it calls or that ran before it. Floating placement comes from the plot area's primary
 * x-axis (min offset, padding, axis length, tick interval) plus this axis's offset. The draw
 * methods pass tickCount, set by updateScale, to grid lines and tick marks, so updateScale has to
 * run before drawing for those counts to be current.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.Title;
import com.dravomex.dynamicpdf.pageelements.charting.TitleList;

/**
 * Abstract base for vertical axes; it relies on the inherited maximum, minimum, interval, labels,
 * offset and plot area from Axis, and adds anchoring, label and title placement, tick marks and
 * grid lines.
 */
public abstract class YAxis extends Axis
{
    /**
     * tickCount is the number of tick positions along the axis, written only by updateScale and
     * handed to the grid-line and tick-mark drawers.
     */
    private int tickCount;
    /**
     * scale is plot height per interval step; zeroOffset is how many intervals lie below zero;
     * spacing is the tick-mark room beside the axis, recomputed by the spacing helpers;
     * titleOffset is the gap before the titles, written as a side effect of the space methods.
     */
    private float scale, zeroOffset, spacing, titleOffset;
    private YAxisAnchorType anchorType;
    private YAxisLabelLocation labelLocation;
    private YAxisTitleLocation titleLocation;
    private YAxisGridLines majorGridLines, minorGridLines;
    private YAxisLabelPosition labelPosition;
    private YAxisTickMarks majorTickMarks, minorTickMarks;
    private YAxisTitlePosition titlePosition;
    private TitleList titles;

    /**
     * Leaves titles null, so drawLabels and both title-space methods skip titles until a list is
     * supplied elsewhere.
     */
    YAxis()
    {
        this.anchorType = YAxisAnchorType.LEFT;
        this.labelLocation = YAxisLabelLocation.AUTOMATIC;
        this.titleLocation = YAxisTitleLocation.AUTOMATIC;
        this.labelPosition = YAxisLabelPosition.AUTOMATIC;
        this.titlePosition = YAxisTitlePosition.AUTOMATIC;
        this.scale = 0;
    }

    /**
     * Unlike the no-argument constructor, this one also creates an empty title list, so title
     * handling runs with zero titles.
     */
    YAxis(float width)
    {
        super(width);
        this.anchorType = YAxisAnchorType.LEFT;
        this.labelLocation = YAxisLabelLocation.AUTOMATIC;
        this.titleLocation = YAxisTitleLocation.AUTOMATIC;
        this.labelPosition = YAxisLabelPosition.AUTOMATIC;
        this.titlePosition = YAxisTitlePosition.AUTOMATIC;
        this.scale = 0;
        this.titles = new TitleList(null);
    }

    // Private helper methods
    private boolean widthMatchesPlotArea()
    {
        // True when the truncated plot width equals the truncated distance from the plot's left
        // edge to a floating axis, that is, when the axis sits on the plot's right edge. Example:
        // width 399.6 and distance 399.2 both truncate to 399, so it matches.
        return (new Float(getPlotArea().getWidth())).intValue()
               == (new Float(
                   ((getPlotArea().getPrimaryXAxis().
                     getMinOffset() * getPlotArea().getPrimaryXAxis().
                     getAxisLength()) +
                    (getPlotArea().getPrimaryXAxis().getAxisLength() *
                     getPlotArea().getPrimaryXAxis().getPadding()) +
                    (getOffset() * getPlotArea().getPrimaryXAxis().getAxisLength() /
                     getPlotArea().getPrimaryXAxis().getTickInterval()))
                   )).intValue();
    }

    private boolean xMatchesPlotArea()
    {
        // Adds the floating-axis distance to the plot X and compares integer parts, so it is true
        // only while that distance is too small to change the integer part. Example: X 50.0 plus
        // 0.4 still truncates to 50 and matches; plus 1.2 gives 51 and does not.
        return (new Float(getPlotArea().getX())).intValue() ==
               (new Float(
                   ((getPlotArea().getX() + (getPlotArea().getPrimaryXAxis().
                                             getMinOffset() *
                                             getPlotArea().getPrimaryXAxis().
                                             getAxisLength())) + (getPlotArea().
                       getPrimaryXAxis().getAxisLength() *
                       getPlotArea().getPrimaryXAxis().getPadding()) + (getOffset() *
                       getPlotArea().getPrimaryXAxis().getAxisLength() / getPlotArea().
                       getPrimaryXAxis().getTickInterval())))).intValue();
    }

    /**
     * Distance of a floating axis from the plot's left edge, in the same form the floating branch
     * of drawAxisLine uses. Example: minOffset 0.25 and axis length 400 give 100, padding 0.05
     * gives 20, offset 2 with tick interval 50 gives 16, for 136 in all.
     */
    private float getPlotAreaOffset()
    {
        return (((getPlotArea().getPrimaryXAxis().getMinOffset() * getPlotArea().
                  getPrimaryXAxis().getAxisLength()) +
                 (getPlotArea().getPrimaryXAxis().getAxisLength() *
                  getPlotArea().getPrimaryXAxis().getPadding()) +
                 ((getOffset() * getPlotArea().getPrimaryXAxis().getAxisLength()) /
                  getPlotArea().getPrimaryXAxis().getTickInterval())));
    }

    /**
     * Larger of the visible major and minor anchor offsets for the given side, or 0 if neither set
     * is present and visible. Example: major 4 and minor 2 give 4.
     */
    private float getTickLength(YAxisAnchorType anchorType)
    {
        float maxTickLength = 0.0F;
        if(this.majorTickMarks != null && this.majorTickMarks.getVisible())
        {
            maxTickLength = this.majorTickMarks.getAnchorOffset(anchorType);
        }
        if(this.minorTickMarks != null && this.minorTickMarks.getVisible() &&
           maxTickLength < this.minorTickMarks.getAnchorOffset(anchorType))
        {
            maxTickLength = this.minorTickMarks.getAnchorOffset(anchorType);
        }
        return maxTickLength;
    }

    /**
     * Part of a tick (or tick plus label) length that reaches past the plot's left edge once the
     * floating axis's distance is taken into account. Example: length 10 at distance 6 gives 4; at
     * distance 12 it gives 0.
     */
    private float getOverhang(float tickLength)
    {
        // Same sum as getPlotAreaOffset, computed inline.
        float PlotArea = ((getPlotArea().getPrimaryXAxis().
                           getMinOffset() * getPlotArea().getPrimaryXAxis().
                           getAxisLength()) +
                          (getPlotArea().getPrimaryXAxis().getAxisLength() *
                           getPlotArea().getPrimaryXAxis().getPadding()) +
                          (getOffset() * getPlotArea().getPrimaryXAxis().getAxisLength() /
                           getPlotArea().getPrimaryXAxis().getTickInterval()));
        if(tickLength > PlotArea)
        {
            return (tickLength - PlotArea);
        }
        return 0.0F;
    }

    /**
     * Called from drawLabels just before the labels are drawn, so spacing matches the current
     * anchor, label position and tick marks; each branch picks the side whose tick length the
     * labels must clear.
     */
    private void updateLabelSpacing()
    {
        //update spacing based on labelposition
        if(this.labelPosition == YAxisLabelPosition.LEFT_OF_YAXIS &&
           this.anchorType == YAxisAnchorType.RIGHT)
        {
            this.spacing = getTickLength(YAxisAnchorType.LEFT);
        }
        else if(this.labelPosition == YAxisLabelPosition.RIGHT_OF_YAXIS &&
                (this.anchorType == YAxisAnchorType.LEFT ||
                 this.anchorType == YAxisAnchorType.FLOATING))
        {
            this.spacing = getTickLength(YAxisAnchorType.RIGHT);
        }
        else if(this.labelPosition == YAxisLabelPosition.LEFT_OF_YAXIS &&
                this.anchorType == YAxisAnchorType.FLOATING)
        {
            this.spacing = getTickLength(YAxisAnchorType.LEFT);
        }
        else if(this.labelPosition == YAxisLabelPosition.RIGHT_OF_PLOTAREA &&
                this.anchorType == YAxisAnchorType.FLOATING)
        {
            // A floating axis only needs tick room beside plot-right labels when it sits on the
            // plot's right edge; anywhere else the labels are away from its ticks and spacing
            // drops to 0.
            if(widthMatchesPlotArea())
            {
                updateTickSpacing();
            }
            else
            {
                this.spacing = 0;
            }
        }
        else if(this.labelPosition == YAxisLabelPosition.AUTOMATIC ||
                this.labelPosition == YAxisLabelPosition.LEFT_OF_PLOTAREA)
        {
            if(this.anchorType == YAxisAnchorType.FLOATING)
            {
                // Floating axis at the plot's left edge: labels clear the full left tick length.
                if(xMatchesPlotArea())
                {
                    this.spacing = getTickLength(YAxisAnchorType.LEFT);
                }
                else
                {
                    // Floating axis inside the plot: only the part of the tick reaching past the
                    // left edge pushes labels, otherwise none.
                    if(getOverhang(getTickLength(YAxisAnchorType.LEFT)) > 0)
                    {
                        this.spacing = getOverhang(getTickLength(YAxisAnchorType.
                            LEFT));
                    }
                    else
                    {
                        this.spacing = 0;
                    }
                }
            }
            else if(this.anchorType == YAxisAnchorType.LEFT)
            {
                updateTickSpacing();
            }
            else
            {
                // A right-anchored axis with automatic or plot-left labels keeps whatever spacing
                // it already holds.
                return;
            }
        }
        else
        {
            updateTickSpacing();
        }
    }

    /**
     * Recomputes spacing from visible tick marks, giving zero or negative lengths the defaults 4
     * (major) and 2 (minor). The major mark sets spacing and the minor mark can only raise it; if
     * the major set is missing or hidden, the minor is compared against the previous spacing.
     */
    private void updateTickSpacing()
    {
        if(this.majorTickMarks != null && this.majorTickMarks.getVisible())
        {
            if(this.majorTickMarks.getLength() <= 0)
            {
                this.majorTickMarks.setLength(4);
            }
            this.spacing = this.majorTickMarks.getAnchorOffset(this.anchorType);
        }
        if(this.minorTickMarks != null && this.minorTickMarks.getVisible())
        {
            if(this.minorTickMarks.getLength() <= 0)
            {
                this.minorTickMarks.setLength(2);
            }
            if(this.spacing < this.minorTickMarks.getAnchorOffset(this.
                anchorType))
            {
                this.spacing = this.minorTickMarks.getAnchorOffset(this.
                    anchorType);
            }
        }
        // Offset is taken out of the spacing only for left or right anchors whose labels are
        // placed against the plot area, since labels placed beside the axis move with the axis.
        if(this.spacing != 0 && this.anchorType != YAxisAnchorType.FLOATING &&
           this.labelPosition != YAxisLabelPosition.LEFT_OF_YAXIS &&
           this.labelPosition != YAxisLabelPosition.RIGHT_OF_YAXIS)
        {
            clampOffset();
        }
    }

    /**
     * Shrinks spacing by the axis offset's magnitude, or drops it to 0 once the offset covers it.
     * Example: spacing 4 with offset -1 gives 3; offset 5 gives 0; offset 0 leaves 4.
     */
    private void clampOffset()
    {
        if(Math.abs(getOffset()) >= this.spacing)
        {
            if(Math.abs(getOffset()) > 0)
            {
                this.spacing = 0;
            }
        }
        else if(Math.abs(getOffset()) > 0)
        {
            this.spacing -= Math.abs(getOffset());
        }
    }

    // Package level helper methods
    float getTickMarkLength(YAxisAnchorType orientation)
    {
        if(majorTickMarks != null)
        {
            return this.majorTickMarks.getAnchorOffset(orientation);
        }
        if(this.minorTickMarks != null)
        {
            return this.minorTickMarks.getAnchorOffset(orientation);
        }
        return 0;
    }

    /**
     * Major lines are drawn before minor, each only when present and visible; the flag tells the
     * shared drawer which set it is drawing.
     */
    void drawGridLines(PageWriter writer)
    {
        if(this.majorGridLines != null && this.majorGridLines.getVisible())
        {
            this.majorGridLines.drawGridLines(writer, getPlotArea(), this,
                                              this.tickCount, AxisFlag.FIRST);
        }
        if(this.minorGridLines != null && this.minorGridLines.getVisible())
        {
            this.minorGridLines.drawGridLines(writer, getPlotArea(), this,
                                              this.tickCount, AxisFlag.SECOND);
        }
    }

    /**
     * Strokes a vertical line (PDF moveto, lineto, stroke) between Y + height and Y at an x chosen
     * by the anchor, then draws tick marks. Tick marks depend only on their own visibility, so
     * they are drawn even when the axis line is hidden.
     */
    void drawAxisLine(PageWriter writer)
    {
        if(isVisible())
        {
            writer.setGraphicsMode();
            writer.setLineWidth(this.getLineWidth());
            writer.setStrokeColor(this.getLineColor());
            writer.setLineStyle(this.getLineStyle());
            writer.setLineCap(LineCap.BUTT);

            if(this.anchorType == YAxisAnchorType.LEFT)
            {
                // Left anchor: x is the plot's left edge shifted by the axis offset.
                writer.write_m_( (getPlotArea().getX() + getOffset()),
                                (getPlotArea().getY() + getPlotArea().getHeight()) );
                writer.write_l_( (getPlotArea().getX() + getOffset()),
                                getPlotArea().getY());
            }
            else if(this.anchorType == YAxisAnchorType.RIGHT)
            {
                // Right anchor: x is the plot's right edge shifted by the axis offset.
                writer.write_m_( (getPlotArea().getX() + getPlotArea().getWidth()
                                  + getOffset()),
                                (getPlotArea().getY() + getPlotArea().
                                 getHeight()));

                writer.write_l_( (getPlotArea().getX() + getPlotArea().getWidth()
                                  + getOffset()), getPlotArea().getY());
            }
            else if(this.anchorType == YAxisAnchorType.FLOATING)
            {
                // Floating anchor: x is the plot's left edge plus the same distance
                // getPlotAreaOffset computes, so the axis lines up with the x-axis position given
                // by its offset.
                writer.write_m_( (getPlotArea().getX() +
                                          (getPlotArea().getPrimaryXAxis().
                                           getMinOffset() *
                                           getPlotArea().getPrimaryXAxis().
                                           getAxisLength()) + (getOffset() *
                    (getPlotArea().getPrimaryXAxis().getAxisLength() /
                     getPlotArea().getPrimaryXAxis().getTickInterval())) +
                                          (getPlotArea().getPrimaryXAxis().
                                           getAxisLength() *
                                           getPlotArea().getPrimaryXAxis().
                                           getPadding())),
                                (getPlotArea().getY() +
                                 getPlotArea().getHeight())
                                );
                writer.write_l_( (getPlotArea().getX() +
                                          (getPlotArea().getPrimaryXAxis().
                                           getMinOffset() *
                                           getPlotArea().getPrimaryXAxis().
                                           getAxisLength()) + (getOffset() *
                    (getPlotArea().getPrimaryXAxis().getAxisLength() /
                     getPlotArea().getPrimaryXAxis().getTickInterval())) +
                                          (getPlotArea().getPrimaryXAxis().
                                           getAxisLength() *
                                           getPlotArea().getPrimaryXAxis().
                                           getPadding())),
                                (getPlotArea().getY())
                                );
            }
            writer.write_S();
        }
        if(this.majorTickMarks != null && this.majorTickMarks.getVisible())
        {
            this.majorTickMarks.drawTickMarks(writer, getPlotArea(), this,
                                              this.tickCount, AxisFlag.FIRST);
        }
        if(this.minorTickMarks != null && this.minorTickMarks.getVisible())
        {
            this.minorTickMarks.drawTickMarks(writer, getPlotArea(), this,
                                              this.tickCount, AxisFlag.SECOND);
        }
    }

    void drawLabels(PageWriter writer)
    {
        // Spacing is refreshed only when labels are visible; titles are drawn whenever a title
        // list exists, whether or not labels show.
        if(this.labels.isVisible())
        {
            updateLabelSpacing();
        	((YAxisLabelList)this.labels).drawLabels(writer, this.getPlotArea(), this);
        }
        if(this.titles!=null)
        {
            this.titles.drawTitles(writer,this.getPlotArea(), this);
        }
    }

    public YAxisAnchorType getAnchorType()
    {
        return this.anchorType;
    }

    public YAxisLabelLocation getLabelLocation()
    {
        return this.labelLocation;
    }

    public YAxisLabelPosition getLabelPosition()
    {
        return labelPosition;
    }

    public YAxisGridLines getMajorGridLines()
    {
        return this.majorGridLines;
    }

    public YAxisTickMarks getMajorTickMarks()
    {
        return this.majorTickMarks;
    }

    public YAxisGridLines getMinorGridLines()
    {
        return this.minorGridLines;
    }

    public YAxisTickMarks getMinorTickMarks()
    {
        return this.minorTickMarks;
    }

    public YAxisTitleLocation getTitleLocation()
    {
        return titleLocation;
    }

    public YAxisTitlePosition getTitlePosition()
    {
        return titlePosition;
    }

    public TitleList getTitles()
    {
        return this.titles;
    }

    public float getScale()
    {
        return scale;
    }

    public float getZeroOffset()
    {
        return zeroOffset;
    }

    float getSpacing()
    {
        return spacing;
    }

    /**
     * Hands the axis to its labels and makes its major tick marks, before the scale is computed.
     */
    void calculateLayout()
    {
        this.labels.setAxis(this);
        this.labels.prepare(this.getPlotArea().getChart());
        this.initMajorTickMarks();
    }

    /**
     * Ranges with maximum below minimum change nothing here, so scale and tickCount keep their
     * previous values. Example: height 200, range 0 to 100, interval 20, padding 0.5 gives 5 + 1 =
     * 6 slots, scale about 33.3 and tickCount 6.
     */
    void updateScale()
    {
        if (maximum>minimum)
        {
            scale = getPlotArea().getHeight() / (((maximum - minimum)/interval) + (getPadding() * 2));
            tickCount=(int)((maximum - minimum)/ interval) + 1;
            // zeroOffset is only written for a negative minimum; otherwise it keeps its earlier
            // value. Example: minimum -40 with interval 20 gives 2.
            if (minimum < 0)
            {
                zeroOffset=(Math.abs(minimum)/interval);
            }
        }
        else if (maximum == minimum)
        {
            // A single-value range draws one tick and takes the plot height as the scale.
            scale = getPlotArea().getHeight();
            tickCount=1;
        }
    }

    public int getTickCount()
    {
        return this.tickCount;
    }

    // Public methods
    public void initMajorTickMarks()
    {
        // Creates default major ticks (length 4) only when none are set, copying the axis's
        // visibility at the time of the call; later visibility changes are not carried over.
        if(this.majorTickMarks == null)
        {
            this.majorTickMarks = new YAxisTickMarks();
            this.majorTickMarks.setLength(4);
            this.majorTickMarks.setVisible(isVisible());
        }
    }

    public void initMinorTickMarks()
    {
        // Same as initMajorTickMarks but with length 2; nothing here calls it, so minor ticks
        // exist only when this or setMinorTickMarks is used.
        if(this.minorTickMarks == null)
        {
            this.minorTickMarks = new YAxisTickMarks();
            this.minorTickMarks.setLength(2);
            this.minorTickMarks.setVisible(isVisible());
        }
    }

    public void setAnchorType(YAxisAnchorType anchorType)
    {
        this.anchorType = anchorType;
    }

    public void setLabelLocation(YAxisLabelLocation labelLocation)
    {
    	// Maps the location's numeric value to a matching label position so the two settings
    	// agree; any value outside 0 to 4 leaves labelPosition unchanged while the location is
    	// still stored.
    	switch (labelLocation.getValue())
    	{
    	case 0:
    		labelPosition = YAxisLabelPosition.LEFT_OF_PLOTAREA;
    		break;
    	case 1:
    		labelPosition = YAxisLabelPosition.RIGHT_OF_PLOTAREA;
    		break;
    	case 2:
    		labelPosition = YAxisLabelPosition.LEFT_OF_YAXIS;
    		break;
    	case 3:
    		labelPosition = YAxisLabelPosition.RIGHT_OF_YAXIS;
    		break;
    	case 4:
    		labelPosition = YAxisLabelPosition.AUTOMATIC;
    		break;
    	default:
    		break;
    	}
        this.labelLocation = labelLocation;
    }

    public void setLabelPosition(YAxisLabelPosition labelPosition)
    {
        this.labelPosition = labelPosition;
    }

    public void setMajorGridLines(YAxisGridLines majorGridLines)
    {
        this.majorGridLines = majorGridLines;
    }

    /**
     * Accepts null, which removes major ticks; a set with zero or negative length is given the
     * default 4.
     */
    public void setMajorTickMarks(YAxisTickMarks majorTickMarks)
    {
        this.majorTickMarks = majorTickMarks;
        if (this.majorTickMarks != null && this.majorTickMarks.getLength() <=0)
        {
            this.majorTickMarks.setLength(4);
        }
    }

    public void setMinorGridLines(YAxisGridLines minorGridLines)
    {
        this.minorGridLines = minorGridLines;
    }

    /**
     * Accepts null; a minor set with zero or negative length is given the default 2.
     */
    public void setMinorTickMarks(YAxisTickMarks minorTickMarks)
    {
        this.minorTickMarks = minorTickMarks;
        if (this.minorTickMarks != null && minorTickMarks.getLength() <=0)
        {
            this.minorTickMarks.setLength(2);
        }
    }

    public void setTitleLocation(YAxisTitleLocation titleLocation)
    {
        this.titleLocation = titleLocation;
    }

    public void setTitlePosition(YAxisTitlePosition titlePosition)
    {
        this.titlePosition = titlePosition;
    }

    /**
     * Room the axis needs left of the plot for labels and ticks. Label size is the widest label
     * plus the label offset, or 0 when labels are hidden. Besides returning a width, it rewrites
     * spacing and, in some cases, titleOffset, which getLeftTitleSpace then reads. Unhandled
     * combinations return 0.
     */
    public float getLeftLabelSpace()
    {
        float currentLabelSize = 0, labelSpace = 0;
        if(this.labels.isVisible())
        {
            currentLabelSize = this.labels.measureLabels(0) + this.getLabelOffset();
        }
        // Spacing must be current before any case below reads it.
        updateTickSpacing();
        // outer cases are label position values, inner cases anchor type values
        switch (labelPosition.getValue())
        {
        case 0:
            switch (anchorType.getValue())
            {
            case 0:
                labelSpace = spacing + currentLabelSize;
                break;
            case 1:
                labelSpace = currentLabelSize;
                break;
            case 2:
                if(xMatchesPlotArea())
                {
                    labelSpace = getTickLength(YAxisAnchorType.LEFT) +
                                 currentLabelSize;
                }
                else
                {
                    // An axis inside the plot only needs the tick overhang past the left edge plus
                    // the labels.
                    labelSpace = getOverhang(getTickLength(
                        YAxisAnchorType.LEFT)) + currentLabelSize;
                }
                break;
            default:
                break;
            }
            break;
        case 1:
            switch (anchorType.getValue())
            {
            case 0:
                labelSpace = spacing;
                break;
            case 2:
                if(xMatchesPlotArea())
                {
                    labelSpace = getTickLength(YAxisAnchorType.LEFT);
                }
                else
                {
                    labelSpace = getOverhang(getTickLength(
                        YAxisAnchorType.LEFT));
                }
                break;
            default:
                break;
            }
            break;
        case 2:
            switch (anchorType.getValue())
            {
            case 0:
                // Records where titles start (past ticks and labels) for getLeftTitleSpace.
                titleOffset = getTickLength(YAxisAnchorType.LEFT) +
                              currentLabelSize;
                // The offset eats into the room first; once it exceeds ticks plus labels the
                // result stays 0. Example: spacing 4, labels 30, offset 10 gives 24; offset 40
                // gives 0.
                if(Math.abs(getOffset()) == 0)
                {
                    labelSpace = currentLabelSize + spacing;
                }
                else if(Math.abs(getOffset()) <= spacing + currentLabelSize)
                {
                    labelSpace = spacing + currentLabelSize -
                                 Math.abs(getOffset());
                }
                break;
            case 1:
                if(titlePosition == YAxisTitlePosition.LEFT_OF_YAXIS)
                {
                    titleOffset = currentLabelSize +
                                  getTickLength(YAxisAnchorType.LEFT);
                }
                break;
            case 2:
                titleOffset = getTickLength(YAxisAnchorType.LEFT) +
                              currentLabelSize;
                if(xMatchesPlotArea())
                {
                    labelSpace = currentLabelSize +
                                 getTickLength(YAxisAnchorType.LEFT);
                }
                else
                {
                    // Here the overhang is taken of ticks and labels together, because both lie
                    // left of the floating axis.
                    labelSpace = getOverhang(getTickLength(
                        YAxisAnchorType.LEFT) + currentLabelSize);
                }
                break;
            default:
                break;
            }
            break;
        case 3:
            switch (anchorType.getValue())
            {
            case 0:
                if(titlePosition == YAxisTitlePosition.RIGHT_OF_YAXIS)
                {
                    titleOffset = getTickLength(YAxisAnchorType.RIGHT) +
                                  currentLabelSize;
                }
                // Labels lie right of the axis, so only the tick room counts on the left, reduced
                // by the offset. Example: spacing 4, offset 1 gives 3; offset 5 leaves 0.
                if(Math.abs(getOffset()) == 0)
                {
                    labelSpace = spacing;
                }
                else if(Math.abs(getOffset()) <= spacing)
                {
                    labelSpace = spacing - Math.abs(getOffset());
                }
                break;
            case 2:
                if(titlePosition == YAxisTitlePosition.RIGHT_OF_YAXIS)
                {
                    titleOffset = getTickLength(YAxisAnchorType.RIGHT) +
                                  currentLabelSize;
                }
                if(xMatchesPlotArea())
                {
                    labelSpace = getTickLength(YAxisAnchorType.LEFT);
                }
                else
                {
                    labelSpace = getOverhang(getTickLength(
                        YAxisAnchorType.LEFT));
                }
                break;
            default:
                break;
            }
            break;
        case 4:
            switch (anchorType.getValue())
            {
            case 0:
                labelSpace = spacing + currentLabelSize;
                break;
            case 2:
                if(xMatchesPlotArea())
                {
                    labelSpace = getTickLength(YAxisAnchorType.LEFT) +
                                 currentLabelSize;
                }
                else if(getOverhang(getTickLength(YAxisAnchorType.LEFT)) > 0)
                {
                    labelSpace = getOverhang(getTickLength(
                        YAxisAnchorType.LEFT)) + currentLabelSize;
                }
                else
                {
                    labelSpace = currentLabelSize;
                }
                break;
            default:
                break;
            }
            break;
        default:
            // Label position values outside the handled cases give no left room.
            return 0;
        }
        return labelSpace;
    }

    /**
     * Width the titles need left of the plot. Required heights are summed and used as a width;
     * each title is prepared against the chart before it is measured. Several branches call
     * getLeftLabelSpace, which also refreshes spacing and titleOffset. With no title list the
     * result is 0.
     */
    public float getLeftTitleSpace()
    {
        float totalHeight = 0, highestWidth = 0;
        if(titles != null)
        {
            for(int i = 0; i < titles.size(); i++)
            {
                Title title = titles.getTitle(i);
                title.prepare(getPlotArea().getChart());
                totalHeight = totalHeight + title.getRequiredHeight();
            }
            // outer cases are title position values, inner cases anchor type values
            switch (titlePosition.getValue())
            {
            case 0:
                // This title position takes the full summed size regardless of anchor or labels.
                return totalHeight;
            case 2:
                switch (anchorType.getValue())
                {
                case 0:
                    if(this.labelPosition == YAxisLabelPosition.LEFT_OF_YAXIS)
                    {
                        if(this.getOffset() == 0)
                        {
                            highestWidth = totalHeight;
                        }
                        else if(this.getOffset() > 0)
                        {
                            // getLeftLabelSpace also refreshes titleOffset, so the comparison
                            // below uses the offset it just wrote. Any left label room means the
                            // full title size is needed.
                            if(getLeftLabelSpace() > 0)
                            {
                                highestWidth = totalHeight;
                            }
                            else if(this.getOffset() >= this.titleOffset &&
                               this.getOffset() <= (this.titleOffset + totalHeight))
                            {
                                // Only the part of the titles left of where the offset axis ends
                                // is counted. Example: titleOffset 30, titles 20, offset 40 gives
                                // 10.
                                highestWidth = ((this.titleOffset + totalHeight) -
                                                this.getOffset());
                            }
                        }
                    }
                    else
                    {
                        float currentLabelSize = getLeftLabelSpace();
                        if(this.getOffset() == 0)
                        {
                            this.titleOffset = currentLabelSize;
                            highestWidth = totalHeight;
                        }
                        else if(this.getOffset() > 0)
                        {
                            this.titleOffset = getTickLength(YAxisAnchorType.LEFT);
                            // Titles start past the left ticks; only what extends beyond the
                            // offset and beyond the label room is added. Example: tick 4, titles
                            // 20, offset 10 gives 14, and labels of 5 leave 9.
                            if(this.getOffset() <= (this.titleOffset + totalHeight) &&
                               ((this.titleOffset + totalHeight) - this.getOffset()) >
                               currentLabelSize)
                            {
                                highestWidth =
                                    (((this.titleOffset + totalHeight) -
                                      (this.getOffset())) - currentLabelSize);
                            }
                        }
                    }
                    break;
                case 1:
                    if(this.labelPosition == YAxisLabelPosition.AUTOMATIC ||
                       this.labelPosition == YAxisLabelPosition.RIGHT_OF_PLOTAREA)
                    {
                        this.titleOffset = getTickLength(YAxisAnchorType.LEFT);
                    }
                    break;
                case 2:
                    if(this.labelPosition == YAxisLabelPosition.LEFT_OF_YAXIS)
                    {
                        if(this.xMatchesPlotArea())
                        {
                            highestWidth = totalHeight;
                        }
                        else if(this.getOffset() > 0)
                        {
                            if(getLeftLabelSpace() > 0)
                            {
                                highestWidth = totalHeight;
                            }
                            else if(this.getPlotAreaOffset() >= this.titleOffset &&
                               this.getPlotAreaOffset() <= (this.titleOffset +
                                totalHeight))
                            {
                                highestWidth = ((this.titleOffset + totalHeight) -
                                                this.getPlotAreaOffset());
                            }
                        }
                    }
                    else
                    {
                        float currentLabelSize = getLeftLabelSpace();
                        if(this.xMatchesPlotArea())
                        {
                            this.titleOffset = currentLabelSize;
                            highestWidth = totalHeight;
                        }
                        else if(this.getOverhang(getTickLength(YAxisAnchorType.LEFT) +
                                                 totalHeight) > currentLabelSize)
                        {
                            highestWidth = this.getOverhang(
                                getTickLength(YAxisAnchorType.LEFT) + totalHeight) -
                                           currentLabelSize;
                            this.titleOffset = getTickLength(YAxisAnchorType.LEFT);
                        }
                        else if( (this.getOverhang(getTickLength(YAxisAnchorType.
                            LEFT) + totalHeight) < currentLabelSize) ||
                                (this.getOverhang(totalHeight +
                                                  getTickLength(YAxisAnchorType.
                            LEFT)) == 0))
                        {
                            this.titleOffset = getTickLength(YAxisAnchorType.LEFT);
                        }
                    }
                    break;
                default:
                    break;
                }
                break;
            case 3:
                switch (anchorType.getValue())
                {
                case 0:
                case 2:
                    if(this.labelPosition != YAxisLabelPosition.RIGHT_OF_YAXIS)
                    {
                        // Titles on the right of the axis only need their start past the right
                        // ticks; they add no left width here.
                        this.titleOffset = getTickLength(YAxisAnchorType.RIGHT);
                    }
                    break;
                default:
                    break;
                }
                break;
            case 4:
                switch (anchorType.getValue())
                {
                case 0:
                case 2:
                    highestWidth = totalHeight;
                    break;
                default:
                    highestWidth = 0;
                    break;
                }
                break;
            default:
                break;
            }
        }
        return highestWidth;
    }

    /**
     * Room the axis needs right of the plot, built like getLeftLabelSpace and likewise rewriting
     * spacing and sometimes titleOffset. Unhandled combinations return 0.
     */
    public float getRightLabelSpace()
    {
        float currentLabelSize = 0, labelSpace = 0;
        if(this.labels.isVisible())
        {
            currentLabelSize = this.labels.measureLabels(0) + this.getLabelOffset();
        }
        // For anchor value 1, tick marks still set to automatic are pinned to the right before
        // spacing is recomputed; this changes the tick-mark objects for later drawing as well.
        if(this.anchorType.getValue() == 1)
        {
            if(this.majorTickMarks != null &&
               this.majorTickMarks.getPosition() ==
               YAxisTickMarksPosition.AUTOMATIC)
            {
                this.majorTickMarks.setPosition(YAxisTickMarksPosition.RIGHT);
            }
            if(this.minorTickMarks != null &&
               this.minorTickMarks.getPosition() ==
               YAxisTickMarksPosition.AUTOMATIC)
            {
                this.minorTickMarks.setPosition(YAxisTickMarksPosition.RIGHT);
            }
        }
        updateTickSpacing();
        // outer cases are label position values, inner cases anchor type values
        switch (labelPosition.getValue())
        {
        case 0:
            switch (anchorType.getValue())
            {
            case 1:
                labelSpace = spacing;
                break;
            case 2:
                // A floating axis only needs right-side tick room when it sits on the plot's right
                // edge.
                if(widthMatchesPlotArea())
                {
                    labelSpace = spacing;
                }
                break;
            default:
                break;
            }
            break;
        case 1:
            switch (anchorType.getValue())
            {
            case 0:
                labelSpace = currentLabelSize;
                break;
            case 1:
                labelSpace = spacing + currentLabelSize;
                break;
            case 2:
                if(widthMatchesPlotArea())
                {
                    labelSpace = spacing + currentLabelSize;
                }
                else
                {
                    labelSpace = currentLabelSize;
                }
                break;
            default:
                break;
            }
            break;
        case 2:
            switch (anchorType.getValue())
            {
            case 1:
                // Same offset reduction as on the left: the offset magnitude is subtracted from
                // the tick room, leaving 0 once it is exceeded.
                if(Math.abs(getOffset()) == 0)
                {
                    labelSpace = spacing;
                }
                else if(Math.abs(getOffset()) <= spacing)
                {
                    labelSpace = spacing - Math.abs(getOffset());
                }
                break;
            case 2:
                if(widthMatchesPlotArea())
                {
                    labelSpace = spacing;
                }
                break;
            default:
                break;
            }
            break;
        case 3:
            switch (anchorType.getValue())
            {
            case 1:
                if(titlePosition == YAxisTitlePosition.RIGHT_OF_YAXIS)
                {
                    titleOffset = getTickLength(YAxisAnchorType.RIGHT) +
                                  currentLabelSize;
                }
                // Example: spacing 4, labels 30, offset -10 gives 24; an offset magnitude above 34
                // leaves 0.
                if(Math.abs(getOffset()) == 0)
                {
                    labelSpace = spacing + currentLabelSize;
                }
                else if(Math.abs(getOffset()) <= spacing + currentLabelSize)
                {
                    labelSpace = spacing + currentLabelSize -
                                 Math.abs(getOffset());
                }
                break;
            case 2:
                if(widthMatchesPlotArea())
                {
                    labelSpace = spacing + currentLabelSize;
                }
                break;
            default:
                break;
            }
            break;
        case 4:
            switch (anchorType.getValue())
            {
            case 1:
                labelSpace = spacing + currentLabelSize;
                break;
            case 2:
                if(widthMatchesPlotArea())
                {
                    labelSpace = spacing;
                }
                break;
            default:
                break;
            }
            break;
        default:
            return 0;
        }
        return labelSpace;
    }

    /**
     * Right-side counterpart of getLeftTitleSpace, but it does not prepare the titles, so
     * getRequiredHeight sees whatever state the titles already hold. It uses offset magnitudes,
     * and its branches may call getRightLabelSpace, which refreshes titleOffset.
     */
    public float getRightTitleSpace()
    {
        float totalHeight = 0, highestWidth = 0;
        if(titles != null)
        {
            for(int i = 0; i < titles.size(); i++)
            {
                totalHeight = totalHeight + titles.getTitle(i).getRequiredHeight();
            }
            // outer cases are title position values, inner cases anchor type values
            switch (titlePosition.getValue())
            {
            case 1:
                return totalHeight;
            case 2:
                switch (anchorType.getValue())
                {
                case 1:
                    if(labelPosition != YAxisLabelPosition.LEFT_OF_YAXIS)
                    {
                        titleOffset = getTickLength(YAxisAnchorType.LEFT);
                    }
                    break;
                default:
                    break;
                }
                break;
            case 3:
                switch (anchorType.getValue())
                {
                case 1:
                    if(this.labelPosition == YAxisLabelPosition.RIGHT_OF_YAXIS)
                    {
                        if(this.getOffset() == 0)
                        {
                            highestWidth = totalHeight;
                        }
                        else if(Math.abs(this.getOffset()) > 0)
                        {
                            // getRightLabelSpace also refreshes titleOffset before the comparison
                            // below.
                            if(this.getRightLabelSpace() > 0)
                            {
                                highestWidth = totalHeight;
                            }
                            else if(Math.abs(this.getOffset()) >= this.titleOffset &&
                               Math.abs(this.getOffset()) <= (this.titleOffset +
                                totalHeight))
                            {
                                // Example: titleOffset 30, titles 20, offset -40 gives 50 - 40 =
                                // 10.
                                highestWidth = ((this.titleOffset + totalHeight) -
                                                (Math.abs(this.getOffset())));
                            }
                        }
                    }
                    else
                    {
                        float currentLabelSize = this.getRightLabelSpace();
                        if(this.getOffset() == 0)
                        {
                            this.titleOffset = currentLabelSize;
                            highestWidth = totalHeight;
                        }
                        else if(Math.abs(this.getOffset()) > 0)
                        {
                            this.titleOffset = getTickLength(YAxisAnchorType.RIGHT);
                            // Titles start past the right ticks; only what reaches beyond the
                            // offset and the label room counts. Example: tick 4, titles 20, offset
                            // magnitude 10, labels 5 gives 9.
                            if(Math.abs(this.getOffset()) <= (this.titleOffset +
                                totalHeight) &&
                               ((this.titleOffset + totalHeight) -
                                (Math.abs(this.getOffset()))) >
                               currentLabelSize)
                            {
                                highestWidth =
                                    (((this.titleOffset + totalHeight) -
                                      (Math.abs(this.getOffset()))) -
                                     currentLabelSize);
                            }
                        }
                    }
                    break;
                default:
                    break;
                }
                break;
            case 4:
                switch (anchorType.getValue())
                {
                case 1:
                    highestWidth = totalHeight;
                    break;
                default:
                    highestWidth = 0;
                    break;
                }
                break;
            default:
                break;
            }
        }
        return highestWidth;
    }

    /**
     * Holds whatever the most recent label-space or title-space call wrote; it is not recomputed
     * here.
     */
    public float getTitleOffset()
    {
        return this.titleOffset;
    }

}
