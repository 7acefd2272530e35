package com.dravomex.dynamicpdf;

/**
 * The tag type of content that is marked but has no structure element of its own.
 */
public class MarkedContentTagType extends TagType {

    private String name;

    public MarkedContentTagType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
