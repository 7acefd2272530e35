package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * A single-byte encoding: which character each code from 32 to 255 stands for and, where known,
 * the name of the glyph that shows it. Characters that the encoding lacks are written as '?'.
 */
public class Encoder {
   private static Encoder winAnsi;
   private static Encoder latin1;

   private final String name;
   private final char[] characters = new char[256];
   private final String[] glyphNames;
   private final HashMap codes = new HashMap();

   private Encoder(String name, String charset, String[] glyphNames) {
      this.name = name;
      this.glyphNames = glyphNames;
      for (int code = 32; code < 256; code++) {
         if (glyphNames != null && glyphNames[code] == null) {
            continue;
         }
         try {
            char c = new String(new byte[] {(byte) code}, charset).charAt(0);
            if (c != '\uFFFD' && !codes.containsKey(new Character(c))) {
               characters[code] = c;
               codes.put(new Character(c), new Integer(code));
            }
         } catch (UnsupportedEncodingException e) {
            throw new GeneratorException(e.toString());
         }
      }
   }

   /** The PDF's WinAnsiEncoding, which the standard fonts are written with. */
   public static synchronized Encoder getWinAnsi() {
      if (winAnsi == null) {
         winAnsi = new Encoder("WinAnsiEncoding", "windows-1252", readGlyphNames("afm/WinAnsiEncoding.txt"));
      }
      return winAnsi;
   }

   /** ISO 8859-1: each code stands for the character of the same number. */
   public static synchronized Encoder getLatin1() {
      if (latin1 == null) {
         latin1 = new Encoder("", "ISO-8859-1", null);
      }
      return latin1;
   }

   private static String[] readGlyphNames(String resource) {
      String[] names = new String[256];
      InputStream in = Encoder.class.getResourceAsStream(resource);
      if (in == null) {
         throw new GeneratorException("Missing encoding data " + resource);
      }
      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
         int code = 32;
         String line;
         while ((line = reader.readLine()) != null) {
            if (line.startsWith("#")) {
               continue;
            }
            String[] words = line.trim().split("\\s+");
            for (int i = 0; i < words.length; i++) {
               if (words[i].length() > 0 && code < 256) {
                  names[code++] = words[i].equals("-") ? null : words[i];
               }
            }
         }
         reader.close();
      } catch (IOException e) {
         throw new GeneratorException(e.toString());
      }
      return names;
   }

   /** The PDF name of the encoding; empty where the PDF has none for it. */
   public String getName() {
      return name;
   }

   /** The code of <code>c</code>, or -1 where the encoding lacks it. */
   public int getCode(char c) {
      Integer code = (Integer) codes.get(new Character(c));
      return code == null ? -1 : code.intValue();
   }

   /** The character that <code>code</code> stands for, or 0. */
   public char getCharacter(int code) {
      return code >= 0 && code < 256 ? characters[code] : 0;
   }

   /** The name of the glyph for <code>code</code>, or null. */
   public String getGlyphName(int code) {
      return glyphNames != null && code >= 0 && code < 256 ? glyphNames[code] : null;
   }

   public byte[] encode(char[] text, int start, int length) {
      byte[] bytes = new byte[length];
      for (int i = 0; i < length; i++) {
         int code = getCode(text[start + i]);
         bytes[i] = (byte) (code < 0 ? '?' : code);
      }
      return bytes;
   }
}
