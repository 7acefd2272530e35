/*
 * Collects the fonts a form uses, without repeats, and writes them as a standalone object. That
 * object holds a dictionary whose font entry maps each font's resource name to a reference.
 * findFont looks fonts up by resource name, and draw registers each font with the writer's
 * resource list to get the value it writes a reference for.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

public class FontResource
    extends Resource
{
  private ArrayList fonts;

  FontResource()
  {
    fonts = new ArrayList(FormConstants.THREE);
  }

  public void addFont(Font font)
  {
    // ArrayList.contains compares with equals, so a font that is equal to one already stored is
    // not added a second time.
    if(!fonts.contains(font))
      fonts.add(font);
  }

  public Font findFont(Font testFont)
  {
    int loopEnd = fonts.size();
    int index = FormConstants.ZERO;
    if (FormField.instanceCount != FormConstants.ZERO || index < loopEnd)
    {
      do
      {
        // Matching is by resource name, not identity, so the first stored font that shares
        // testFont's name is returned; null means no stored font matched.
        if (((Font)fonts.get(index)).getResourceName().equals(testFont.getResourceName()))
        {
          return (Font)fonts.get(index);
        }
        index++;
      }
      while (index < loopEnd);
    }
    return null;
  }

  @Override
  public void draw(DocumentWriter writer)
  {
    writer.writeBeginObject();
    writer.writeDictionaryOpen();

    writer.writeName(Resource.text_Font);
    writer.writeDictionaryOpen();

    int loopEnd = fonts.size();
    int index = FormConstants.ZERO;
    if (FormField.instanceCount != FormConstants.ZERO || index < loopEnd)
    {
      do
      {
        writer.writeName(((Font)fonts.get(index)).getResourceName());
        // The font is added to the writer's resources and the returned value is what the reference
        // is written for, so each entry pairs a name with that registered object.
        writer.writeReference(writer.getResources().add((Font)fonts.get(index)));
        index++;
      }
      while (index < loopEnd);
    }

    writer.writeDictionaryClose();
    writer.writeDictionaryClose();

    writer.writeEndObject();
  }
}
