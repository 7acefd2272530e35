/*
 * Names each distinct Properties resource on a page with a number where it is used in the content,
 * then writes the Properties sub-dictionary that maps those names to object references. Both add
 * and drawEntries count from startingNameNumber in insertion order, so that value must be fixed
 * before the first add. Storage is created on the first add.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;
import java.util.Hashtable;

public class PagePropertiesList {
  /**
   * Text put in front of the message when add turns a NullPointerException into a
   * GeneratorException.
   */
  private static String errorPrefix;
  /**
   * Written before each number in add; drawEntries writes names with the same second byte so both
   * sides match.
   */
  private static byte[] namePrefix = new byte[] {47, 77};
  private static byte[] emptyName = {'P','r','o','p','e','r','t','i','e','s'};
  private ArrayList entries = null;
  /**
   * Resource uid to the already-offset name number.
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
          mask = 53;
          break;

        case 1:
          mask = 69;
          break;

        case 2:
          mask = 68;
          break;

        case 3:
          mask = 1;
          break;

        default:
          mask = 68;
          break;
      }
      ca[i] ^= mask;
    }
    return new String(ca).intern();
  }

  private static char[] prepareKey(String key) {
    char[] ca = key.toCharArray();
    if (ca.length == 1) {
      ca[0] ^= 68;
    }
    return ca;
  }

  /**
  * Creates a new instance of PagePropertiesList */
  PagePropertiesList() {}

  void writeDictionary(DocumentWriter writer) {
    // Nothing is written if no Properties resource was added.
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
    writer.write(namePrefix);
    Long key = new Long(resource.getUid());
    try {
      if (uidToIndex.containsKey(key)) {
        writer.write(((Integer) uidToIndex.get(key)).intValue());
        // When flowFlag is zero, a repeated uid writes its earlier number and returns without
        // growing the list.
        if (DocumentWriter.flowFlag == 0) {
          return;
        }
      }
      entries.add(resource);
      // Example: startingNameNumber 4 and one entry already stored gives the next new resource 1 +
      // 4 = 5.
      int i = (entries.size() - 1) + startingNameNumber;
      uidToIndex.put(key, new Integer(i));
      writer.write(i);
    } catch (NullPointerException ex) {
      // A NullPointerException inside the block surfaces as a GeneratorException with errorPrefix
      // in front.
      throw new GeneratorException(errorPrefix + ex);
    }
  }

  public void drawEntries(DocumentWriter writer) {
    int nameNumber = startingNameNumber;
    int i = 0;
    // Rebuilds the numbers from startingNameNumber in list order, matching those add wrote. Fails
    // if entries is still null, which writeDictionary rules out.
    while (i < entries.size()) {
      Resource resource = (Resource) entries.get(i);
      writer.writeName((byte) 77, nameNumber);
      writer.writeReference(resource);
      ++i;
      ++nameNumber;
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
