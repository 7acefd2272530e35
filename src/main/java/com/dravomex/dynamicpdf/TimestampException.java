package com.dravomex.dynamicpdf;

/**
 * Thrown when a time-stamping authority's response can't be used.
 */
public class TimestampException extends GeneratorException
{
    public TimestampException(String message)
    {
        super(message);
    }
}
