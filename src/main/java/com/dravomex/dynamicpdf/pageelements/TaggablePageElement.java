package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The base class of page elements that have a position and size and can be tagged
 * in a tagged PDF document.
 */
public abstract class TaggablePageElement extends PageElement {

    public static int controlFlag;
    public static int tagFlag;

    private float x;
    private float y;
    private float width;
    private float height;
    private Tag tag = null;
    private int tagOrder = 0;

    protected TaggablePageElement() {
    }

    protected TaggablePageElement(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the type of the element (see BoundingBox).
     *
     * @return the element type
     */
    public abstract byte getElementType();

    /**
     * Returns the type of form field the element makes; 0 for elements that make none.
     *
     * @return the field type
     */
    public byte getFieldType() {
        return 0;
    }

    /**
     * Called when the element is laid out.
     *
     * @param layoutID the id of the layout
     */
    protected void onLayout(long layoutID) {
    }

    /**
     * Records how long the layout of the element took.
     *
     * @param layoutDuration the duration
     */
    protected void setDuration(long layoutDuration) {
    }

    /**
     * Places the element into a content area.
     *
     * @param y the position in the area
     * @param area the content area
     * @param state the layout state
     */
    public void layout(float y, ContentArea area, LayoutState state) {
        addToArea(y, area, state);
    }

    /**
     * Draws the element; elements that write content override this.
     *
     * @param pageWriter the PageWriter to draw to
     */
    @Override
    public void draw(PageWriter pageWriter) {
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public int getTagOrder() {
        return tagOrder;
    }

    public void setTagOrder(int tagOrder) {
        this.tagOrder = tagOrder;
    }
}
