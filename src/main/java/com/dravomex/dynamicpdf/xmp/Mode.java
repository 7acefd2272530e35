/*
 * Defines a closed set of three Mode instances, each wrapping one int constant that is passed to
 * the Enums base constructor; the private constructor keeps instances to these three. Display
 * names come from a static table built once at class load by running each entry through toKeyChars
 * and then decrypt. getName maps each value to that table in reverse order, and toString returns
 * the same name. Equality compares only the wrapped value.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Enums;

final class Mode extends Enums
{
    static final int VALUE_ZERO = 0;
    static final int VALUE_ONE = 1;
    static final int VALUE_TWO = 2;

    static final Mode ZERO = new Mode(VALUE_ZERO);
    static final Mode ONE = new Mode(VALUE_ONE);
    static final Mode TWO = new Mode(VALUE_TWO);

    /**
     * Filled during static initialization; each element is an interned string produced by the two
     * helpers below and picked by getName.
     */
    private static String[] strings = new String[]
    {
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars(""))
    };

    private Mode(int value)
    {
        super(value);
    }

    /**
     * Transforms the array in place: each char is XORed with one of five keys chosen by its index
     * modulo 5, so index 7 uses the case 2 key. The result is interned, so equal outputs share one
     * String instance.
     */
    private static String decrypt(char[] k)
    {
        int keyLength = k.length;
        for (int i = 0; i < keyLength; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 0x7a;
                    break;
                case 1:
                    key = 0x5b;
                    break;
                case 2:
                    key = 0x77;
                    break;
                case 3:
                    key = 0x74;
                    break;
                default:
                    key = 0x58;
                    break;
            }
            k[i] = (char)(k[i] ^ key);
        }
        return new String(k).intern();
    }

    private static char[] toKeyChars(String s)
    {
        char[] keyChars = s.toCharArray();
        // A single-char input gets an extra XOR with 0x58 before decrypt applies its index-0 key;
        // longer inputs pass through unchanged.
        if (keyChars.length == 1)
            keyChars[0] = (char)(keyChars[0] ^ 0x58);

        return keyChars;
    }

    @Override
    public boolean equals(Object object)
    {
        return (object instanceof Mode && ((Mode)object).getValue() == getValue());
    }

    @Override
    public String getName()
    {
        // Value 0 takes the last table entry and value 2 the first; any other value falls back to
        // its decimal text, so 5 would give "5".
        switch (getValue())
        {
            case VALUE_ZERO:
                return strings[2];
            case VALUE_ONE:
                return strings[1];
            case VALUE_TWO:
                return strings[0];
            default:
                return String.valueOf(getValue());
        }
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
