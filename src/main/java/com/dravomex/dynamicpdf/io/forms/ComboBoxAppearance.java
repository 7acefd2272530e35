package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.forms.ComboBoxField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.ObjectBuffer;

/**
 * The appearance of a combo box: its default value in the field's frame.
 */
public class ComboBoxAppearance extends FieldAppearance
{
    public ComboBoxAppearance(ComboBoxField field, float width, float height, DocumentWriter writer, ObjectBuffer buffer)
    {
        super(field, width, height, writer, buffer);
    }
}
