package com.dravomex.dynamicpdf;

/**
 * Options for the tagging of a document; a document with TagOptions set is drawn as a tagged PDF.
 */
public class TagOptions {

    public TagOptions() {
    }
}
