package com.dravomex.dynamicpdf;

/**
 * Specifies the values that are used to set a placement.
 */
public class Placement extends Enums
{
    /** The numeric constant for the <code>BLOCK</code> instance object. */
    public static final int VAR_BLOCK = 0x0;  // 0
    /** The numeric constant for the <code>INLINE</code> instance object. */
    public static final int VAR_INLINE = 0x1;  // 1
    /** The numeric constant for the <code>BEFORE</code> instance object. */
    public static final int VAR_BEFORE = 0x2;  // 2
    /** The numeric constant for the <code>START</code> instance object. */
    public static final int VAR_START = 0x3;  // 3
    /** The numeric constant for the <code>END</code> instance object. */
    public static final int VAR_END = 0x4;  // 4
    private Placement(int value)
    {
      super(value);
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof com.dravomex.dynamicpdf.Placement)
        return ((Placement)obj).getValue() == this.getValue();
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
                key = 7; break;
            case 2:
                key = 95; break;
            case 3:
                key = 91; break;
            case 4:
                key = 31; break;
            default:
                key = 5; break;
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
        chars[0] ^= 31;
      return chars;
    }

    /** The Placement instance object for the <code>BLOCK</code> value.  */
    public static final Placement BLOCK = new Placement(VAR_BLOCK);
    /** The Placement instance object for the <code>INLINE</code> value.  */
    public static final Placement INLINE = new Placement(VAR_INLINE);
    /** The Placement instance object for the <code>BEFORE</code> value.  */
    public static final Placement BEFORE = new Placement(VAR_BEFORE);
    /** The Placement instance object for the <code>START</code> value.  */
    public static final Placement START = new Placement(VAR_START);
    /** The Placement instance object for the <code>END</code> value.  */
    public static final Placement END = new Placement(VAR_END);

    public String getName()
    {
      String s;
      switch(this.getValue())
      {
          case 4:
              s = labels[1]; break;
          case 3:
              s = labels[0]; break;
          case 1:
              s = labels[2]; break;
          case 2:
              s = labels[4]; break;
          case 0:
              s = labels[3]; break;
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
