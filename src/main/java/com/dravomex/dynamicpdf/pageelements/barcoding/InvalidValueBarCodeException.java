/*
 * Signals a bar code value that can't be encoded. The no-argument form uses a default message
 * built once at class load. The other form passes the caller's message to BarCodeException
 * unchanged.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * InvalidValueBarCodeException exception
 */
public class InvalidValueBarCodeException extends BarCodeException
{
    private static String errorMessage = InvalidValueBarCodeException.decodeString(InvalidValueBarCodeException.toKeyChars(""));
    
    /**
      * Initializes a new instance of the InvalidValueBarCodeException class.
      **/
    public InvalidValueBarCodeException()
    {
        super(errorMessage);
    }
    /**
      * Initializes a new instance of the InvalidValueBarCodeException class.
      * @param message The exception message.
      **/
    public InvalidValueBarCodeException(String message)
    {
        super(message);
    }
    
    /**
     * Rewrites the array in place, XORing each char with one of five keys chosen by index modulo
     * 5. It returns the interned string, so equal results share one instance.
     */
    private static String decodeString(char[] in)
    {
        int depth = in.length;
        for (int x = 0; depth > x; x++)
        {
            int count = 0;
            switch (x % 5)
            {
                case 0:
                    count = 0x52;
                    break;
                case 1:
                    count = 0x52;
                    break;
                case 2:
                    count = 0x31;
                    break;
                case 3:
                    count = 0x1f;
                    break;
                default:
                    count = 0x21;
                    break;
            }
            char chr = in[x];
            chr ^= (char)(count);
            in[x] = chr;
        }
        return new String(in).intern();
    }
    
    /**
     * A one-char input is first XORed with 0x21, the key decodeString uses when the index modulo 5
     * is 4. Any other length is returned unchanged.
     */
    private static char[] toKeyChars(String s)
    {
        char[] retVal = s.toCharArray();
        if (retVal.length == 1)
        {
            retVal[0] = (char) (retVal[0] ^ (char)(0x21));
        }
        return (retVal);
    }
}
