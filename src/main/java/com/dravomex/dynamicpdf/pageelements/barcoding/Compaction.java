/*
 * Defines four fixed compaction modes, byte, text, numeric and automatic, as Enums instances with
 * int codes 0–3. Each mode's display name comes from a label table built when the class loads.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

public final class Compaction extends Enums{

    static final int BYTE_CODE = 0;
    static final int TEXT_CODE = 1;
    static final int NUMERIC_CODE = 2;
    static final int AUTOMATIC_CODE = 3;

    /**
     * Labels are stored in a different order from the codes: getName maps AUTOMATIC to labels[0]
     * and BYTE to labels[3].
     */
    private static String[] labels = {
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars("")),
        decrypt(initChars(""))
    };

    public static final Compaction BYTE = new Compaction(BYTE_CODE);
    public static final Compaction TEXT = new Compaction(TEXT_CODE);
    public static final Compaction NUMERIC = new Compaction(NUMERIC_CODE);
    public static final Compaction AUTOMATIC = new Compaction(AUTOMATIC_CODE);

    // XOR-decodes the characters with a five-value repeating key
    private static String decrypt(char[] encrypted){

        int length = encrypted.length;

        for(int i = 0; i < length; i++){

            int charAt = encrypted[i];
            // Used where i % 5 == 4. For example, i = 3 uses 69 and i = 4 uses 56.
            int key = 56;

            switch(i % 5){
                case 0:
                    key = 107; break;
                case 1:
                    key = 10; break;
                case 2:
                    key = 30; break;
                case 3:
                    key = 69; break;
            }

            char c = (char) (charAt ^ key);
            encrypted[i] = c;
        }

        return new String(encrypted).intern();
    }

    private static char[] initChars(String encrypted){

        char[] encryptedChars = encrypted.toCharArray();

        // A one-character input is XORed with 56 here and then with 107 in decrypt.
        if(encryptedChars.length == 1){
            encryptedChars[0] = (char) (encryptedChars[0] ^ 56);
        }

        return encryptedChars;
    }

    /**
     * Package-private, so package code can create further codes; getName gives those their number
     * as text.
     */
    Compaction(int value){
        super(value);
    }

    /**
     * Equality compares only the int code.
     */
    public boolean equals(Object compaction){
        return compaction instanceof Compaction && ((Compaction) compaction).getValue() == this.getValue();
    }

    public String getName(){

        String name;

        switch(this.getValue()){
            case AUTOMATIC_CODE:
                name = labels[0]; break;
            case TEXT_CODE:
                name = labels[1]; break;
            case NUMERIC_CODE:
                name = labels[2]; break;
            case BYTE_CODE:
                name = labels[3]; break;
            default:
                name = String.valueOf(this.getValue());
        }

        return name;
    }

    public String toString(){
        return this.getName();
    }

}
