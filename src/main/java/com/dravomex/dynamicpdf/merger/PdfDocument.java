package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.merger.forms.PdfForm;

/**
 * An existing PDF document, opened from a StreamSource (a file, a byte array or a byte stream).
 */
public class PdfDocument
{
    private StreamSource source;
    private String password;
    private DocumentContext context;
    private PdfReader reader;
    private Decryptor decryptor;
    private PdfDictionary catalog;
    private PdfPageList pages;
    private PdfForm form;

    public PdfDocument(StreamSource source)
    {
        this(source, null);
    }

    /**
     * Opens the document.
     * @param source   where the PDF file is read from
     * @param password the password of an encrypted document, or null
     */
    public PdfDocument(StreamSource source, String password)
    {
        this.source = source;
        this.password = password;
        this.context = source.open();
        if (!hasHeader(context))
        {
            context.release();
            throw new MergerException("Not a PDF document.");
        }
        this.reader = new PdfReader(this);
        try
        {
            reader.load(context);
            catalog = (PdfDictionary) reader.getRoot().resolve(context);
        }
        catch (RuntimeException ex)
        {
            if (decryptor != null || reader.isEncrypted())
            {
                context.release();
                throw ex;
            }
            // unusable cross-reference data: find the objects by their headers
            reader.rebuild(context);
            PdfObject root = reader.getRoot() == null ? null : reader.getRoot().resolve(context);
            if (!(root instanceof PdfDictionary))
            {
                context.release();
                throw new MergerException("No document catalog found.");
            }
            catalog = (PdfDictionary) root;
        }
    }

    private static boolean hasHeader(DocumentContext context)
    {
        byte[] start = context.readBytes(0, 1024);
        for (int i = 0; i + 5 <= start.length; i++)
        {
            if (IndirectObject.startsWith(start, i, "%PDF-"))
            {
                return true;
            }
        }
        return false;
    }

    DocumentContext openSource()
    {
        return source.open();
    }

    /** The context the document was opened with; it stays open with the document. */
    DocumentContext getContext()
    {
        return context;
    }

    public PdfReader getReader()
    {
        return reader;
    }

    public PdfReader getIndirectObjects()
    {
        return reader;
    }

    public String getPassword()
    {
        return password == null ? "" : password;
    }

    void setDecryptor(Decryptor decryptor)
    {
        this.decryptor = decryptor;
    }

    Decryptor getDecryptor()
    {
        return decryptor;
    }

    /** The document catalog (the trailer's Root). */
    public PdfDictionary getCatalog()
    {
        return catalog;
    }

    /** The document information dictionary, or null. */
    public PdfDictionary getInfo()
    {
        PdfObject info = reader.getInfo() == null ? null : reader.getInfo().resolve(context);
        return info instanceof PdfDictionary ? (PdfDictionary) info : null;
    }

    /** The pages in order. */
    public PdfPageList getPages()
    {
        if (pages == null)
        {
            pages = new PdfPageList(this, catalog.resolve("Pages", context), context);
        }
        return pages;
    }

    public int getPageCount()
    {
        return getPages().size();
    }

    /** The page with the given one-based number. */
    public PdfPage getPage(int pageNumber)
    {
        return getPages().getPdfPage(pageNumber - 1);
    }

    /** The outlines (bookmarks) of the document. */
    public PdfOutlineList getOutlines()
    {
        PdfObject outlines = catalog.resolve("Outlines", context);
        PdfObject first = outlines instanceof PdfDictionary ? ((PdfDictionary) outlines).get("First") : null;
        return new PdfOutlineList(first == null ? null : new OutlineEntry(this, first));
    }

    /** The interactive form (AcroForm) of the document, or null. */
    public PdfForm getForm()
    {
        if (form == null)
        {
            PdfObject acroForm = catalog.resolve("AcroForm", context);
            form = acroForm instanceof PdfDictionary ? new PdfForm(context, (PdfDictionary) acroForm) : null;
        }
        return form;
    }

    /** Closes the source. */
    public void close()
    {
        context.release();
    }
}
