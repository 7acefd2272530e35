/*
 * Makes a rectangle of the page clickable. draw puts nothing into the page content; it queues an
 * Annotation on the page writer. When that annotation is written, drawAnnotation adds the Link
 * subtype, the border and then the action's own entries.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.Annotation;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A rectangular area of the page that performs an action, such as opening a URL, when
 * it is clicked.
 */
public class Link extends TaggablePageElement implements IAnnotation, IArea {

    private static byte[] linkValue = {'L', 'i', 'n', 'k'};
    private static byte[] borderKey = {'B', 'o', 'r', 'd', 'e', 'r'};

    private Action action;

    public Link(float x, float y, float width, float height, Action action) {
        super(x, y, width, height);
        this.action = action;
    }

    @Override
    public byte getElementType() {
        return 53;
    }

    @Override
    public void draw(PageWriter pageWriter) {
        float left = pageWriter.getPage().getDimensions().getPdfX(getX());
        float top = pageWriter.getPage().getDimensions().getPdfY(getY());
        // The element's y runs down the page, but the annotation's box is given bottom first, so
        // its bottom is top minus height. For example, with left 100, top 700, width 200 and
        // height 50, the box is (100, 650, 300, 700).
        pageWriter.getAnnotations().add(new Annotation(left, top - getHeight(), left + getWidth(), top, this));
    }

    @Override
    public void drawAnnotation(DocumentWriter writer) {
        writer.writeName(Resource.getSubTypeName());
        writer.writeName(linkValue);
        writer.writeName(borderKey);
        // The three zeros form the Border array, and a border width of 0 means PDF viewers draw no
        // outline around the clickable area.
        writer.writeArrayOpen();
        writer.writeNumber0();
        writer.writeNumber0();
        writer.writeNumber0();
        writer.writeArrayClose();
        action.draw(writer);
    }
}
