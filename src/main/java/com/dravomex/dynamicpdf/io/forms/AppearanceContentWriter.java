package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.ObjectBuffer;
import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

/**
 * Base class of the appearance streams of form fields: a Form XObject of the field's size
 * whose content is written with the operator writer, in PDF coordinates from the lower-left
 * corner. Its fonts are the form's default-resource fonts.
 */
public abstract class AppearanceContentWriter extends OperatorWriter
{
    private static final byte[] text_BBox = {'B', 'B', 'o', 'x'};
    private static final byte[] text_Resources = {'R', 'e', 's', 'o', 'u', 'r', 'c', 'e', 's'};
    private static final byte[] text_TxBMC = {'/', 'T', 'x', ' ', 'B', 'M', 'C', '\n'};
    private static final byte[] text_EMC = {'E', 'M', 'C', '\n'};

    /** An opaque flag that starts false and is never set. */
    static boolean useAlternatePath;

    protected float width;
    protected float height;
    private final FormField formField;
    private final DocumentWriter documentWriter;
    private Font[] fonts;
    private boolean usesFonts = false;
    private byte[] contents = new byte[0];

    /**
     * @param formField the field the appearance belongs to
     * @param width the width of the appearance
     * @param height the height of the appearance
     * @param documentWriter the document writer
     * @param buffer the buffer the content is written into until finishContents
     */
    protected AppearanceContentWriter(FormField formField, float width, float height,
                                      DocumentWriter documentWriter, ObjectBuffer buffer)
    {
        super(null, buffer);
        getContentBuffer().reset();
        this.formField = formField;
        this.width = width;
        this.height = height;
        this.documentWriter = documentWriter;
    }

    /** Writes the appearance's content. */
    public abstract void drawContents();

    /** Ends the content and keeps it for drawing, so that the buffer can be used again. */
    public void finishContents()
    {
        setGraphicsMode();
        contents = getContentBuffer().toByteArray();
        getContentBuffer().reset();
    }

    public FormField getFormField()
    {
        return formField;
    }

    public Document getDocument()
    {
        return documentWriter.getDocument();
    }

    /** The border width, 0 when the field has no border style. */
    public int getBorderWidth()
    {
        return formField.getBorderStyle() == null ? 0 : formField.getBorderStyle().getBorderWidth();
    }

    /**
     * Marks the appearance as one that draws text, so that it lists the form's fonts.
     * @param value whether text is drawn
     */
    protected void prepareText(boolean value)
    {
        usesFonts = value;
    }

    /** Lists the font in the form's resources for the appearance's text. */
    protected void applyFont(Font font)
    {
        usesFonts = true;
        getDocument().getForm().getAppearanceBuilder().addFont(font);
    }

    protected void setFieldFont(Font font)
    {
        formField.setFont(font);
    }

    protected void setFonts(Font[] fonts)
    {
        this.fonts = fonts;
    }

    protected Font[] getFonts()
    {
        return fonts;
    }

    /** Begins the marked content of a field's variable text. */
    protected void write_BMC()
    {
        write(text_TxBMC);
    }

    protected void write_EMC()
    {
        write(text_EMC);
    }

    /** Fills the background, when there is one, and strokes the field's border. */
    protected void drawFrame(Color background)
    {
        FormField field = getFormField();
        if (background != null)
        {
            setFillColor(background);
            write_re(0, 0, width, height);
            write_f();
        }
        if (field.getBorderStyle() != null && field.getBorderColor() != null)
        {
            setStrokeColor(field.getBorderColor());
            drawBorderStyle(field.getBorderStyle());
            if (field.getBorderStyle().getType() != 'U')
            {
                float w = getBorderWidth();
                write_re(w / 2, w / 2, width - w, height - w);
            }
            write_s_();
        }
    }

    /**
     * Sets the line width and dash of the border and, for an underline, sets up the path of the
     * line along the bottom (the caller strokes it).
     * @param style the border style
     */
    protected void drawBorderStyle(BorderStyle style)
    {
        float w = getBorderWidth();
        setLineWidth(w);
        if (style.getType() == 'D')
            write_d(3, 0);
        if (style.getType() == 'U')
        {
            write_m_(0, w / 2);
            write_l_(width, w / 2);
        }
    }

    /**
     * Appends a rectangle given by its lower-left corner: appearances are drawn in the
     * PDF coordinates of their box.
     */
    @Override
    public void write_re(float x, float y, float width, float height)
    {
        setGraphicsMode();
        float[] operands = {x, y, width, height};
        for (int i = 0; i < operands.length; i++)
        {
            writeNumber(operands[i]);
            writeSpace();
        }
        write("re\n");
    }

    /** Selects the font by its name in the form's resources, adding it there. */
    @Override
    protected void writeFontName(Font font)
    {
        applyFont(font);
        write("/" + font.getResourceName());
    }

    @Override
    public void draw(DocumentWriter writer)
    {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(Resource.text_Type);
        writer.writeName(Resource.text_XObject);
        writer.writeName(Resource.text_SubType);
        writer.writeName(Resource.text_Form);
        writer.writeName(text_BBox);
        writer.writeArrayOpen();
        writer.writeNumber(0);
        writer.writeNumber(0);
        writer.writeNumber(width);
        writer.writeNumber(height);
        writer.writeArrayClose();
        if (usesFonts)
        {
            writer.writeName(text_Resources);
            writer.writeReference(writer.getDocument().getForm().getAppearanceBuilder());
        }
        writer.writeName(Resource.text_Length);
        writer.writeNumber(contents.length);
        writer.writeDictionaryClose();
        writer.writeStream(contents, contents.length);
        writer.writeEndObject();
    }
}
