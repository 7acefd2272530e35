package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A colour space: written as an object's /ColorSpace value, and named in a content stream before a colour of it.
 */
public abstract class ColorSpace
{
    /** Writes the colour space as a value of a dictionary entry. */
    public abstract void drawColorSpace(DocumentWriter writer);

    /** Writes the name of the colour space into the content stream. */
    public abstract void drawName(PageWriter writer);
}
