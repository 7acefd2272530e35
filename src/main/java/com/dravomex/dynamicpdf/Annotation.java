package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.pageelements.IAnnotation;

/**
 * The annotation object of a page: its rectangle, with the entries of the page element
 * (a note or a link) that it shows.
 */
public class Annotation extends Resource {

    private static byte[] annotValue = {'A', 'n', 'n', 'o', 't'};
    private static byte[] rectKey = {'R', 'e', 'c', 't'};

    private float left;
    private float bottom;
    private float right;
    private float top;
    private IAnnotation element;

    /**
     * Creates the annotation for a rectangle in PDF coordinates.
     */
    public Annotation(float left, float bottom, float right, float top, IAnnotation element) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
        this.element = element;
    }

    @Override
    public void draw(DocumentWriter writer) {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(Resource.getTypeName());
        writer.writeName(annotValue);
        writer.writeName(rectKey);
        writer.writeArrayOpen();
        writer.writeNumber(left);
        writer.writeNumber(bottom);
        writer.writeNumber(right);
        writer.writeNumber(top);
        writer.writeArrayClose();
        element.drawAnnotation(writer);
        writer.writeDictionaryClose();
        writer.writeEndObject();
    }

    @Override
    public ResourceType getResourceType() {
        return ResourceType.ANNOTATION;
    }
}
