package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.FontFileReader;

/**
 * One table of a TrueType or OpenType font file, read whole. Its record in the table directory
 * (tag, checksum, offset, length) starts at <code>recordOffset</code> of <code>directory</code>.
 */
public class FontTable {
   private final String tag;
   private byte[] data;
   private FontFileReader reader;

   public FontTable(FontFileReader reader, byte[] directory, int recordOffset) {
      this.reader = reader;
      this.tag = new String(new char[] {(char) (directory[recordOffset] & 0xFF), (char) (directory[recordOffset + 1] & 0xFF),
            (char) (directory[recordOffset + 2] & 0xFF), (char) (directory[recordOffset + 3] & 0xFF)});
      this.data = reader.readBytes(readInt(directory, recordOffset + 8), readInt(directory, recordOffset + 12));
   }

   static int readInt(byte[] bytes, int position) {
      return ((bytes[position] & 0xFF) << 24) | ((bytes[position + 1] & 0xFF) << 16) | ((bytes[position + 2] & 0xFF) << 8)
            | (bytes[position + 3] & 0xFF);
   }

   public String getTag() {
      return tag;
   }

   public byte[] getData() {
      return data;
   }

   public int readUShort(int position) {
      return ((data[position] & 0xFF) << 8) | (data[position + 1] & 0xFF);
   }

   public short readShort(int position) {
      return (short) readUShort(position);
   }

   public int readInt(int position) {
      return readInt(data, position);
   }

   /** A 16.16 fixed point number. */
   public float readFloat(int position) {
      return readInt(position) / 65536.0f;
   }

   /** Ends the reading: the table no longer holds on to the font file. */
   protected void finishReading() {
      reader = null;
   }
}
