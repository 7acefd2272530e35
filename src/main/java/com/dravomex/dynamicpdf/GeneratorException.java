package com.dravomex.dynamicpdf;

/**
 * Thrown when the library can't generate a document.
 */
public class GeneratorException extends RuntimeException
{
    public GeneratorException(String message)
    {
        super(message);
    }
}
