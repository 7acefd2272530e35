/*
 * Wraps a resource dictionary read from a source PDF so that it can be written inline under a
 * page's Resources key, or as an object of its own. writeMerged combines it with the resources
 * that new page content added, category by category. getNextNameNumber gives the first number that
 * added resource names can use without clashing with names already present.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageResources;

/**
 * A resource dictionary read from a PDF document (a page's Resources, a form's DR).
 */
public class DictionaryResource extends Resource
{
    private static final byte[] RESOURCES = {'R', 'e', 's', 'o', 'u', 'r', 'c', 'e', 's'};
    /**
     * The order here must match the case numbers in count and drawEntries, where index 6 and any
     * higher index go to Properties.
     */
    private static final String[] CATEGORIES = {"Font", "XObject", "ColorSpace", "ExtGState", "Pattern", "Shading", "Properties"};

    private PdfDictionary dictionary;
    /**
     * The resolver used to turn indirect references into the category dictionaries. The public
     * constructor leaves it null.
     */
    private PdfResolver context;

    public DictionaryResource(PdfDictionary dictionary)
    {
        this(dictionary, null);
    }

    DictionaryResource(PdfDictionary dictionary, PdfResolver context)
    {
        this.dictionary = dictionary;
        this.context = context;
    }

    public PdfObject getPdfObject()
    {
        return dictionary;
    }

    /** Writes the Resources entry of a page. */
    public void write(DocumentWriter writer)
    {
        writer.writeName(RESOURCES);
        dictionary.draw(writer);
    }

    /** Writes the Resources entry with the resources that page elements added on top of these. */
    public void writeMerged(DocumentWriter writer, PageResources resources)
    {
        writer.writeName(RESOURCES);
        writer.writeDictionaryOpen();
        // Entries keep their file order. An entry that is not a known category, or a category with
        // no added resources, is copied as it stands, so a reference stays a reference.
        for (DictionaryEntry entry = dictionary.getFirstEntry(); entry != null; entry = entry.getNext())
        {
            int category = category(entry.getKey().getName());
            if (category < 0 || count(resources, category) == 0)
            {
                entry.getKey().draw(writer);
                entry.getValue().draw(writer);
                continue;
            }
            entry.getKey().draw(writer);
            writer.writeDictionaryOpen();
            // When a category has additions, its dictionary is resolved and its entries are copied
            // inline. The added entries then follow inside the same dictionary.
            PdfObject value = entry.getValue().resolve(context);
            if (value instanceof PdfDictionary)
            {
                ((PdfDictionary) value).drawEntries(writer);
            }
            drawEntries(writer, resources, category);
            writer.writeDictionaryClose();
        }
        // Categories that the source lacks but new content uses are appended as new
        // sub-dictionaries.
        for (int category = 0; category < CATEGORIES.length; category++)
        {
            if (dictionary.get(CATEGORIES[category]) == null && count(resources, category) > 0)
            {
                writer.writeName(CATEGORIES[category]);
                writer.writeDictionaryOpen();
                drawEntries(writer, resources, category);
                writer.writeDictionaryClose();
            }
        }
        writer.writeDictionaryClose();
    }

    private static int category(String name)
    {
        for (int i = 0; i < CATEGORIES.length; i++)
        {
            if (CATEGORIES[i].equals(name))
            {
                return i;
            }
        }
        return -1;
    }

    private static int count(PageResources resources, int category)
    {
        switch (category)
        {
            case 0: return resources.getFonts().getCount();
            case 1: return resources.getXObjects().getCount();
            case 2: return resources.getColorSpaces().getCount();
            case 3: return resources.getExtGStates().getCount();
            case 4: return resources.getPatterns().getCount();
            case 5: return resources.getShadings().getCount();
            default: return resources.getProperties().getCount();
        }
    }

    private static void drawEntries(DocumentWriter writer, PageResources resources, int category)
    {
        switch (category)
        {
            case 0: resources.getFonts().drawEntries(writer); break;
            case 1: resources.getXObjects().drawEntries(writer); break;
            case 2: resources.getColorSpaces().drawEntries(writer); break;
            case 3: resources.getExtGStates().drawEntries(writer); break;
            case 4: resources.getPatterns().drawEntries(writer); break;
            case 5: resources.getShadings().drawEntries(writer); break;
            default: resources.getProperties().drawEntries(writer); break;
        }
    }

    /**
     * The first number that names of added resources may use: one past the largest number
     * that ends a resource name here, so that /F1 of the page and an added /F1 don't clash.
     */
    public int getNextNameNumber()
    {
        int next = 1;
        // Every category dictionary is scanned. Values that do not resolve to a dictionary, such
        // as a ProcSet array, are skipped.
        for (DictionaryEntry entry = dictionary.getFirstEntry(); entry != null; entry = entry.getNext())
        {
            PdfObject value = entry.getValue().resolve(context);
            if (!(value instanceof PdfDictionary))
            {
                continue;
            }
            for (DictionaryEntry name = ((PdfDictionary) value).getFirstEntry(); name != null; name = name.getNext())
            {
                String text = name.getKey().getName();
                int start = text.length();
                while (start > 0 && Character.isDigit(text.charAt(start - 1)))
                {
                    start--;
                }
                // Only names that end in 1 to 8 digits count, which keeps parseInt within int
                // range. For example, F1, F12 and Im3 give 1, 12 and 3, so the result is 13. With
                // no numbered names, the result stays 1.
                if (start < text.length() && text.length() - start < 9)
                {
                    next = Math.max(next, Integer.parseInt(text.substring(start)) + 1);
                }
            }
        }
        return next;
    }

    /** Writes the dictionary as an object of its own. */
    @Override
    public void draw(DocumentWriter writer)
    {
        // Unlike write, which puts the dictionary inline after the Resources key, this wraps it in
        // an indirect object.
        writer.writeBeginObject();
        dictionary.draw(writer);
        writer.writeEndObject();
    }
}
