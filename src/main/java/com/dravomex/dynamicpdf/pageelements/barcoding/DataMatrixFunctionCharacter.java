/*
 * Defines five Data Matrix function-character options, two macro forms, reader programming, FNC1
 * and none, as fixed instances with int codes 0–4. Names come from a label table built when the
 * class loads, which getName and toString read.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;


public final class DataMatrixFunctionCharacter extends Enums {

    public static final int VAR_MACRO05 = 0;
    public static final int VAR_MACRO06 = 1;
    public static final int VAR_READERPROGRAMMING = 2;
    public static final int VAR_FNC1 = 3;
    public static final int VAR_NONE = 4;

    /**
     * Declared before the constants and read only by getName, in reverse code order.
     */
    private static String[] labels = {
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars(""))
    };

    // XOR-decodes the characters with a five-value repeating key
    private static String decrypt(char[] encrypted){

        int length = encrypted.length;

        for(int i = 0; i < length; i++){

            int charAt = encrypted[i];
            // Kept for positions where i % 5 == 4.
            int key = 28;

            switch(i % 5){
                case 0:
                    key = 64; break;
                case 1:
                    key = 31; break;
                case 2:
                    key = 107; break;
                case 3:
                    key = 113; break;
            }

            char c = (char) (charAt ^ key);
            encrypted[i] = c;
        }

        return new String(encrypted).intern();
    }

    private static char[] initChars(String encrypted){

        char[] encryptedChars = encrypted.toCharArray();

        // A one-character input is XORed with 28 here and then with 64 in decrypt.
        if(encryptedChars.length == 1){
            encryptedChars[0] = (char) (encryptedChars[0] ^ 28);
        }

        return encryptedChars;
    }

    public static final DataMatrixFunctionCharacter MACRO05 = new DataMatrixFunctionCharacter(VAR_MACRO05);

    public static final DataMatrixFunctionCharacter MACRO06 = new DataMatrixFunctionCharacter(VAR_MACRO06);

    public static final DataMatrixFunctionCharacter READERPROGRAMMING = new DataMatrixFunctionCharacter(VAR_READERPROGRAMMING);

    public static final DataMatrixFunctionCharacter FNC1 = new DataMatrixFunctionCharacter(VAR_FNC1);

    public static final DataMatrixFunctionCharacter NONE = new DataMatrixFunctionCharacter(VAR_NONE);

    /**
     * Private, so the five constants above are the only instances.
     */
    private DataMatrixFunctionCharacter(int value){
        super(value);
    }

    /**
     * Matches by code only, so any two instances with equal getValue() are equal.
     */
    public boolean equals(Object encodingType){
        return encodingType instanceof DataMatrixFunctionCharacter && ((DataMatrixFunctionCharacter) encodingType).getValue() == this.getValue();
    }

    public String getName(){

        String name = null;

        // The label index is 4 − code: MACRO05 (0) reads labels[4] and NONE (4) reads labels[0].
        switch(this.getValue()){
            case VAR_MACRO05:
                name = labels[4]; break;
            case VAR_MACRO06:
                name = labels[3]; break;
            case VAR_READERPROGRAMMING:
                name = labels[2]; break;
            case VAR_FNC1:
                name = labels[1]; break;
            case VAR_NONE:
                name = labels[0]; break;
            default:
                name = String.valueOf(this.getValue());
        }

        return name;
    }
    public String toString(){
        return this.getName();
    }
}
