/*
 * Holds two gradients, one for filling and one for stroking, each read and replaced on its own.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Gradient;

/**
 * The automatic gradients that a page writer last filled and stroked with.
 */
public class AutoGradientState
{
    private Gradient fillGradient;
    private Gradient strokeGradient;

    /**
     * Both gradients are stored as given; the constructor neither copies them nor rejects null.
     */
    public AutoGradientState(Gradient fillGradient, Gradient strokeGradient)
    {
        this.fillGradient = fillGradient;
        this.strokeGradient = strokeGradient;
    }

    public Gradient getFillGradient()
    {
        return fillGradient;
    }

    public void setFillGradient(Gradient gradient)
    {
        fillGradient = gradient;
    }

    public Gradient getStrokeGradient()
    {
        return strokeGradient;
    }

    public void setStrokeGradient(Gradient gradient)
    {
        strokeGradient = gradient;
    }
}
