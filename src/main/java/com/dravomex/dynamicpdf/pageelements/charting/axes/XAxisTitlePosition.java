/*
 * Defines five shared values for where an x-axis title goes, each wrapping an int code from 0 to 4
 * held by the Enums base. Display names come from a static table built at class load by passing
 * each seed string through toXorChars and then xorDecode. getName maps each code to a slot in that
 * table, toString returns that name, and equals compares codes only.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public final class XAxisTitlePosition extends Enums
{

    public static final int   VAR_BELOW_PLOTAREA = 0;
    public static final int   VAR_ABOVE_PLOTAREA = 1;
    public static final int   VAR_BELOW_XAXIS = 2;
    public static final int   VAR_ABOVE_XAXIS = 3;
    public static final int   VAR_AUTOMATIC = 4;
    /**
     * Static initializers run in textual order, so this table is filled before the instances below
     * are created; getName reads its slots in a permuted order, not by code.
     */
    private static String[]   labelNames = new String[] { 
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")) };
    /**
     * The constructor is private, so these five are the only instances; equals still compares by
     * code rather than by identity.
     */
    public static final XAxisTitlePosition BELOW_PLOTAREA = new XAxisTitlePosition(
            VAR_BELOW_PLOTAREA);
    public static final XAxisTitlePosition ABOVE_PLOTAREA = new XAxisTitlePosition(
            VAR_ABOVE_PLOTAREA);
    public static final XAxisTitlePosition BELOW_XAXIS = new XAxisTitlePosition(
            VAR_BELOW_XAXIS);
    public static final XAxisTitlePosition ABOVE_XAXIS = new XAxisTitlePosition(
            VAR_ABOVE_XAXIS);
    public static final XAxisTitlePosition AUTOMATIC = new XAxisTitlePosition(
            VAR_AUTOMATIC);

    /**
     * Initializes a new instance of the XAxisTitlePosition class.
     * @param var_id int
     */
    private XAxisTitlePosition(int var_id)
    {
        super(var_id);
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, so indexes 0, 5, 10
     * use 0x6C and indexes 4, 9 use 0x59. The input array is overwritten, and the result is
     * interned so equal names share one String.
     */
    private static String xorDecode(char[] acArray){
		int length = acArray.length;
		for (int i = 0; length > i; i++)
		{
			char source = acArray[i];
			int xorVar = 0;
			switch (i % 5)
			{
				case 0:
					xorVar = 0x6C;
					break;
				case 1:
					xorVar = 0x45;
					break;
				case 2:
					xorVar = 0x17;
					break;
				case 3:
					xorVar = 0x46;
					break;
				default:
					xorVar = 0x59;
			}
			int temp = xorVar ^ source;
			acArray[i] = (char) temp;
		}

		return new String(acArray).intern();
	}

	/**
	 * Only a one-character input is pre-XORed here; that character then meets key 0x6C at index 0
	 * in xorDecode, so it ends XORed with 0x59 ^ 0x6C = 0x35 overall. Longer inputs pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String acString){
		char[] ca = acString.toCharArray();
		if (ca.length == 1) {
			ca[0] = (char) (ca[0] ^ 0x59);
		}
		return ca;
	}

    /**
     * Indicates whether the current object is equal to another object.
     * @param obj
     *            Object
     * @return boolean
     */
    @Override
	public boolean equals(Object obj)
    {
        // A null or any other type gives false; two instances match when their codes are equal.
        return obj instanceof XAxisTitlePosition
                && (((XAxisTitlePosition) obj).getValue() == this.getValue());
    }

    /**
     * The labels to use for every value of this enum
     */
    @Override
	public String getName()
    {
        // Codes map to table slots out of order: 0 to 0, 1 to 2, 2 to 4, 3 to 1, 4 to 3. Any other
        // code returns its decimal text, though the private constructor is only called here with 0
        // to 4.
        switch (this.getValue())
        {
        case XAxisTitlePosition.VAR_BELOW_PLOTAREA:
            return XAxisTitlePosition.labelNames[0];
        case XAxisTitlePosition.VAR_ABOVE_PLOTAREA:
            return XAxisTitlePosition.labelNames[2];
        case XAxisTitlePosition.VAR_BELOW_XAXIS:
            return XAxisTitlePosition.labelNames[4];
        case XAxisTitlePosition.VAR_ABOVE_XAXIS:
            return XAxisTitlePosition.labelNames[1];
        case XAxisTitlePosition.VAR_AUTOMATIC:
            return XAxisTitlePosition.labelNames[3];
        }
        return String.valueOf(this.getValue());
    }

    /**
     * Displays the textual representation of the enum.
     * @return String
     */
    @Override
    public String toString()
    {
        return this.getName();
    }
}
