package com.dravomex.dynamicpdf;

/**
 * Defines the values that are used to describe the position of the ruby string for ruby text.
 */
public class RubyPosition extends Enums
{
    /** The numeric constant for the <code>BEFORE</code> instance object. */
    public static final int VAR_BEFORE = 0x0;  // 0
    /** The numeric constant for the <code>AFTER</code> instance object. */
    public static final int VAR_AFTER = 0x1;  // 1
    /** The numeric constant for the <code>WARICHU</code> instance object. */
    public static final int VAR_WARICHU = 0x2;  // 2
    /** The numeric constant for the <code>INLINE</code> instance object. */
    public static final int VAR_INLINE = 0x3;  // 3
    private RubyPosition(int value)
    {
      super(value);
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof com.dravomex.dynamicpdf.RubyPosition)
        return ((RubyPosition)obj).getValue() == this.getValue();
      else
        return false;
    }

    private static String[] labels = { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };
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
                key = 80; break;
            case 1:
                key = 23; break;
            case 2:
                key = 79; break;
            case 0:
                key = 78; break;
            default:
                key = 118; break;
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
        chars[0] ^= 118;
      return chars;
    }

    /** The RubyPosition instance object for the <code>BEFORE</code> value.  */
    public static final RubyPosition BEFORE = new RubyPosition(VAR_BEFORE);
    /** The RubyPosition instance object for the <code>AFTER</code> value.  */
    public static final RubyPosition AFTER = new RubyPosition(VAR_AFTER);
    /** The RubyPosition instance object for the <code>WARICHU</code> value.  */
    public static final RubyPosition WARICHU = new RubyPosition(VAR_WARICHU);
    /** The RubyPosition instance object for the <code>INLINE</code> value.  */
    public static final RubyPosition INLINE = new RubyPosition(VAR_INLINE);

    public String getName()
    {
      String s;
      switch(this.getValue())
      {
          case 2:
              s = labels[3]; break;
          case 3:
              s = labels[2]; break;
          case 0:
              s = labels[0]; break;
          case 1:
              s = labels[1]; break;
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
