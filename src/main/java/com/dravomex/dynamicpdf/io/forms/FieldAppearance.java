package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.forms.ChoiceField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.ObjectBuffer;

/**
 * The appearance of a choice field that shows one value, as a combo box does: background,
 * border and the field's default value, left-aligned and vertically centred.
 */
public class FieldAppearance extends AppearanceContentWriter
{
    public FieldAppearance(ChoiceField field, float width, float height, DocumentWriter writer, ObjectBuffer buffer)
    {
        super(field, width, height, writer, buffer);
    }

    public void drawContents()
    {
        drawFrame(getFormField().getBackgroundColor());
        String value = ((ChoiceField) getFormField()).getDefault();
        if (value != null && value.length() > 0)
        {
            float size = fontSize(height);
            write_BMC();
            write_q_();
            float inset = Math.max(1, getBorderWidth());
            write_re(inset, inset, width - 2 * inset, height - 2 * inset);
            write_W();
            write_n();
            drawLine(value, 2 * inset, (height - ascentPlusDescent(size)) / 2, size);
            write_Q();
            write_EMC();
        }
    }

    /** The field's font size, or for 0 a size that fits the given line height. */
    protected float fontSize(float lineHeight)
    {
        float size = getFormField().getFontSize();
        return size > 0 ? size : Math.max(4, Math.min(12, (lineHeight - 2 * Math.max(1, getBorderWidth())) * 0.75f));
    }

    protected Font font()
    {
        return getFormField().getFont() != null ? getFormField().getFont() : getDocument().getForm().getDefaultFont();
    }

    protected float ascentPlusDescent(float size)
    {
        return (font().getAscender() + font().getDescender()) * size / 1000;
    }

    /** Writes one line of text with its baseline at y. */
    protected void drawLine(String text, float x, float y, float size)
    {
        Color color = getFormField().getTextColor() != null ? (Color) getFormField().getTextColor() : Grayscale.getBlack();
        prepareText(true);
        write_BT();
        setFont(font(), size);
        setFillColor(color);
        write_Td_(x, y);
        write_Tj_(text.toCharArray(), false);
        write_ET();
    }
}
