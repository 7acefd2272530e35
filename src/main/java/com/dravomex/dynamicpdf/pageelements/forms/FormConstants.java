/*
 * Holds six package-private int constants whose names spell out their values: 0, 1, 3, 4, 13 and
 * 31.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

class FormConstants
{

    final static int kindZero = 0;
    final static int kindOne = 1;
    final static int  kindThree = 3;
    final static int  kindFour = 4;
    final static int  kindThirteen = 13;
    final static int  kindThirtyOne = 31;

}
