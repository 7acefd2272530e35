package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.ContentArea;
import com.dravomex.dynamicpdf.pageelements.ContentVisitor;
import com.dravomex.dynamicpdf.pageelements.GroupVisitor;
import com.dravomex.dynamicpdf.pageelements.LayoutState;

/**
 * PageElement is the base class for page elements.
 */
public abstract class PageElement {

    private String strID = null;
    private int requiredLicenseLevel = 1;
    private long licenseKey = 1979032355532309791l;

    protected PageElement() {

    }

    /**
     * Returns the ID of the element.
     * <br>
     * Provides an ID on the page element.
     *
     * @return the ID
     */
    public String getStrID() {
        return strID;
    }

    /**
     * Sets the ID of the element.
     * <br>
     * Provides an ID on the page element.
     *
     * @param strID the ID to set
     */
    public void setStrID(String strID) {
        this.strID = strID;
    }

    /**
     * Returns the required license level for the page element.
     *
     * @return the required license level
     */
    public int getRequiredLicenseLevel() { return this.requiredLicenseLevel; }

    protected void setRequiredLicenseLevel(int license) {
        this.requiredLicenseLevel |= license;
    }

    public byte getType() { return 0; }


    public void addToArea(float position, ContentArea area, LayoutState layout) {
        area.add(this);
    }

    protected void checkLicense(long key) {
        if (key == this.licenseKey) {
            this.requiredLicenseLevel = 0;
        }
    }

    public void visitGroup(GroupVisitor visitor) {

    }

    public void visitContent(ContentVisitor visitor) {

    }

    public boolean isInline() {
        return false;
    }

    /**
     * Draws the page element to the PageWriter.
     * <br>
     * The page writer where the page element will be drawn.
     *
     * @param pageWriter the PageWriter where the page element will be drawn
     */
    abstract public void draw(PageWriter pageWriter);
}
