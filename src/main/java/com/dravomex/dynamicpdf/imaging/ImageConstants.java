/*
 * Integer codes naming image kinds; the values have gaps, so compare by constant.
 */
package com.dravomex.dynamicpdf.imaging;

class ImageConstants {
    static final int KIND_NONE = 0;
    static final int KIND_GRAY = 1;
    static final int KIND_PALETTE = 3;
    static final int KIND_TRANSPARENT = 4;
    static final int KIND_LAB = 13;
    static final int KIND_MASK = 31;
}
