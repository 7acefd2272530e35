package com.dravomex.dynamicpdf;

/**
 * A counter that hands out consecutive object numbers.
 */
public class ObjectCounter {

    /**
     * The last object number handed out.
     */
    public int value;

    public ObjectCounter(int value) {
        this.value = value;
    }
}
