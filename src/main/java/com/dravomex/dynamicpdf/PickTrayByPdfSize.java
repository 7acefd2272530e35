package com.dravomex.dynamicpdf;

/**
 * Specifies different values that are used to set a pick tray by pdf size.
 */
public class PickTrayByPdfSize extends Enums
{
    /** The numeric constant for the <code>VIEWERDEFAULT</code> instance object. */
    public static final int VAR_VIEWERDEFAULT = 0x1;  // 1
    /** The numeric constant for the <code>YES</code> instance object. */
    public static final int VAR_YES = 0x2;  // 2
    /** The numeric constant for the <code>NO</code> instance object. */
    public static final int VAR_NO = 0x3;  // 3
    private PickTrayByPdfSize(int value)
    {
      super(value);
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof com.dravomex.dynamicpdf.PickTrayByPdfSize)
        return ((PickTrayByPdfSize)obj).getValue() == this.getValue();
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
            case 1:
                key = 111; break;
            case 2:
                key = 87; break;
            case 3:
                key = 41; break;
            case 0:
                key = 91; break;
            default:
                key = 59; break;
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
        chars[0] ^= 59;
      return chars;
    }

    /** The PickTrayByPdfSize instance object for the <code>VIEWERDEFAULT</code> value.  */
    public static final PickTrayByPdfSize VIEWERDEFAULT = new PickTrayByPdfSize(VAR_VIEWERDEFAULT);
    /** The PickTrayByPdfSize instance object for the <code>YES</code> value.  */
    public static final PickTrayByPdfSize YES = new PickTrayByPdfSize(VAR_YES);
    /** The PickTrayByPdfSize instance object for the <code>NO</code> value.  */
    public static final PickTrayByPdfSize NO = new PickTrayByPdfSize(VAR_NO);

    public String getName()
    {
      String s;
      switch(this.getValue())
      {
          case 2:
              s = labels[1]; break;
          case 3:
              s = labels[0]; break;
          case 1:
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
