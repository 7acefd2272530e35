/*
 * Wraps an OpenType font so that form text is measured and encoded as single WinAnsi bytes, and
 * writes it as a simple TrueType font. Measuring goes through toEncoded and encoding through the
 * shared WinAnsi Encoder, so a character outside the encoding counts as '?' in both places. draw
 * writes the font dictionary, then the descriptor and the font file: the three objects that
 * getRequiredPdfObjects reserves.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.text.Encoder;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.OpenTypeFont;

/**
 * An OpenType font for a form's default resources: a simple TrueType font in WinAnsiEncoding with one byte
 * a character, so that a viewer can set any text a user types into a field with it; its whole font file is
 * embedded. Characters that WinAnsiEncoding lacks are written, and measured, as '?'.
 */
public class FormOpenTypeFont extends OpenTypeFont {
   private static final byte[] text_TrueType = {'T', 'r', 'u', 'e', 'T', 'y', 'p', 'e'};
   private static final byte[] text_BaseFont = {'B', 'a', 's', 'e', 'F', 'o', 'n', 't'};
   private static final byte[] text_FirstChar = {'F', 'i', 'r', 's', 't', 'C', 'h', 'a', 'r'};
   private static final byte[] text_LastChar = {'L', 'a', 's', 't', 'C', 'h', 'a', 'r'};
   private static final byte[] text_Widths = {'W', 'i', 'd', 't', 'h', 's'};
   private static final byte[] text_Encoding = {'E', 'n', 'c', 'o', 'd', 'i', 'n', 'g'};
   private static final byte[] text_FontDescriptor = {'F', 'o', 'n', 't', 'D', 'e', 's', 'c', 'r', 'i', 'p', 't', 'o', 'r'};

   public FormOpenTypeFont(OpenTypeFont font, LineBreaker lineBreaker) {
      super(font, lineBreaker);
   }

   /**
    * Puts '?' in place of any character that has no WinAnsi code, so a measured width matches the
    * byte that encode writes.
    */
   private char toEncoded(char c) {
      return Encoder.getWinAnsi().getCode(c) < 0 ? '?' : c;
   }

   @Override
   public int getGlyphWidth(char c) {
      return super.getGlyphWidth(toEncoded(c));
   }

   @Override
   public byte[] encode(char[] text, int start, int length) {
      return Encoder.getWinAnsi().encode(text, start, length);
   }

   @Override
   public boolean isComposite() {
      return false;
   }

   /**
    * Matches the three objects that draw writes: the font dictionary, the descriptor and the
    * embedded font file.
    */
   @Override
   public int getRequiredPdfObjects() {
      return 3;
   }

   @Override
   public void draw(DocumentWriter writer) {
      Encoder encoder = Encoder.getWinAnsi();
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(Resource.getTypeName());
      writer.writeName(Resource.getFontName());
      writer.writeName(Resource.getSubTypeName());
      writer.writeName(text_TrueType);
      writer.writeName(text_BaseFont);
      writer.writeName(getName());
      writer.writeName(text_FirstChar);
      writer.writeNumber(32);
      writer.writeName(text_LastChar);
      writer.writeNumber(255);
      writer.writeName(text_Widths);
      writer.writeArrayOpen();
      // Writes one width per code from FirstChar 32 to LastChar 255, which is 224 numbers, and a
      // code with no character in the encoding gets 0. super.getGlyphWidth is called directly
      // because each character here already has a code.
      for (int code = 32; code < 256; code++) {
         char c = encoder.getCharacter(code);
         writer.writeNumber(c == 0 ? 0 : super.getGlyphWidth(c));
      }
      writer.writeArrayClose();
      writer.writeName(text_Encoding);
      writer.writeName(encoder.getName());
      writer.writeName(text_FontDescriptor);
      // The descriptor is written right after this dictionary closes, and the font file after it,
      // so this order of writes must stay as it is.
      writer.writeReference(writer.getObjectNumber(1));
      writer.writeDictionaryClose();
      writer.writeEndObject();
      writeDescriptor(writer, getName(), 32);
      writeFontFile(writer, getFontData());
   }
}
