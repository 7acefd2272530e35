/*
 * Defines five shared values for where y-axis labels sit, each wrapping an int index from 0 to 4
 * taken from the package-private constants. Names come from a static table decoded at class load.
 * getName maps each index to a table slot, toString returns that name, and equals compares
 * indexes.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the location of the labels on the y-axis.
 */
public class YAxisLabelLocation extends Enums
{
    static final int LEFT_OF_PLOTAREA_INDEX  = 0;
    static final int RIGHT_OF_PLOTAREA_INDEX = 1;
    static final int LEFT_OF_YAXIS_INDEX     = 2;
    static final int RIGHT_OF_YAXIS_INDEX    = 3;
    static final int AUTOMATIC_INDEX         = 4;
    /**
     * Initialized before the instances below, so the names exist before any instance is created.
     */
    private static String[] labelNames            = new String[] {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")) };
    /**
     * The constructor is private, so these five are the only instances.
     */
    public static final YAxisLabelLocation LEFT_OF_PLOTAREA  = new YAxisLabelLocation(LEFT_OF_PLOTAREA_INDEX);
    public static final YAxisLabelLocation RIGHT_OF_PLOTAREA = new YAxisLabelLocation(
                                                                     RIGHT_OF_PLOTAREA_INDEX);
    public static final YAxisLabelLocation LEFT_OF_YAXIS     = new YAxisLabelLocation(LEFT_OF_YAXIS_INDEX);
    public static final YAxisLabelLocation RIGHT_OF_YAXIS    = new YAxisLabelLocation(RIGHT_OF_YAXIS_INDEX);
    public static final YAxisLabelLocation AUTOMATIC         = new YAxisLabelLocation(AUTOMATIC_INDEX);

    private YAxisLabelLocation(int varId)
    {
        super(varId);
    }

    /**
     * XORs each character in place with a key that cycles every five indexes (0x74, 0x17, 0x17,
     * 0x3E, 0x63), then interns the result.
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
					xorVar = 0x74;
					break;
				case 1:
					xorVar = 0x17;
					break;
				case 2:
					xorVar = 0x17;
					break;
				case 3:
					xorVar = 0x3E;
					break;
				default:
					xorVar = 0x63;
			}
			int temp = xorVar ^ source;
			acArray[i] = (char) temp;
		}

		return new String(acArray).intern();
	}

	/**
	 * Only a single-character input is pre-XORed with 0x63; combined with key 0x74 at index 0 in
	 * xorDecode, that character ends XORed with 0x17 overall.
	 */
	private static char[] toXorChars(String acString){
		char[] ca = acString.toCharArray();
		if (ca.length == 1) {
			ca[0] = (char) (ca[0] ^ 0x63);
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
        // Returns false for null or another type; otherwise it compares indexes.
        return obj instanceof YAxisLabelLocation
                && (((YAxisLabelLocation) obj).getValue() == this.getValue());
    }

    /**
     * The labels to use for every value of this enum
     */
    @Override
	public String getName()
    {
        // Indexes map to slots out of order: 0 to 1, 1 to 0, 2 to 3, 3 to 4, 4 to 2; any other
        // index returns its decimal text.
        switch (this.getValue())
        {
        case LEFT_OF_PLOTAREA_INDEX:
            return labelNames[1];
        case RIGHT_OF_PLOTAREA_INDEX:
            return labelNames[0];
        case LEFT_OF_YAXIS_INDEX:
            return labelNames[3];
        case RIGHT_OF_YAXIS_INDEX:
            return labelNames[4];
        case AUTOMATIC_INDEX:
            return labelNames[2];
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
