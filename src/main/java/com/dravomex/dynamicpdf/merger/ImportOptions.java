package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;

/**
 * Says what comes along when a page of a PdfDocument is appended to a new document.
 */
public class ImportOptions
{
    private boolean annotations = true;
    private boolean formFields = true;
    private boolean markedContent = false;
    private boolean pageEntries = true;
    private Document document;

    public ImportOptions()
    {
    }

    /**
     * Options that import form fields into the form of document, the document the pages are appended to;
     * without it widgets are copied as plain annotations.
     */
    public ImportOptions(Document document)
    {
        this.document = document;
    }

    /**
     * @param annotations   import annotations other than form field widgets
     * @param formFields    import form field widgets
     * @param markedContent import the structure (tags) of the page
     * @param pageEntries   keep the page dictionary's other entries (boxes, group, user unit...)
     */
    public ImportOptions(boolean annotations, boolean formFields, boolean markedContent, boolean pageEntries)
    {
        this.annotations = annotations;
        this.formFields = formFields;
        this.markedContent = markedContent;
        this.pageEntries = pageEntries;
    }

    /** Whether annotations other than widgets are imported. */
    public boolean getAnnotationFilter()
    {
        return annotations;
    }

    /** Whether form field widgets are imported. */
    public boolean getAnnotationScope()
    {
        return formFields;
    }

    /** The document whose form imported fields join, or null. */
    Document getImportContext()
    {
        return document;
    }

    public boolean includeMarkedContent()
    {
        return markedContent;
    }

    public boolean includePageEntries()
    {
        return pageEntries;
    }
}
