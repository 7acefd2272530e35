/*
 * Defines the four tick-mark positions as fixed instances with values 0 to 3, plus matching int
 * constants that YAxisTickMarks uses as switch labels on getValue(). Instances compare equal by
 * value alone. getName maps each value to an entry of a names array built at class load through
 * prepareKey and decodeChars, and falls back to the number for any other value.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public class YAxisTickMarksPosition extends Enums
{

    /**
     * Tick marks are drawn to the right side of the axis.
     */
    public static final YAxisTickMarksPosition RIGHT = new YAxisTickMarksPosition(0);

    /**
     * Tick marks are drawn to the left side of the axis.
     */
    public static final YAxisTickMarksPosition LEFT = new YAxisTickMarksPosition(1);

    /**
     * Tick marks are drawn across both sides of the axis.
     */
    public static final YAxisTickMarksPosition ACROSS = new YAxisTickMarksPosition(2);

    /**
     * Tick marks are drawn based on the y-axis anchor type;
     * right for a right anchor, left otherwise.
     */
    public static final YAxisTickMarksPosition AUTOMATIC = new YAxisTickMarksPosition(3);

    /**
     * These must equal the constructor arguments of RIGHT, LEFT, ACROSS and AUTOMATIC, since the
     * switches on getValue() compare against them.
     */
    static final int rightValue = 0;
    static final int leftValue  = 1;
    static final int acrossValue = 2;
    static final int automaticValue = 3;
	/**
	 * Built after the four instances during class initialization. getName does not index it by
	 * value: right uses entry 0, automatic 1, left 2 and across 3.
	 */
	private static String[] names = { decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")), decodeChars(prepareKey("")) };

	private YAxisTickMarksPosition(int newValue)
    {
        super(newValue);
    }

    /**
     * Rewrites the array in place, XORing each character with one of five values chosen by its
     * index mod 5, and returns the interned string.
     */
    static private String decodeChars(char[] keyChars)
    {

        for (int i = 0, n = keyChars.length; n > i; i++)
        {
            char c = keyChars[i];
            int k = 0;
            switch (i % 5)
            {
                case 0:
                    k = 77;
                    break;
                case 1:
                    k = 74;
                    break;
                case 2:
                    k = 33;
                    break;
                case 3:
                    k = 2;
                    break;
                default:
                    k = 124;
                    break;
            }
            keyChars[i] = (char)(c ^ k);
        }
        return new String(keyChars).intern();
    }

    /**
     * A one-character input is XORed with 124 first; any other length is returned as copied.
     */
    static private char[] prepareKey(String key)
    {
        char[] keyChars = key.toCharArray();

        if (keyChars.length == 1)
        {
            keyChars[0] ^= 124;
            return keyChars;
        }
        return keyChars;
    }

    /**
     * @hidden
     */
    @Override
    public boolean equals(Object obj)
    {
        // Compares by value only; null or any object that is not a YAxisTickMarksPosition is
        // unequal.
        return obj instanceof YAxisTickMarksPosition && ((YAxisTickMarksPosition)obj).getValue() == getValue();
    }

    /**
     * @hidden
     */
    @Override
    public String getName()
    {
        switch (getValue())
        {
            case leftValue:
                return names[2];
            case rightValue:
				return names[0];
			case automaticValue:
				return names[1];
			case acrossValue:
				return names[3];
			default:
                return String.valueOf(getValue());
        }
    }

    /**
     * @hidden 
     */
    @Override
    public String toString()
    {
        return getName();
    }

}
