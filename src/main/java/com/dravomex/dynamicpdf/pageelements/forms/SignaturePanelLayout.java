package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Positions the signature text and image relative to each other.
 */
public final class SignaturePanelLayout extends Enums
{

    /**
     * Static int constant for auto mode
     */
    public final static int VAR_AUTO = 0;
    /**
     * Static int constant for label on the left and image on the right
     */
    public final static int VAR_LEFTANDRIGHT = 1;
    /**
     * Static int constant for image above and label below the image
     */
    public final static int VAR_TOPANDBOTTOM = 2;

    private static String[] strings =
    {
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
                    key = 61;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 77;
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
            chars[0] ^= 0x4d;
        }
        return chars;
    }

    /**
     * Static field representing auto mode
     */
    public final static SignaturePanelLayout AUTO = new SignaturePanelLayout(VAR_AUTO);
    /**
     * Static field representing label on the left and image on the right
     */
    public final static SignaturePanelLayout LEFTANDRIGHT = new SignaturePanelLayout(VAR_LEFTANDRIGHT);
    /**
     * Static field representing image above the text
     */
    public final static SignaturePanelLayout TOPANDBOTTOM = new SignaturePanelLayout(VAR_TOPANDBOTTOM);

    private SignaturePanelLayout(int value)
    {
        super(value);
    }

    /**
     * An instance method for comparing two instances for equality.
     * @param o The Object to compare.
     * @return A value indicating whether two elements are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof SignaturePanelLayout)
        {
            SignaturePanelLayout ec = (SignaturePanelLayout) o;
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
            case VAR_AUTO:
                name = strings[1];
                break;
            case VAR_LEFTANDRIGHT:
                name = strings[0];
                break;
            case VAR_TOPANDBOTTOM:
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
