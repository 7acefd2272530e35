package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;

/**
 * A text area with its own font size, alignment and colour.
 */
public class FormattedTextArea extends TextArea {

    public FormattedTextArea(String text, float x, float y, float width, float height, Font font,
            float fontSize, TextAlign align, Color textColor) {
        super(text, x, y, width, height, font, fontSize, align, textColor);
    }

    @Override
    public byte getElementType() {
        return 67;
    }
}
