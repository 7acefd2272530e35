/*
 * Writes a reference to a structure element, looked up by the element itself in the document's
 * custom element index.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class StructureElementReference extends PdfObject
{

    private StructureElement element;

    public StructureElementReference(int objectnumber, int generation)
    {
        super(objectnumber, generation);
        element = null;
    }

    public StructureElementReference(int objectnumber, int generation, StructureElement structureelement)
    {
        super(objectnumber, generation);
        element = null;
        element = structureelement;
    }

    public void setElement(StructureElement structureelement)
    {
        element = structureelement;
    }

    @Override
    public void writeTo(DocumentWriter documentwriter, int referencenumber)
    {
        // The index maps the element to a value whose text must parse as an int; that int is
        // written as the referenced object number.
        documentwriter.writeReferenceShallow(Integer.parseInt(documentwriter.getDocument()
            .getCustomExtensions().getElementIndex().get(element).toString()));
    }

    /**
     * False, so the inherited isElementReference reports true.
     */
    @Override
    public boolean isIndirect()
    {
        return false;
    }

    public StructureElement getElement()
    {
        return element;
    }
}
