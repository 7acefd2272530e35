package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.ResourceDictionaryObject;

/**
 * An object-reference kid (OBJR) of an imported structure element, on the page that pageRef names.
 */
class ObjectReferenceKid extends ResourceDictionaryObject
{
    ObjectReferenceKid(PdfReference pageRef, PdfDictionary dictionary)
    {
        super(pageRef, dictionary);
    }
}
