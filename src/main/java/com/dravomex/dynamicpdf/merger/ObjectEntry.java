package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.PageList;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An entry of the object table of a document being read.
 */
public abstract class ObjectEntry
{
    private PdfObject object;
    private Resource resource;
    private PdfPage page;
    private FieldRecord info;
    protected PdfDocument document;
    protected int objectNumber;

    protected ObjectEntry(int objectNumber, PdfDocument document)
    {
        this.objectNumber = objectNumber;
        this.document = document;
    }

    /** Reads the object from its source. */
    abstract PdfObject read(PdfResolver context);

    /** The object, read once and then kept; context may be null to use the document's own. */
    public PdfObject getObject(PdfResolver context)
    {
        if (object == null)
        {
            object = read(context != null ? context : document.getContext());
        }
        return object;
    }

    public PdfObject getObject()
    {
        return getObject(null);
    }

    public int getObjectNumber()
    {
        return objectNumber;
    }

    /** The resource that writes this object into a new document as an indirect object. */
    public Resource getResource()
    {
        if (resource == null)
        {
            resource = new PdfResource(getObject());
        }
        return resource;
    }

    /**
     * Writes a reference to this object's copy in the new document. A page object is not copied:
     * the reference goes to the page that imports it, or is null when no page does.
     */
    public void drawReference(DocumentWriter writer)
    {
        if (page == null)
        {
            writer.writeReference(getResource());
            return;
        }
        PageList pages = writer.getDocument().getPages();
        for (int i = 0; i < pages.size(); i++)
        {
            if (pages.getPage(i).toPdfPage() == page)
            {
                writer.writeReference(writer.getPageObject(i + 1));
                return;
            }
        }
        writer.writeNull();
    }

    /** Marks this entry as the page object of page. */
    void setPage(PdfPage page)
    {
        this.page = page;
        this.info = new FieldRecord(page.getIndex());
    }

    /** The page whose page object this is, or null. */
    public PdfPage getPage()
    {
        return page;
    }

    public PdfPage getOwner()
    {
        return page;
    }

    /** The import record of a page object, or null for other objects. */
    public FieldRecord getInfo()
    {
        return info;
    }
}
