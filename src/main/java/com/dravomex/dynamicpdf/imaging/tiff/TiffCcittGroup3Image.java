package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.TiffImageData;

/**
 * A bilevel TIFF image in CCITT Group 3 (T.4) coding (compression 3).
 */
public class TiffCcittGroup3Image extends TiffCcittRleImage {

    public TiffCcittGroup3Image(TiffImageData image, TiffDirectory dir) {
        super(image, dir);
        // T4Options (292): bit 0 two-dimensional coding, bit 2 fill bits before each EOL
        int options = dir.moveTo(292) ? dir.readShortOrLong() : 0;
        k = (options & 1) != 0 ? 4 : 0;
        byteAlign = (options & 4) != 0;
    }
}
