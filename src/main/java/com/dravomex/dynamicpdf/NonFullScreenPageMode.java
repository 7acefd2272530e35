/*
 * Defines four viewer page-mode choices as fixed singleton instances holding codes 0 to 3 in the
 * Enums base. Their names come from a static array decoded at class load by toXorChars and then
 * decode. getName turns a code into one of those names, and equals compares class and code.
 */
package com.dravomex.dynamicpdf;

/**
 
 Non Full Screen Viewer Preferences Enumeration
 
*/
public class NonFullScreenPageMode extends Enums {
	
    /**
     * getName maps OUTLINES to slot 2 and THUMBNAILS to slot 1, so swapping these entries swaps
     * the reported names.
     */
    private static String[] encodedNames = new String[] {
    		/* [0] */ decode(toXorChars("")), 
    		/* [1] */ decode(toXorChars("")), 
    		/* [2] */ decode(toXorChars("")), 
    		/* [3] */ decode(toXorChars("")) 	
    };

	/**
	 * Each value here must match a case in getName and the code given to its static instance.
	 */
	public static final int VAR_SHOW_NONE = 0;
    public static final int VAR_SHOW_OUTLINES = 1;
    public static final int VAR_SHOW_THUMBNAILS = 2;
    public static final int VAR_SHOW_OPTIONALCONTENT = 3;
    
    /**
     
     Show None.
     
    */
    public static final NonFullScreenPageMode SHOW_NONE = new NonFullScreenPageMode(VAR_SHOW_NONE);
    
    /**
     
     Show Outlines.
     
    */
    public static final NonFullScreenPageMode SHOW_OUTLINES = new NonFullScreenPageMode(VAR_SHOW_OUTLINES);
    
    /**
     
     Show Thumbnails.
     
    */
    public static final NonFullScreenPageMode SHOW_THUMBNAILS = new NonFullScreenPageMode(VAR_SHOW_THUMBNAILS);
    
    /**
     
     Show Optional Content.
     
    */
    public static final NonFullScreenPageMode SHOW_OPTIONALCONTENT = new NonFullScreenPageMode(VAR_SHOW_OPTIONALCONTENT);
    
    private NonFullScreenPageMode(int var) {
        super(var);
    }
    
    /**
     * XORs each character in place with a key picked by index % 5; index 4 keeps the default 0x2f.
     * For example, index 6 gives 1, so key 0x73.
     */
    private final static String decode(char[] text) {
    	for (int i = 0, l = text.length; i < l; i++) {
    		int xor = 0x0002f;
    		switch (i % 5) {
    		case 0 :
    			xor = 0x00045;
    			break;
    		case 1 :
    			xor = 0x00073;
    			break;
    		case 2 :
    			xor = 0x0004b;
    			break;
    		case 3 :
    			xor = 0x00079;
    			break;
    		}
    		text[i] ^= xor;
    	}
    	return new String(text).intern();
    }
    
    /**
     * For a one-character string, this XOR with 0x2f followed by decode's index-0 key 0x45 gives a
     * net key of 0x6a.
     */
    private final static char[] toXorChars(String str) {
    	char[] result = str.toCharArray();
    	if (result.length == 1) {
    		result[0] = (char)(0x0002f ^ result[0]);
    	}
    	return result;
    }
    
    @Override
    public boolean equals(Object var) {
        return ((var instanceof NonFullScreenPageMode) && ((NonFullScreenPageMode)var).getValue() == this.getValue());
    }
    
    @Override
    public String getName() {
        String result;
        // A value outside 0 to 3 returns its decimal digits instead of a table entry.
        switch (this.getValue()) {
            case VAR_SHOW_NONE:  
                result = encodedNames[0];
                break;
            case VAR_SHOW_OUTLINES:  
                result = encodedNames[2];
                break;
            case VAR_SHOW_THUMBNAILS:  
                result = encodedNames[1];
                break;
            case VAR_SHOW_OPTIONALCONTENT:  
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
