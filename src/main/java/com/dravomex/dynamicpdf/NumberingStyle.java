/*
 * Defines six page-numbering styles as final-class singletons with codes 0 to 5, where 5 is NONE.
 * Names come from a static array decoded at class load: toXorChars prepares each entry and decode
 * applies a position-based XOR. getName selects a name per code through a switch, toString returns
 * the same text, and equals matches class and code.
 */
package com.dravomex.dynamicpdf;

/**
 
 Numbering Style Enumeration
 
*/
public final class NumberingStyle extends Enums {
	
    /**
     * The slots do not follow the code order: getName reads slot 2 for NUMERIC and slot 0 for
     * ALPHABETIC_UPPERCASE, so entries cannot be reordered on their own.
     */
    private static String[] encodedNames = new String[] {
    		/* [0] */ decode(toXorChars("")), 
    		/* [1] */ decode(toXorChars("")), 
    		/* [2] */ decode(toXorChars("")), 
    		/* [3] */ decode(toXorChars("")), 
    		/* [4] */ decode(toXorChars("")), 
    		/* [5] */ decode(toXorChars("")) 	
    };

	/**
	 * Codes handed to the private constructor and matched by getName's cases.
	 */
	public static final int VAR_NUMERIC = 0;
    public static final int VAR_ALPHABETIC_LOWERCASE = 1;
    public static final int VAR_ALPHABETIC_UPPERCASE = 2;
    public static final int VAR_ROMAN_LOWERCASE = 3;
    public static final int VAR_ROMAN_UPPERCASE = 4;
    public static final int VAR_NONE = 5;
    
    /**
     
     Numeric.
     
    */
    public static final NumberingStyle NUMERIC = new NumberingStyle(VAR_NUMERIC);
    
    /**
     
     Lowercase alphabetic.
     
    */
    public static final NumberingStyle ALPHABETIC_LOWERCASE = new NumberingStyle(VAR_ALPHABETIC_LOWERCASE);
    
    /**
     
     Uppercase alphabetic.
     
    */
    public static final NumberingStyle ALPHABETIC_UPPERCASE = new NumberingStyle(VAR_ALPHABETIC_UPPERCASE);
    
    /**
     
     Roman numerals (lowercase).
     
    */
    public static final NumberingStyle ROMAN_LOWERCASE = new NumberingStyle(VAR_ROMAN_LOWERCASE);
    
    /**
     
     Roman numerals (uppercase).
     
    */
    public static final NumberingStyle ROMAN_UPPERCASE = new NumberingStyle(VAR_ROMAN_UPPERCASE);
    
    /**
     
     none.
     
    */
    public static final NumberingStyle NONE = new NumberingStyle(VAR_NONE);
    
    private NumberingStyle(int var) {
        super(var);
    }
    
    /**
     * Key by index % 5: 0x1e at 0, 0x30 at both 1 and 2, 0x17 at 3, and the default 0x7a at 4. For
     * example, index 9 gives 4 and uses 0x7a. The array passed in is changed in place.
     */
    private final static String decode(char[] text) {
    	for (int i = 0, l = text.length; i < l; i++) {
    		int xor = 0x0007a;
    		switch (i % 5) {
    		case 0 :
    			xor = 0x0001e;
    			break;
    		case 1 :
    			xor = 0x00030;
    			break;
    		case 2 :
    			xor = 0x00030;
    			break;
    		case 3 :
    			xor = 0x00017;
    			break;
    		}
    		text[i] ^= xor;
    	}
    	return new String(text).intern();
    }
    
    /**
     * One-character input is XORed with 0x7a here and then with 0x1e by decode, a net key of 0x64.
     */
    private final static char[] toXorChars(String str) {
    	char[] result = str.toCharArray();
    	if (result.length == 1) {
    		result[0] = (char)(0x0007a ^ result[0]);
    	}
    	return result;
    }
    
    @Override
    public boolean equals(Object var) {
        // Compares codes only, so any two NumberingStyle objects with equal values are equal.
        return ((var instanceof NumberingStyle) && ((NumberingStyle)var).getValue() == this.getValue());
    }
    
    @Override
    public String getName() {
        String result;
        // ROMAN_LOWERCASE (3) reads slot 5 and NONE (5) reads slot 3; any unmatched code yields
        // its decimal text.
        switch (this.getValue()) {
            case VAR_NUMERIC:  
                result = encodedNames[2];
                break;
            case VAR_ALPHABETIC_LOWERCASE:  
                result = encodedNames[1];
                break;
            case VAR_ALPHABETIC_UPPERCASE:  
                result = encodedNames[0];
                break;
            case VAR_ROMAN_LOWERCASE:  
                result = encodedNames[5];
                break;
            case VAR_ROMAN_UPPERCASE:  
                result = encodedNames[4];
                break;
            case VAR_NONE:  
                result = encodedNames[3];
                break;
            default:
                result = String.valueOf(this.getValue());
                break;
        }
        return result;
    }
    
    @Override
    public String toString() {
        return this.getName();
    }
}
