package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.FontFileReader;

/**
 * A font table that is copied as it is, with its size, into a font file that a FontWriter builds.
 */
public class SizedTable extends FontTable {

   public SizedTable(FontFileReader reader, byte[] directory, int recordOffset) {
      super(reader, directory, recordOffset);
   }

   public int getSize() {
      return getData().length;
   }

   /** Writes the table as entry <code>index</code> of the font file. */
   public void writeTo(FontWriter fontWriter, int index) {
      fontWriter.beginTable();
      fontWriter.writeTableEntry(index, getSize());
      fontWriter.write(getData());
   }
}
