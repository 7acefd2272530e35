package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A user property: a dictionary with the property's name, its label and whether it is hidden. The subclasses
 * write its value and close the dictionary.
 */
abstract class DictionaryEntry
{
    private final String key;
    private final String label;
    private final boolean hidden;

    DictionaryEntry(String key, String label, boolean hidden)
    {
        this.key = key;
        this.label = label;
        this.hidden = hidden;
    }

    /** Opens the property's dictionary and writes its name, label and hidden flag. */
    void writeTo(DocumentWriter writer)
    {
        writer.writeDictionaryOpen();
        writer.writeName((byte) 'N');
        writer.writeText(key);
        if (label != null)
        {
            writer.writeName((byte) 'F');
            writer.writeText(label);
        }
        if (hidden)
        {
            writer.writeName((byte) 'H');
            writer.writeBoolean(true);
        }
    }
}
