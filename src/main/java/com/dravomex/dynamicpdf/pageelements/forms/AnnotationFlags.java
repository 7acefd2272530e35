package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies characteristics of the PDF annotation widget which associates the forms field to the PDF
 * document.
 */
public final class AnnotationFlags extends Enums
{

    /**
     * Static field for hidden annotation.
     */
    public final static int VAR_HIDDEN = 2;
    /**
     * Static field for invisible annotation.
     */
    public final static int VAR_INVISIBLE = 1;

    /**
     * Static field for no annotation.
     */
    public final static int VAR_NONE = 0;

    /**
     * Static field for no rotate field.
     */
    public final static int VAR_NO_ROTATE = 16;

    /**
     * Static field for no view annotation.
     */
    public final static int VAR_NO_VIEW = 32;

    /**
     * Static field for no zoom annotation.
     */
    public final static int VAR_NO_ZOOM = 8;

    /**
     * Static field to print annotation.
     */
    public final static int VAR_PRINT = 4;

    /**
     * Static field for read only annotation.
     */
    public final static int VAR_READ_ONLY = 64;

    private static String[] strings =
    {
        decodeString(stringToChars("")),
        decodeString(stringToChars("")),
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
                    key = 47;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 67;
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
            chars[0] ^= 0x43;
        }
        return chars;
    }

    /**
     * No flags set.
     */
    public final static AnnotationFlags NONE = new AnnotationFlags(VAR_NONE);
    /**
     * If set do not display the Widget annotation if it does not belong to one of the standard annotation types and
     * no annotation handler is available.
     */
    public final static AnnotationFlags INVISIBLE = new AnnotationFlags(VAR_INVISIBLE);
    /**
     * If set do not display or print the Widget annotation.
     */
    public final static AnnotationFlags HIDDEN = new AnnotationFlags(VAR_HIDDEN);
    /**
     * If set print the Widget annotation.
     */
    public final static AnnotationFlags PRINT = new AnnotationFlags(VAR_PRINT);
    /**
     * If set do not scale the Widget annotation's appearance to match the magnification of the page.
     */
    public final static AnnotationFlags NO_ZOOM = new AnnotationFlags(VAR_NO_ZOOM);
    /**
     * If set do not rotate the Widget annotation's appearance to match the rotation of the page.
     */
    public final static AnnotationFlags NO_ROTATE = new AnnotationFlags(VAR_NO_ROTATE);
    /**
     * If set do not display the Widget annotation on the screen or allow user interaction. However, the annotation
     * can be printed.
     */
    public final static AnnotationFlags NO_VIEW = new AnnotationFlags(VAR_NO_VIEW);
    /**
     * If set do not allow the Widget annotation to change based on user interaction.
     */
    public final static AnnotationFlags READ_ONLY = new AnnotationFlags(VAR_READ_ONLY);

    /**
     * Initializes a new instance of the AnnotationFlags class with the specified Flag.
     * @param value A int indicating a specific AnnotationFlag representation.
     */
    public AnnotationFlags(int value)
    {
        super(value);
    }

    /**
     * An instance method for comparing two elements for equality.
     * @param o The Object to compare.
     * @return A value indicating whether two elements are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof AnnotationFlags)
        {
            AnnotationFlags ec = (AnnotationFlags) o;
            if (ec.getValue() == this.getValue())
                return (true);
            else
                return (false);
        }
        else
            return (false);
    }

    /**
     * An instance method that returns a String representation of the current
     * <b>AnnotationFlags</b> object.
     * @return String representation of the current <b>AnnotationFlags</b> object.
     */
    @Override
    public String getName()
    {
        String name = "";
        switch (getValue())
        {
            case VAR_HIDDEN:
                name = strings[1];
                break;
            case VAR_INVISIBLE:
                name = strings[3];
                break;
            case VAR_NONE:
                name = strings[7];
                break;
            case VAR_NO_ROTATE:
                name = strings[6];
                break;
            case VAR_NO_VIEW:
                name = strings[2];
                break;
            case VAR_NO_ZOOM:
                name = strings[4];
                break;
            case VAR_PRINT:
                name = strings[5];
                break;
            case VAR_READ_ONLY:
                name = strings[0];
                break;

            default:
                name = String.valueOf(getValue());
                break;
        }
        return name;
    }

    /**
     * An instance method that returns a String representation of the current
     * <b>AnnotationFlags</b> object.
     * @return String representation of the current <b>AnnotationFlags</b> object.
     */
    @Override
    public String toString()
    {
        return getName();
    }
}
