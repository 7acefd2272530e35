/*
 * Wraps signature flag bits in an Enums value with three fixed instances for the values 0, 1 and
 * 2. The constructor is private, so new values arise only through or(). getName turns the three
 * known values into nameTable entries, which are built at class load by toKeyChars and decrypt.
 * Any other value is shown in decimal.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

public final class SignatureFlags
extends
Enums
{
	private static String[] nameTable = new String[]
    {
        decrypt(toKeyChars("")), decrypt(toKeyChars("")),
        decrypt(toKeyChars(""))
	};

	public static final int VAR_NONE = FormConstants.ZERO;
	public static final int VAR_SIGNATURE_EXISTS = FormConstants.ONE;
	/**
	 * 1 << 1 = 2, so SIGNATURE_EXISTS | APPEND_ONLY is 3, which getName prints as "3".
	 */
	public static final int VAR_APPEND_ONLY = FormConstants.ONE << FormConstants.ONE;

	public static final SignatureFlags NONE = new SignatureFlags(VAR_NONE);
	public static final SignatureFlags SIGNATURE_EXISTS = new SignatureFlags(VAR_SIGNATURE_EXISTS);
	public static final SignatureFlags APPEND_ONLY = new SignatureFlags(VAR_APPEND_ONLY);

	private SignatureFlags(int value)
	{
		super(value);
	}

  /**
   * Returns the flags combined with the given bits.
   * @param bits the bits to add
   * @return the combined flags
   */
  public SignatureFlags or(int bits)
  {
    return new SignatureFlags(getValue() | bits);
  }

  // Reverses the XOR encoding of a stored name
  private static String decrypt(char[] buf)
  {
       char le = (char)buf.length;
       int le_high;
       // This uses the same positional scheme as FormFieldFlags but a different cycle of five
       // keys; position 6 uses 6 % 5 = 1, which is key 119.
       for(char le_low=0; le_low < le;le_low++)
       {
           switch(le_low%5)
           {
               case 0:
                   le_high = 4;
                   break;
               case 1:
                   le_high = 119;
                   break;
               case 2:
                   le_high = 27;
                   break;
               case 3:
                   le_high = 44;
                   break;
               default:
                   le_high = 65;
                   break;
           }
            buf[le_low] ^= le_high;
       }
       return new String(buf).intern();
  }

  private static char[] toKeyChars(String in)
  {
     char[] ret = in.toCharArray();
     // Only a one-character input is XORed with 0x41 first; longer inputs pass through unchanged.
     if(ret.length == 1)
        ret[0]^=0x41;
     return ret;
  }


	@Override
	public boolean equals(Object anEnum)
	{
		// Equality rests on the value alone, so an or() result equals the constant that has the
		// same bits.
		return anEnum instanceof SignatureFlags && ((SignatureFlags)anEnum).getValue() ==
				getValue();
	}

	@Override
	public String getName()
	{
		switch(getValue())
		{
			case VAR_NONE: return nameTable[0];
			case VAR_SIGNATURE_EXISTS: return nameTable[1];
			case VAR_APPEND_ONLY: return nameTable[2];
			default: return String.valueOf(getValue());
		}
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
