/*
 * Base for signature fields that writes its field type entry into the dictionary ahead of the
 * entries written by FormField.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public abstract class SignatureField
    extends FormField
{
  private static byte[] emptyValue = new byte [] {'S', 'i', 'g'};

  protected SignatureField(String fieldName, FormFieldFlags fieldFlags)
  {
    super(fieldName, fieldFlags);
  }

  @Override
  protected void drawDictionary(DocumentWriter writer)
  {
    //Check if this the child of a signature field
    if (this.getParent() == null ||
        !(this.getParent() instanceof SignatureField))
    {
      // A field whose parent is another signature field skips this type entry; top-level fields
      // and fields under other parents write it.
      writer.writeName(FormField.fieldTypeKey);
      writer.writeName(emptyValue);
    }
    super.drawDictionary(writer);
  }

}
