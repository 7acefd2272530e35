/*
 * Base for text form fields. It holds an alignment and writes a field type entry into the field
 * dictionary, plus an alignment entry when one is needed. drawDictionary writes the type before
 * FormField's entries and the alignment after them. getAlign converts the stored FormFieldAlign to
 * a page Align.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public abstract class TextField
    extends FormField
{
  private static byte[] fieldType = new byte[]
      { 84, 120 };
  private FormFieldAlign align;

  protected TextField(String fieldName, FormFieldAlign defaultAlignment,
                      FormFieldFlags fieldFlags)
  {
    super(fieldName, fieldFlags);
    align = defaultAlignment;
  }

  public void setAlign(FormFieldAlign alignment)
  {
    align = alignment;
  }

  @Override
  protected void drawDictionary(DocumentWriter writer)
  {
    //Check if this the child of a text field
    if (this.getParent() == null ||
        !(this.getParent() instanceof TextField))
    {
      writer.writeName(FormField.fieldTypeKey);
      writer.writeName(fieldType);
    }

    super.drawDictionary(writer);

    // Only an alignment that differs from the form's default is written, so a field matching the
    // default adds no entry; align must be non-null here.
    if (writer.getDocument().getForm().getDefaultAlign().getValue() !=
        align.getValue())
    {
      writer.writeName((byte) 81);
      writer.writeNumber(align.getValue());
    }
  }

  public Align getAlign()
  {
    // Values 0, 1 and 2 map to left, center and right; any other value falls back to left.
    switch (align.getValue())
    {
      case 0:
        return Align.LEFT;

      case 1:
        return Align.CENTER;

      case 2:
        return Align.RIGHT;
    }
    return Align.LEFT;
  }

  public abstract FormFieldFlags getFlags2();

  public FormFieldAlign getFieldAlign()
  {
    return align;
  }

  @Override
  public boolean hasValue()
  {
    return true;
  }

  public abstract int getMaximumLength();

  public abstract String getText();

}
