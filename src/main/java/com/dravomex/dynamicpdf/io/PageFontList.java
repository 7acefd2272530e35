/*
 * Names each distinct font used on a page with a number, writes that name into the content stream,
 * and later writes the Font sub-dictionary linking the names to the fonts. add also asks the
 * writer for a license when the font is a TrueType, Type1 or OpenType font. Numbers run from
 * startingNameNumber in insertion order in both add and drawEntries, so that value must not change
 * between the first add and drawing.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.text.OpenTypeFont;
import com.dravomex.dynamicpdf.text.TrueTypeFont;
import com.dravomex.dynamicpdf.text.Type1Font;

import java.util.ArrayList;
import java.util.Hashtable;

public class PageFontList {
  /**
   * Text placed before the exception message when add rethrows a NullPointerException.
   */
  private static String errorPrefix;
  /**
   * Written before the number in add; drawEntries writes names with the same second byte.
   */
  private static byte[] namePrefix = new byte[] {47, 70};
  private static byte[] emptyName = {'F','o','n','t'};
  private ArrayList entries = null;
  /**
   * Maps font uid to the name number already written for it.
   */
  private Hashtable uidToIndex = null;
  private int startingNameNumber = 0;

  static {
    errorPrefix = decode(prepareKey(""));
  }

  // Decodes an encoded string with a repeating five-value XOR mask.
  private static String decode(char[] ca) {
    for (int i = 0, l = ca.length; l > i; ++i) {
      int mask;
      switch ((i % 5)) {
        case 0:
          mask = 115;
          break;

        case 1:
          mask = 15;
          break;

        case 2:
          mask = 46;
          break;

        case 3:
          mask = 74;
          break;

        default:
          mask = 36;
          break;
      }
      ca[i] ^= mask;
    }
    return new String(ca).intern();
  }

  private static char[] prepareKey(String key) {
    char[] ca = key.toCharArray();
    if (ca.length == 1) {
      ca[0] ^= 36;
    }
    return ca;
  }

  /**
  * Creates a new instance of PageFontList */
  PageFontList() {}

  void writeDictionary(DocumentWriter writer) {
    // Writes nothing when the page used no fonts.
    if (entries != null) {
      writer.writeName(emptyName);
      writer.writeDictionaryOpen();
      drawEntries(writer);
      writer.writeDictionaryClose();
    }
  }

  public void add(Resource resource, PageWriter writer) {
    if (entries == null) {
      entries = new ArrayList();
      uidToIndex = new Hashtable();
    }
    // The license request is made on every add of these font types, repeats included, and comes
    // before any output.
    if ((resource instanceof TrueTypeFont)
        || (resource instanceof Type1Font)
        || (resource instanceof OpenTypeFont)) {
      // requireLicense is called with the argument 1.
      writer.requireLicense(1);
    }
    writer.write(namePrefix);
    Long key = new Long(resource.getUid());
    try {
      if (uidToIndex.containsKey(key)) {
        writer.write(((Integer) uidToIndex.get(key)).intValue());
        // When flowFlag is zero, a font already listed is written with its existing number and not
        // stored again.
        if (DocumentWriter.flowFlag == 0) {
          return;
        }
      }
      entries.add(resource);
      // Example: with startingNameNumber 0 and two fonts already listed, a new font gets 2 + 0 =
      // 2.
      int i = (entries.size() - 1) + startingNameNumber;
      uidToIndex.put(key, new Integer(i));
      writer.write(i);
    } catch (NullPointerException ex) {
      // A NullPointerException inside the block becomes a GeneratorException with errorPrefix
      // before its text.
      throw new GeneratorException(errorPrefix + ex);
    }
  }

  public void drawEntries(DocumentWriter writer) {
    int nameNumber = startingNameNumber;
    int i = 0;
    // Requires entries to be non-null, which writeDictionary checks.
    while (i < entries.size()) {
      Resource resource = (Resource) entries.get(i);
      // The name and its number are written for every entry, keeping numbering aligned with add.
      writer.writeName((byte) 70, nameNumber++);
      // The font writes its own reference, and only when the resource type value is 112; for other
      // types the name is written with no value after it.
      if (resource.getResourceType().getValue() == 112) {
        ((Font) resource).drawReference(writer);
      }
      ++i;
    }
  }

  public int getCount() {
    return (entries == null) ? 0 : entries.size();
  }

  public void setStartingNameNumber(int value) {
    startingNameNumber = value;
  }

  public int size() {
    return (entries == null) ? 0 : entries.size();
  }
}
