package com.dravomex.dynamicpdf.io;

/**
 * Random access to the bytes of a font (or image) file: read, seek, skip, position. Read errors are thrown
 * as GeneratorException.
 */
public abstract class FontFileReader {

   /** Reads up to <code>length</code> bytes into <code>buffer</code>; returns how many were read, -1 at the end. */
   public abstract int read(byte[] buffer, int offset, int length);

   /** Moves to an absolute position. */
   public abstract void seek(int position);

   /** The current position. */
   public abstract int getFilePointer();

   public abstract void close();

   /** The number of bytes in the file. */
   public abstract int length();

   /** Moves <code>count</code> bytes forward. */
   public void skip(int count) {
      seek(getFilePointer() + count);
   }

   /** Reads exactly <code>length</code> bytes from <code>position</code> on. */
   public byte[] readBytes(int position, int length) {
      byte[] bytes = new byte[length];
      seek(position);
      int done = 0;
      while (done < length) {
         int n = read(bytes, done, length - done);
         if (n <= 0) {
            throw new com.dravomex.dynamicpdf.GeneratorException("Unexpected end of font file at " + (position + done));
         }
         done += n;
      }
      return bytes;
   }
}
