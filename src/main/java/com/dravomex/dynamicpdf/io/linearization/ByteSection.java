/*
 * Models one numbered object of a linearized PDF: a slice of the writer's buffer that holds the
 * object number's digits, plus a SegmentList of the segments that form its body. ObjectTable
 * creates these objects by index and sorts them with precedes. The sort key is the order set
 * through setSortOrder, updateOrder and unassociate, then the flags, then the creation sequence.
 * writeTo emits the digits, the obj keyword, the nested segments and endobj, and computeTotalSize
 * counts those same bytes. Each hint-table method remembers the last page it ran for, so a
 * repeated call for that page adds nothing.
 */
package com.dravomex.dynamicpdf.io.linearization;

import java.io.IOException;
import java.io.OutputStream;

public class ByteSection
{
  /**
   * Set by whichever of headerCountOnce or entryCountOnce runs first; after that both return 0,
   * because the two counts share this one flag.
   */
  private boolean countWritten;
  // the page whose shared object count, identifiers and numerators last took this object in: each page lists its shared objects once
  private ByteSection sharedWritten;
  /**
   * The page for which writeSection last ran; a second call with the same page writes nothing.
   */
  private ByteSection sectionWritten;
  /**
   * The page for which writeHeader last ran, which guards it the same way.
   */
  private ByteSection headerWritten;
  /**
   * Stays -1 until assignObjectNumber runs; writeSection and writeContent pass it on.
   */
  private int objectNumber;
  /**
   * The index given by ObjectTable.getOrCreate and the last tie-breaker in precedes, so objects
   * with equal order and flags keep their table order.
   */
  private int sequence;
  /**
   * Starts at 64 and is compared as an unsigned byte, so a value with the top bit set sorts after
   * 64.
   */
  private byte flags;
  /**
   * Refers to the writer's buffer rather than a private array; dataStart and dataLength mark the
   * digits that assignObjectNumber wrote.
   */
  private byte[] data;
  private int dataStart;
  private int dataLength;
  /**
   * Starts at Integer.MIN_VALUE, which is ObjectOrder.SECOND_PAGEORDER; values at or above
   * ObjectOrder.SHARED_OBJECTSORDER get extra hint entries in writeHeader, writeSection and
   * sharedCountOnce.
   */
  private int sortOrder;
  private SegmentList nestedObjects;
  private int byteOffset;
  /**
   * Cached by computeTotalSize; getTotalSize returns 0 until that method has run.
   */
  private int totalSize;

  /**
   * Read by HintStreamWriter and ObjectTable; the comments there describe how they behave when it
   * is 0.
   */
  public static int strictMode = 0;
  /**
   * Prefix for GeneratorException messages, built once when the class loads.
   */
  private static String message = unscramble(scrambledChars(""));
  /**
   * Written after the object number digits; together with suffix it makes up the 15 extra bytes
   * counted in computeTotalSize.
   */
  private static byte[] prefix = new byte[] {' ', '0', ' ', 'o', 'b', 'j', '\n'};
  private static byte[] suffix = new byte[] {'\n', 'e', 'n', 'd', 'o', 'b', 'j', '\n'};
  /**
   * Widens a byte without sign extension, e.g. -128 becomes 128 and 64 stays 64.
   */
  private static int unsignedByte(byte byte1)
  {
    int integer ;

    byte value = byte1;

    integer = value;
    if (integer < 0) {
      integer += 256;
    }
    return integer;
  }
  /**
   * XORs each char in place with one of five keys chosen by index mod 5, then interns the result;
   * e.g. the char at index 7 uses the key from case 2.
   */
  private static String unscramble(char[] chars) {
    int num;
    int eax;
    int edx;

    int length = chars.length;
    eax = 0;

    for (; length > eax; eax++) {
      num = eax % 5;
      edx = 0;

      switch (num) {
      case 0: edx = 124; break;
      case 1: edx = 90; break;
      case 2: edx = 125; break;
      case 3: edx = 94; break;      
      case 4: edx = 76; break;
      }
      chars[eax] = ((char)(chars[eax] ^ edx));
    }

    return new String(chars).intern();
  }

  /**
   * A one-char input gets an extra XOR with 76 before unscramble runs; longer inputs pass through
   * unchanged.
   */
  private static char[] scrambledChars(String string)
  {
    char[] charArray = string.toCharArray();

    if (charArray.length == 1) {
      charArray[0] ^= 76;
    }

    return charArray;
  }

  ByteSection(int i) { this.countWritten = false;

    this.sharedWritten = null;
    this.sectionWritten = null;
    this.headerWritten = null;
    this.objectNumber = -1;
    this.flags = 64;
    this.dataStart = 0;
    this.dataLength = 0;
    this.sortOrder = -2147483648;
    this.nestedObjects = new SegmentList();
    this.byteOffset = 0;
    this.totalSize = 0;

    this.sequence = i;
  }

  int getTotalSize() {
    return this.totalSize;
  }

  void setByteOffset(int i)
  {
    this.byteOffset = i;
  }

  void writeContent(LinearizedDocumentWriter linearizeddocumentwriter)
  {
    this.nestedObjects.setEncrypters(linearizeddocumentwriter, this.objectNumber);
  }

  void assignObjectNumber(LinearizedDocumentWriter linearizeddocumentwriter, int i)
  {
    this.objectNumber = i;
    // Leaves room for up to 10 digits, the most that a non-negative int needs.
    linearizeddocumentwriter.ensureCapacity(10);
    this.data = linearizeddocumentwriter.getBuffer();
    this.dataStart = linearizeddocumentwriter.getPosition();
    linearizeddocumentwriter.writeIntDigits(i);
    // The number of digits written, e.g. 2 for object number 42.
    this.dataLength = (linearizeddocumentwriter.getPosition() - this.dataStart);
  }

  void writeHeader(HintStreamWriter hintstreamwriter, ByteSection page)
  {
    if (this.headerWritten != page)
    {
      this.headerWritten = page;
      // Objects of shared order or higher get a 2-bit zero field before their nested entries.
      if (this.sortOrder >= 2147483544)
      {
        hintstreamwriter.writeBits(0, 2);
      }

      this.nestedObjects.writeObjects(hintstreamwriter, page);
    }
  }

  void writeSection(HintStreamWriter hintstreamwriter, int i, PageOffsetHintTable pageoffsethinttable, ByteSection page)
  {
    if (this.sectionWritten != page)
    {
      this.sectionWritten = page;
      // Only objects of shared order or higher contribute their own adjusted offset, written in i
      // bits.
      if (this.sortOrder >= 2147483544) {
        hintstreamwriter.writeBits(pageoffsethinttable.adjustOffset(this.objectNumber), i);
      }
      this.nestedObjects.writeObjectsWithRanges(hintstreamwriter, i, pageoffsethinttable, page);
    }
  }

  void writeTo(OutputStream outputstream)
  {
    try
    {
      writeData(outputstream);
      outputstream.write(prefix, 0, prefix.length);
      this.nestedObjects.writeTo(outputstream);
      outputstream.write(suffix, 0, suffix.length);
    }
    catch (IOException ioexception)
    {
      // The IOException becomes an unchecked GeneratorException, with message as its prefix.
      throw new com.dravomex.dynamicpdf.GeneratorException(message + ioexception);
    }
  }

  void copyData(byte[] target, int i)
  {
    // target needs dataLength free bytes starting at index i; this method makes no length check.
    System.arraycopy(this.data, this.dataStart, target, i, this.dataLength);
  }

  // Orders by sort order, then by unsigned flags, then by sequence.
  boolean precedes(ByteSection other)
  {
    boolean flag = true;
    // Returns true only when this object strictly sorts first, so equal keys give false in both
    // directions, which sortRange relies on. Example: with equal sort orders, flags 64 and
    // (byte)0x80 compare as 64 < 128, so this object precedes.
    if (this.sortOrder >= other.sortOrder)
    {
      if (this.sortOrder > other.sortOrder)
      {
        flag = false;
      }
      else if (unsignedByte(this.flags) == unsignedByte(other.flags))
      {
        if (this.sequence >= other.sequence)
        {
          flag = false;
        }
      }
      else if (unsignedByte(this.flags) >= unsignedByte(other.flags))
      {
        flag = false;
      }
    }

    return flag;
  }

  int getObjectNumber()
  {
    return this.objectNumber;
  }

  public void setFlags(byte byte1)
  {
    this.flags = byte1;
  }

  void updateOrder(int i)
  {
    // Integer.MAX_VALUE, which is FIRST_PAGEORDER, is final; such objects ignore every later page.
    if (this.sortOrder != 2147483647)
    {
      int j = this.sortOrder;
      // Orders above SHARED_OBJECTSORDER, such as 2147483645 or 2147483646, take page order i
      // directly.
      if (this.sortOrder > 2147483544) {
        this.sortOrder = i;
      }
      // An object already tied to another page becomes shared. Trace: order 3 with i=5 gives
      // SHARED_OBJECTSORDER; order 3 with i=3 stays 3; the initial Integer.MIN_VALUE with i=3 also
      // becomes shared.
      if ((this.sortOrder < 2147483544) && (this.sortOrder != i)) {
        this.sortOrder = 2147483544;
      }
      // Nested objects are renumbered only when the order actually changed, so a repeat call for
      // the same page does no further work.
      if (j != this.sortOrder) {
        this.nestedObjects.assignNumbers(i);
      }
    }
  }

  void writeData(OutputStream outputstream)
  {
    try
    {
      outputstream.write(this.data, this.dataStart, this.dataLength);
    }
    catch (IOException ioexception)
    {
      throw new com.dravomex.dynamicpdf.GeneratorException(message + ioexception);
    }
  }

  int getByteOffset()
  {
    return this.byteOffset;
  }

  void setSortOrder(int i)
  {
    this.sortOrder = i;
  }

  int computeTotalSize()
  {
    // 15 is the prefix (7 bytes) plus the suffix (8 bytes); e.g. 2 digits with 100 nested bytes
    // give 117.
    this.totalSize = (this.dataLength + 15 + this.nestedObjects.totalSize());
    return this.totalSize;
  }

  int getDataLength()
  {
    return this.dataLength;
  }

  int headerCountOnce()
  {
    int i = 0;
    // countWritten is shared with entryCountOnce.
    if (this.countWritten)
    {
      i = 0;
    }
    else
    {
      this.countWritten = true;
      i = this.nestedObjects.countEarlyObjects();
    }
    return i;
  }

  int sharedCountOnce(ByteSection page)
  {
    int i = 0;
    if (this.sharedWritten == page)
    {
      i = 0;
    }
    else
    {
      this.sharedWritten = page;
      i = this.nestedObjects.totalObjectLength(page);
      // Adds one for this object itself when its order is in the shared range or above.
      if (this.sortOrder >= 2147483544) {
        i++;
      }
    }
    return i;
  }

  int entryCountOnce()
  {
    int i = 0;
    if (this.countWritten)
    {
      i = 0;
    }
    else
    {
      this.countWritten = true;
      i = this.nestedObjects.countLateObjects();
    }
    return i;
  }

  void unassociate()
  {
    int i = this.sortOrder;
    // Moves the object to Integer.MAX_VALUE; finishObjects runs only on the first such call.
    this.sortOrder = 2147483647;
    if (i != this.sortOrder) {
      this.nestedObjects.finishObjects();
    }
  }

  int getSortOrder() {
    return this.sortOrder;
  }

  public byte getFlags()
  {
    return this.flags;
  }

  SegmentList getNestedObjects()
  {
    return this.nestedObjects;
  }
}
