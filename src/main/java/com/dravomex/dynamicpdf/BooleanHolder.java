package com.dravomex.dynamicpdf;

/**
 An aggregate that contains a single boolean value.
 */
public class BooleanHolder
{
    /**
     The contained value.
     */
    public boolean value;
    
    /**
     Constructor.
     @param rhs    The initial value of the holder.
     */
    public BooleanHolder (boolean rhs)
    {
        value = rhs;
    }
}
