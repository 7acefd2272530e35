/*
 * Lists ten Data Matrix encoding types as fixed instances with int codes 0–9. The private
 * constructor limits instances to these ten. getName maps each code to one entry of a ten-label
 * table built when the class loads, and toString returns that name.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;


public final class DataMatrixEncodingType extends Enums {

    /**
     * The codes are public, so callers can compare them with getValue().
     */
    public static final int VAR_AUTO = 0;
    public static final int VAR_AUTOASCII = 1;
    public static final int VAR_ASCII = 2;
    public static final int VAR_EXTENDEDASCII = 3;
    public static final int VAR_DOUBLEDIGIT = 4;
    public static final int VAR_C40 = 5;
    public static final int VAR_TEXT = 6;
    public static final int VAR_ANSIX12 = 7;
    public static final int VAR_EDIFACT = 8;
    public static final int VAR_BASE256 = 9;

    /**
     * The table order differs from the code order. The getName switch gives the mapping and uses
     * each of the ten entries once.
     */
    private static String[] labels = {
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars(""))
    };

    public static final DataMatrixEncodingType AUTO = new DataMatrixEncodingType(VAR_AUTO);
    public static final DataMatrixEncodingType AUTOASCII = new DataMatrixEncodingType(VAR_AUTOASCII);
    public static final DataMatrixEncodingType ASCII = new DataMatrixEncodingType(VAR_ASCII);
    public static final DataMatrixEncodingType EXTENDEDASCII = new DataMatrixEncodingType(VAR_EXTENDEDASCII);
    public static final DataMatrixEncodingType DOUBLEDIGIT = new DataMatrixEncodingType(VAR_DOUBLEDIGIT);
    public static final DataMatrixEncodingType C40 = new DataMatrixEncodingType(VAR_C40);
    public static final DataMatrixEncodingType TEXT = new DataMatrixEncodingType(VAR_TEXT);
    public static final DataMatrixEncodingType ANSIX12 = new DataMatrixEncodingType(VAR_ANSIX12);
    public static final DataMatrixEncodingType EDIFACT = new DataMatrixEncodingType(VAR_EDIFACT);
    public static final DataMatrixEncodingType BASE256 = new DataMatrixEncodingType(VAR_BASE256);

    // XOR-decodes the characters with a five-value repeating key
    private static String decrypt(char[] encrypted){

        int length = encrypted.length;

        for(int i = 0; i < length; i++){

            int charAt = encrypted[i];
            // Kept for positions where i % 5 == 4; positions 0 and 2 share key 39.
            int key = 10;

            switch(i % 5){
                case 0:
                    key = 39; break;
                case 1:
                    key = 67; break;
                case 2:
                    key = 39; break;
                case 3:
                    key = 118; break;
            }

            char c = (char) (charAt ^ key);
            encrypted[i] = c;
        }

        return new String(encrypted).intern();
    }

    private static char[] initChars(String encrypted){

        char[] encryptedChars = encrypted.toCharArray();

        // A one-character input is XORed with 10 here and then with 39 in decrypt.
        if(encryptedChars.length == 1){
            encryptedChars[0] = (char) (encryptedChars[0] ^ 10);
        }

        return encryptedChars;
    }

    private DataMatrixEncodingType(int value){
        super(value);
    }

    /**
     * Matches by code only, so any two instances with equal getValue() are equal.
     */
    public boolean equals(Object encodingType){
        return encodingType instanceof DataMatrixEncodingType && ((DataMatrixEncodingType) encodingType).getValue() == this.getValue();
    }

    /**
     * For example, EDIFACT (code 8) returns labels[6]. A code outside 0–9 returns its number as
     * text.
     */
    public String getName(){

        String name = null;

        switch(this.getValue()){
            case VAR_AUTO:
                name = labels[7]; break;
            case VAR_AUTOASCII:
                name = labels[0]; break;
            case VAR_ASCII:
                name = labels[9]; break;
            case VAR_EXTENDEDASCII:
                name = labels[5]; break;
            case VAR_DOUBLEDIGIT:
                name = labels[3]; break;
            case VAR_C40:
                name = labels[1]; break;
            case VAR_TEXT:
                name = labels[2]; break;
            case VAR_ANSIX12:
                name = labels[8]; break;
            case VAR_EDIFACT:
                name = labels[6]; break;
            case VAR_BASE256:
                name = labels[4]; break;
            default:
                name = String.valueOf(this.getValue());
        }

        return name;
    }
    public String toString(){
        return this.getName();
    }
}
