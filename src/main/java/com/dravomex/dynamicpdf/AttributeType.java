/*
 * Abstract base for the entries of an AttributeTypeList. Each entry reports an owner and an
 * integer value, and the owner decides how the lists resolve, copy or convert it. writeTo fails by
 * default, so only subclasses that override it can be written out by AttributeClass.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public abstract class AttributeType
{
  /**
   * Built once at class load through toChars and decode, and used as the message of the default
   * writeTo failure.
   */
  private static String errorMessage = decode(toChars(""));
  
  // XORs each character with a key that repeats every five positions.
  private static String decode(char[] chars)
  {
    int i = 0;
    int j = chars.length;
    while (j > i)
    {
      char c = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 29;
        break;
      case 1: 
        key = 73;
        break;
      case 2: 
        key = 7;
        break;
      case 3: 
        key = 46;
        break;
      default: 
        key = 101;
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
      chars[0] = (char)(chars[0] ^ 0x65);
    }
    return chars;
  }
  
  public abstract AttributeOwner getOwner();
  
  public abstract int getValue();
  
  public void writeTo(DocumentWriter writer)
  {
    // A subclass that does not override this causes AttributeClass.writeTo to throw
    // GeneratorException.
    throw new GeneratorException(errorMessage);
  }
}
