/*
 * Keeps an axis's labels in a lazily created list and relates them to that Axis. prepare passes
 * font, size and colour from the Chart down to the list and then to each label that lacks them.
 * measureLabels sizes the labels, and getAxisPosition converts a label's value into a tick
 * position using the axis minimum and tick interval. Labels outside the axis range get the
 * sentinel Float.MIN_VALUE, which text lookup and measuring use to skip them. The axis must be set
 * through setAxis before any position or end-label method runs.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;

import java.util.ArrayList;

public abstract class AxisLabelList
{
    /**
     * Raw list of AxisLabel objects, null until addLabel or setLabels is called. size() treats
     * null as empty, so the loops below simply do nothing.
     */
    private ArrayList labels;
    private Font font;
    private float fontSize;
    private Color textColor;
    /**
     * Zero or below means no fixed size, and measureLabels then measures each label itself.
     */
    private float maxLabelHeight;
    private float maxLabelWidth;
    private Axis axis;
    private float width;
    /**
     * DateTimeXAxis reads this to decide between generating its own labels and updating the labels
     * it was given.
     */
    private boolean autoLabels = true;
    private boolean visible = true;
    private boolean wrapText = true;
    Axis getAxis()
    {
        return this.axis;
    }

    /**
     * An index past the end gives null. A negative index still reaches ArrayList.get, which
     * throws.
     */
    public AxisLabel getLabel(int index)
    {
        return index < this.size() ? (AxisLabel)this.labels.get(index) : null;
    }

    public void setAxis(Axis value)
    {
        this.axis = value;
    }

    /** Takes the font, size and colour not set from the chart, and gives them to the labels that have none. */
    void prepare(Chart chart)
    {
        // The list-level values are filled first so the loop below can hand them to labels. A font
        // size of zero or below counts as unset.
        if (this.font == null)
            this.font = chart.getFont();
        if (this.fontSize <= 0)
            this.fontSize = chart.getFontSize();
        if (this.textColor == null)
            this.textColor = chart.getTextColor();
        for (int i = 0; i < this.size(); i++)
        {
            AxisLabel label = this.getLabel(i);
            if (label.getFont() == null)
                label.setFont(this.font);
            if (label.getFontSize() <= 0)
                label.setFontSize(this.fontSize);
            if (label.getTextColor() == null)
                label.setTextColor(this.textColor);
        }
    }

    /**
     * Creates the backing list on the first add, so a list that never receives labels stays null.
     */
    void addLabel(AxisLabel label)
    {
        if (this.labels != null)
        {
            this.labels.add(label);
        }
        else
        {
            this.labels = new ArrayList();
            this.labels.add(label);
        }
    }

    /**
     * Stores the given list itself, so later changes to it show here. Every element must be an
     * AxisLabel for the casts elsewhere to succeed.
     */
    public void setLabels(ArrayList labels)
    {
        this.labels = labels;
    }

    /**
     * Maps a label to a number by its subtype: date-time labels give their index and the other
     * listed types give getValue. Any other subtype gives the Float.MIN_VALUE sentinel.
     */
    float getLabelValue(AxisLabel label)
    {
        float value = Float.MIN_VALUE;
        if (label instanceof IndexedXAxisLabel)
        {
            value = ((IndexedXAxisLabel)label).getValue();
            return value;
        }
        if (label instanceof IndexedYAxisLabel)
        {
            value = ((IndexedYAxisLabel)label).getValue();
            return value;
        }
        if (label instanceof DateTimeXAxisLabel)
        {
            value = ((DateTimeXAxisLabel)label).getIndex();
            return value;
        }
        if (label instanceof DateTimeYAxisLabel)
        {
            value = ((DateTimeYAxisLabel)label).getIndex();
            return value;
        }

        if (label instanceof NumericXAxisLabel)
        {
            value = ((NumericXAxisLabel)label).getValue();
            return value;
        }

        if (label instanceof NumericYAxisLabel)
        {
            value = ((NumericYAxisLabel)label).getValue();
            return value;
        }
        if (label instanceof PercentageXAxisLabel)
        {
            value = ((PercentageXAxisLabel)label).getValue();
            return value;
        }
        if (label instanceof PercentageYAxisLabel)
        {
            value = ((PercentageYAxisLabel)label).getValue();
        }

        return value;
    }

    /**
     * Returns the trimmed text of the first label whose truncated axis position equals the index,
     * or "" if there is none. A numeric label of 25 on an axis with minimum 0 and interval 10 has
     * position 2.5, so it matches index 2.
     */
    public String getLabelTextAt(int index)
    {
        String text = "";
        for (int i = 0; i < this.size(); i++)
        {
            AxisLabel label = (AxisLabel)this.labels.get(i);
            float value = getAxisPosition(label);
            // Labels that fall outside the axis range carry the sentinel and are skipped.
            if (value != Float.MIN_VALUE)
            {
                if (index == (int)value)
                {
                    text = label.getText().trim();
                    break;
                }
            }
        }

        return text;
    }

    public ArrayList getLabels()
    {
        return labels;
    }

    /**
     * Only when the axis range is 0 does this search, from the last label backwards, for one whose
     * value equals the axis maximum and return half its height. In every other case, including no
     * match, the result is 0.
     */
    float getEndLabelHalfHeight()
    {
        float height = 0;
        if (this.size() != 0)
        {
            if (this.axis.getRange() == 0)
            {
                for (int i = this.size() - 1; i >= 0; i -= 1)
                {
                    AxisLabel label = (AxisLabel)this.labels.get(i);
                    float labelValueY = this.readLabelValue(label);
                    if (labelValueY == this.axis.getMaximum())
                    {
                        height = label.getHalfHeight();
                        break;
                    }
                }
            }
        }
        return height;
    }

    /**
     * First overwrites every label's width and height with the list's fixed sizes, so when those
     * sizes are zero each label is measured afresh. If either fixed size is unset, every label
     * that lies on the axis is measured and the widest width is kept. The result is maxLabelWidth
     * when that is positive, otherwise the widest measured width: with no fixed sizes and label
     * widths 30 and 45 it returns 45.
     */
    float measureLabels(int index)
    {
        float labelMaxWidth = 0;
        for (int labelIndex = 0; labelIndex < this.size(); labelIndex++)
        {
            AxisLabel label = (AxisLabel)this.labels.get(labelIndex);

            label.setWidth(maxLabelWidth);
            label.setHeight(maxLabelHeight);
            if (maxLabelWidth <= 0 || maxLabelHeight <= 0)
            {
                if (getAxisPosition(label) != Float.MIN_VALUE)
                {
                    // A label given a positive width keeps it, because measureWidth only measures
                    // when the width is zero or below. The first call stores the width, so the
                    // second call returns the same value.
                    if (labelMaxWidth < label.measureWidth())
                    {
                        labelMaxWidth = label.measureWidth();
                    }
                }
            }
        }
        labelMaxWidth = maxLabelWidth > 0 ? maxLabelWidth : labelMaxWidth;
        return (labelMaxWidth);
    }

    /**
     * Same mapping as getLabelValue. getEndLabelHalfHeight uses this one and
     * getStartLabelHalfHeight uses the other.
     */
    float readLabelValue(AxisLabel label)
    {
        float value = Float.MIN_VALUE;
        if (label instanceof IndexedXAxisLabel)
        {
            value = ((IndexedXAxisLabel)label).getValue();
            return value;
        }
        if (label instanceof IndexedYAxisLabel)
        {
            value = ((IndexedYAxisLabel)label).getValue();
            return value;
        }
        if (label instanceof DateTimeXAxisLabel)
        {
            value = ((DateTimeXAxisLabel)label).getIndex();
            return value;
        }
        if (label instanceof DateTimeYAxisLabel)
        {
            value = ((DateTimeYAxisLabel)label).getIndex();
            return value;
        }

        if (label instanceof NumericXAxisLabel)
        {
            value = ((NumericXAxisLabel)label).getValue();
            return value;
        }

        if (label instanceof NumericYAxisLabel)
        {
            value = ((NumericYAxisLabel)label).getValue();
            return value;
        }
        if (label instanceof PercentageXAxisLabel)
        {
            value = ((PercentageXAxisLabel)label).getValue();
            return value;
        }
        if (label instanceof PercentageYAxisLabel)
        {
            value = ((PercentageYAxisLabel)label).getValue();
        }

        return value;
    }

    /**
     * Same as getEndLabelHalfHeight but searches forwards for a label whose value equals the axis
     * minimum.
     */
    float getStartLabelHalfHeight()
    {
        float height = 0;
        if (this.size() != 0)
        {
            // Any nonzero axis range skips the search and returns 0.
            if (this.axis.getRange() == 0)
            {
                for (int i = 0; i < this.size(); i += 1)
                {
                    AxisLabel label = (AxisLabel)this.labels.get(i);

                    float labelValueY = this.getLabelValue(label);

                    if (labelValueY == this.axis.getMinimum())
                    {
                        height = label.getHalfHeight();
                        break;
                    }
                }
            }
        }
        return height;
    }

    /**
     * Converts a label's value into a count of tick intervals from the axis minimum: value 30 with
     * minimum 10 and interval 5 gives 4. Indexed and date-time labels are truncated to whole
     * ticks, while numeric and percentage labels keep the fraction, so value 32 gives 4.4. Values
     * outside minimum to maximum, and unlisted subtypes, give Float.MIN_VALUE. The tick interval
     * must be nonzero, otherwise the float division yields an infinite or NaN position.
     */
    float getAxisPosition(AxisLabel label)
    {
        float position = Float.MIN_VALUE;

        // The Y label types are tested first as one else-if chain. A label that matches none of
        // them falls through to the X tests below.
        if (label instanceof IndexedYAxisLabel)
        {
            float value = ((IndexedYAxisLabel)label).getValue();
            if (value >= this.axis.getMinimum() && value <= this.axis.getMaximum())
            {
                position = (int)((value - this.axis.getMinimum()) / this.axis.getTickInterval());
            }
        }

        else if (label instanceof DateTimeYAxisLabel)
        {
            float value = ((DateTimeYAxisLabel)label).getIndex();
            if (value >= this.axis.getMinimum() && value <= this.axis.getMaximum())
            {
                position = (int)((value - this.axis.getMinimum()) / this.axis.getTickInterval());
            }
        }

        else if (label instanceof NumericYAxisLabel)
        {
            float value = ((NumericYAxisLabel)label).getValue();
            if ((value >= this.axis.getMinimum() && value <= this.axis.getMaximum()) || (Float.compare(value, this.axis.getMaximum()) == 0))
            {
                position = ((value - this.axis.getMinimum()) / this.axis.getTickInterval());
            }
        }
        else if (label instanceof PercentageYAxisLabel)
        {
            float value = ((PercentageYAxisLabel)label).getValue();
            if (value >= this.axis.getMinimum() && value <= this.axis.getMaximum())
            {
                position = ((value - this.axis.getMinimum()) / this.axis.getTickInterval());
            }
        }


        {
            if (label instanceof IndexedXAxisLabel)
            {
                float value = ((IndexedXAxisLabel)label).getValue();
                // Only this branch checks whether an axis is set; every other branch reads the
                // axis directly.
                if (this.axis != null)
                {
                    if (value >= this.axis.getMinimum() && value <= this.axis.getMaximum())
                    {
                        position = (int)((value - this.axis.getMinimum()) / this.axis.getTickInterval());
                    }
                }
                return position;
            }
        }

        // Each X branch returns immediately, whether or not the value was in range.
        if (label instanceof DateTimeXAxisLabel)
        {
            float value = ((DateTimeXAxisLabel)label).getIndex();
            if (value >= this.axis.getMinimum() && value <= this.axis.getMaximum())
            {
                position = (int)((value - this.axis.getMinimum()) / this.axis.getTickInterval());
            }
            return position;
        }

        if (label instanceof NumericXAxisLabel)
        {
            float value = ((NumericXAxisLabel)label).getValue();
            if ((value >= this.axis.getMinimum() && value <= this.axis.getMaximum()) || (Float.compare(value, this.axis.getMaximum()) == 0))
            {
                position = ((value - this.axis.getMinimum()) / this.axis.getTickInterval());
            }
            return position;
        }

        if (label instanceof PercentageXAxisLabel)
        {
            float value = ((PercentageXAxisLabel)label).getValue();
            if (value >= this.axis.getMinimum() && value <= this.axis.getMaximum())
            {
                position = ((value - this.axis.getMinimum()) / this.axis.getTickInterval());
            }
        }

        return position;
    }

    public boolean getAutoLabels()
    {
        return autoLabels;
    }

    public Font getFont()
    {
        return font;
    }

    public float getFontSize()
    {
        return fontSize;
    }

    public float getMaxLabelHeight()
    {
        return maxLabelHeight;
    }

    public float getMaxLabelWidth()
    {
        return maxLabelWidth;
    }

    public Color getTextColor()
    {
        return textColor;
    }

    public float getWidth()
    {
        return width;
    }

    public boolean getWrapText()
    {
        return wrapText;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setAutoLabels(boolean value)
    {
        autoLabels = value;
    }

    public void setFont(Font value)
    {
        this.font = value;
    }

    public void setFontSize(float value)
    {
        this.fontSize = value;
    }

    public void setMaxLabelHeight(float value)
    {
        this.maxLabelHeight = value;
    }

    public void setMaxLabelWidth(float value)
    {
        this.maxLabelWidth = value;
    }

    public void setTextColor(Color value)
    {
        this.textColor = value;
    }

    public void setVisible(boolean value)
    {
        this.visible = value;
    }

    /**
     * Pushes the width to every label currently in the list. Labels added afterwards keep their
     * own width.
     */
    public void setWidth(float value)
    {
        this.width = value;
        if (this.size() > 0)
        {
            for (int i = 0; i < this.size(); i++)
            {
                ((AxisLabel)this.labels.get(i)).setWidth(value);
            }
        }
    }

    public void setWrapText(boolean value)
    {
        this.wrapText = value;
    }

    /**
     * A list that was never created counts as empty.
     */
    public int size()
    {
        return this.labels != null ? this.labels.size() : 0;
    }
}
