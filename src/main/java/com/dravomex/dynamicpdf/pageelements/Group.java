/*
 * Holds page elements in a list and draws them in the order they were added. Before each element
 * is drawn, writer.requireLicense receives that element's required license level.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * A group of page elements, drawn in the order they were added.
 */
public class Group extends PageElement
{
    /**
     * The list is raw, but add only stores PageElement, so the cast in draw holds.
     */
    private final ArrayList elements = new ArrayList();

    public void add(PageElement element)
    {
        elements.add(element);
    }

    public int size()
    {
        return elements.size();
    }

    @Override
    public void draw(PageWriter writer)
    {
        for (int i = 0; i < elements.size(); i++)
        {
            PageElement element = (PageElement) elements.get(i);
            writer.requireLicense(element.getRequiredLicenseLevel());
            element.draw(writer);
        }
    }
}
