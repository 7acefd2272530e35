package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.ObjectCounter;
import com.dravomex.dynamicpdf.OutlineList;
import com.dravomex.dynamicpdf.Resource;

/**
 * The document's outline dictionary, written with all of its bookmarks as the objects
 * that follow it.
 */
public class OutlineListObject extends Resource {

    private static byte[] outlinesValue = {'O', 'u', 't', 'l', 'i', 'n', 'e', 's'};
    private static byte[] firstKey = {'F', 'i', 'r', 's', 't'};
    private static byte[] lastKey = {'L', 'a', 's', 't'};
    private static byte[] countKey = {'C', 'o', 'u', 'n', 't'};

    private OutlineList outlines;

    /**
     * @param outlines the document's bookmarks
     * @param objectNumber the object number current when the outline is added
     */
    public OutlineListObject(OutlineList outlines, int objectNumber) {
        this.outlines = outlines;
    }

    @Override
    public int getRequiredPdfObjects() {
        return 1 + outlines.size() + outlines.countDescendants();
    }

    @Override
    public void draw(DocumentWriter writer) {
        writer.writeBeginObject();
        // The bookmarks take the object numbers that follow this object's own number.
        outlines.assignNumbers(new ObjectCounter(writer.getObjectNumber()));
        writer.writeDictionaryOpen();
        writer.writeName(Resource.getTypeName());
        writer.writeName(outlinesValue);
        writer.writeName(firstKey);
        writer.writeReference(outlines.getOutline(0).getObjectNumber());
        writer.writeName(lastKey);
        writer.writeReference(outlines.getOutline(outlines.size() - 1).getObjectNumber());
        writer.writeName(countKey);
        writer.writeNumber(outlines.size() + outlines.countDescendants());
        writer.writeDictionaryClose();
        writer.writeEndObject();
        outlines.writeTo(writer);
    }
}
