package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * A short text, such as a caption, drawn with a given font size, alignment and colour.
 * Unlike a TextArea it has no overflow: all of its lines are drawn, whatever its height.
 */
public class Label extends TextArea {

    public Label(String text, float x, float y, float width, float height, Font font, float fontSize) {
        this(text, x, y, width, height, font, fontSize, TextAlign.LEFT);
    }

    public Label(String text, float x, float y, float width, float height, Font font, float fontSize,
            TextAlign align) {
        this(text, x, y, width, height, font, fontSize, align, Grayscale.getBlack());
    }

    public Label(String text, float x, float y, float width, float height, Font font, float fontSize,
            TextAlign align, Color textColor) {
        super(text, x, y, width, height, font, fontSize, align, textColor);
    }

    @Override
    public byte getElementType() {
        return 66;
    }

    @Override
    int getLineCount(TextLineList lines) {
        return lines.size();
    }
}
