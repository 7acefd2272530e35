/*
 * Writes a marked-content number, either bare or wrapped in a dictionary pointing at its owning
 * page. writeTo compares the stored reference number with the page being written and resolves the
 * owning page by index in the document's custom object list.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class PageNumberObject extends PdfObject
{

    private int number;
    private int referenceNumber;
    private boolean flagged;
    private com.dravomex.dynamicpdf.merger.FieldRecord fieldRecord;
    private com.dravomex.dynamicpdf.merger.PdfReference registry;
    /**
     * Key names written by writeTo; pageKey precedes the owning-page reference.
     */
    private static byte typeKey[] = {'T', 'y', 'p', 'e'};
    private static byte subtypeKey[] = {'M', 'C', 'R'};
    private static byte pageKey[] = {
        80, 103
    };
    private static byte valueKey[] = {'M', 'C', 'I', 'D'};

    /**
     * number is the value written; pagenumber becomes the reference number, an index into the
     * custom object list.
     */
    public PageNumberObject(int number, int pagenumber, int objectnumber, int generation)
    {
        super(objectnumber, generation);
        this.number = 0;
        referenceNumber = -1;
        flagged = false;
        fieldRecord = null;
        registry = null;
        this.number = number;
        referenceNumber = pagenumber;
    }

    public PageNumberObject(com.dravomex.dynamicpdf.merger.PdfReference registry1, com.dravomex.dynamicpdf.merger.FieldRecord obj)
    {
        // Object number and generation are 0 and the reference stays -1; with a field record set,
        // writeTo writes only the number.
        super(0, 0);
        number = 0;
        referenceNumber = -1;
        flagged = false;
        fieldRecord = null;
        registry = null;
        registry = registry1;
        fieldRecord = obj;
    }

    // Writes a dictionary with the owning page when it differs from the page being written,
    // otherwise just the number.
    @Override
    public void writeTo(DocumentWriter documentwriter, int referencenumber)
    {
        boolean flag = Enums.controlFlag;
        if(fieldRecord == null)
        {
            // An object with reference 3, written while page 3 is being written, gets only its
            // number; written from any other page, it gets the full dictionary.
            if(referenceNumber != referencenumber)
            {
                documentwriter.writeDictionaryOpen();
                documentwriter.writeName(typeKey);
                documentwriter.writeName(subtypeKey);
                documentwriter.writeName(pageKey);
                // referenceNumber must be a valid index into the custom object list.
                documentwriter.writeReferenceShallow(documentwriter.getDocument()
                    .getCustomExtensions().getObjectList()
                    .get(referenceNumber)
                    .getObjectNumber());
                documentwriter.writeName(valueKey);
                documentwriter.writeNumber(number);
                documentwriter.writeDictionaryClose();
                if(!flag)
                    return;
            }
            documentwriter.writeNumber(number);
            if(!flag)
                return;
        }
        documentwriter.writeNumber(number);
    }

    @Override
    public void setReferenceNumber(int referencenumber)
    {
        referenceNumber = referencenumber;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    @Override
    public int getReferenceNumber()
    {
        return referenceNumber;
    }

    /**
     * Always true, so the inherited isMarkedContent also reports true.
     */
    @Override
    public boolean isFlagged()
    {
        return true;
    }

    public int getNumber()
    {
        return number;
    }

}
