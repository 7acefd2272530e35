/*
 * Builds an sfnt font file from the table bodies that TableWriter holds, one slot per entry of
 * TAGS. toByteArray counts the filled slots and puts the offset table and a directory sorted by
 * tag in front of them. It patches the head table's checksum adjustment last, once every other
 * byte is final.
 */
package com.dravomex.dynamicpdf.text;

/**
 * Builds a TrueType font file from tables: the tables are written one after the other (see TableWriter)
 * and then given the offset table and the table directory, sorted by tag, with their checksums, and
 * the head table's checksum adjustment.
 */
public class FontWriter extends TableWriter {
   public static boolean flag;

   /** The tables that an embedded font may hold; the entry index of each is its place here. */
   static final String[] TAGS = {"cvt ", "fpgm", "head", "hhea", "hmtx", "maxp", "glyf", "loca", "prep", "name", "OS/2",
         "post", "cmap"};
   static final int HEAD = 2;

   public FontWriter() {
      super(TAGS.length);
   }

   static int indexOf(String tag) {
      for (int i = 0; i < TAGS.length; i++) {
         if (TAGS[i].equals(tag)) {
            return i;
         }
      }
      return -1;
   }

   /** The whole font file. */
   public byte[] toByteArray() {
      byte[] body = getBody();
      int count = 0;
      for (int i = 0; i < TAGS.length; i++) {
         if (getStart(i) >= 0) {
            count++;
         }
      }
      // The 12-byte offset table plus one 16-byte record per table. With 9 tables this is 156
      // bytes, and every start from getStart is shifted by that amount.
      int headerLength = 12 + 16 * count;
      byte[] file = new byte[headerLength + body.length];
      System.arraycopy(body, 0, file, headerLength, body.length);
      // Finds the largest power of two that is not above count. For 9 tables, power is 8 and log
      // is 3, so searchRange is 128 and rangeShift is 144 - 128 = 16.
      int power = 1;
      int log = 0;
      while (power * 2 <= count) {
         power *= 2;
         log++;
      }
      putInt(file, 0, 0x00010000);
      putShort(file, 4, count);
      putShort(file, 6, power * 16);
      putShort(file, 8, log);
      putShort(file, 10, count * 16 - power * 16);
      String[] sorted = new String[count];
      int k = 0;
      for (int i = 0; i < TAGS.length; i++) {
         if (getStart(i) >= 0) {
            sorted[k++] = TAGS[i];
         }
      }
      // String order compares char codes, so the upper-case "OS/2" sorts before the lower-case
      // tags.
      java.util.Arrays.sort(sorted);
      int headOffset = -1;
      for (int i = 0; i < count; i++) {
         int index = indexOf(sorted[i]);
         int offset = headerLength + getStart(index);
         int length = getLength(index);
         int record = 12 + 16 * i;
         for (int c = 0; c < 4; c++) {
            file[record + c] = (byte) sorted[i].charAt(c);
         }
         if (index == HEAD) {
            headOffset = offset;
            // The adjustment field must be zero when the head table's own checksum is taken.
            putInt(file, offset + 8, 0);
         }
         putInt(file, record + 4, checksum(file, offset, length));
         putInt(file, record + 8, offset);
         putInt(file, record + 12, length);
      }
      // The whole-file sum is taken as unsigned, and the result keeps its low 32 bits.
      if (headOffset >= 0) {
         putInt(file, headOffset + 8, (int) (0xB1B0AFBAL - (checksum(file, 0, file.length) & 0xFFFFFFFFL)));
      }
      return file;
   }

   /**
    * Sums big-endian 32-bit words and lets the int wrap. A partial last word is padded with zeros,
    * so for length 6 the sum is bytes 0-3 as one word plus bytes 4, 5, 0, 0 as the next.
    */
   private static int checksum(byte[] bytes, int offset, int length) {
      int sum = 0;
      for (int i = 0; i < length; i += 4) {
         int value = 0;
         for (int b = 0; b < 4; b++) {
            value = (value << 8) | (i + b < length ? bytes[offset + i + b] & 0xFF : 0);
         }
         sum += value;
      }
      return sum;
   }

   static void putInt(byte[] bytes, int position, int value) {
      bytes[position] = (byte) (value >>> 24);
      bytes[position + 1] = (byte) (value >>> 16);
      bytes[position + 2] = (byte) (value >>> 8);
      bytes[position + 3] = (byte) value;
   }

   static void putShort(byte[] bytes, int position, int value) {
      bytes[position] = (byte) (value >>> 8);
      bytes[position + 1] = (byte) value;
   }
}
