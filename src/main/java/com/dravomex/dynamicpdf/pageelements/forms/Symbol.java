package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/** 
 * Specifies the symbol representing the available check box and radio button symbol.
 */
public final class Symbol extends Enums
{

    /**
     * Int representation of a check mark
     */
    final static int checkCode = 0x34;
    /**
     * Int representation of a circle mark
     */
    final static int circleCode = 0x6C;
    /**
     * Int representation of a cross mark
     */
    final static int crossCode = 0x38;
    /**
     * Int representation of a diamond mark
     */
    final static int diamondCode = 0x75;
    /**
     * Int representation of a square mark
     */
    final static int squareCode = 0x6E;
    /**
     * Int representation of a star mark
     */
    final static int starCode = 0x48;

    private static String[] strings =
    {
        decodeString(stringToChars("")),
        decodeString(stringToChars("")),
        decodeString(stringToChars("")),
        decodeString(stringToChars("")),
        decodeString(stringToChars("")),
        decodeString(stringToChars(""))
    };

    private static String decodeString(char[] encoded)
    {
        int length = encoded.length;
        for(int index = 0; index < length; index++)
        {
            char c = encoded[index];
            int key = 0;
            switch(index % 5)
            {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 11;
                    break;
            }

            c ^= key;
            encoded[index] = c;
        }

        return new String(encoded).intern();
    }

    private static char[] stringToChars(String encString)
    {
        char[] chars = encString.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    /**
     * Checkmark symbol.
     */
    public final static Symbol CHECK = new Symbol(checkCode);
    /**
     * Circle Symbol.
     */
    public final static Symbol CIRCLE = new Symbol(circleCode);
    /**
     * Cross Symbol.
     */
    public final static Symbol CROSS = new Symbol(crossCode);
    /**
     * Diamond Symbol.
     */
    public final static Symbol DIAMOND = new Symbol(diamondCode);
    /**
     * Square symbol.
     */
    public final static Symbol SQUARE = new Symbol(squareCode);
    /**
     * Star symbol.
     */
    public final static Symbol STAR = new Symbol(starCode);

    private Symbol(int value)
    {
        super(value);
    }

    /**
     * Compares two instances for equality.
     * @param o The Object to compare.
     * @return A value indicating whether two elements are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Symbol)
        {
            Symbol ec = (Symbol) o;
            if (ec.getValue() == this.getValue())
                return (true);
            else
                return (false);
        }
        else
            return (false);
    }

    @Override
    public String getName()
    {
        String name = "";
        switch (getValue())
        {
            case checkCode:
                name = strings[5];
                break;
            case circleCode:
                name = strings[1];
                break;
            case crossCode:
                name = strings[3];
                break;
            case diamondCode:
                name = strings[0];
                break;
            case squareCode:
                name = strings[4];
                break;
            case starCode:
                name = strings[2];
                break;

            default:
                name = String.valueOf(getValue());
                break;
        }
        return name;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
