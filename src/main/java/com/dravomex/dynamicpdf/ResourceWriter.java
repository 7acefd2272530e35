/*
 * Writes one indirect object holding a /Nums array built from the tree's page entries and its
 * object-parent map. For each key from 0 upward, it writes that key's annotation entry first, if
 * one is mapped, and then the page's array of MCID references. Keys that have neither an
 * annotation nor a page are left out.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.TreeMap;

/**
 * Writes the parent tree of a structure tree: a number tree that maps each page's
 * StructParents key to the structure elements of its marked-content ids, and each
 * annotation's StructParent key to its structure element.
 */
public class ResourceWriter extends Resource {

    private static final byte[] text_Nums = {'N', 'u', 'm', 's'};

    private final StructureTree tree;

    public ResourceWriter(StructureTree tree) {
        super();
        this.tree = tree;
    }

    @Override
    public void draw(DocumentWriter writer) {
        PageActionList pages = tree.getPageEntries();
        // The map is copied, so taking keys out below leaves the tree's own map as it was, and the
        // loop can stop once the copy is empty.
        TreeMap objects = new TreeMap(tree.getObjectParents());
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(text_Nums);
        writer.writeArrayOpen();
        // The loop goes past the page capacity until every object-parent key has been taken, even
        // when those keys are larger than any page key.
        for (int key = 0; key < pages.capacity() || !objects.isEmpty(); key++) {
            Object owner = objects.remove(new Integer(key));
            // An owner that has no element index is dropped and writes nothing.
            if (owner != null && tree.getElementIndex().get(owner) != null) {
                writer.writeNumber(key);
                writer.writeReferenceShallow(((Integer) tree.getElementIndex().get(owner)).intValue());
            }
            PageDrawAction page = pages.get(key);
            if (page == null) {
                continue;
            }
            writer.writeNumber(key);
            writer.writeArrayOpen();
            // getCount covers every reserved MCID, so gaps are written as null. A count of 3 with
            // elements only at 0 and 2 writes a reference, then null, then a reference.
            for (int mcid = 0; mcid < page.getCount(); mcid++) {
                StructureElement element = page.getElements().get(mcid);
                Object number = element == null ? null : tree.getElementIndex().get(element);
                if (number == null) {
                    writer.writeNull();
                } else {
                    writer.writeReferenceShallow(((Integer) number).intValue());
                }
            }
            writer.writeArrayClose();
        }
        writer.writeArrayClose();
        writer.writeDictionaryClose();
        writer.writeEndObject();
    }
}
