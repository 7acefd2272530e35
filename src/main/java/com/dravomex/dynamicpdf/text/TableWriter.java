package com.dravomex.dynamicpdf.text;

import java.io.ByteArrayOutputStream;

/**
 * Collects the tables of a font file: each starts on a four byte boundary, and its directory entry
 * (by index into FontWriter's table tags) records where it starts and how long it is.
 */
public class TableWriter {
   private final ByteArrayOutputStream body = new ByteArrayOutputStream();
   private final int[] starts;
   private final int[] lengths;
   private int tableStart;

   protected TableWriter(int tableCount) {
      starts = new int[tableCount];
      lengths = new int[tableCount];
      for (int i = 0; i < tableCount; i++) {
         lengths[i] = -1;
      }
   }

   /** Starts a table at the next four byte boundary. */
   public void beginTable() {
      while (body.size() % 4 != 0) {
         body.write(0);
      }
      tableStart = body.size();
   }

   /** Records the table begun last as entry <code>index</code>, <code>length</code> bytes long. */
   public void writeTableEntry(int index, int length) {
      starts[index] = tableStart;
      lengths[index] = length;
   }

   public void write(byte[] data) {
      body.write(data, 0, data.length);
   }

   /** The start of entry <code>index</code> in the body, or -1 where it was not written. */
   protected int getStart(int index) {
      return lengths[index] < 0 ? -1 : starts[index];
   }

   protected int getLength(int index) {
      return lengths[index];
   }

   protected byte[] getBody() {
      while (body.size() % 4 != 0) {
         body.write(0);
      }
      return body.toByteArray();
   }
}
