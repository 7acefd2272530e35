package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * A block of text laid out in a rectangular area. The text is broken into lines by the
 * font's line breaking; the lines that do not fit into the height are the overflow text.
 */
public class TextArea extends RotatingPageElement implements IArea {

    private String text;
    private Font font;
    private float fontSize;
    private TextAlign align;
    private Color textColor;
    private TextLineList textLines = null;

    /**
     * Creates a text area with a 12 point font, aligned left.
     *
     * @param text the text
     * @param x the left x coordinate
     * @param y the top y coordinate
     * @param width the width of the area
     * @param height the height of the area
     * @param font the font of the text
     */
    public TextArea(String text, float x, float y, float width, float height, Font font) {
        this(text, x, y, width, height, font, 12f, TextAlign.LEFT, Grayscale.getBlack());
    }

    TextArea(String text, float x, float y, float width, float height, Font font, float fontSize,
            TextAlign align, Color textColor) {
        super(x, y, width, height);
        this.text = text;
        this.font = font;
        this.fontSize = fontSize;
        this.align = align;
        this.textColor = textColor;
    }

    @Override
    public byte getElementType() {
        return 65;
    }

    /**
     * Returns the text laid out into lines for the area's width and height.
     *
     * @return the text lines
     */
    public TextLineList getTextLines() {
        if (textLines == null) {
            textLines = layout(getText());
        }
        return textLines;
    }

    TextLineList layout(String text) {
        return font.getTextLines(text.toCharArray(), getWidth(), getHeight(), fontSize);
    }

    /**
     * Draws the lines that fit into the area; in a tagged document as marked content of the
     * area's tag, a paragraph unless another tag is set.
     */
    @Override
    protected void drawRotated(PageWriter writer) {
        drawLines(writer, getTextLines());
    }

    void drawLines(PageWriter writer, TextLineList lines) {
        boolean tagged = writer.getDocument().getTag() != null;
        if (tagged) {
            if (getTag() == null) {
                setTag(new StructureElement(TagType.getParagraph()));
                ((StructureElement) getTag()).setOrder(getTagOrder());
            }
            writer.setGraphicsMode();
            getTag().startTag(writer, this, getX(), getY());
        }
        lines.draw(writer, getX(), getY(), align, textColor, false, 0, getLineCount(lines), false, false);
        if (tagged) {
            writer.setGraphicsMode();
            Tag.endTag(writer);
        }
    }

    /**
     * Returns how many of the lines are drawn: those that fit into the height.
     */
    int getLineCount(TextLineList lines) {
        return lines.getLineCount(0, getHeight());
    }

    /**
     * Returns whether part of the text does not fit into the area.
     *
     * @return true when there is overflow text
     */
    public boolean hasOverflowText() {
        return getTextLines().hasOverflow();
    }

    /**
     * Returns the text that does not fit into the area, starting with the first line that
     * does not fit; null when all of the text fits.
     *
     * @return the overflow text
     */
    public String getOverflowText() {
        return getTextLines().getOverflowText();
    }

    /**
     * Returns the height that all of the text needs.
     *
     * @return the required height
     */
    public float getRequiredHeight() {
        return getTextLines().getRequiredHeight(0);
    }

    /**
     * Returns the distance between the baselines of two lines.
     *
     * @return the leading
     */
    public float getLeading() {
        return getTextLines().getLeading();
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        textLines = null;
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        textLines = null;
    }

    public String getText() {
        return text;
    }
}
