/*
 * Writes a PDF JavaScript action, either as one object with the script inline or, for scripts over
 * 210 characters, as a dictionary object that references a second object holding the script in a
 * stream marked FlateDecode. draw picks the layout and getRequiredPdfObjects reports the matching
 * object count, so both must keep the same threshold.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.ObjectBuffer;
import com.dravomex.dynamicpdf.io.StreamBuffer;

public class JavaScriptResource extends Resource {

   private String script;

   JavaScriptResource(String script) {
      this.script = script;
   }

   private void writeDirect(DocumentWriter output) {

      output.writeBeginObject();
      output.writeDictionaryOpen();
      /* S */output.writeName((byte) 83);
      // emptyValue holds the bytes of "JavaScript" and is written as the value of the S key.
      output.writeName(emptyValue);
      /* JS */output.writeName(jsKeyValue);

      output.writeText(script);
      output.writeDictionaryClose();
      output.writeEndObject();

   }

   static byte[] emptyValue = new byte[] {'J','a','v','a','S','c','r','i','p','t'};
   static byte[] jsKeyValue = new byte[] {'J', 'S'};

   /**
    * On the first character that encodes to 0, the partial single-byte output is dropped and the
    * whole string is restarted as UTF-16.
    */
   private int writeByteString(String str, DocumentWriter output) {

      ObjectBuffer buffer = output.getObjectBuffer();
      buffer.begin();
      buffer.ensureCapacity(str.length());
      for (int i = 0; i < str.length(); i++) {
         byte b = output.encodeChar(str.charAt(i));
         // a character without a single-byte code forces UTF-16 output
         if (b == 0) {
            return writeUnicodeString(str, output);
         }
         buffer.write(b);
      }
      int r = buffer.writeTo(6, output.getStreamBuffer());
      buffer.reset();
      return r;
   }

   /**
    * Writes an FE FF mark, then each char with its high byte first. For example, "Aé" becomes FE
    * FF 00 41 00 E9, which is six bytes and fits the 2*length+2 capacity.
    */
   private int writeUnicodeString(String str, DocumentWriter output) {
      ObjectBuffer buffer = output.getObjectBuffer();
      buffer.reset();
      buffer.ensureCapacity(2 * str.length() + 2);
      buffer.write((byte) 0xFE);
      buffer.write((byte) 0xFF);
      for (int i = 0; i < str.length(); i++) {
         buffer.write((byte) (str.charAt(i) >> 8));
         buffer.write((byte) str.charAt(i));
      }
      int r = buffer.writeTo(6, output.getStreamBuffer());
      buffer.reset();
      return r;
   }

   private void writeReferenced(DocumentWriter output) {

      output.writeBeginObject();
      output.writeDictionaryOpen();
      /* S */output.writeName((byte) 83);
      output.writeName(emptyValue);
      /* JS */output.writeName(jsKeyValue);
      // The stream takes the next object number, so it must be written right below, and
      // getRequiredPdfObjects must return 2.
      output.writeReference(output.getObjectNumber(1));
      output.writeDictionaryClose();
      output.writeEndObject();

      output.writeBeginObject();
      writeCompressedStream(output);
      output.writeEndObject();

   }

   private void writeCompressedStream(DocumentWriter output) {

      output.writeDictionaryOpen();
      /* Length */output.writeName(text_Length);

      StreamBuffer buffer = output.getStreamBuffer();
      buffer.begin();

      // The script bytes must reach the stream buffer first, because Length is read from
      // buffer.getLength().
      writeByteString(script, output);
      output.writeNumber(buffer.getLength());
      /* Filter */output.writeName(text_Filter);
      /* FlateDecode */output.writeName(text_FlateDecode);
      output.writeDictionaryClose();
      output.writeStream(buffer, buffer.getBuffers(), buffer.getBufferCount(), buffer.getBufferSize(), buffer.getLastBufferLength(), buffer.getLength());
      buffer.end();
   }

   @Override
   public void draw(DocumentWriter output) {

      // A 210-character script is written inline, while one of 211 characters takes the two-object
      // form.
      if (script.length() > 210) {
         writeReferenced(output);
      } else {
         writeDirect(output);
      }
   }

   @Override
   public int getRequiredPdfObjects() {
      return script.length() > 210 ? 2 : 1;
   }

}
