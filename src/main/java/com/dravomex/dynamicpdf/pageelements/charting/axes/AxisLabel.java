/*
 * Holds one axis label's text and style and measures it lazily. Width and height stay at zero or
 * below until measureWidth or measureHeight computes them from the font, and that step also caches
 * the wrapped TextLineList that getLines returns. The offset and span methods then combine the
 * cached size with a rotation angle to give placement figures. The label needs its font and size
 * before any measuring, because every measure call reads the font; AxisLabelList.prepare fills in
 * any that are unset.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.text.TextLineList;

public abstract class AxisLabel
{
    /**
     * Wrapped lines from the last measure call that had to compute a height; null until then.
     */
    private TextLineList lines;
    /**
     * A width or height of zero or below means "not measured yet". The measure methods compute a
     * value only in that state and otherwise keep the stored one.
     */
    private float width;
    private float height;
    /**
     * Wrap width that measureHeight falls back to when no width has been set.
     */
    private float initialWidth;
    /**
     * Starts false. DateTimeXAxis gives an index only to labels whose flag is still false.
     */
    private boolean visible = false;
    private String text;
    private Font font;
    private float fontSize;
    private Color textColor;
    /**
     * Adds the height scaled by the absolute first argument to the width scaled by the absolute
     * sine. For width 40, height 10 and both arguments 0.5, the result is 5 + 20 = 25.
     */
    double getRotatedSize(float radians, float sinAngle)
    {
        return (Math.abs(radians) * height + (width * Math.abs(sinAngle)));
    }

    /**
     * The width is taken from the whole text on one line, and the text is then wrapped to that
     * width to get the height. So the width must be known before the height.
     */
    float measureWidth()
    {
        if (width <= 0)
        {
            width = font.getTextWidth(text.toCharArray(), fontSize);
        }

        if (height <= 0)
        {
            lines = font.getTextLines(text.toCharArray(), width, Float.MAX_VALUE, fontSize);
            height = (float)lines.getRequiredHeight(0);
        }
        return width;
    }

    /**
     * Chooses the offset by angle in degrees. At 90 and 270 it is half the height. At 0, 180 and
     * 360 it is half the smaller of the set width and the one-line text width. Inside the
     * quadrants it is the absolute sine times either the height or that smaller width. Angles
     * outside 0 to 360 give 0. Example: angle 45 with sine 0.707 and height 10 gives about 7.07.
     */
    float getAnchorOffset(int angle, float sinRadians, float cosRadians)
    {
        float anchorOffset = 0;
        if (angle == 270 || angle == 90)
        {
            anchorOffset = this.height / 2;
        }

        if (angle == 0 || angle == 180 || angle == 360)
        {
            if (this.width > font.getTextWidth(text, fontSize))
            {
                anchorOffset = font.getTextWidth(text, fontSize) / 2;
            }
            else
            {
                anchorOffset = this.width / 2;
            }
        }

        if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270))
        {
            anchorOffset = Math.abs(sinRadians) * this.height;
        }

        if ((angle > 90 && angle < 180) || (angle > 270 && angle < 360))
        {
            if (this.width > font.getTextWidth(text, fontSize))
            {
                anchorOffset = Math.abs(sinRadians) * font.getTextWidth(text, fontSize);
            }
            else
            {
                anchorOffset = Math.abs(sinRadians) * this.width;
            }
        }

        return anchorOffset;

    }

    /**
     * Uses initialWidth as the wrap width when the width is unset, then wraps the text. Rotated
     * labels take the height of all wrapped lines; unrotated ones take getTextHeight(1) of the
     * line list. A positive height that is already stored is returned unchanged.
     */
    float measureHeight(boolean rotated)
    {
        if (width <= 0)
        {
            width = initialWidth;
        }

        if (height <= 0)
        {
            lines = font.getTextLines(text.toCharArray(), width, Float.MAX_VALUE, fontSize);
            if (rotated)
            {
                height = (float)lines.getRequiredHeight(0);
            }
            else
            {
                height = (float)lines.getTextHeight(1);
            }
        }
        return height;
    }

    void setInitialWidth(float value)
    {
        initialWidth = value;
    }

    /**
     * Gives the extent of the width-by-height box when rotated and projected onto one direction.
     * Width 40 and height 10 at 30 degrees (cosine 0.866, sine 0.5) give 34.64 + 5 = 39.64.
     */
    double getBoundingSpan(float cosRadians, float sinRadians)
    {
        return (width * Math.abs(cosRadians) + height * Math.abs(sinRadians));
    }

    float getWidth()
    {
        return width;
    }

    /**
     * Mirrors getAnchorOffset: the 90/270 and 0/180/360 cases are the same. In the first and third
     * quadrants it scales the smaller width by the absolute sine, and in the second and fourth it
     * scales the height by the absolute cosine. Angle 120 with cosine -0.5 and height 10 gives 5.
     */
    float getBaselineOffset(int angle, float sinRadians, float cosRadians)
    {
        float baselineOffset = 0;
        if (angle == 270 || angle == 90)
        {
            baselineOffset = this.height / 2;
        }

        if (angle == 0 || angle == 180 || angle == 360)
        {
            if (this.width > font.getTextWidth(text, fontSize))
            {
                baselineOffset = font.getTextWidth(text, fontSize) / 2;
            }
            else
            {
                baselineOffset = this.width / 2;
            }
        }

        if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270))
        {
            if (this.width > font.getTextWidth(text, fontSize))
            {
                baselineOffset = Math.abs(sinRadians) * font.getTextWidth(text, fontSize);
            }
            else
            {
                baselineOffset = Math.abs(sinRadians) * this.width;
            }

        }

        if ((angle > 90 && angle < 180) || (angle > 270 && angle < 360))
        {
            baselineOffset = Math.abs(cosRadians) * this.height;
        }
        return baselineOffset;
    }

    /**
     * AxisLabelList.measureLabels and setWidth also write here. Setting zero makes the next
     * measureWidth compute the width again.
     */
    void setWidth(float value)
    {
        width = value;
    }

    public void setVisible(boolean value)
    {
        visible = value;
    }

    float getHeight()
    {
        return height;
    }

    /**
     * Setting zero or below makes the next measure call wrap the text again and recompute the
     * height.
     */
    void setHeight(float value)
    {
        height = value;
    }

    float getHalfHeight()
    {
        return (height / 2);
    }

    /**
     * Null until a measure method has wrapped the text.
     */
    TextLineList getLines()
    {
        return this.lines;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public Font getFont()
    {
        return font;
    }

    public float getFontSize()
    {
        return fontSize;
    }

    public String getText()
    {
        return text;
    }

    public Color getTextColor()
    {
        return textColor;
    }

    public void setFont(Font value)
    {
        this.font = value;
    }

    public void setFontSize(float value)
    {
        this.fontSize = value;
    }

    public void setText(String value)
    {
        this.text = value;
    }

    public void setTextColor(Color value)
    {
        this.textColor = value;
    }

    /**
     * Initializes a new instance of the AxisLabel class.
     * @param text The AxisLabel text.
     */
    public AxisLabel(String text)
    {
        // Font, size and colour stay null or zero here until AxisLabelList.prepare copies the
        // list's values in.
        this.text = text;
    }

    /**
     * Initializes a new instance of the AxisLabel class.
     * @param text The AxisLabel text.
     * @param font The AxisLabel font.
     * @param fontSize The font size.
     * @param textColor The AxisLabel text color.
     */
    public AxisLabel(String text, Font font, float fontSize, Color textColor)
    {
        this.text = text;
        this.font = font;
        this.fontSize = fontSize;
        this.textColor = textColor;
    }
}
