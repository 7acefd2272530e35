package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

public final class NumberingType
    extends Enums
{
    private NumberingType(int value)
    {
        super(value);
    }

    public final static int VAR_NUMERIC = 0;
    /** 
     * This field returns the NumberingType.NUMERIC object.
     */
    public final static NumberingType NUMERIC = new NumberingType(VAR_NUMERIC);

    public final static int VAR_ALPHABETIC_LOWER_CASE = 1;
    /** 
     * This field returns the NumberingType.ALPHABETIC_LOWER_CASE object 
     */
    public final static NumberingType ALPHABETIC_LOWER_CASE = new NumberingType(VAR_ALPHABETIC_LOWER_CASE);

    public final static int VAR_ALPHABETIC_UPPER_CASE = 2;
    /** 
     * This field returns the NumberingType.ALPHABETIC_UPPER_CASE object 
     */
    public final static NumberingType ALPHABETIC_UPPER_CASE = new NumberingType(VAR_ALPHABETIC_UPPER_CASE);

    public final static int VAR_SHORTENED_ALPHABETIC_LOWER_CASE = 3;
    /** 
     * This field returns the NumberingType.SHORTENED_ALPHABETIC_LOWER_CASE object 
     */
    public final static NumberingType SHORTENED_ALPHABETIC_LOWER_CASE = new NumberingType(VAR_SHORTENED_ALPHABETIC_LOWER_CASE);

    public final static int VAR_SHORTENED_ALPHABETIC_UPPER_CASE = 4;
    /** 
     * This field returns the NumberingType.SHORTENED_ALPHABETIC_UPPER_CASE object 
     */
    public final static NumberingType SHORTENED_ALPHABETIC_UPPER_CASE = new NumberingType(VAR_SHORTENED_ALPHABETIC_UPPER_CASE);

    public final static int VAR_ROMAN_LOWER_CASE = 5;
    /** 
     * This field returns the NumberingType.ROMAN_LOWER_CASE object 
     */
    public final static NumberingType ROMAN_LOWER_CASE = new NumberingType(VAR_ROMAN_LOWER_CASE);

    public final static int VAR_ROMAN_UPPER_CASE = 6;
    /** 
     * This field returns the NumberingType.ROMAN_UPPER_CASE object 
     */
    public final static NumberingType ROMAN_UPPER_CASE = new NumberingType(VAR_ROMAN_UPPER_CASE);

    public final static int VAR_NONE = 7;
    /** 
     * This field returns the NumberingType.NONE object 
     */
    public final static NumberingType NONE = new NumberingType(VAR_NONE);
    private static String decodeChars(char[] str){
        int i =0;
        while(str.length>i){
            int j =0;
            switch(i%5){
            case 0:
                j=63;
                break;
            case 1:
                j=82;
                break;
            case 2:
                j=4;
                break;
            case 3:
                j=117;
                break;
            default:
                j=16;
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
            cA[0] = (char)(cA[0]^16);
        }
        return cA;
    }
/**
 This method compares this enumeration with another object
 */
    @Override
    public boolean equals (Object value){
	return (value instanceof NumberingType && ((NumberingType)value).getValue() == this.getValue());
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
		result = names [6];break;
        case 1:
	    result = names[0]; break;
        case 2: 
	    result = names[2];break;
        case 3:
	    result = names[1]; break;
        case 4: 
	    result = names[5];break;
        case 5:
	    result = names[4]; break;
        case 6:
	    result = names[7];break;
    case 7:
	    result = names[3];break;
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
    private static String names[] = { decodeChars(toCharArray("")),
                      decodeChars(toCharArray("")),
                      decodeChars(toCharArray("")),
                      decodeChars(toCharArray("")), decodeChars(toCharArray("")),
                      decodeChars(toCharArray("")), decodeChars(toCharArray("")),
                      decodeChars(toCharArray("")) };
}
