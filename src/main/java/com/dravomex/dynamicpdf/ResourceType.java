package com.dravomex.dynamicpdf;

/**
 * The type of PDF resource.
 */
public class ResourceType extends Enums
{
    /** The numeric constant for the <code>PAGECONTENTS</code> instance object. */
    public static final int VAR_PAGECONTENTS = 0x0;  // 0
    /** The numeric constant for the <code>ANNOTATION</code> instance object. */
    public static final int VAR_ANNOTATION = 0x20;  // 32
    /** The numeric constant for the <code>DEFAULT</code> instance object. */
    public static final int VAR_DEFAULT = 0x40;  // 64
    /** The numeric constant for the <code>XOBJECT</code> instance object. */
    public static final int VAR_XOBJECT = 0x60;  // 96
    /** The numeric constant for the <code>FONT</code> instance object. */
    public static final int VAR_FONT = 0x70;  // 112
    private ResourceType(int value)
    {
      super(value);
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof com.dravomex.dynamicpdf.ResourceType)
        return ((ResourceType)obj).getValue() == this.getValue();
      else
        return false;
    }

    private static String[] labels = { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };
    private static String decode(char[] chars)
    {
      int i = 0;
      for (int length = chars.length; i<length; i++)
      {
        char ch = chars[i];
        int key;
        switch((i % 5))
        {
            case 1:
                key = 8; break;
            case 2:
                key = 53; break;
            case 3:
                key = 16; break;
            case 0:
                key = 8; break;
            default:
                key = 7; break;
        }
        ch = (char)(ch^key);
        chars[i] = ch;
      }
      return new String(chars).intern();
    }

    private static char[] toChars(String s)
    {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
        chars[0] ^= 7;
      return chars;
    }

    /** The ResourceType instance object for the <code>PAGECONTENTS</code> value.  */
    public static final ResourceType PAGECONTENTS = new ResourceType(VAR_PAGECONTENTS);
    /** The ResourceType instance object for the <code>ANNOTATION</code> value.  */
    public static final ResourceType ANNOTATION = new ResourceType(VAR_ANNOTATION);
    /** The ResourceType instance object for the <code>DEFAULT</code> value.  */
    public static final ResourceType DEFAULT = new ResourceType(VAR_DEFAULT);
    /** The ResourceType instance object for the <code>XOBJECT</code> value.  */
    public static final ResourceType XOBJECT = new ResourceType(VAR_XOBJECT);
    /** The ResourceType instance object for the <code>FONT</code> value.  */
    public static final ResourceType FONT = new ResourceType(VAR_FONT);

    public String getName()
    {
      String s;
      switch(this.getValue())
      {
          case 112:
              s = labels[0]; break;
          case 64:
              s = labels[1]; break;
          case 96:
              s = labels[2]; break;
          case 0:
              s = labels[3]; break;
          case 32:
              s = labels[4]; break;
          default:
              s = String.valueOf(getValue()); break;
      }
      return s;
    }

    public String toString()
    {
      return this.getName();
    }
}
