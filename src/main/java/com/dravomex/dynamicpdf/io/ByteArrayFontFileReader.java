/*
 * Serves reads, seeks and the length from a byte array held in memory, with a single cursor that
 * read advances and seek sets.
 */
package com.dravomex.dynamicpdf.io;

/**
 * A FontFileReader over bytes held in memory.
 */
public class ByteArrayFontFileReader extends FontFileReader {
   private byte[] data;
   private int position;

   public ByteArrayFontFileReader(byte[] data) {
      this.data = data;
   }

   @Override
   public int read(byte[] buffer, int offset, int length) {
      // Example: with 10 bytes at position 8, a read of 5 copies 2 bytes, returns 2 and leaves the
      // cursor at 10, so the next read returns -1.
      if (position >= data.length) {
         return -1;
      }
      int n = Math.min(length, data.length - position);
      System.arraycopy(data, position, buffer, offset, n);
      position += n;
      return n;
   }

   @Override
   public void seek(int position) {
      this.position = position;
   }

   @Override
   public int getFilePointer() {
      return position;
   }

   @Override
   public void close() {
      // Moving the cursor to the end makes every later read return -1 until a seek moves it back.
      position = data.length;
   }

   @Override
   public int length() {
      return data.length;
   }
}
