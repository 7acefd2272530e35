package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A colour that runs from one colour to another along a line: an axial shading pattern. Its points are given in the
 * page's layout coordinates (top-down); when they are all 0 the gradient runs across the page's body from left to right.
 */
public class Gradient extends Color
{
    private static final byte[] text_Type = {'T', 'y', 'p', 'e'};
    private static final byte[] text_Pattern = {'P', 'a', 't', 't', 'e', 'r', 'n'};
    private static final byte[] text_PatternType = {'P', 'a', 't', 't', 'e', 'r', 'n', 'T', 'y', 'p', 'e'};
    private static final byte[] text_Shading = {'S', 'h', 'a', 'd', 'i', 'n', 'g'};
    private static final byte[] text_ShadingType = {'S', 'h', 'a', 'd', 'i', 'n', 'g', 'T', 'y', 'p', 'e'};
    private static final byte[] text_ColorSpace = {'C', 'o', 'l', 'o', 'r', 'S', 'p', 'a', 'c', 'e'};
    private static final byte[] text_Coords = {'C', 'o', 'o', 'r', 'd', 's'};
    private static final byte[] text_Function = {'F', 'u', 'n', 'c', 't', 'i', 'o', 'n'};
    private static final byte[] text_FunctionType = {'F', 'u', 'n', 'c', 't', 'i', 'o', 'n', 'T', 'y', 'p', 'e'};
    private static final byte[] text_Domain = {'D', 'o', 'm', 'a', 'i', 'n'};
    private static final byte[] text_C0 = {'C', '0'};
    private static final byte[] text_C1 = {'C', '1'};
    private static final byte[] text_Extend = {'E', 'x', 't', 'e', 'n', 'd'};

    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;
    private final DeviceColor color1;
    private final DeviceColor color2;

    /**
     * @param x1 the x of the point where the first colour is
     * @param y1 the y of that point
     * @param x2 the x of the point where the second colour is
     * @param y2 the y of that point
     * @param color1 the first colour
     * @param color2 the second colour
     */
    public Gradient(float x1, float y1, float x2, float y2, DeviceColor color1, DeviceColor color2)
    {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        // both ends are in one colour space
        boolean same = color1.getClass() == color2.getClass();
        this.color1 = same ? color1 : color1.average();
        this.color2 = same ? color2 : color2.average();
    }

    public DeviceColor getColor1()
    {
        return color1;
    }

    public DeviceColor getColor2()
    {
        return color2;
    }

    @Override
    public RgbColor average()
    {
        RgbColor a = color1.average();
        RgbColor b = color2.average();
        return new RgbColor((a.getR() + b.getR()) / 2, (a.getG() + b.getG()) / 2, (a.getB() + b.getB()) / 2);
    }

    @Override
    public void drawFill(OperatorWriter writer)
    {
        if (writer instanceof PageWriter)
            drawFill((PageWriter) writer);
        else
            average().drawFill(writer);
    }

    @Override
    public void drawStroke(OperatorWriter writer)
    {
        if (writer instanceof PageWriter)
            drawStroke((PageWriter) writer);
        else
            average().drawStroke(writer);
    }

    /** Fills with the gradient's shading pattern. */
    public void drawFill(PageWriter writer)
    {
        writer.write("/Pattern cs ");
        writer.getResources().getPatterns().add(new PatternResource(writer), writer);
        writer.write(" scn\n");
    }

    /** Strokes with the gradient's shading pattern. */
    public void drawStroke(PageWriter writer)
    {
        writer.write("/Pattern CS ");
        writer.getResources().getPatterns().add(new PatternResource(writer), writer);
        writer.write(" SCN\n");
    }

    /** The shading pattern of the gradient, with its points in the page's default coordinates. */
    private class PatternResource extends Resource
    {
        private final float[] coords;

        PatternResource(PageWriter writer)
        {
            AreaDimensions area = writer.getDimensions();
            float ax1 = x1, ay1 = y1, ax2 = x2, ay2 = y2;
            if (x1 == 0 && y1 == 0 && x2 == 0 && y2 == 0)
                ax2 = area.getBody().getWidth();
            coords = new float[] {area.getPdfX(ax1), area.getPdfY(ay1), area.getPdfX(ax2), area.getPdfY(ay2)};
        }

        @Override
        public void draw(DocumentWriter writer)
        {
            writer.writeBeginObject();
            writer.writeDictionaryOpen();
            writer.writeName(text_Type);
            writer.writeName(text_Pattern);
            writer.writeName(text_PatternType);
            writer.writeNumber(2);
            writer.writeName(text_Shading);
            writer.writeDictionaryOpen();
            writer.writeName(text_ShadingType);
            writer.writeNumber(2);
            writer.writeName(text_ColorSpace);
            writer.writeName(color1.getColorSpaceName());
            writer.writeName(text_Coords);
            writer.writeArrayOpen();
            for (int i = 0; i < coords.length; i++)
                writer.writeNumber(coords[i]);
            writer.writeArrayClose();
            writer.writeName(text_Function);
            writer.writeDictionaryOpen();
            writer.writeName(text_FunctionType);
            writer.writeNumber(2);
            writer.writeName(text_Domain);
            writer.writeArrayOpen();
            writer.writeNumber0();
            writer.writeNumber1();
            writer.writeArrayClose();
            writer.writeName(text_C0);
            color1.drawArray(writer);
            writer.writeName(text_C1);
            color2.drawArray(writer);
            writer.writeName((byte) 'N');
            writer.writeNumber1();
            writer.writeDictionaryClose();
            writer.writeName(text_Extend);
            writer.writeArrayOpen();
            writer.writeBoolean(true);
            writer.writeBoolean(true);
            writer.writeArrayClose();
            writer.writeDictionaryClose();
            writer.writeDictionaryClose();
            writer.writeEndObject();
        }
    }
}
