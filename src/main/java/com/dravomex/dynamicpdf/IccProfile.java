package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.FileInputStream;
import java.util.zip.Deflater;

public class IccProfile extends Resource {

   private static String[] strings = {
      /* 0 */decode(toDecodeChars("")),
      /* 1 */decode(toDecodeChars("")),
      /* 2 */decode(toDecodeChars("")),
      /* 3 */decode(toDecodeChars(""))
   };


   /**
    * IccProfile constructor with a FileInputStream parameter.
    * 
    * @param iccFile
    * the FileInputStream object to initialize
    *  
    */
   public IccProfile(FileInputStream iccFile) {

      byte[] bytes = null;

      try {
         bytes = new byte[iccFile.available()];
         iccFile.read(bytes, 0, bytes.length);
      } catch (Exception error) {
         throw new GeneratorException(strings[0] + error);
      }
      parse(bytes);
   }

   /**
    * IccProfile constructor with a string parameter.
    * 
    * @param iccFileName
    * the string containing the name of the file to initialize
    *  
    */
   public IccProfile(String iccFileName) {

      FileInputStream input = null;

      byte[] bytes = null;

      try {
         input = new FileInputStream(iccFileName);

         bytes = new byte[input.available()];
         input.read(bytes, 0, bytes.length);
         input.close();
      } catch (Exception error) {
         throw new GeneratorException(strings[0] + error);
      }
      parse(bytes);
   }

   /**
    * IccProfile constructor with a byte array parameter.
    * 
    * @param bytes
    * the byte[] to initialize
    */
   public IccProfile(byte[] bytes) {
      parse(bytes);

   }

   private int readInt(byte[] bytes, int offset) {
      return (bytes[offset++] << 24) | (bytes[offset++] << 16) | (bytes[offset++] << 8) | bytes[offset++];
   }

   private byte data[];

   private int components;

   private void parse(byte[] bytes) {

      if (bytes.length < 200 || readInt(bytes, 36) != 1633907568)
         throw new GeneratorException(strings[2]);

      // profile class
      switch (readInt(bytes, 12)) {
         default:
            throw new GeneratorException(strings[3]);
         case 1835955314: // 'mntr'
         case 1886549106: // 'prtr'
         case 1935896178: // 'scnr'
         case 1936744803: // 'spac'
            break;
      }

      // color space
      switch (readInt(bytes, 16)) {
         default:
            throw new GeneratorException(strings[1]);
         case 1196573017: // 'GRAY'
            components = 1;
            break;
         case 1380401696: // 'RGB '
         case 1281450528: // 'Lab '
            components = 3;
            break;
         case 1129142603: // 'CMYK'
            components = 4;
            break;
      }

      Deflater compresser = new Deflater();
      compresser.setInput(bytes, 0, bytes.length);
      compresser.finish();

      byte[] buffer = new byte[(int) (bytes.length * (1.002f) + 12)];
      int compressedLength = compresser.deflate(buffer);

      data = new byte[compressedLength];
      System.arraycopy(buffer, 0, data, 0, compressedLength);

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.dravomex.dynamicpdf.Resource#draw(com.dravomex.dynamicpdf.io.DocumentWriter)
    */
   @Override
   public void draw(DocumentWriter output) {
      output.writeBeginObject();
      output.writeDictionaryOpen();
      /* N */output.writeName((byte) 78);
      output.writeNumber(components);
      /* Length */output.writeName(text_Length);
      output.writeNumber(data.length);
      /* Filter */output.writeName(text_Filter);
      /* FlateDecode */output.writeName(text_FlateDecode);
      output.writeDictionaryClose();
      output.writeStream(data, data.length);
      output.writeEndObject();
   }

   private static String decode(char[] enc) {
      for (int i = 0, length = enc.length; i < length; i++) {
         switch (i % 5) {
            case 0:
               enc[i] ^= 123;
               break;
            case 1:
               enc[i] ^= 'L';
               break;
            case 2:
               enc[i] ^= '\u0005';
               break;
            case 3:
               enc[i] ^= 'k';
               break;
            default:
               enc[i] ^= '\'';
               break;
         }
      }
      return new String(enc).intern();
   }

   private static char[] toDecodeChars(String str) {
      char[] enc = str.toCharArray();
      if (enc.length == 1)
         enc[0] ^= 0x27;
      return enc;
   }

}
