package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

public  final class NoteType extends Enums
{
    private NoteType(int value) {super(value);}

    public static final int VAR_COMMENT = 0;
    /** 
     * This field returns the NoteType.COMMENT object which will create a comment annotation.
     */
    public static final NoteType COMMENT = new NoteType(VAR_COMMENT);

    public static final int VAR_HELP = 1;
    /** 
     * This field returns the NoteType.HELP object which will create a help annotation.
     */
    public static final NoteType HELP = new NoteType(VAR_HELP);

    public static final int VAR_INSERT = 2;
    /** 
     * This field returns the NoteType.INSERT object which will create a insert annotation.
     */
    public static final NoteType INSERT = new NoteType(VAR_INSERT);

    public static final int VAR_KEY = 3;
    /** 
     * This field returns the NoteType.KEY object which will create a key annotation.
     */
    public static final NoteType KEY = new NoteType(VAR_KEY);

    public static final int VAR_NEW_PARAGRAPH = 4;
    /** 
     * This field returns the NoteType.NEW_PARAGRAPH object which will create a new paragraph annotation.
     */
    public static final NoteType NEW_PARAGRAPH = new NoteType(VAR_NEW_PARAGRAPH);

    public static final int VAR_NOTE = 5;
    /** 
     * This field returns the NoteType.NOTE object which will create a note annotation.
     */
    public static final NoteType NOTE = new NoteType(VAR_NOTE);

    public static final int VAR_PARAGRAPH = 6;
    /** 
     * This field returns the NoteType.PARAGRAPH object which will create a paragraph annotation.
     */
    public static final NoteType PARAGRAPH = new NoteType(VAR_PARAGRAPH);
    private static String decodeChars(char[] str){
        int i =0;
        while(str.length>i){
            int j =0;
            switch(i%5){
            case 0:
                j=39;
                break;
            case 1:
                j=36;
                break;
            case 2:
                j=111;
                break;
            case 3:
                j=58;
                break;
            default:
                j=24;
                break;
            }
            str[i] = (char)(str[i]^j);
            i++;
        }
        return new String(str).intern();
    }
    private static char[] toCharArray(String in){
        char[] cA = in.toCharArray();
        if(cA.length == 1){
            cA[0] = (char)(cA[0]^24);
        }
        return cA;
    }
/**
 This method compares this enumeration with another object
 */
    @Override
    public boolean equals (Object value){
	return (value instanceof NoteType && ((NoteType)value).getValue() == this.getValue());
    }
 
/**
 This method returns this enumeration as a string
 */
    @Override
    public String getName () {
  //
  // First, look up the object in the static arrays.
  //
	String result;
	switch (getValue()){
	    case 0: 
		result = names [0];break;
        case 1:
	    result = names[5]; break;
        case 2: 
	    result = names[2];break;
        case 3:
	    result = names[1]; break;
        case 4: 
	    result = names[4];break;
        case 5:
	    result = names[3]; break;
        case 6:
	    result = names[6];break;
	    default: result = String.valueOf(getValue()); break;
	}
	
    return result;
    }
 
/**
This method returns this enumeration as a string
 */
    @Override
    public java.lang.String toString () {
	return this.getName();
    }
    private static String names[] = { decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")) };
}
