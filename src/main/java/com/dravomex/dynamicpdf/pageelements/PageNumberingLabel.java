package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A label whose tokens are replaced by page numbers on each page it is drawn on:
 * %%CP%% by the current page number and %%TP%% by the total number of pages.
 * Placed on a Template it numbers every page of the document.
 */
public class PageNumberingLabel extends Label {

    public PageNumberingLabel(String text, float x, float y, float width, float height, Font font,
            float fontSize, TextAlign align) {
        super(text, x, y, width, height, font, fontSize, align);
    }

    /**
     * Returns the text with its tokens replaced for the given page.
     *
     * @param currentPage the page number of the page drawn
     * @param totalPages the number of pages of the document
     * @return the text with the page numbers
     */
    String getText(int currentPage, int totalPages) {
        return getText().replace("%%CP%%", String.valueOf(currentPage))
                .replace("%%TP%%", String.valueOf(totalPages));
    }

    @Override
    protected void drawRotated(PageWriter writer) {
        drawLines(writer, layout(getText(writer.getPageNumber(), writer.getDocument().getPages().size())));
    }
}
