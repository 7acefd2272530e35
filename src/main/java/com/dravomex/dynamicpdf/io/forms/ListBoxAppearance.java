package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.ListBoxField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.ObjectBuffer;

/**
 * The appearance of a list box: its options from the top, one a line, with the default
 * value's line highlighted.
 */
public class ListBoxAppearance extends FieldAppearance
{
    private static final RgbColor HIGHLIGHT = new RgbColor(0.6f, 0.75f, 0.85f);

    public ListBoxAppearance(ListBoxField field, float width, float height, DocumentWriter writer, ObjectBuffer buffer)
    {
        super(field, width, height, writer, buffer);
    }

    @Override
    public void drawContents()
    {
        drawFrame(getFormField().getBackgroundColor());
        ListBoxField field = (ListBoxField) getFormField();
        String[] options = field.getValues();
        if (options == null || options.length == 0)
            return;
        // For a font size of 0 this fits a 14-point line; with border width 1 that gives (14 - 2)
        // * 0.75 = 9.
        float size = fontSize(14);
        float line = size * 1.15f;
        float inset = Math.max(1, getBorderWidth());
        String selected = field.getDefault();
        write_BMC();
        write_q_();
        write_re(inset, inset, width - 2 * inset, height - 2 * inset);
        write_W();
        write_n();
        float top = height - inset;
        // Drawing stops at the first line whose top is at or below the inset, so a partly visible
        // last line is still drawn and then clipped.
        for (int i = 0; i < options.length && top - line * i > inset; i++)
        {
            float bottom = top - line * (i + 1);
            if (options[i] != null && options[i].equals(selected))
            {
                setFillColor(HIGHLIGHT);
                write_re(inset, bottom, width - 2 * inset, line);
                write_f();
            }
            // The baseline is set so that ascent plus descent is centred in the line's band.
            drawLine(options[i], 2 * inset, bottom + (line - ascentPlusDescent(size)) / 2, size);
        }
        write_Q();
        write_EMC();
    }
}
