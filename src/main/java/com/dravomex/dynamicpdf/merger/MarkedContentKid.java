package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.PageNumberObject;

/**
 * A marked-content kid (MCID) of an imported structure element, on the page that pageRef names.
 */
class MarkedContentKid extends PageNumberObject
{
    private boolean flagged;

    /**
     * @param pageRef the page the content is on
     * @param item    the kid as read: an MCID number or a marked-content reference dictionary
     */
    MarkedContentKid(PdfReference pageRef, PdfObject item)
    {
        super(pageRef, pageRef.getTarget() == null ? null : pageRef.getTarget().getInfo());
        if (item instanceof PdfNumber)
        {
            setNumber(((PdfNumber) item).intValue());
        }
    }

    /** Marks a kid that holds more than its MCID (a marked-content reference to a content stream). */
    void setFlagged(boolean flagged)
    {
        this.flagged = flagged;
    }

    @Override
    public boolean isFlagged()
    {
        return flagged || super.isFlagged();
    }

    /** Sets the MCID. */
    void setMcid(int mcid)
    {
        setNumber(mcid);
    }
}
