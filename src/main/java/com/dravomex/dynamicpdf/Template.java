package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Group;

/**
 * Page elements that are drawn on every page that the template applies to (a document's or a section's).
 */
public class Template
{
    private final Group elements = new Group();

    public Group getElements()
    {
        return elements;
    }

    /**
     * Draws the template's elements on the page.
     * @param writer the page's writer
     */
    public void draw(PageWriter writer)
    {
        elements.draw(writer);
    }

    /**
     * Whether the template draws anything on the page.
     * @param pageIndex the page's index
     * @return whether it has elements
     */
    public boolean hasPageElements(int pageIndex)
    {
        return elements.size() > 0;
    }
}
