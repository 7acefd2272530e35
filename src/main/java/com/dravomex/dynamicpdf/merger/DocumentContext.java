package com.dravomex.dynamicpdf.merger;

/**
 * An opened StreamSource: the bytes of a PDF file, from which its objects are read.
 */
public abstract class DocumentContext extends PdfResolver
{
}
