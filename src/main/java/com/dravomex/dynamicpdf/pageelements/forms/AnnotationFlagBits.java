/*
 * Package-private flag bits matching AnnotationFlags PRINT, NO_ZOOM and NO_VIEW, plus 256.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

class AnnotationFlagBits
{

    static final int printBit = 4;
    static final int noZoomBit = 8;
    static final int noViewBit = 32;
    static final int bit256 = 256;
}
