/*
 * Defines nine list-marker styles as fixed singleton instances, each wrapping an int code from 0
 * to 8 that the Enums base stores and getValue returns. Display names sit in a static array filled
 * at class load, each entry passed through toXorChars and then decode. getName maps each code to a
 * slot in that array in an order unlike the code order, and toString returns the same result. Two
 * instances are equal when both are ListNumbering and carry the same code.
 */
package com.dravomex.dynamicpdf;

/**
 
 List Numbering Enumeration
 
*/
public class ListNumbering extends Enums {
	
    /**
     * Filled once during class initialization, before the static instances below are created;
     * getName picks slots by a fixed mapping, so reordering entries changes which name each style
     * reports.
     */
    private static String[] encodedNames = new String[] {
    		/* [0] */ decode(toXorChars("")), 
    		/* [1] */ decode(toXorChars("")), 
    		/* [2] */ decode(toXorChars("")), 
    		/* [3] */ decode(toXorChars("")), 
    		/* [4] */ decode(toXorChars("")), 
    		/* [5] */ decode(toXorChars("")), 
    		/* [6] */ decode(toXorChars("")), 
    		/* [7] */ decode(toXorChars("")), 
    		/* [8] */ decode(toXorChars(""))	
    };

	/**
	 * These codes are passed to the constructor and matched in getName's switch, so each constant
	 * must stay equal to its case label there.
	 */
	public static final int VAR_NONE = 0;
    public static final int VAR_DISC = 1;
    public static final int VAR_CIRCLE = 2;
    public static final int VAR_SQUARE = 3;
    public static final int VAR_DECIMAL = 4;
    public static final int VAR_UPPERROMAN = 5;
    public static final int VAR_LOWERROMAN = 6;
    public static final int VAR_UPPERALPHA = 7;
    public static final int VAR_LOWERALPHA = 8;
    
    /**
     
     None.
     
    */
    public static final ListNumbering NONE = new ListNumbering(VAR_NONE);
    
    /**
     
     Disc.
     
    */
    public static final ListNumbering DISC = new ListNumbering(VAR_DISC);
    
    /**
     
     Circle.
     
    */
    public static final ListNumbering CIRCLE = new ListNumbering(VAR_CIRCLE);
    
    /**
     
     Square.
     
    */
    public static final ListNumbering SQUARE = new ListNumbering(VAR_SQUARE);
    
    /**
     
     Decimal.
     
    */
    public static final ListNumbering DECIMAL = new ListNumbering(VAR_DECIMAL);
    
    /**
     
     Upper Roman.
     
    */
    public static final ListNumbering UPPERROMAN = new ListNumbering(VAR_UPPERROMAN);
    
    /**
     
     Lower Roman.
     
    */
    public static final ListNumbering LOWERROMAN = new ListNumbering(VAR_LOWERROMAN);
    
    /**
     
     Upper Alphabetic.
     
    */
    public static final ListNumbering UPPERALPHA = new ListNumbering(VAR_UPPERALPHA);
    
    /**
     
     Lower Alphabetic.
     
    */
    public static final ListNumbering LOWERALPHA = new ListNumbering(VAR_LOWERALPHA);
    
    /**
     * Private, so only the nine static instances exist; super keeps var for getValue and equals.
     */
    private ListNumbering(int var) {
        super(var);
    }
    
    /**
     * Changes the given array in place by XORing character i with a key chosen by i % 5: positions
     * 0 to 3 each have their own key, and position 4 keeps the default. For example, index 7 gives
     * 7 % 5 = 2, so key 0x70.
     */
    private final static String decode(char[] text) {
    	for (int i = 0, l = text.length; i < l; i++) {
    		// No case matches i % 5 == 4, so that position uses this default key.
    		int xor = 0x0000e;
    		switch (i % 5) {
    		case 0 :
    			xor = 0x00057;
    			break;
    		case 1 :
    			xor = 0x00078;
    			break;
    		case 2 :
    			xor = 0x00070;
    			break;
    		case 3 :
    			xor = 0x00058;
    			break;
    		}
    		text[i] ^= xor;
    	}
    	// Interned, so equal decoded names share one String instance.
    	return new String(text).intern();
    }
    
    /**
     * Copies the characters; only a one-character string is XORed first with the default key, and
     * decode then XORs index 0 with 0x57, a net key of 0x0e ^ 0x57 = 0x59; other lengths pass
     * through unchanged.
     */
    private final static char[] toXorChars(String str) {
    	char[] result = str.toCharArray();
    	if (result.length == 1) {
    		result[0] = (char)(0x0000e ^ result[0]);
    	}
    	return result;
    }
    
    @Override
    public boolean equals(Object var) {
        // A null or foreign-class argument fails the instanceof test and gives false.
        return ((var instanceof ListNumbering) && ((ListNumbering)var).getValue() == this.getValue());
    }
    
    @Override
    public String getName() {
        String result;
        // For example, DISC (1) reads encodedNames[3] and NONE (0) reads slot 8; a code with no
        // case returns its decimal text, so 12 gives "12".
        switch (this.getValue()) {
            case VAR_NONE:  
                result = encodedNames[8];
                break;
            case VAR_DISC:  
                result = encodedNames[3];
                break;
            case VAR_CIRCLE:  
                result = encodedNames[2];
                break;
            case VAR_SQUARE:  
                result = encodedNames[4];
                break;
            case VAR_DECIMAL:  
                result = encodedNames[5];
                break;
            case VAR_UPPERROMAN:  
                result = encodedNames[6];
                break;
            case VAR_LOWERROMAN:  
                result = encodedNames[1];
                break;
            case VAR_UPPERALPHA:  
                result = encodedNames[7];
                break;
            case VAR_LOWERALPHA:  
                result = encodedNames[0];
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
