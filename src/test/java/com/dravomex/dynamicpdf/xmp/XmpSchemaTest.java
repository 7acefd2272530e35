package com.dravomex.dynamicpdf.xmp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** XMP schemas drawn straight into an XmpWriter (a document's XMP output is blocked by the hidden charset, README). */
public class XmpSchemaTest
{
    /** A job ticket schema whose job was never asked for still draws its description. */
    @Test
    public void jobTicketSchemaDrawsWithoutAJob()
    {
        final List<String> drawn = new ArrayList<String>();
        XmpWriter writer = new XmpWriter(null)
        {
            @Override
            public void draw(String s)
            {
                drawn.add(s);
            }
        };
        new BasicJobTicketSchema().draw(writer);
        // the description's start, the schema's opening and closing, the description's end; no job entries
        assertEquals(4, drawn.size());
    }
}
