package com.dravomex.dynamicpdf.pageelements;

/**
 * The state of a layout that places page elements into content areas.
 */
public class LayoutState {
}
