/*
 * Reads a cross-reference section in two passes over one source: a section parser first fills the
 * reader's object table, then the general xref reader parses it and supplies the startxref value.
 */
package com.dravomex.dynamicpdf.merger;

class XrefReader2
{
    private int startxref = -1;
    
    private PdfReader source;
    
    XrefReader2(PdfReader source)
    {
        this.source = source;
    }
    
    int getStartXref()
    {
        return this.startxref;
    }
    
    int read(RandomAccessSource bais, ParseContext ctx)
    {
        XrefSectionParser sparser = new XrefSectionParser(bais);
        sparser.parse(this.source);
        
        XrefReader reader = new XrefReader(bais); 
        int retval = reader.parseXref(this.source, ctx);
        
        /* get startxref value */
        this.startxref = reader.getStartXref();
        return retval;
    }
}
