package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Base class of the tags that mark the content of a page element for a tagged PDF.
 */
public abstract class Tag extends Resource {

    private static final byte[] text_EMC = {'E', 'M', 'C', '\n'};

    protected Tag() {
        super();
    }

    /**
     * Returns whether the tag is a structure element (true) or plain marked content.
     * @return whether the tag is structural
     */
    public abstract boolean isStructural();

    /**
     * Returns the tag's type.
     * @return the tag type
     */
    public abstract TagType getTagType();

    /**
     * Begins the marked content of an element on the page.
     * @param writer the page writer
     * @param element the element whose content is tagged
     */
    public void startTag(PageWriter writer, Object element) {
        startTag(writer, element, 0, 0);
    }

    /**
     * Begins the marked content of an element at the given position.
     * @param writer the page writer
     * @param element the element whose content is tagged
     * @param x the x position of the content
     * @param y the y position of the content
     */
    public abstract void startTag(PageWriter writer, Object element, float x, float y);

    /**
     * Returns the tag to use for a further element tagged like this one (lists give each item one).
     * @return this tag; a structure element returns a new element of its type
     */
    public Tag getReference() {
        return this;
    }

    /**
     * Ends the marked-content sequence begun by startTag.
     * @param writer the page writer
     */
    public static void endTag(PageWriter writer) {
        writer.write(text_EMC);
    }
}
