package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The base class of the actions a bookmark, link or button performs.
 */
public abstract class Action {

    protected static byte[] typeKey = {'T', 'y', 'p', 'e'};

    /**
     * Writes the action's entry into the dictionary that is open.
     *
     * @param writer the DocumentWriter to write to
     */
    public abstract void draw(DocumentWriter writer);
}
