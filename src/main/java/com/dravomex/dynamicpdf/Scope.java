package com.dravomex.dynamicpdf;

/**
 * Specifies different values that are used to set the scope of the header for a cell in a table.
 */
public class Scope extends Enums
{
    /** The numeric constant for the <code>ROW</code> instance object. */
    public static final int VAR_ROW = 0x0;  // 0
    /** The numeric constant for the <code>COLUMN</code> instance object. */
    public static final int VAR_COLUMN = 0x1;  // 1
    /** The numeric constant for the <code>BOTH</code> instance object. */
    public static final int VAR_BOTH = 0x2;  // 2
    private Scope(int value)
    {
      super(value);
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof com.dravomex.dynamicpdf.Scope)
        return ((Scope)obj).getValue() == this.getValue();
      else
        return false;
    }

    private static String[] labels = { decode(toChars("")), decode(toChars("")), decode(toChars("")) };
    private static String decode(char[] chars)
    {
      int i = 0;
      for (int length = chars.length; i<length; i++)
      {
        char ch = chars[i];
        int key;
        switch((i % 5))
        {
            case 3:
                key = 117; break;
            case 2:
                key = 3; break;
            case 1:
                key = 38; break;
            case 4:
                key = 7; break;
            default:
                key = 60; break;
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

    /** The Scope instance object for the <code>ROW</code> value.  */
    public static final Scope ROW = new Scope(VAR_ROW);
    /** The Scope instance object for the <code>COLUMN</code> value.  */
    public static final Scope COLUMN = new Scope(VAR_COLUMN);
    /** The Scope instance object for the <code>BOTH</code> value.  */
    public static final Scope BOTH = new Scope(VAR_BOTH);

    public String getName()
    {
      String s;
      switch(this.getValue())
      {
          case 1:
              s = labels[0]; break;
          case 2:
              s = labels[1]; break;
          case 0:
              s = labels[2]; break;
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
