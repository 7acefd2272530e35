package com.dravomex.dynamicpdf;

/**
 * Thrown when a signing certificate or its key store can't be read.
 */
public class GeneratorCertificateException extends GeneratorException
{
    public GeneratorCertificateException(String message)
    {
        super(message);
    }
}
