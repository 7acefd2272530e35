package com.dravomex.dynamicpdf;

import java.util.TreeMap;

/**
 * The marked content of one page of a structure tree: the structure element of each
 * marked-content id (MCID) drawn on the page, in MCID order.
 */
public class PageDrawAction {

    private final TreeMap<Integer, StructureElement> elements = new TreeMap<Integer, StructureElement>();
    private int nextMcid;

    /**
     * Creates the entry of a page whose next marked-content id is the given one.
     * @param tree the structure tree
     * @param mcid the next marked-content id
     */
    public PageDrawAction(StructureTree tree, int mcid) {
        this.nextMcid = mcid;
    }

    /**
     * Creates the entry of a content type's start or end on the page; it holds no marked content.
     * @param tree the structure tree
     * @param type the content type
     * @param isStarted whether the content is started (or ended)
     */
    public PageDrawAction(StructureTree tree, int type, boolean isStarted) {
    }

    /** Returns the next marked-content id of the page and reserves it. */
    public int nextMcid() {
        return nextMcid++;
    }

    public TreeMap<Integer, StructureElement> getElements() {
        return elements;
    }

    /** Returns the number of marked-content ids used on the page. */
    public int getCount() {
        return Math.max(nextMcid, elements.isEmpty() ? 0 : elements.lastKey().intValue() + 1);
    }
}
