package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * The base of the colours that fill and stroke: device colours and gradients.
 */
public abstract class Color
{
    /** Makes the colour the fill colour of the content stream. */
    public abstract void drawFill(OperatorWriter writer);

    /** Makes the colour the stroke colour of the content stream. */
    public abstract void drawStroke(OperatorWriter writer);

    /** The RGB colour that stands for this one where only one device colour can be used. */
    public abstract RgbColor average();

    /** Writes the colour as an array of its components, as form fields' /BG and /BC take it. */
    public void drawArray(DocumentWriter writer)
    {
        average().drawArray(writer);
    }
}
