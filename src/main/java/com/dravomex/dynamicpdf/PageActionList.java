package com.dravomex.dynamicpdf;

/**
 * The per-page marked-content entries of a structure tree, indexed by the page's StructParents key.
 */
public class PageActionList extends ObjectArray {

    public PageActionList(int capacity) {
        super(capacity);
    }

    /** Returns the entry at the index, or null when none was set there. */
    @Override
    public PageDrawAction get(int index) {
        return index < capacity() ? super.get(index) : null;
    }
}
