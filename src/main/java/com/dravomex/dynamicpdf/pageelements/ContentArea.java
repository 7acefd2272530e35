package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.PageElement;

import java.util.ArrayList;

/**
 * An area that receives the page elements laid out into it.
 */
public class ContentArea {

    private ArrayList elements = new ArrayList();

    /**
     * Adds a page element to the area.
     *
     * @param element the page element
     */
    public void add(PageElement element) {
        elements.add(element);
    }
}
