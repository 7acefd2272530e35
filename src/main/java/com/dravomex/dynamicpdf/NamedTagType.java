/*
 * Pairs a caller-supplied name with a StandardTagType, reports itself as an empty tag, and returns
 * the name as its string form.
 */
package com.dravomex.dynamicpdf;

public class NamedTagType extends TagType {
    private String name = null;
    private StandardTagType tagType = null;

    public NamedTagType(String nameVal, StandardTagType tagTypeVal)
    {
        this.name = nameVal;
        this.tagType = tagTypeVal;
    }

    @Override
    boolean isEmptyTag() {
        return true;
    }

    public String getName()
    {
        return this.name;
    }

    public StandardTagType getTagType()
    {
        return this.tagType;
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}
