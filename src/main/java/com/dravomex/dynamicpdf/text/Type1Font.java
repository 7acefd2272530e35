package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.StreamFontFileReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A Type 1 font: its metrics from its AFM file, its program (PFB, or PFA) embedded. Text is written in
 * WinAnsiEncoding, with the widths of the codes 32 to 255.
 */
public class Type1Font extends FormFont {
   private static final byte[] text_FirstChar = {'F', 'i', 'r', 's', 't', 'C', 'h', 'a', 'r'};
   private static final byte[] text_LastChar = {'L', 'a', 's', 't', 'C', 'h', 'a', 'r'};
   private static final byte[] text_Widths = {'W', 'i', 'd', 't', 'h', 's'};
   private static final byte[] text_FontDescriptor = {'F', 'o', 'n', 't', 'D', 'e', 's', 'c', 'r', 'i', 'p', 't', 'o', 'r'};
   private static final byte[] text_FontName = {'F', 'o', 'n', 't', 'N', 'a', 'm', 'e'};
   private static final byte[] text_Flags = {'F', 'l', 'a', 'g', 's'};
   private static final byte[] text_FontBBox = {'F', 'o', 'n', 't', 'B', 'B', 'o', 'x'};
   private static final byte[] text_ItalicAngle = {'I', 't', 'a', 'l', 'i', 'c', 'A', 'n', 'g', 'l', 'e'};
   private static final byte[] text_Ascent = {'A', 's', 'c', 'e', 'n', 't'};
   private static final byte[] text_Descent = {'D', 'e', 's', 'c', 'e', 'n', 't'};
   private static final byte[] text_CapHeight = {'C', 'a', 'p', 'H', 'e', 'i', 'g', 'h', 't'};
   private static final byte[] text_StemV = {'S', 't', 'e', 'm', 'V'};
   private static final byte[] text_FontFile = {'F', 'o', 'n', 't', 'F', 'i', 'l', 'e'};

   private final byte[] program;
   private final int[] lengths = new int[3];

   /**
    * @param afm the font's metrics (AFM)
    * @param fontProgram the font program, as PFB or PFA
    */
   public Type1Font(InputStream afm, InputStream fontProgram) {
      super(afm, null);
      byte[] data = new StreamFontFileReader(fontProgram).getData();
      if (data.length > 6 && (data[0] & 0xFF) == 0x80) {
         // PFB: segments of 0x80, type (1 text, 2 binary, 3 end), length (4 bytes, low first)
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         int position = 0;
         boolean binarySeen = false;
         while (position + 6 <= data.length && (data[position] & 0xFF) == 0x80 && data[position + 1] != 3) {
            int length = (data[position + 2] & 0xFF) | ((data[position + 3] & 0xFF) << 8) | ((data[position + 4] & 0xFF) << 16)
                  | ((data[position + 5] & 0xFF) << 24);
            length = Math.min(length, data.length - position - 6);
            out.write(data, position + 6, length);
            binarySeen |= data[position + 1] == 2;
            lengths[data[position + 1] == 2 ? 1 : binarySeen ? 2 : 0] += length;
            position += 6 + length;
         }
         program = out.toByteArray();
      } else {
         // PFA: clear text up to and with "eexec" and its line end, then the encrypted part
         program = data;
         String text = new String(data, 0, Math.min(data.length, 65536));
         int eexec = text.indexOf("eexec");
         int end = eexec < 0 ? data.length : eexec + 5;
         while (end < data.length && (data[end] == '\r' || data[end] == '\n')) {
            end++;
         }
         lengths[0] = end;
         lengths[1] = data.length - end;
      }
   }

   @Override
   public String getResourceName() {
      return getName();
   }

   @Override
   public int getRequiredPdfObjects() {
      return 3;
   }

   @Override
   public void draw(DocumentWriter writer) {
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(Resource.getTypeName());
      writer.writeName(Resource.getFontName());
      writer.writeName(Resource.getSubTypeName());
      writer.writeName(text_Type1);
      writer.writeName(text_BaseFont);
      writer.writeName(getName());
      writer.writeName(text_FirstChar);
      writer.writeNumber(32);
      writer.writeName(text_LastChar);
      writer.writeNumber(255);
      writer.writeName(text_Widths);
      writer.writeArrayOpen();
      for (int code = 32; code < 256; code++) {
         writer.writeNumber(widths[code]);
      }
      writer.writeArrayClose();
      if (!isSymbolic()) {
         writer.writeName(text_Encoding);
         writer.writeName(getEncoder().getName());
      }
      writer.writeName(text_FontDescriptor);
      writer.writeReference(writer.getObjectNumber(1));
      writer.writeDictionaryClose();
      writer.writeEndObject();

      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(Resource.getTypeName());
      writer.writeName(text_FontDescriptor);
      writer.writeName(text_FontName);
      writer.writeName(getName());
      writer.writeName(text_Flags);
      writer.writeNumber((isSymbolic() ? 4 : 32) | (fixedPitch ? 1 : 0) | (italicAngle != 0 ? 64 : 0));
      writer.writeName(text_FontBBox);
      writer.writeArrayOpen();
      for (int i = 0; i < 4; i++) {
         writer.writeNumber(bbox[i]);
      }
      writer.writeArrayClose();
      writer.writeName(text_ItalicAngle);
      writer.writeNumber(italicAngle);
      writer.writeName(text_Ascent);
      writer.writeNumber(getAscender());
      writer.writeName(text_Descent);
      writer.writeNumber(getDescender());
      writer.writeName(text_CapHeight);
      writer.writeNumber(capHeight);
      writer.writeName(text_StemV);
      writer.writeNumber(stemV);
      writer.writeName(text_FontFile);
      writer.writeReference(writer.getObjectNumber(1));
      writer.writeDictionaryClose();
      writer.writeEndObject();

      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      for (int i = 0; i < 3; i++) {
         writer.writeName(("Length" + (i + 1)));
         writer.writeNumber(lengths[i]);
      }
      writer.writeName(Resource.getLengthName());
      writer.writeNumber(program.length);
      writer.writeDictionaryClose();
      writer.writeStream(program, program.length);
      writer.writeEndObject();
   }
}
