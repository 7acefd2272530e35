/*
 * Represents three fixed options, YES, NO and AUTO, as shared instances that each wrap an int code
 * held by the Enums base; equals compares codes, and getName and toString map a code to a label
 * decoded at class load.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies whether the calculate routine should be used.
 */

public final class Calculate extends Enums {

    public static final int VAR_YES = 0;

    public static final int VAR_NO = 1;

    public static final int VAR_AUTO = 2;

    private static String[] labels = {decode(toChars("")), decode(toChars("")),
            decode(toChars(""))};

    public static final Calculate YES = new Calculate(VAR_YES);

    public static final Calculate NO = new Calculate(VAR_NO);

    public static final Calculate AUTO = new Calculate(VAR_AUTO);

    private Calculate(int value) {
        super(value);
    }

    private static String decode(char[] arr) {
        final String key = "aigSu";
        for (int i = 0, len = arr.length; len > i; i++) {
            // Each char is XORed with the key char at index i modulo the key length, so the key
            // repeats every five chars.
            arr[i] = (char) (arr[i] ^ key.charAt(i % key.length()));
        }
        return new String(arr).intern();
    }

    private static char[] toChars(String str) {
        char[] arr = str.toCharArray();
        // Only a one-char input gets this extra XOR.
        if (arr.length == 1) {
            arr[0] = (char) (arr[0] ^ 'u');
        }
        return arr;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Calculate)
                && ((Calculate) obj).getValue() == this.getValue();
    }

    @Override
    public String getName() {
        String returnString;
        // Labels are read in reverse: code 0 uses labels[2], code 2 uses labels[0]; other codes
        // fall back to their decimal digits.
        switch (this.getValue()) {
            case VAR_YES:
                returnString = labels[2];
                break;
            case VAR_NO:
                returnString = labels[1];
                break;
            case VAR_AUTO:
                returnString = labels[0];
                break;
            default:
                returnString = String.valueOf(this.getValue());
                break;
        }
        return returnString;
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
