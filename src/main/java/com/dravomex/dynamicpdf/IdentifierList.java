package com.dravomex.dynamicpdf;

/**
 * A list of structure elements; the elements that carry an identifier are written in the
 * structure tree's identifier tree in the order of their identifiers.
 */
public class IdentifierList {

    protected StructureElement[] strElementList = new StructureElement[0];

    public IdentifierList() {
    }

    /**
     * Adds an element.
     * @param index the element's index in the structure tree
     * @param element the element
     */
    public void add(int index, StructureElement element) {
        setElement(strElementList.length, element);
    }

    /** Sets the element at the position, growing the list to hold it. */
    public void setElement(int position, StructureElement element) {
        if (position >= strElementList.length) {
            StructureElement[] grown = new StructureElement[position + 1];
            System.arraycopy(strElementList, 0, grown, 0, strElementList.length);
            strElementList = grown;
        }
        strElementList[position] = element;
    }

    public StructureElement get(int index) {
        return strElementList[index];
    }

    public int getCount() {
        return strElementList.length;
    }

    /** Returns the list's own array of elements (sorting it sorts the list). */
    public StructureElement[] getEntries() {
        return strElementList;
    }
}
