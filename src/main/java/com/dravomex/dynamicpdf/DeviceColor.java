package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * A colour of a device colour space (gray, RGB or CMYK), given by its components from 0 to 1.
 */
public abstract class DeviceColor extends Color
{
    /** The components, each from 0 to 1. */
    abstract float[] getComponents();

    /** The operator that sets the colour for filling: g, rg or k; stroking uses the upper case one. */
    abstract String getFillOperator();

    /** The name of the colour space. */
    abstract byte[] getColorSpaceName();

    private void writeOperator(OperatorWriter writer, String operator)
    {
        float[] components = getComponents();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < components.length; i++)
            text.append(format(components[i])).append(' ');
        writer.write(text.append(operator).append('\n').toString());
    }

    @Override
    public void drawFill(OperatorWriter writer)
    {
        writeOperator(writer, getFillOperator());
    }

    @Override
    public void drawStroke(OperatorWriter writer)
    {
        writeOperator(writer, getFillOperator().toUpperCase());
    }

    @Override
    public void drawArray(DocumentWriter writer)
    {
        float[] components = getComponents();
        writer.writeArrayOpen();
        for (int i = 0; i < components.length; i++)
            writer.writeNumberColor(components[i]);
        writer.writeArrayClose();
    }

    /**
     * Appends the operator that sets the colour for filling, such as "0 0 1 rg", as a default appearance takes it.
     * @param buffer the buffer
     */
    public void toStringBuffer(StringBuffer buffer)
    {
        float[] components = getComponents();
        for (int i = 0; i < components.length; i++)
            buffer.append(format(components[i])).append(' ');
        buffer.append(getFillOperator());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || obj.getClass() != getClass())
            return false;
        float[] mine = getComponents();
        float[] other = ((DeviceColor) obj).getComponents();
        for (int i = 0; i < mine.length; i++)
            if (mine[i] != other[i])
                return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        float[] components = getComponents();
        int hash = getClass().hashCode();
        for (int i = 0; i < components.length; i++)
            hash = hash * 31 + Float.floatToIntBits(components[i]);
        return hash;
    }

    /** Formats a colour component with three decimals at most. */
    static String format(float value)
    {
        return DocumentWriter.formatNumber(Math.max(0, Math.min(1, value)), 1000);
    }
}
