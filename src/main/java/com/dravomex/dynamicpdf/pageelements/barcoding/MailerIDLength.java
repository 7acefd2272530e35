package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Class for specifying the length of the MAILER ID of a symbol.
 */
public final class MailerIDLength extends Enums
{
/**
 * Value specifying a length of 6.
 **/
    public static final int VAR_LENGTH6 = 0;	
	
/**
 * Value specifying a length of 9.
 **/
    public static final int VAR_LENGTH9 = 1;	
	
private static String[] levelNames = new String[] {	
        MailerIDLength.decodeString(MailerIDLength.toKeyChars("")),
        MailerIDLength.decodeString(MailerIDLength.toKeyChars("")) 
   };
    /**
     * Specifies the length of MAILER ID of symbol on bar code as 6.
     **/
    public static final MailerIDLength LENGTH6 = new MailerIDLength(VAR_LENGTH6);

    /**
     * Specifies the length of MAILER ID of symbol on bar code as 9.
     **/
    public static final MailerIDLength LENGTH9 = new MailerIDLength(VAR_LENGTH9);
    
/**
 * Initializes a new instance of the MailerIDLength class.
 * @param value The value of the length of MAILER ID of symbol.
 **/
    private MailerIDLength(int value)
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
                    count = 0x5e;
                    break;
                case 1:
                    count = 0x50;
                    break;
                case 2:
                    count = 0x15;
                    break;
                case 3:
                    count = 0x1c;
                    break;
                default:
                    count = 0x54;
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
            retVal[0] = (char) (retVal[0] ^ (char)(0x54));
        }
        return (retVal);
    }
    
/**
 * Gets a value indicating whether the specified object is an MailerIDLength 
 * and is equal to the current value.
 * @param obj The object to test for equality with the current value.
 **/
    public boolean equals(Object obj)
    {
        return obj instanceof MailerIDLength && 
                ((MailerIDLength)obj).getValue() == getValue();
    }
    
/**
 * Gets the length of MAILER ID of symbol.
 **/
    public String getName()
    {
        switch (getValue())
        {
            case(VAR_LENGTH6):
                return levelNames[1];
            case(VAR_LENGTH9): 
                return levelNames[0];
			
            default: 
                return String.valueOf(getValue());
        }
    }
    
/**
 * Gets the length of MAILER ID of symbol.
 * @return The length of MAILER ID to symbol.
 **/
    public String toString()
    {
        return getName();
    }
}
