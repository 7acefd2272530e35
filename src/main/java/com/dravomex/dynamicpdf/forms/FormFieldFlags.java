/*
 * Wraps an integer of form field flag bits in an Enums value, with one public int constant and one
 * shared instance per bit. The constants are built by shifting 1, and or() returns a new instance
 * with extra bits set. getName maps each single-bit value, or zero, to an entry of nameTable. That
 * table is built once at class load by passing each stored string through toKeyChars and then
 * decrypt. Combined or unlisted values fall back to their decimal number.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

public final class FormFieldFlags
    extends
    Enums
{
  /**
   * Static initialisers run in source order, so this table is filled before the flag instances
   * below are created; getName reaches its entries through a fixed index per flag that does not
   * follow bit order.
   */
  private static String[] nameTable = new String[] {
      decrypt(toKeyChars("")), decrypt(toKeyChars("")),
      decrypt(toKeyChars("")), decrypt(toKeyChars("")),
      decrypt(toKeyChars("")), decrypt(toKeyChars("")),
      decrypt(toKeyChars("")), decrypt(toKeyChars("")),
      decrypt(toKeyChars("")), decrypt(toKeyChars("")),
      decrypt(toKeyChars("")), decrypt(toKeyChars("")),
      decrypt(toKeyChars("")), decrypt(toKeyChars("")),
      decrypt(toKeyChars("")), decrypt(toKeyChars("")),
      decrypt(toKeyChars("")), decrypt(toKeyChars("")),
      decrypt(toKeyChars("")), decrypt(toKeyChars(""))
  };

  public static final int VAR_NONE = FormConstants.ZERO;
  public static final int VAR_READONLY = FormConstants.ONE;
  public static final int VAR_REQUIRED = FormConstants.ONE << FormConstants.ONE;
  public static final int VAR_NOEXPORT = FormConstants.FOUR;
  /**
   * Shift binds more loosely than subtraction, so this is 1 << 12 = 4096, one bit below
   * VAR_PASSWORD at 8192.
   */
  public static final int VAR_MULTILINE = FormConstants.ONE << FormConstants.THIRTEEN - 1;
  public static final int VAR_PASSWORD = FormConstants.ONE << FormConstants.THIRTEEN;
  public static final int VAR_NOTOGGLETOOFF = 16384;
  public static final int VAR_RADIO = 32768;
  /**
   * The two shifts add up: 1 << 4 << 12 is 1 << 16 = 65536, the bit just above VAR_RADIO at 32768.
   */
  public static final int VAR_PUSHBUTTON = FormConstants.ONE << FormConstants.FOUR << 12;
  /**
   * Subtraction runs before the shift, so COMBO, EDIT, SORT and FILESELECT take bits 17 to 20,
   * which is 131072 up to 1048576.
   */
  public static final int VAR_COMBO = FormConstants.ONE << FormConstants.THIRTY_ONE - 14;
  public static final int VAR_EDIT = FormConstants.ONE << FormConstants.THIRTY_ONE - 13;
  public static final int VAR_SORT = FormConstants.ONE << FormConstants.THIRTY_ONE - 12;
  public static final int VAR_FILESELECT = FormConstants.ONE << FormConstants.THIRTY_ONE - 11;
  /**
   * THIRTY_ONE + 1 - 11 is 21, and the next six constants each climb one bit, ending with
   * VAR_RICHTEXT at 1 << 27 = 134217728, so none reaches the sign bit.
   */
  public static final int VAR_MULTISELECT =
      FormConstants.ONE << FormConstants.THIRTY_ONE + 1 - 11;
  public static final int VAR_DONOTSPELLCHECK =
      FormConstants.ONE << FormConstants.THIRTY_ONE + 1 - 10;
  public static final int VAR_DONOTSCROLL =
      FormConstants.ONE << FormConstants.THIRTY_ONE + 1 - 9;
  public static final int VAR_COMB =
      FormConstants.ONE << FormConstants.THIRTY_ONE + 1 - 8;
  public static final int VAR_RADIOSINUNISON =
      FormConstants.ONE << FormConstants.THIRTY_ONE + 1 - 7;
  public static final int VAR_COMMITONSELCCHANGE =
      FormConstants.ONE << FormConstants.THIRTY_ONE + 1 - 6;
  public static final int VAR_RICHTEXT =
      FormConstants.ONE << FormConstants.THIRTY_ONE + 1 - 5;

  /**
   * These are shared instances, one per constant, but or() and the public constructor can create
   * more instances with the same values, so compare flags with equals rather than ==.
   */
  public static final FormFieldFlags NONE = new FormFieldFlags(VAR_NONE);
  public static final FormFieldFlags READONLY = new FormFieldFlags(VAR_READONLY);
  public static final FormFieldFlags REQUIRED = new FormFieldFlags(VAR_REQUIRED);
  public static final FormFieldFlags NOEXPORT = new FormFieldFlags(VAR_NOEXPORT);
  public static final FormFieldFlags MULTILINE = new FormFieldFlags(VAR_MULTILINE);
  public static final FormFieldFlags PASSWORD = new FormFieldFlags(VAR_PASSWORD);
  public static final FormFieldFlags NOTOGGLETOOFF = new FormFieldFlags(VAR_NOTOGGLETOOFF);
  public static final FormFieldFlags RADIO = new FormFieldFlags(VAR_RADIO);
  public static final FormFieldFlags PUSHBUTTON = new FormFieldFlags(VAR_PUSHBUTTON);
  public static final FormFieldFlags COMBO = new FormFieldFlags(VAR_COMBO);
  public static final FormFieldFlags EDIT = new FormFieldFlags(VAR_EDIT);
  public static final FormFieldFlags SORT = new FormFieldFlags(VAR_SORT);
  public static final FormFieldFlags FILESELECT = new FormFieldFlags(VAR_FILESELECT);
  public static final FormFieldFlags MULTISELECT = new FormFieldFlags(VAR_MULTISELECT);
  public static final FormFieldFlags DONOTSPELLCHECK = new FormFieldFlags(VAR_DONOTSPELLCHECK);
  public static final FormFieldFlags DONOTSCROLL = new FormFieldFlags(VAR_DONOTSCROLL);
  public static final FormFieldFlags COMB = new FormFieldFlags(VAR_COMB);
  public static final FormFieldFlags RADIOSINUNISON = new FormFieldFlags(VAR_RADIOSINUNISON);
  public static final FormFieldFlags COMMITONSELCHANGE = new FormFieldFlags(VAR_COMMITONSELCCHANGE);
  public static final FormFieldFlags RICHTEXT = new FormFieldFlags(VAR_RICHTEXT);

  public FormFieldFlags(int value)
  {
    super(value);
  }

  /**
   * Returns the flags combined with the given bits.
   * @param bits the bits to add
   * @return the combined flags
   */
  public FormFieldFlags or(int bits)
  {
    // A new instance is built, so this one keeps its value; for example READONLY.or(VAR_REQUIRED)
    // gives value 3, and its getName returns "3" because no case matches a combination of bits.
    return new FormFieldFlags(getValue() | bits);
  }

  // Reverses the XOR encoding of a stored name
  private static String decrypt(char[] buf)
  {
       char le = (char)buf.length;
       int le_high;
       // Each character is XORed in place with a key chosen by its position modulo 5, so position
       // 7 uses key 9. The caller's array is changed, and interning makes equal results share one
       // String.
       for(char le_low=0; le_low < le;le_low++)
       {
           switch(le_low%5)
           {
               case 0:
                   le_high = 18;
                   break;
               case 1:
                   le_high = 17;
                   break;
               case 2:
                   le_high = 9;
                   break;
               case 3:
                   le_high = 108;
                   break;
               default:
                   le_high = 127;
                   break;
           }
            buf[le_low] ^= le_high;
       }
       return new String(buf).intern();
  }

  private static char[] toKeyChars(String in)
  {
     // Only a one-character input is XORed with 0x7F before decrypt applies its positional keys;
     // longer inputs pass through unchanged.
     char[] ret = in.toCharArray();
     if(ret.length == 1)
        ret[0]^=0x7F;
     return ret;
  }

  @Override
  public boolean equals(Object anEnum)
  {
    // Equality rests on the flag value alone, so a constant and an or() result with the same bits
    // are equal.
    return anEnum instanceof FormFieldFlags && ((FormFieldFlags)anEnum).getValue() ==
        getValue();
  }

  @Override
  public String getName()
  {
    // Each case constant is zero or a single distinct bit. Any value with several bits set, such
    // as 3, or an unlisted bit, reaches the decimal fallback below.
    switch(getValue())
    {
      // Table indices do not follow bit order: NONE uses entry 1, and FILESELECT, the last case,
      // uses entry 0.
      case VAR_NONE: return nameTable[1];
      case VAR_READONLY: return nameTable[2];
      case VAR_NOEXPORT: return nameTable[3];
      case VAR_PASSWORD: return nameTable[4];
      case VAR_COMMITONSELCCHANGE: return nameTable[5];
      case VAR_COMB: return nameTable[6];
      case VAR_SORT: return nameTable[7];
      case VAR_PUSHBUTTON: return nameTable[8];
      case VAR_COMBO: return nameTable[9];
      case VAR_NOTOGGLETOOFF: return nameTable[10];
      case VAR_RADIO: return nameTable[11];
      case VAR_RADIOSINUNISON: return nameTable[12];
      case VAR_EDIT: return nameTable[13];
      case VAR_DONOTSPELLCHECK: return nameTable[14];
      case VAR_REQUIRED: return nameTable[15];
      case VAR_DONOTSCROLL: return nameTable[16];
      case VAR_MULTILINE: return nameTable[17];
      case VAR_RICHTEXT: return nameTable[18];
      case VAR_MULTISELECT: return nameTable[19];
      case VAR_FILESELECT: return nameTable[0];
    }
    return String.valueOf(getValue());
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
