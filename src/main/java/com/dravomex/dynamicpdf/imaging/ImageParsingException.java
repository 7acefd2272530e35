package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.GeneratorException;

/**
 * Thrown when image data cannot be read or holds a form that is not supported.
 */
public class ImageParsingException extends GeneratorException {

    public ImageParsingException(String message) {
        super(message);
    }
}
