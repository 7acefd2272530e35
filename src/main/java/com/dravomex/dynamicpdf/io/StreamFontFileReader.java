package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.InputStream;

/**
 * A FontFileReader over a stream. The stream is read as far as needed, and what was read is kept,
 * so that it can seek back.
 */
public class StreamFontFileReader extends FontFileReader {
   private InputStream stream;
   private byte[] buffer = new byte[8192];
   private int count;
   private int position;

   public StreamFontFileReader(InputStream stream) {
      this.stream = stream;
   }

   // Reads from the stream until <code>end</code> bytes are held or the stream ends
   private void fill(int end) {
      try {
         while (count < end && stream != null) {
            if (count == buffer.length) {
               byte[] larger = new byte[buffer.length * 2];
               System.arraycopy(buffer, 0, larger, 0, count);
               buffer = larger;
            }
            int n = stream.read(buffer, count, buffer.length - count);
            if (n < 0) {
               stream.close();
               stream = null;
            } else {
               count += n;
            }
         }
      } catch (IOException e) {
         throw new GeneratorException(e.toString());
      }
   }

   @Override
   public int read(byte[] target, int offset, int length) {
      fill(position + length);
      if (position >= count) {
         return -1;
      }
      int n = Math.min(length, count - position);
      System.arraycopy(buffer, position, target, offset, n);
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
      try {
         if (stream != null) {
            stream.close();
            stream = null;
         }
      } catch (IOException e) {
         throw new GeneratorException(e.toString());
      }
   }

   @Override
   public int length() {
      fill(Integer.MAX_VALUE);
      return count;
   }

   /** The whole content of the stream. */
   public byte[] getData() {
      fill(Integer.MAX_VALUE);
      byte[] data = new byte[count];
      System.arraycopy(buffer, 0, data, 0, count);
      return data;
   }
}
