package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents an input window in which the user enters information with the keyboard.
 */
public class TextField extends FormElement
{

    private static String[] strings =
    {
        decrypt(toChars("")),
        decrypt(toChars("")),
        decrypt(toChars(""))
    };
    private Align align = Align.LEFT;
    private Font font = null;
    private float fontSize = 0;
    private FormFieldFlags flags = FormFieldFlags.NONE;
    private String defaultValue = null;
    private boolean multiLine = false;
    private boolean password = false;
    private boolean required = false;
    private boolean noExport = false;
    private int maxLength = 0;

    /**
     * Constructs a new instance of the TextField class with the specified location, width, and
     * height. 
     * @param name Name of this TextField.
     * @param x Upper-left corner of this TextField along the x-axis.
     * @param y Upper-left corner of this TextField along the y-axis.
     * @param width Width of this TextField.
     * @param height Defines the height of this TextField.
     */
    public TextField(String name, float x, float y, float width, float height) 
    {
        super(name, x, y, width, height);
    }

    private TextFieldElement createWidget(
        String fieldName,
        PageWriter writer)
    {
        TextFieldElement tf;
        float pdfY,pdfX,x2,y2;
        float width, height;
        pdfY = writer.getDimensions().getPdfY(this.getY());
        pdfX = writer.getDimensions().getPdfX(this.getX());
        if(this.getRotate() % 360 == 90 || this.getRotate() % 360 == 270)
        {
            x2 = writer.getDimensions().getPdfX(this.getX()+this.getHeight());
            y2 = writer.getDimensions().getPdfY(this.getY()+this.getWidth());
            width = this.getWidth()*writer.getDimensions().getVerticalScale();
            height = this.getHeight()*writer.getDimensions().getHorizontalScale();
        }
        else
        {
            x2 = writer.getDimensions().getPdfX(this.getX()+this.getWidth());
            y2 = writer.getDimensions().getPdfY(this.getY()+this.getHeight());
            width = this.getWidth()*writer.getDimensions().getHorizontalScale();
            height = this.getHeight()*writer.getDimensions().getVerticalScale();
        }
        
        
        tf = new TextFieldElement(fieldName, this, width, height,pdfY,pdfX,x2,y2, writer.getPageNumber());
        return tf;
    }

    private static String decrypt(char[] encoded)
    {
        int length = encoded.length;
        for(int index = 0; index < length; index++)
        {
            char c = encoded[index];
            int key = 0;
            switch(index % 5)
            {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 78;
                    break;
            }

            c ^= key;
            encoded[index] = c;
        }

        return new String(encoded).intern();
    }

    private static char[] toChars(String encString)
    {
        char[] chars = encString.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x4e;
        }
        return chars;
    }

    FormFieldFlags buildFlags()
    {
        if (flags == FormFieldFlags.NONE)
        {
            int f = 0;
            if (multiLine)
            {
                f |= FormFieldFlags.VAR_MULTILINE;
            }
            if (password)
            {
                f |= FormFieldFlags.VAR_PASSWORD;
                f |= FormFieldFlags.VAR_DONOTSPELLCHECK;
            }
            if (isReadOnly())
            {
                f |= 0x1;
            }
            if (required)
            {
                f |= 0x2;
            }
            if (noExport)
            {
                f |= 0x4;
            }
            flags = new FormFieldFlags(f);
        }
        return flags;
    }

    /**
     * Draws this TextField and adds it to the specified pageWriter.
     * @param writer Draws a TextField and adds it to the specified PageWriter.
     */
    @Override
    public void draw(PageWriter writer)
    {
        int i = FormElement.flowGuard;
        String[] formFieldArray = this.getName().split(strings[0]);
        String radioGroupFieldName = formFieldArray[formFieldArray.length - 1];

        FormFieldList formFieldList = writer.getDocument().resolveFormFieldList(formFieldArray, formFieldArray.length - 1);

        TextFieldElement formField = createWidget(radioGroupFieldName, writer);

        FormField parentFormField = formFieldList.getFormField(radioGroupFieldName);
        if (parentFormField != null)
        {
            if (parentFormField instanceof TextFieldElement)
            {
                FormField container;
                if (!parentFormField.hasChildFields())
                {

                    formFieldList.remove(parentFormField);
                    container = ((TextFieldElement)parentFormField).createContainer(formFieldList);
                    ((TextFieldElement)container).setTextField(this);

                    formField.setName("");
                    container.getChildFields().add(formField);
                    if(i == 0)
                    {
                        writer.getAnnotations().add(formField);
                        writeStructure(writer, formField);
                        formField.setStructureElement((StructureElement)this.getTag());
                        return;
                    }
                }
                ((TextFieldElement)parentFormField).setTextField(this);
                formField.setName("");
                parentFormField.getChildFields().add(formField);
                if(i == 0)
                {
                    writer.getAnnotations().add(formField);
                    writeStructure(writer, formField);
                    formField.setStructureElement((StructureElement)this.getTag());
                    return;
                }
            }
            throw new GeneratorException(strings[1]);
        }
        else
        {
            formFieldList.add(formField);
            writer.getAnnotations().add(formField);
            writeStructure(writer, formField);
            formField.setStructureElement((StructureElement)this.getTag());
        }
    }

    /**
     * Gets the initial text justification of the field
     * @return Horizontal alignment of a PdfField
     */
    public FormFieldAlign getAlign()
    {
        switch (align.getValue())
        {
            case 1:
                return FormFieldAlign.CENTER;
            case 2:
                return FormFieldAlign.RIGHT;
            default:
                return FormFieldAlign.LEFT;
        }
    }

    /**
     * Gets the default value of this text field.
     * @return Default value for this TextField.
     */
    public String getDefaultValue()
    {
        if (defaultValue != null && maxLength > 0)
        {
            if(defaultValue.length() > maxLength)
            {
                defaultValue = defaultValue.substring(0, maxLength);
            }
        }
        return defaultValue;
    }

    /**
     * Gets the text font of this field for the viewer.
     * @return TextFont of this field for the viewer.
     */
    public Font getFont()
    {
        return font;
    }

    /**
     * Gets the text font size for the form fields.
     * @return TextFont size for the form fields.
     */
    public float getFontSize()
    {
        return fontSize;
    }

    /**
     * Gets the maximum length of the field's text, in characters.
     * @return Maximum length of the field's text, in characters.
     */
    public int getMaxLength()
    {
        return maxLength;
    }

    /**
     * Gets a value indicating whether the text may be multi-line.
     * @return True if multiple lines of text are allowed in a form field, otherwise false.
     */
    public boolean isMultiLine()
    {
        return multiLine;
    }

    /**
     * Gets a value indicating whether if this field should be excluded from submits.
     * @return True if this field should be excluded from submits, otherwise false.
     */
    public boolean isNoExport()
    {
        return noExport;
    }

    /**
     * Gets a value indicating whether this is a password field.
     * @return True if this is a password field, otherwise false.
     */
    public boolean isPassword()
    {
        return password;
    }

    /**
     * Gets a value indicating whether this field value is required.
     * @return True if this field value is required, otherwise false.
     */
    public boolean isRequired()
    {
        return required;
    }

    /**
     * Sets the initial horizontal text justification of the text in the text form field.
     * @param align Horizontal alignment of a PdfField.
     */
    public void setAlign(Align align)
    {
        this.align = align;
    }

    /**
     * Sets the default value of this text field.
     * @param defaultValue Default value for this TextField.
     */
    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    /**
     * Sets the text font of this field for the viewer.
     * @param font TextFont of this field for the viewer.
     */
    public void setFont(Font font)
    {
        this.font = font;
    }

    /**
     * Sets the text font size for the form fields.
     * @param fontSize TextFont size for the form field.
     */
    public void setFontSize(float fontSize)
    {
        this.fontSize = fontSize;
    }

    /**
     * Sets the maximum length of the field's text, in characters.
     * @param maxLength Maximum length of the field's text, in characters.
     */
    public void setMaxLength(int maxLength)
    {
        if( maxLength < 1 || maxLength > 1000000000 )
            throw new GeneratorException(strings[2]);
        this.maxLength = maxLength;
    }

    /**
     * Sets this text to multi-line; a true value also turns off the password setting.
     * @param multiLine True if this text is multi-line; false is ignored.
     */
    public void setMultiLine(boolean multiLine)
    {
        if (multiLine)
        {
            this.multiLine = multiLine;
            password = false;
        }
    }

    /**
     * Sets a value indicating whether this field should be excluded from submits.
     * @param noExport True if this field should be excluded from submits, otherwise false.
     */
    public void setNoExport(boolean noExport)
    {
        this.noExport = noExport;
    }

    /**
     * Sets this field to a password field; a true value also turns off the multi-line setting.
     * @param password True if this is a password field; false is ignored.
     */
    public void setPassword(boolean password)
    {
        if (password)
        {
            this.password = password;
            multiLine = false;
        }
    }

    /**
     * Sets a value indicating whether this field value is required.
     * @param required True if this field value is required, otherwise false.
     */
    public void setRequired(boolean required)
    {
        this.required = required;
    }
}
