package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.forms.CheckBoxField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.RadioButtonField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.ObjectBuffer;
import com.dravomex.dynamicpdf.io.forms.AppearanceContentWriter;

/**
 * The appearance stream of a button field: a push button's normal, down or rollover face
 * with its label, or a check box's or radio button's face in the on or off state, normal or down.
 */
public class ButtonAppearance extends AppearanceContentWriter
{
    public final static int NORMAL_YES = 1;
    public final static int NORMAL_OFF = 2;
    public final static int DOWN_YES = 3;
    public final static int DOWN_OFF = 4;
    public final static int NORMAL = 11;
    public final static int DOWN = 22;
    public final static int ROLLOVER = 33;

    private final int type;

    /**
     * @param field the button field
     * @param width the width of the appearance
     * @param height the height of the appearance
     * @param type the appearance: NORMAL, DOWN or ROLLOVER for a push button, NORMAL_YES, NORMAL_OFF, DOWN_YES or DOWN_OFF for a check box or radio button
     * @param writer the document writer
     * @param buffer the content buffer
     */
    public ButtonAppearance(FormField field, float width, float height, int type, DocumentWriter writer, ObjectBuffer buffer)
    {
        super(field, width, height, writer, buffer);
        this.type = type;
    }

    public void drawContents()
    {
        FormField field = getFormField();
        boolean down = type == DOWN || type == DOWN_YES || type == DOWN_OFF;
        Color background = field.getBackgroundColor();
        if (down)
            background = darker(background);
        drawFrame(background);
        if (type >= NORMAL)
            drawText(field.getFont(), field.getFontSize(), label(field));
        else if (type == NORMAL_YES || type == DOWN_YES)
            drawText(Font.getZapfDingbats(), field.getFontSize(), String.valueOf((char) symbol(field).getValue()));
    }

    // a push button shows its caption; the down and rollover faces show their own labels when set
    private String label(FormField field)
    {
        ButtonField button = (ButtonField) field;
        String label = button.getCaption();
        if (button.getBehavior() instanceof PushBehavior)
        {
            PushBehavior push = (PushBehavior) button.getBehavior();
            if (type == DOWN && push.getDownLabel() != null)
                label = push.getDownLabel();
            if (type == ROLLOVER && push.getRolloverLabel() != null)
                label = push.getRolloverLabel();
        }
        return label;
    }

    private static Symbol symbol(FormField field)
    {
        if (field instanceof CheckBoxField)
            return ((CheckBoxField) field).getSymbol();
        return ((RadioButtonField) field).getSymbol();
    }

    // the text is centred; a font size of 0 fits the text to the field
    private void drawText(Font font, float size, String text)
    {
        if (text == null || text.length() == 0)
            return;
        if (font == null)
            font = getDocument().getForm().getDefaultFont();
        char[] chars = text.toCharArray();
        float inner = Math.max(1, getBorderWidth()) * 2;
        if (size <= 0)
        {
            size = (height - inner) * 0.75f;
            float textWidth = font.getTextWidth(chars, size);
            if (textWidth > width - inner * 2)
                size = size * (width - inner * 2) / textWidth;
        }
        float x = (width - font.getTextWidth(chars, size)) / 2;
        float y = (height - (font.getAscender() + font.getDescender()) * size / 1000) / 2;
        prepareText(true);
        write_BT();
        setFont(font, size);
        setFillColor(getFormField().getTextColor() != null ? getFormField().getTextColor() : Grayscale.getBlack());
        write_Td_(x, y);
        write_Tj_(chars, false);
        write_ET();
    }

    // a pressed face is a quarter darker
    private static Color darker(Color color)
    {
        RgbColor rgb = color == null ? RgbColor.getWhite() : color.average();
        return new RgbColor(rgb.getR() * 0.75f, rgb.getG() * 0.75f, rgb.getB() * 0.75f);
    }
}
