package com.dravomex.dynamicpdf;

/**
 * Specifies the values to use for setting the alignment of a ruby string.
 */
public class RubyAlign extends Enums
{
    /** The numeric constant for the <code>START</code> instance object. */
    public static final int VAR_START = 0x0;  // 0
    /** The numeric constant for the <code>CENTER</code> instance object. */
    public static final int VAR_CENTER = 0x1;  // 1
    /** The numeric constant for the <code>END</code> instance object. */
    public static final int VAR_END = 0x2;  // 2
    /** The numeric constant for the <code>JUSTIFY</code> instance object. */
    public static final int VAR_JUSTIFY = 0x3;  // 3
    /** The numeric constant for the <code>DISTRIBUTE</code> instance object. */
    public static final int VAR_DISTRIBUTE = 0x4;  // 4
    private RubyAlign(int value)
    {
      super(value);
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof com.dravomex.dynamicpdf.RubyAlign)
        return ((RubyAlign)obj).getValue() == this.getValue();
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
                key = 62; break;
            case 3:
                key = 5; break;
            case 2:
                key = 67; break;
            case 0:
                key = 52; break;
            default:
                key = 28; break;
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
        chars[0] ^= 28;
      return chars;
    }

    /** The RubyAlign instance object for the <code>START</code> value.  */
    public static final RubyAlign START = new RubyAlign(VAR_START);
    /** The RubyAlign instance object for the <code>CENTER</code> value.  */
    public static final RubyAlign CENTER = new RubyAlign(VAR_CENTER);
    /** The RubyAlign instance object for the <code>END</code> value.  */
    public static final RubyAlign END = new RubyAlign(VAR_END);
    /** The RubyAlign instance object for the <code>JUSTIFY</code> value.  */
    public static final RubyAlign JUSTIFY = new RubyAlign(VAR_JUSTIFY);
    /** The RubyAlign instance object for the <code>DISTRIBUTE</code> value.  */
    public static final RubyAlign DISTRIBUTE = new RubyAlign(VAR_DISTRIBUTE);

    public String getName()
    {
      String s;
      switch(this.getValue())
      {
          case 3:
              s = labels[2]; break;
          case 0:
              s = labels[1]; break;
          case 2:
              s = labels[3]; break;
          case 1:
              s = labels[4]; break;
          case 4:
              s = labels[0]; break;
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
