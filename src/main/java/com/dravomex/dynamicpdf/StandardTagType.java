package com.dravomex.dynamicpdf;

/**
 * A standard structure type of a tagged PDF (the /S entry of a structure element).
 */
public class StandardTagType extends TagType {

    private String name;

    public StandardTagType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
