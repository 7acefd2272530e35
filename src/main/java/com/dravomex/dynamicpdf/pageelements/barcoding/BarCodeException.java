package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;

///Represents errors in the BarCode classes generating Barcodes.
public class BarCodeException extends GeneratorException {

    public static int flag;

    public BarCodeException(String message) {
        super(message);
    }
}
