package com.dravomex.dynamicpdf;

/**
 * Specifies the values that are used to set a role.
 */
public class Role extends Enums
{
    /** The numeric constant for the <code>RB</code> instance object. */
    public static final int VAR_RB = 0x0;  // 0
    /** The numeric constant for the <code>CB</code> instance object. */
    public static final int VAR_CB = 0x1;  // 1
    /** The numeric constant for the <code>PB</code> instance object. */
    public static final int VAR_PB = 0x2;  // 2
    /** The numeric constant for the <code>TV</code> instance object. */
    public static final int VAR_TV = 0x3;  // 3
    private Role(int value)
    {
      super(value);
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof com.dravomex.dynamicpdf.Role)
        return ((Role)obj).getValue() == this.getValue();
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
            case 1:
                key = 115; break;
            case 3:
                key = 41; break;
            case 2:
                key = 81; break;
            case 4:
                key = 45; break;
            default:
                key = 126; break;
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
        chars[0] ^= 45;
      return chars;
    }

    /** The Role instance object for the <code>RB</code> value.  */
    public static final Role RB = new Role(VAR_RB);
    /** The Role instance object for the <code>CB</code> value.  */
    public static final Role CB = new Role(VAR_CB);
    /** The Role instance object for the <code>PB</code> value.  */
    public static final Role PB = new Role(VAR_PB);
    /** The Role instance object for the <code>TV</code> value.  */
    public static final Role TV = new Role(VAR_TV);

    public String getName()
    {
      String s;
      switch(this.getValue())
      {
          case 2:
              s = labels[1]; break;
          case 0:
              s = labels[0]; break;
          case 3:
              s = labels[2]; break;
          case 1:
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
