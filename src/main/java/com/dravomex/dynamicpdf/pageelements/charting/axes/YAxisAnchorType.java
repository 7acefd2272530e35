package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the anchor type of the y-axis.
 */
public class YAxisAnchorType extends Enums
{
    public static final int   VAR_LEFT = 0;
    public static final int   VAR_RIGHT = 1;
    public static final int   VAR_FLOATING = 2;
    private static String[]   labelNames = new String[] { 
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")) };
    public static final YAxisAnchorType LEFT = new YAxisAnchorType(VAR_LEFT);
    public static final YAxisAnchorType RIGHT = new YAxisAnchorType(VAR_RIGHT);
    public static final YAxisAnchorType FLOATING = new YAxisAnchorType(
            VAR_FLOATING);

    /**
     * Initializes a new instance of the YAxisAnchorType class.
     * @param varId
     *            int
     */
    private YAxisAnchorType(int varId)
    {
        super(varId);
    }

    private static String xorDecode(char[] acArray){
		int length = acArray.length;
		for (int i = 0; length > i; i++)
		{
			char source = acArray[i];
			int xorVar = 0;
			switch (i % 5)
			{
				case 0:
					xorVar = 0x7A;
					break;
				case 1:
					xorVar = 0x6F;
					break;
				case 2:
					xorVar = 0x69;
					break;
				case 3:
					xorVar = 0x30;
					break;
				default:
					xorVar = 0x68;
			}
			int temp = xorVar ^ source;
			acArray[i] = (char) temp;
		}

		return new String(acArray).intern();
	}

	private static char[] toXorChars(String acString){
		char[] ca = acString.toCharArray();
		if (ca.length == 1) {
			ca[0] = (char) (ca[0] ^ 0x68);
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
        return obj instanceof YAxisAnchorType
                && (((YAxisAnchorType) obj).getValue() == this.getValue());
    }

    /**
     * The labels to use for every value of this enum
     */
    @Override
	public String getName()
    {
        switch (this.getValue())
        {
        case YAxisAnchorType.VAR_LEFT:
            return YAxisAnchorType.labelNames[0];
        case YAxisAnchorType.VAR_RIGHT:
            return YAxisAnchorType.labelNames[1];
        case YAxisAnchorType.VAR_FLOATING:
            return YAxisAnchorType.labelNames[2];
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
