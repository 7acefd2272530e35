package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;

/**
 * Writes the operators of a content stream (a page's or an appearance's) into an ObjectBuffer, and keeps the
 * graphics state that it has set, so that a colour, font or line width is only written when it changes.
 * <p>
 * Operand writers (writeNumber, writeName, write) write no separator; the operator methods write their operands
 * and operator as one line. Path and text positions (write_m_, write_l_, write_re, write_Tm) are given in the
 * coordinates of the current AreaDimensions (top-down, from the body's top-left corner) and converted with its
 * getPdfX/getPdfY; without dimensions they are PDF coordinates.
 */
public abstract class OperatorWriter extends Resource
{
    private static final byte[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    private ObjectBuffer content;
    private PageResources resources;
    private AreaDimensions dimensions;
    private boolean textMode = false;
    private State state = new State();
    private ArrayList savedStates = new ArrayList();

    /** The graphics state values that the writer tracks. */
    private static class State implements Cloneable
    {
        Color fillColor;
        Color strokeColor;
        float lineWidth = 1;
        LineStyle lineStyle;
        int lineCap = 0;
        int lineJoin = 0;
        Font font;
        float fontSize = -1;
        float leading = 0;

        State copy()
        {
            try
            {
                return (State) clone();
            }
            catch (CloneNotSupportedException x)
            {
                return new State();
            }
        }
    }

    protected OperatorWriter(PageResources resources, ObjectBuffer content)
    {
        this.resources = resources;
        this.content = content == null ? new ObjectBuffer() : content;
    }

    public ObjectBuffer getContentBuffer()
    {
        return content;
    }

    public PageResources getResources()
    {
        return resources;
    }

    public AreaDimensions getDimensions()
    {
        return dimensions;
    }

    public void setDimensions(AreaDimensions dimensions)
    {
        this.dimensions = dimensions;
    }

    private float pdfX(float x)
    {
        return dimensions == null ? x : dimensions.getPdfX(x);
    }

    private float pdfY(float y)
    {
        return dimensions == null ? y : dimensions.getPdfY(y);
    }

    // ---------------------------------------------------------------- operands

    public void write(byte[] data)
    {
        content.write(data, 0, data.length);
    }

    public void write(byte[] data, int offset, int count)
    {
        content.write(data, offset, count);
    }

    /** Writes the decimal digits of a number. */
    public void write(int value)
    {
        if (value < 0)
        {
            content.write((byte) '-');
            value = -value;
        }
        if (value >= 10)
            write(value / 10);
        content.write(DIGITS[value % 10]);
    }

    public void write(String text)
    {
        for (int i = 0; i < text.length(); i++)
            content.write((byte) text.charAt(i));
    }

    public void writeSpace()
    {
        content.write((byte) ' ');
    }

    public void writeNumber(float value)
    {
        write(DocumentWriter.formatNumber(value));
    }

    public void writeName(byte[] name)
    {
        content.write((byte) '/');
        write(name);
    }

    public void writeArrayStart()
    {
        content.write((byte) '[');
    }

    public void writeArrayEnd()
    {
        content.write((byte) ']');
    }

    private void operands(float[] values)
    {
        for (int i = 0; i < values.length; i++)
        {
            writeNumber(values[i]);
            writeSpace();
        }
    }

    private void operator(String op)
    {
        write(op);
        content.write((byte) '\n');
    }

    // ---------------------------------------------------------------- graphics state

    /**
     * Saves the graphics state (q).
     * @param track whether the writer saves its tracked state too, for write_Q(true) to restore it
     */
    public void write_q_(boolean track)
    {
        setGraphicsMode();
        operator("q");
        if (track)
            savedStates.add(state.copy());
    }

    public void write_q_()
    {
        write_q_(true);
    }

    /**
     * Restores the graphics state (Q).
     * @param track whether the state saved by write_q_(true) is restored; else the tracked state is forgotten
     */
    public void write_Q(boolean track)
    {
        setGraphicsMode();
        operator("Q");
        if (track && savedStates.size() > 0)
            state = (State) savedStates.remove(savedStates.size() - 1);
        else
            state = new State();
    }

    public void write_Q()
    {
        write_Q(true);
    }

    /** Translates the coordinate system to x, y (PDF coordinates). */
    public void write_cm(float x, float y)
    {
        write_cm(1, 0, 0, 1, x, y);
    }

    /** Rotates the coordinate system by the angle in degrees, clockwise. */
    public void write_cm(float angle)
    {
        double radians = -angle * Math.PI / 180;
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        write_cm(cos, sin, -sin, cos, 0, 0);
    }

    public void write_cm(float a, float b, float c, float d)
    {
        write_cm(a, b, c, d, 0, 0);
    }

    public void write_cm(float a, float b, float c, float d, float e, float f)
    {
        setGraphicsMode();
        operands(new float[] {a, b, c, d, e, f});
        operator("cm");
    }

    public void setLineWidth(float width)
    {
        if (state.lineWidth != width)
        {
            writeNumber(width);
            operator(" w");
            state.lineWidth = width;
        }
    }

    public void setLineStyle(LineStyle style)
    {
        if (style != null && style != state.lineStyle)
        {
            style.draw(this);
            state.lineStyle = style;
        }
    }

    public void setLineCap(LineCap cap)
    {
        if (cap != null && cap.getValue() != state.lineCap)
        {
            write(cap.getValue());
            operator(" J");
            state.lineCap = cap.getValue();
        }
    }

    public void setLineJoin(LineJoin join)
    {
        if (join != null && join.getValue() != state.lineJoin)
        {
            write(join.getValue());
            operator(" j");
            state.lineJoin = join.getValue();
        }
    }

    /** Sets the dash pattern to dashes of the length with the phase (d). */
    public void write_d(float dash, float phase)
    {
        writeArrayStart();
        writeNumber(dash);
        writeArrayEnd();
        writeSpace();
        writeNumber(phase);
        operator(" d");
        state.lineStyle = null;
    }

    public void setFillColor(Color color)
    {
        if (color != null && !color.equals(state.fillColor))
        {
            color.drawFill(this);
            state.fillColor = color;
        }
    }

    public void setStrokeColor(Color color)
    {
        if (color != null && !color.equals(state.strokeColor))
        {
            color.drawStroke(this);
            state.strokeColor = color;
        }
    }

    // ---------------------------------------------------------------- paths

    public void write_m_(float x, float y)
    {
        setGraphicsMode();
        operands(new float[] {pdfX(x), pdfY(y)});
        operator("m");
    }

    public void write_l_(float x, float y)
    {
        setGraphicsMode();
        operands(new float[] {pdfX(x), pdfY(y)});
        operator("l");
    }

    /** Appends a Bezier curve (c) through the control points (x1, y1) and (x2, y2) to (x3, y3). */
    public void write_c_(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        setGraphicsMode();
        operands(new float[] {pdfX(x1), pdfY(y1), pdfX(x2), pdfY(y2), pdfX(x3), pdfY(y3)});
        operator("c");
    }

    /**
     * Appends a rectangle (re).
     * @param x the left edge
     * @param y the top edge
     * @param width the width
     * @param height the height, downwards
     */
    public void write_re(float x, float y, float width, float height)
    {
        setGraphicsMode();
        operands(new float[] {pdfX(x), pdfY(y) - height, width, height});
        operator("re");
    }

    public void write_S()
    {
        operator("S");
    }

    public void write_s_()
    {
        operator("s");
    }

    public void write_f()
    {
        operator("f");
    }

    public void write_n()
    {
        operator("n");
    }

    public void write_W()
    {
        operator("W");
    }

    // ---------------------------------------------------------------- text

    /** Ends a text object if one is open, so that graphics operators can follow. */
    public void setGraphicsMode()
    {
        if (textMode)
        {
            operator("ET");
            textMode = false;
        }
    }

    /** Begins a text object unless one is open. */
    public void setTextMode()
    {
        if (!textMode)
        {
            operator("BT");
            textMode = true;
        }
    }

    /** Forgets the text state, so that the next font and leading are written again. */
    public void setTextDefaults()
    {
        state.font = null;
        state.fontSize = -1;
        state.leading = 0;
    }

    public void write_BT()
    {
        setTextMode();
    }

    public void write_ET()
    {
        setGraphicsMode();
    }

    public void setFont(Font font, float size)
    {
        if (font != state.font || size != state.fontSize)
        {
            writeFontName(font);
            writeSpace();
            writeNumber(size);
            operator(" Tf");
            state.font = font;
            state.fontSize = size;
        }
    }

    /**
     * Writes the resource name of the font, adding the font to the resources.
     * @param font the font
     */
    protected void writeFontName(Font font)
    {
        getResources().getFonts().add(font, (PageWriter) this);
    }

    public void setLeading(float leading)
    {
        if (leading != state.leading)
        {
            writeNumber(leading);
            operator(" TL");
            state.leading = leading;
        }
    }

    /** Sets the text matrix to a translation to x, y (Tm). */
    public void write_Tm(float x, float y)
    {
        operands(new float[] {1, 0, 0, 1, pdfX(x), pdfY(y)});
        operator("Tm");
    }

    /** Moves to the start of the next line, offset by x, y (Td). */
    public void write_Td_(float x, float y)
    {
        operands(new float[] {x, y});
        operator("Td");
    }

    private void writeText(char[] text, int start, int length)
    {
        byte[] codes = state.font != null ? state.font.encode(text, start, length) : latin1(text, start, length);
        StringBuffer hex = new StringBuffer(codes.length * 2 + 2).append('<');
        for (int i = 0; i < codes.length; i++)
            hex.append(Character.forDigit((codes[i] >> 4) & 15, 16)).append(Character.forDigit(codes[i] & 15, 16));
        write(hex.append('>').toString());
    }

    private static byte[] latin1(char[] text, int start, int length)
    {
        byte[] codes = new byte[length];
        for (int i = 0; i < length; i++)
            codes[i] = (byte) text[start + i];
        return codes;
    }

    /**
     * Shows text in the current font (Tj).
     * @param text the characters
     * @param flag a flag that the callers pass false; the characters are written in the order given
     */
    public void write_Tj_(char[] text, boolean flag)
    {
        write_Tj_(text, 0, text.length, flag);
    }

    public void write_Tj_(char[] text, int start, int length, boolean flag)
    {
        writeText(text, start, length);
        operator(" Tj");
    }

    /** Moves to the next line and shows text (the ' operator). */
    public void write_SQuote(char[] text, int start, int length, boolean flag)
    {
        writeText(text, start, length);
        operator(" '");
    }
}
