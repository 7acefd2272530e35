package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Class for specifying error correction level.
 */
public final class ErrorCorrection extends Enums
{
    private static String[] levelNames = new String[] { 
	ErrorCorrection.decodeString(ErrorCorrection.toKeyChars("")), 
        ErrorCorrection.decodeString(ErrorCorrection.toKeyChars("")), 
        ErrorCorrection.decodeString(ErrorCorrection.toKeyChars("")), 
        ErrorCorrection.decodeString(ErrorCorrection.toKeyChars("")), 
        ErrorCorrection.decodeString(ErrorCorrection.toKeyChars("")),
        ErrorCorrection.decodeString(ErrorCorrection.toKeyChars("")), 
        ErrorCorrection.decodeString(ErrorCorrection.toKeyChars("")),
        ErrorCorrection.decodeString(ErrorCorrection.toKeyChars("")), 
        ErrorCorrection.decodeString(ErrorCorrection.toKeyChars("")), 
        ErrorCorrection.decodeString(ErrorCorrection.toKeyChars("")) };
    
    private static final int codeLevel0 = 0;
    private static final int codeLevel1 = 1;
    private static final int codeLevel2 = 2;
    private static final int codeLevel3 = 3;
    private static final int codeLevel4 = 4;
    private static final int codeLevel5 = 5;
    private static final int codeLevel6 = 6;
    private static final int codeLevel7 = 7;
    private static final int codeLevel8 = 8;
    private static final int codeLevel9 = 9;
	
    /**
     *	Error Correction Level 0.
     */
    public static final ErrorCorrection LEVEL0 = new ErrorCorrection(codeLevel0);
    
    /**
     * Error Correction Level 1.
     */
    public static final ErrorCorrection LEVEL1 = new ErrorCorrection(codeLevel1);
    
    /**
     * Error Correction Level 2.
     */
    public static final ErrorCorrection LEVEL2 = new ErrorCorrection(codeLevel2);
    
    /**
     * Error Correction Level 3.
     */
    public static final ErrorCorrection LEVEL3 = new ErrorCorrection(codeLevel3);
    
    /**
     * Error Correction Level 4.
     */
    public static final ErrorCorrection LEVEL4 = new ErrorCorrection(codeLevel4);
    
    /**
     * Error Correction Level 5.
     */
    public static final ErrorCorrection LEVEL5 = new ErrorCorrection(codeLevel5);
    
    /**
     * Error Correction Level 6.
     */
    public static final ErrorCorrection LEVEL6 = new ErrorCorrection(codeLevel6);

    /**
     * Error Correction Level 7.
     */
    public static final ErrorCorrection LEVEL7 = new ErrorCorrection(codeLevel7);
	
    /**
     * Error Correction Level 8.
     */
    public static final ErrorCorrection LEVEL8 = new ErrorCorrection(codeLevel8);
	
    /**
     * Error Correction Level Auto.
     */
    public static final ErrorCorrection AUTO = new ErrorCorrection(codeLevel9);
	
    
/**
 * Initializes a new instance of the ErrorCorrection class.
 * @param value The error correction level.
 **/
    ErrorCorrection(int value)
      {
      super(value);
      }

    private static String decodeString(char[] in)
    {
        int depth = in.length;
        for (int x = 0; depth > x; x++)
        {
            int count = 0;
            switch (x % 5)
            {
                case 0:
                    count = 0x5d;
                    break;
                case 1:
                    count = 0x7c;
                    break;
                case 2:
                    count = 0x6f;
                    break;
                case 3:
                    count = 0x6d;
                    break;
                default:
                    count = 0x71;
                    break;
            }
            char chr = in[x];
            chr ^= (char)(count);
            in[x] = chr;
        }
        return new String(in).intern();
    }
        
    private static char[] toKeyChars(String s)
        {
        char[] retVal = s.toCharArray();
        if (retVal.length == 1)
        {
            retVal[0] = (char) (retVal[0] ^ (char)(0x71));
        }
        return (retVal);
        }
	


/**
 * Gets a value indicating whether the specified object is an ErrorCorrection 
 * and is equal to the current value.
 * @param obj The object to test for equality with the current value.
 **/
    @Override
	public boolean equals(Object obj)
      {
      return obj instanceof ErrorCorrection && 
        ((ErrorCorrection)obj).getValue() == getValue();
      }
	
/**
 * Gets a string representation of the error correction level.
 **/
    public String getName()
      { 
      switch (getValue())
        { 
        case(codeLevel0): 
          return levelNames[0]; 
        case(codeLevel1): 
          return levelNames[8]; 
        case(codeLevel2): 
          return levelNames[7]; 
        case(codeLevel3): 
          return levelNames[2]; 
        case(codeLevel4): 
          return levelNames[5]; 
        case(codeLevel5): 
          return levelNames[4]; 
        case(codeLevel6): 
          return levelNames[1]; 
        case(codeLevel7): 
          return levelNames[3]; 
        case(codeLevel8): 
          return levelNames[6]; 
        case(codeLevel9):
          return levelNames[9]; 
		default: return String.valueOf(getValue());
        }
      }

/**
 * Gets a string representation of the error correction level.
 **/
    @Override
	public String toString()
      {
      return getName();
      }
}
