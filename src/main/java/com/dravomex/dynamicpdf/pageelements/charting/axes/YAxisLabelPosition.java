/*
 * Defines the five y-axis label positions that YAxisLabel.drawLabel switches on, each a shared
 * instance wrapping a public int code from 0 to 4. drawLabel uses these int codes as its switch
 * case labels. Display names come from a static table decoded at class load, and getName maps each
 * code to a slot in that table.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the location of the labels on the y-axis. This class is an
 * enumeration.
 */
public class YAxisLabelPosition extends Enums
{
    /**
     * drawLabel resolves AUTOMATIC into LEFT_OF_YAXIS for left or floating anchors and into
     * RIGHT_OF_YAXIS for right anchors.
     */
    public static final int     VAR_LEFT_OF_PLOTAREA  = 0;
    public static final int     VAR_RIGHT_OF_PLOTAREA = 1;
    public static final int     VAR_LEFT_OF_YAXIS     = 2;
    public static final int     VAR_RIGHT_OF_YAXIS    = 3;
    public static final int     VAR_AUTOMATIC         = 4;
    /**
     * Filled before the instances below, because static initializers run in textual order.
     */
    private static String[] labelNames            = new String[] {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")) };
    /**
     * The constructor is private, so these five are the only instances; drawLabel assigns them to
     * the y-axis by reference.
     */
    public static final YAxisLabelPosition LEFT_OF_PLOTAREA  = new YAxisLabelPosition(
                                                                     VAR_LEFT_OF_PLOTAREA);
    public static final YAxisLabelPosition RIGHT_OF_PLOTAREA = new YAxisLabelPosition(
                                                                     VAR_RIGHT_OF_PLOTAREA);
    public static final YAxisLabelPosition LEFT_OF_YAXIS     = new YAxisLabelPosition(
                                                                     VAR_LEFT_OF_YAXIS);
    public static final YAxisLabelPosition RIGHT_OF_YAXIS    = new YAxisLabelPosition(
                                                                     VAR_RIGHT_OF_YAXIS);
    public static final YAxisLabelPosition AUTOMATIC         = new YAxisLabelPosition(
                                                                     VAR_AUTOMATIC);

    private YAxisLabelPosition(int varId)
    {
        super(varId);
    }

    /**
     * XORs each character in place with a key that cycles every five indexes (0x12, 0x50, 0x67,
     * 0x0D, 0x3A), then interns the result.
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
					xorVar = 0x12;
					break;
				case 1:
					xorVar = 0x50;
					break;
				case 2:
					xorVar = 0x67;
					break;
				case 3:
					xorVar = 0x0D;
					break;
				default:
					xorVar = 0x3A;
			}
			int temp = xorVar ^ source;
			acArray[i] = (char) temp;
		}

		return new String(acArray).intern();
	}

	/**
	 * Only a single-character input is pre-XORed with 0x3A; with key 0x12 at index 0 in xorDecode,
	 * that character ends XORed with 0x28 overall.
	 */
	private static char[] toXorChars(String acString){
		char[] ca = acString.toCharArray();
		if (ca.length == 1) {
			ca[0] = (char) (ca[0] ^ 0x3A);
		}
		return ca;
	}

    /**
     * Indicates whether the current object is equal to another object.
     * @param obj
     *            An Object to compare with this
     * @return boolean
     */
    @Override
	public boolean equals(Object obj)
    {
        // Returns false for null or another type; otherwise it matches instances by code, as
        // drawLabel's switch does.
        return obj instanceof YAxisLabelPosition
                && (((YAxisLabelPosition) obj).getValue() == this.getValue());
    }

    /**
     * The labels to use for every value of this enum
     */
    @Override
	public String getName()
    {
        // Codes map to slots out of order: 0 to 3, 1 to 4, 2 to 1, 3 to 2, 4 to 0; any other code
        // returns its decimal text.
        switch (this.getValue())
        {
        case VAR_LEFT_OF_PLOTAREA:
            return labelNames[3];
        case VAR_RIGHT_OF_PLOTAREA:
            return labelNames[4];
        case VAR_LEFT_OF_YAXIS:
            return labelNames[1];
        case VAR_RIGHT_OF_YAXIS:
            return labelNames[2];
        case VAR_AUTOMATIC:
            return labelNames[0];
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
