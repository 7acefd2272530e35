package com.dravomex.dynamicpdf;

/**
 * Options for the tagging of a document; a document with TagOptions set is drawn as a tagged PDF.
 */
public class TagOptions {

    private boolean includeDefaultAttributes = true;

    public TagOptions() {
    }

    public TagOptions(boolean includeDefaultAttributes) {
        this.includeDefaultAttributes = includeDefaultAttributes;
    }

    public boolean getIncludeDefaultAttributes() {
        return this.includeDefaultAttributes;
    }

    public void setIncludeDefaultAttributes(boolean value) {
        this.includeDefaultAttributes = value;
    }
}
