/*
 * Writes an object-reference dictionary tying a resource's structure entry to a page. writeTo
 * resolves both references through the document's custom object list: the resource's struct parent
 * gives the target, and the stored reference number gives the page. The first and third
 * constructors leave resource null, so isWritable is false until setResource supplies one.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class ResourceDictionaryObject extends PdfObject
{

    private Resource resource;
    private int referenceNumber;
    private com.dravomex.dynamicpdf.merger.PdfDictionary dictionary;
    private com.dravomex.dynamicpdf.merger.PdfReference registry;
    private boolean flagged;
    /**
     * Key names written by writeTo; ZInternal_text_Obj precedes the target reference.
     */
    private static byte typeKey[] = {'T', 'y', 'p', 'e'};
    private static byte subtypeKey[] = {'O', 'B', 'J', 'R'};
    public static byte ZInternal_text_Obj[] = {'O', 'b', 'j'};
    private static byte pageKey[] = {
        80, 103
    };

    public ResourceDictionaryObject(int objectnumber, int generation)
    {
        super(objectnumber, generation);
        resource = null;
        referenceNumber = -1;
        dictionary = null;
        registry = null;
        flagged = false;
    }

    /**
     * referencenumber is the owning page's index in the custom object list.
     */
    public ResourceDictionaryObject(int objectnumber, int generation, Resource resource, int referencenumber)
    {
        super(objectnumber, generation);
        this.resource = null;
        referenceNumber = -1;
        dictionary = null;
        registry = null;
        flagged = false;
        this.resource = resource;
        referenceNumber = referencenumber;
    }

    public ResourceDictionaryObject(com.dravomex.dynamicpdf.merger.PdfReference registry, com.dravomex.dynamicpdf.merger.PdfDictionary dictionary)
    {
        super(0, 0);
        resource = null;
        referenceNumber = -1;
        this.dictionary = null;
        this.registry = null;
        flagged = false;
        this.dictionary = dictionary;
        this.registry = registry;
    }

    public void setResource(Resource resource)
    {
        this.resource = resource;
    }

    // The page reference is only written when it differs from the page being written.
    @Override
    public void writeTo(DocumentWriter documentwriter, int referencenumber)
    {
        documentwriter.writeDictionaryOpen();
        documentwriter.writeName(typeKey);
        documentwriter.writeName(subtypeKey);
        documentwriter.writeName(ZInternal_text_Obj);
        // Dereferences resource, so it must be set first; isWritable reports whether it is.
        documentwriter.writeReferenceShallow(documentwriter.getDocument()
            .getCustomExtensions().getObjectList()
            .get(resource.getStructParent())
            .getObjectNumber());
        // With reference 2, the page entry is omitted while page 2 is being written and included
        // from any other page.
        if(referenceNumber != referencenumber)
        {
            documentwriter.writeName(pageKey);
            documentwriter.writeReferenceShallow(documentwriter.getDocument()
                .getCustomExtensions().getObjectList()
                .get(referenceNumber)
                .getObjectNumber());
        }
        documentwriter.writeDictionaryClose();
    }

    @Override
    public void setFlag(boolean flag)
    {
        flagged = flag;
    }

    @Override
    public void setReferenceNumber(int referencenumber)
    {
        referenceNumber = referencenumber;
    }

    /**
     * Always true, so the inherited isObjectReference is also true.
     */
    @Override
    public boolean isShallow()
    {
        return true;
    }

    /**
     * Always false, whatever page is asked about.
     */
    public boolean hasReference(int pagenumber)
    {
        return false;
    }

    @Override
    public int getReferenceNumber()
    {
        return referenceNumber;
    }

    @Override
    public boolean isFlagged()
    {
        return flagged;
    }

    @Override
    public boolean isWritable()
    {
        return resource != null;
    }

    /**
     * Overridden to false, so setting the flag does not make this object marked content.
     */
    @Override
    public boolean isMarkedContent()
    {
        return false;
    }

    public Resource getResource()
    {
        return resource;
    }

}
