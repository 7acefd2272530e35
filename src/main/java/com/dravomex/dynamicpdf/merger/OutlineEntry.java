/*
 * Walks the outline tree of a read document lazily. Each entry resolves one item dictionary, and
 * getFirstChild and getNextSibling create new entries from its First and Next keys, returning null
 * at the end or when the key does not resolve to a dictionary. The other getters each read one key
 * with references resolved against the document's context. getAction turns Dest, or a GoTo
 * action's D, into an explicit destination, looking named destinations up in the catalog's Dests
 * dictionary or in the Names name tree.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Action;

/**
 * An outline item (bookmark) as read from a PdfDocument.
 */
public class OutlineEntry
{
    /** How deep a tree is read at most, against files whose outline items form a cycle. */
    private static final int MAX_DEPTH = 64;

    private PdfDocument document;
    private PdfDictionary dictionary;
    private int depth;

    OutlineEntry(PdfDocument document, PdfObject item)
    {
        this(document, item, 0);
    }

    private OutlineEntry(PdfDocument document, PdfObject item, int depth)
    {
        this.document = document;
        PdfObject resolved = item.resolve(document.getContext());
        // An item that does not resolve to a dictionary leaves dictionary null; entry discards
        // such entries.
        this.dictionary = resolved instanceof PdfDictionary ? (PdfDictionary) resolved : null;
        this.depth = depth;
    }

    private OutlineEntry entry(String key, int depth)
    {
        PdfObject item = dictionary == null ? null : dictionary.get(key);
        // Depth grows only through First, so children nested deeper than MAX_DEPTH are read as
        // absent; Next keeps the depth of the item.
        if (item == null || depth > MAX_DEPTH)
        {
            return null;
        }
        OutlineEntry entry = new OutlineEntry(document, item, depth);
        return entry.dictionary == null ? null : entry;
    }

    /** The dictionary of the item. */
    PdfDictionary getDictionary()
    {
        return dictionary;
    }

    public OutlineEntry getFirstChild()
    {
        return entry("First", depth + 1);
    }

    public OutlineEntry getNextSibling()
    {
        return entry("Next", depth);
    }

    /** The title, or null. */
    public PdfString getTitle()
    {
        PdfObject title = dictionary.resolve("Title", document.getContext());
        return title instanceof PdfString ? (PdfString) title : null;
    }

    /** The colour array C, or null. */
    public PdfArray getColor()
    {
        PdfObject color = dictionary.resolve("C", document.getContext());
        return color instanceof PdfArray ? (PdfArray) color : null;
    }

    /** The style flags F: 1 italic, 2 bold. */
    public int getStyle()
    {
        PdfObject style = dictionary.resolve("F", document.getContext());
        // Only the italic and bold bits are kept, so the value always indexes a four-item table;
        // e.g. F 6 gives 2, bold.
        return style instanceof PdfNumber ? ((PdfNumber) style).intValue() & 3 : 0;
    }

    /** Whether the item is open: a positive Count. */
    public boolean isExpanded()
    {
        PdfObject count = dictionary.resolve("Count", document.getContext());
        // A zero, negative or missing Count all mean closed.
        return count instanceof PdfNumber && ((PdfNumber) count).intValue() > 0;
    }

    /**
     * What the item does: its destination (named destinations looked up, GoTo actions included),
     * another action, or null.
     */
    public Action getAction()
    {
        PdfObject dest = dictionary.resolve("Dest", document.getContext());
        PdfObject action = dictionary.resolve("A", document.getContext());
        // Dest takes precedence over A; the action is looked at only when there is no Dest.
        if (dest == null && action instanceof PdfDictionary)
        {
            PdfObject type = ((PdfDictionary) action).get("S");
            // Any action other than GoTo is copied as it is.
            if (!(type instanceof PdfName && ((PdfName) type).getName().equals("GoTo")))
            {
                return new ImportedAction((PdfDictionary) action);
            }
            dest = ((PdfDictionary) action).resolve("D", document.getContext());
        }
        dest = destination(dest);
        // Anything other than an array after lookup, such as a name that was not found, gives no
        // action.
        return dest instanceof PdfArray ? new ImportedDestination(dest) : null;
    }

    /** An explicit destination for a named one. */
    private PdfObject destination(PdfObject dest)
    {
        PdfResolver context = document.getContext();
        if (dest instanceof PdfName)
        {
            PdfObject dests = document.getCatalog().resolve("Dests", context);
            dest = dests instanceof PdfDictionary ? ((PdfDictionary) dests).resolve(((PdfName) dest).getName(), context) : null;
        }
        else if (dest instanceof PdfString)
        {
            PdfObject names = document.getCatalog().resolve("Names", context);
            PdfObject tree = names instanceof PdfDictionary ? ((PdfDictionary) names).resolve("Dests", context) : null;
            dest = lookup(tree, ((PdfString) dest).getText(), 0);
        }
        // A destination found by name may be a dictionary whose D holds the array.
        return dest instanceof PdfDictionary ? ((PdfDictionary) dest).resolve("D", context) : dest;
    }

    private PdfObject lookup(PdfObject node, String name, int depth)
    {
        PdfResolver context = document.getContext();
        // The search stops past depth 32, so name trees whose Kids loop do not recurse without
        // end.
        if (!(node instanceof PdfDictionary) || depth > 32)
        {
            return null;
        }
        PdfObject names = ((PdfDictionary) node).resolve("Names", context);
        // Names holds key, value pairs, and i + 1 < size skips a trailing key without a value;
        // keys are compared by text, so each leaf is scanned in full.
        for (int i = 0; names instanceof PdfArray && i + 1 < ((PdfArray) names).size(); i += 2)
        {
            PdfObject key = ((PdfArray) names).get(i).resolve(context);
            if (key instanceof PdfString && ((PdfString) key).getText().equals(name))
            {
                return ((PdfArray) names).get(i + 1).resolve(context);
            }
        }
        PdfObject kids = ((PdfDictionary) node).resolve("Kids", context);
        // Kids are searched in order and the first match wins.
        for (int i = 0; kids instanceof PdfArray && i < ((PdfArray) kids).size(); i++)
        {
            PdfObject found = lookup(((PdfArray) kids).get(i).resolve(context), name, depth + 1);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
