package com.dravomex.dynamicpdf;

/**
 * The base of the int-valued enumeration classes of the library.
 */
public abstract class Enums
{
    // opaque control flags: they start false and nothing sets them
    public static boolean branchFlag;
    public static boolean flag;
    public static boolean controlFlag;
    public static boolean debug;
    public static boolean alternateFlow;
    public static boolean compatibilityFlag;

    private final int value;

    protected Enums(int value)
    {
        this.value = value;
    }

    /**
     * Returns the int value of this enumeration member.
     * @return the value
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Returns the name of this enumeration member.
     * @return the name
     */
    public String getName()
    {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj != null && obj.getClass() == getClass() && ((Enums) obj).value == value;
    }

    @Override
    public int hashCode()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
