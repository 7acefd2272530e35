/*
 * Defines five placements for a y-axis title as Enums constants, each pairing an integer code with
 * a VAR_ constant that can serve as a switch label. The static block fills a name table once, and
 * getName picks a slot by code. equals compares codes, and toString returns the name.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public class YAxisTitlePosition extends Enums {
	

	
	/**
	 * Slot use in getName: AUTOMATIC 0, LEFT_OF_PLOTAREA 1, LEFT_OF_YAXIS 2, RIGHT_OF_YAXIS 3,
	 * RIGHT_OF_PLOTAREA 4.
	 */
	private static String[] strings = new String[5];
	
	/**
	 * Represents left of chart plot.
	 */
	public static final YAxisTitlePosition LEFT_OF_PLOTAREA = new YAxisTitlePosition(0);
	/**
	 * Represents right of chart plot.
	 */
	public static final YAxisTitlePosition RIGHT_OF_PLOTAREA = new YAxisTitlePosition(1);
	/**
	 * Represents left of y-Axis.
	 */
	public static final YAxisTitlePosition LEFT_OF_YAXIS = new YAxisTitlePosition(2);
	/**
	 * Represents right of y-Axis.
	 */
	public static final YAxisTitlePosition RIGHT_OF_YAXIS = new YAxisTitlePosition(3);
	/**
	 * Represents automatic placement.
	 */
	public static final YAxisTitlePosition AUTOMATIC = new YAxisTitlePosition(4);
	public static final int VAR_AUTOMATIC = 4;
	public static final int VAR_RIGHT_OF_YAXIS = 3;
	public static final int VAR_LEFT_OF_YAXIS = 2;
	public static final int VAR_RIGHT_OF_PLOTAREA = 1;
	public static final int VAR_LEFT_OF_PLOTAREA = 0;

	static {
		strings[0] = decodeString(toCharArray(""));
		strings[1] = decodeString(toCharArray(""));
		strings[2] = decodeString(toCharArray(""));
		strings[3] = decodeString(toCharArray(""));
		strings[4] = decodeString(toCharArray(""));
	}

	private static char[] toCharArray(String string) {
	     char[] c = string.toCharArray();
	     if (c.length == 1) {
	    	 c[0] = (char)(c[0] ^ 'n');
	     }
	     return c;
	  }

	/**
	 * Each character is XORed with a key that repeats every five positions. Only single-character
	 * input gets the extra XOR in toCharArray.
	 */
	private static String decodeString(char[] c) {
	      final int len = c.length;
	      for (int i = 0; len > i; i++) {
	         char temp = c[i];
	         int x;
	         switch (i % 5) {
	         case 0: x = 14; break;
	         case 1: x = 62; break;
	         case 2: x = 13; break;
	         case 3: x = 72; break;
	         default: x = 'n'; break;
	         }
	         c[i] = (char)(temp ^ x);
	      }
	      return new String(c).intern();
	   }
	
	private YAxisTitlePosition(int value) {
		super(value);
	}
	/**
      * Returns a value indicating whether another instance is equal to this instance.
      */
     public boolean equals(Object object) {
		// Two instances are equal when both are this type and share a code.
		return (object instanceof YAxisTitlePosition &&
				((YAxisTitlePosition)object).getValue() == this.getValue());
	}
     /**
      * Returns the enumeration value name
      */
     public String getName() {
		switch (getValue()) {
		case VAR_AUTOMATIC:
			return strings[0];
		case VAR_RIGHT_OF_YAXIS:
			return strings[3];
		case VAR_LEFT_OF_YAXIS:
			return strings[2];
		case VAR_RIGHT_OF_PLOTAREA:
			return strings[4];
		case VAR_LEFT_OF_PLOTAREA:
			return strings[1];
		default:
			// A code outside 0 to 4 is returned as its decimal text; the five constants never hold
			// one.
			return String.valueOf(getValue());
		}
	}
	/**
	 * Returns the name of this enumeration value.
	 */
	public String toString() {
		return getName();
	}

}
