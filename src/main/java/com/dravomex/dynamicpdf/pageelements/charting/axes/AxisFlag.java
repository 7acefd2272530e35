/*
 * Defines a two-value enumeration, FIRST and SECOND, on top of Enums. The names are built once in
 * a static block and looked up by integer value in getName. Both equals and toString work from the
 * stored value, so two instances holding the same value compare equal.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

final class AxisFlag extends Enums {

	/**
	 * Name table indexed by value. The static block fills it after the constants are created,
	 * which works because getName reads it only when called.
	 */
	private static String[] strings = new String[2];
	private int index;
		
	public static final AxisFlag FIRST = new AxisFlag(0);
	public static final AxisFlag SECOND = new AxisFlag(1);

	public static final int VAR_FIRST = 0;
	public static final int VAR_SECOND = 1;
	
	  static {
	        strings[0] = decodeString(toCharArray(""));
	        strings[1] = decodeString(toCharArray(""));
	    }

	  private static char[] toCharArray(String string) {
	     char[] c = string.toCharArray();
	     if (c.length == 1) {
	    	 c[0] = (char)(c[0] ^ 'i');
	     }
	     return c;
	  }

	/**
	 * XORs each character with a key that cycles every five positions, then interns the result so
	 * equal names share one String.
	 */
	private static String decodeString(char[] c) {
	      final int len = c.length;
	      for (int i = 0; len > i; i++) {
	         char temp = c[i];
	         int x;
	         switch (i % 5) {
	         case 0: x = 3; break;
	         case 1: x = 61; break;
	         case 2: x = 15; break;
	         case 3: x = 83; break;
	         default: x = 'i'; break;
	         }
	         c[i] = (char)(temp ^ x);
	      }
	      return new String(c).intern();
	   }
	  
	private AxisFlag(int value) {
		super(value);
	}
	/**
      * Returns a value indicating whether another instance is equal to this instance.
      */
     public boolean equals(Object object) {
		// Only the integer value is compared, so the type check is what keeps other Enums
		// subclasses with the same value unequal.
		return (object instanceof AxisFlag && ((AxisFlag)object).getValue() == this.getValue());
	}
     /**
      * Returns the enumeration value name
      */
     public String getName() {
		switch (getValue()) {
		case VAR_FIRST:
			return strings[0];
		case VAR_SECOND:
			return strings[1];
		default:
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
