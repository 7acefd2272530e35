package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;

/**
 * A bilevel TIFF image in CCITT Group 4 (T.6) coding (compression 4).
 */
public class TiffCcittGroup4Image extends TiffCcittRleImage {

    public TiffCcittGroup4Image(TiffImageData image, TiffDirectory dir) {
        super(image, dir);
        // every strip is coded on its own from a white reference line, so strips cannot be joined
        if (dir.moveBackTo(273) && dir.getCount() > 1) {
            throw new ImageParsingException("CCITT Group 4 TIFF images with more than one strip are not supported.");
        }
        k = -1;
        byteAlign = false;
    }
}
