/*
 * Defines the owners an attribute entry can belong to, each as an int constant and as a matching
 * shared AttributeOwner instance. Names come from a private table built at class load through
 * toChars and decode, and getName selects a slot by switch, falling back to the decimal text.
 * Equality compares values only.
 */
package com.dravomex.dynamicpdf;

public class AttributeOwner
  extends Enums
{
  /**
   * Codes run 0 to 11 without gaps. Code 11 is the one AttributeClass and AttributeTypeList check
   * for when they skip, share or keep entries.
   */
  public static final int VAR_LAYOUT = 0;
  public static final int VAR_LIST = 1;
  public static final int VAR_PRINTFIELD = 2;
  public static final int VAR_TABLE = 3;
  public static final int VAR_XML_1_00 = 4;
  public static final int VAR_HTML_3_20 = 5;
  public static final int VAR_HTML_4_01 = 6;
  public static final int VAR_OEB_1_00 = 7;
  public static final int VAR_RTF_1_05 = 8;
  public static final int VAR_CSS_1_00 = 9;
  public static final int VAR_CSS_2_00 = 10;
  public static final int VAR_USERPROPERTIES = 11;
  /**
   * Twelve entries, each referenced by exactly one code in getName.
   */
  private static String[] nameTable = { decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
    decode(toChars("")), decode(toChars("")), decode(toChars("")) };
  public static final AttributeOwner LAYOUT = new AttributeOwner(0);
  public static final AttributeOwner LIST = new AttributeOwner(1);
  public static final AttributeOwner PRINTFIELD = new AttributeOwner(2);
  public static final AttributeOwner TABLE = new AttributeOwner(3);
  public static final AttributeOwner XML_1_00 = new AttributeOwner(4);
  public static final AttributeOwner HTML_3_20 = new AttributeOwner(5);
  public static final AttributeOwner HTML_4_01 = new AttributeOwner(6);
  public static final AttributeOwner OEB_1_00 = new AttributeOwner(7);
  public static final AttributeOwner RTF_1_05 = new AttributeOwner(8);
  public static final AttributeOwner CSS_1_00 = new AttributeOwner(9);
  public static final AttributeOwner CSS_2_00 = new AttributeOwner(10);
  public static final AttributeOwner USERPROPERTIES = new AttributeOwner(11);
  
  // XORs each character with a key that repeats every five positions.
  private static String decode(char[] chars)
  {
    int i = 0;
    int j = chars.length;
    while (j > i)
    {
      char c = chars[i];
      int key;
      // Position 8 gives 8 % 5 = 3, so key 89; position 5 gives 0, so key 90.
      switch (i % 5)
      {
      case 0: 
        key = 90;
        break;
      case 1: 
        key = 115;
        break;
      case 2: 
        key = 72;
        break;
      case 3: 
        key = 89;
        break;
      default: 
        key = 93;
      }
      chars[i] = (char)(key ^ c);
      i++;
    }
    return new String(chars).intern();
  }
  
  private static char[] toChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
    {
      // 0x5D is 93, the key decode also uses at positions 4, 9 and so on. A single character is
      // XORed with it here and then XORed again with 90 at position 0 in decode.
      chars[0] = (char)(chars[0] ^ 0x5D);
    }
    return chars;
  }
  
  @Override
  public boolean equals(Object other)
  {
    // Only the integer value is compared; null or a non-AttributeOwner is unequal.
    return ((other instanceof AttributeOwner)) && (((AttributeOwner)other).getValue() == getValue());
  }
  
  @Override
  public String getName()
  {
    String str = "";
    // Table slots do not follow code order: LAYOUT (0) reads nameTable[3] and USERPROPERTIES (11)
    // reads nameTable[10].
    switch (getValue())
    {
    case 0: 
      str = nameTable[3];
      break;
    case 1: 
      str = nameTable[6];
      break;
    case 2: 
      str = nameTable[2];
      break;
    case 3: 
      str = nameTable[0];
      break;
    case 4: 
      str = nameTable[1];
      break;
    case 5: 
      str = nameTable[4];
      break;
    case 6: 
      str = nameTable[5];
      break;
    case 7: 
      str = nameTable[8];
      break;
    case 8: 
      str = nameTable[7];
      break;
    case 9: 
      str = nameTable[11];
      break;
    case 10: 
      str = nameTable[9];
      break;
    case 11: 
      str = nameTable[10];
      break;
    // Any code outside 0 to 11 is shown as its decimal text, so 12 gives "12".
    default: 
      str = String.valueOf(getValue());
    }
    return str;
  }
  
  @Override
  public String toString()
  {
    return getName();
  }
  
  private AttributeOwner(int value)
  {
    super(value);
  }
}
