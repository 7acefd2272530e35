package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The name of a document JavaScript: its key in the document's JavaScript name tree. A name that is already
 * in use gets a number appended (withNumber).
 */
class ScriptName
{
    private final String value;

    ScriptName(String value)
    {
        this.value = value == null ? "" : value;
    }

    /** The name with the number appended. */
    ScriptName withNumber(int number)
    {
        return new ScriptName(value + number);
    }

    String getValue()
    {
        return value;
    }

    /** Whether the name comes before the other in a name tree, which orders its keys by their bytes. */
    boolean precedes(ScriptName other)
    {
        return value.compareTo(other.value) < 0;
    }

    /** Writes the name as a name tree key. */
    void draw(DocumentWriter writer)
    {
        writer.writeText(value);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ScriptName && ((ScriptName) obj).value.equals(value);
    }

    @Override
    public int hashCode()
    {
        return value.hashCode();
    }
}
