package com.dravomex.dynamicpdf.io;

/**
 * The resources that a page's content stream names: fonts, external objects, colour spaces, graphics states,
 * patterns, shadings and marked-content properties. Drawn as the page's /Resources dictionary.
 */
public class PageResources
{
    private static final byte[] text_Resources = {'R', 'e', 's', 'o', 'u', 'r', 'c', 'e', 's'};
    private static final byte[] text_ProcSet = {'P', 'r', 'o', 'c', 'S', 'e', 't'};
    private static final byte[][] procSets = {{'P', 'D', 'F'}, {'T', 'e', 'x', 't'}, {'I', 'm', 'a', 'g', 'e', 'B'},
            {'I', 'm', 'a', 'g', 'e', 'C'}, {'I', 'm', 'a', 'g', 'e', 'I'}};

    private final PageFontList fonts = new PageFontList();
    private final PageXObjectList xObjects = new PageXObjectList();
    private final PageColorSpaceList colorSpaces = new PageColorSpaceList();
    private final PageExtGStateList extGStates = new PageExtGStateList();
    private final PagePatternList patterns = new PagePatternList();
    private final PageShadingList shadings = new PageShadingList();
    private final PagePropertiesList properties = new PagePropertiesList();

    public PageFontList getFonts()
    {
        return fonts;
    }

    public PageXObjectList getXObjects()
    {
        return xObjects;
    }

    public PageColorSpaceList getColorSpaces()
    {
        return colorSpaces;
    }

    public PageExtGStateList getExtGStates()
    {
        return extGStates;
    }

    public PagePatternList getPatterns()
    {
        return patterns;
    }

    public PageShadingList getShadings()
    {
        return shadings;
    }

    public PagePropertiesList getProperties()
    {
        return properties;
    }

    /**
     * Numbers the names of the resources from the value on, as when the page's contents are added to imported
     * contents that use the lower numbers.
     * @param value the first name number
     */
    public void setStartingNameNumber(int value)
    {
        fonts.setStartingNameNumber(value);
        xObjects.setStartingNameNumber(value);
        colorSpaces.setStartingNameNumber(value);
        extGStates.setStartingNameNumber(value);
        patterns.setStartingNameNumber(value);
        shadings.setStartingNameNumber(value);
        properties.setStartingNameNumber(value);
    }

    /** Writes the entries of the resource dictionary. */
    public void drawEntries(DocumentWriter writer)
    {
        writer.writeName(text_ProcSet);
        writer.writeArrayOpen();
        for (int i = 0; i < procSets.length; i++)
            writer.writeName(procSets[i]);
        writer.writeArrayClose();
        fonts.writeDictionary(writer);
        xObjects.draw(writer);
        colorSpaces.writeDictionary(writer);
        extGStates.writeDictionary(writer);
        patterns.writeDictionary(writer);
        shadings.writeDictionary(writer);
        properties.writeDictionary(writer);
    }

    /** Writes the /Resources entry of the page. */
    public void draw(DocumentWriter writer)
    {
        writer.writeName(text_Resources);
        writer.writeDictionaryOpen();
        drawEntries(writer);
        writer.writeDictionaryClose();
    }
}
