/*
 * Builds an outline item of the new document from an OutlineEntry, taking its open state, style
 * and action in the constructor and writing the title string and colour array as they were read.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Outline;
import com.dravomex.dynamicpdf.TextStyle;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An outline item of a new document that copies one read from a PdfDocument:
 * its title, colour, style, open state and destination.
 */
public class MergedOutline extends Outline
{
    /**
     * Indexed by the F flags masked to 0 to 3: 1 (italic) gives ITALIC, 2 (bold) gives BOLD, 3
     * gives BOLD_ITALIC.
     */
    private static final TextStyle[] STYLES = {TextStyle.REGULAR, TextStyle.ITALIC, TextStyle.BOLD, TextStyle.BOLD_ITALIC};

    private OutlineEntry entry;

    public MergedOutline(OutlineEntry entry)
    {
        super(entry.isExpanded(), STYLES[entry.getStyle()], entry.getAction());
        this.entry = entry;
        if (entry.getTitle() != null)
        {
            setText(entry.getTitle().getText());
        }
    }

    @Override
    protected void drawTitle(DocumentWriter writer)
    {
        // Without a read title the inherited drawing is used.
        if (entry.getTitle() == null)
        {
            super.drawTitle(writer);
            return;
        }
        writer.writeName(text_Title);
        entry.getTitle().draw(writer);
    }

    @Override
    protected void drawColor(DocumentWriter writer)
    {
        // No C entry is written when the item had none.
        if (entry.getColor() != null)
        {
            writer.writeName((byte) 'C');
            entry.getColor().draw(writer);
        }
    }
}
