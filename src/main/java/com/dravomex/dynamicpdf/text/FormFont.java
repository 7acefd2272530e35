/*
 * Loads a standard font's metrics from its AFM resource and uses them to measure text, encode it
 * and write a Type1 font dictionary. The constructor passes the stream to readMetrics, which keeps
 * the global metrics in fields and sends each character line to readCharMetrics. If the AFM's
 * encoding is not FontSpecific, the widths are rebuilt by glyph name through the WinAnsi glyph
 * names. getCode maps characters to byte codes for both getGlyphWidth and encode, so a width
 * always belongs to the byte that is written.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * One of the 14 standard PDF fonts, which every viewer has and forms may use. Its metrics are read from
 * the font's AFM file (Adobe's Core 14 AFM files, shipped as resources beside this class).
 * Text is written in WinAnsiEncoding; Symbol and ZapfDingbats use their own built-in encoding,
 * in which each character's number is its code.
 */
public class FormFont extends Font {
   static final byte[] text_Type1 = {'T', 'y', 'p', 'e', '1'};
   static final byte[] text_BaseFont = {'B', 'a', 's', 'e', 'F', 'o', 'n', 't'};
   static final byte[] text_Encoding = {'E', 'n', 'c', 'o', 'd', 'i', 'n', 'g'};

   private String name;
   private final String formName;
   private final boolean symbolic;
   final int[] widths = new int[256];
   final short[] bbox = new short[4];
   private short ascender;
   private short descender;
   short capHeight;
   short stemV;
   float italicAngle;
   boolean fixedPitch;

   public FormFont(String name, String formName) {
      // The AFM file is looked up as a class resource named after the font. If it is missing, the
      // stream is null and readMetrics throws an error naming formName.
      this(FormFont.class.getResourceAsStream("afm/" + name + ".afm"), formName);
   }

   /** A font with the metrics that the AFM data in <code>afm</code> give. */
   protected FormFont(InputStream afm, String formName) {
      super(Encoder.getWinAnsi());
      this.formName = formName;
      HashMap namedWidths = new HashMap();
      String encodingScheme = readMetrics(afm, namedWidths);
      this.symbolic = "FontSpecific".equals(encodingScheme);
      if (!symbolic) {
         Encoder encoder = getEncoder();
         // Replaces the by-code widths with the widths found by WinAnsi glyph name. A code with no
         // glyph name, or with a glyph the AFM lacks, gets width 0, because no null key is ever
         // stored.
         for (int code = 0; code < 256; code++) {
            Integer width = (Integer) namedWidths.get(encoder.getGlyphName(code));
            widths[code] = width == null ? 0 : width.intValue();
         }
      }
   }

   // Reads the global metrics and the widths: by code for a font-specific encoding, else by glyph name.
   private String readMetrics(InputStream in, HashMap namedWidths) {
      if (in == null) {
         throw new GeneratorException("Missing font metrics " + formName);
      }
      String encodingScheme = null;
      boolean hasAscender = false;
      boolean hasDescender = false;
      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
         String line;
         while ((line = reader.readLine()) != null) {
            // A blank line splits into one empty word, which matches no key and is skipped.
            String[] words = line.trim().split("\\s+");
            String key = words[0];
            if (key.equals("EncodingScheme")) {
               encodingScheme = words[1];
            } else if (key.equals("FontName")) {
               name = words[1];
            } else if (key.equals("FontBBox")) {
               for (int i = 0; i < 4; i++) {
                  bbox[i] = Short.parseShort(words[i + 1]);
               }
            } else if (key.equals("CapHeight")) {
               capHeight = Short.parseShort(words[1]);
            } else if (key.equals("StdVW")) {
               stemV = Short.parseShort(words[1]);
            } else if (key.equals("ItalicAngle")) {
               italicAngle = Float.parseFloat(words[1]);
            } else if (key.equals("IsFixedPitch")) {
               fixedPitch = words[1].equals("true");
            } else if (key.equals("Ascender")) {
               ascender = Short.parseShort(words[1]);
               hasAscender = true;
            } else if (key.equals("Descender")) {
               descender = Short.parseShort(words[1]);
               hasDescender = true;
            } else if (key.equals("C")) {
               // Keys are compared as whole words, so lines such as CapHeight never reach this
               // branch.
               readCharMetrics(line, namedWidths);
            }
         }
         reader.close();
      } catch (IOException e) {
         throw new GeneratorException(e.toString());
      }
      // Without Ascender or Descender entries, the top and bottom of the font's bounding box are
      // used, the same values that getMaxAscender and getMaxDescender return.
      if (!hasAscender) {
         ascender = bbox[3];
      }
      if (!hasDescender) {
         descender = bbox[1];
      }
      return encodingScheme;
   }

   // A character metrics line: "C code ; WX width ; N name ; B llx lly urx ury ;"
   private void readCharMetrics(String line, HashMap namedWidths) {
      // For "C 65 ; WX 722 ; N A ; B ...", the code is 65, the width 722 and the name A. A glyph
      // with code -1 is stored only by name, and a line without WX records width 0.
      int code = -1;
      int width = 0;
      String glyphName = null;
      String[] entries = line.split(";");
      for (int i = 0; i < entries.length; i++) {
         String[] words = entries[i].trim().split("\\s+");
         if (words[0].equals("C")) {
            code = Integer.parseInt(words[1]);
         } else if (words[0].equals("WX")) {
            width = Integer.parseInt(words[1]);
         } else if (words[0].equals("N")) {
            glyphName = words[1];
         }
      }
      if (glyphName != null) {
         namedWidths.put(glyphName, new Integer(width));
      }
      if (code >= 0 && code < 256) {
         widths[code] = width;
      }
   }

   boolean isSymbolic() {
      return symbolic;
   }

   private int getCode(char c) {
      // Either branch turns a character it cannot map into '?', code 63, so getGlyphWidth returns
      // that glyph's width for it.
      if (symbolic) {
         return c < 256 ? c : '?';
      }
      int code = getEncoder().getCode(c);
      return code < 0 ? '?' : code;
   }

   @Override
   public int getGlyphWidth(char c) {
      return widths[getCode(c)];
   }

   @Override
   public byte[] encode(char[] text, int start, int length) {
      byte[] bytes = new byte[length];
      for (int i = 0; i < length; i++) {
         // Codes 128 to 255 become negative bytes with the same bit pattern.
         bytes[i] = (byte) getCode(text[start + i]);
      }
      return bytes;
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public String getResourceName() {
      return formName;
   }

   @Override
   public short getAscender() {
      return ascender;
   }

   @Override
   public short getDescender() {
      return descender;
   }

   @Override
   public short getMaxAscender() {
      return bbox[3];
   }

   @Override
   public short getMaxDescender() {
      return bbox[1];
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
      writer.writeName(name);
      // A symbolic font gets no Encoding entry, so a viewer uses the font's built-in encoding,
      // which agrees with getCode.
      if (!symbolic) {
         writer.writeName(text_Encoding);
         writer.writeName(getEncoder().getName());
      }
      writer.writeDictionaryClose();
      writer.writeEndObject();
   }
}
