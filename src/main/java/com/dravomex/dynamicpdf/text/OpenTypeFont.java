/*
 * Reads a TrueType or OpenType font file (or the first font of a collection), keeps its tables by
 * FontWriter index, and derives metrics scaled to 1000 units per em along with a
 * character-to-glyph array built from the cmap. getGlyphWidth and encode both look up glyphs
 * through that array, and encode also records each glyph it emits in usedGlyphs. draw then writes
 * five objects in a fixed order: the Type 0 font, the CID font, the descriptor, the font program
 * and the ToUnicode map. Its references use getObjectNumber offsets that match that order, so
 * every glyph must be encoded before draw runs. TrueType outlines are embedded as a subset rebuilt
 * through FontWriter; CFF fonts are embedded as the whole file.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.ByteArrayFontFileReader;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.FontFileReader;
import com.dravomex.dynamicpdf.io.ObjectBuffer;
import com.dravomex.dynamicpdf.io.StreamFontFileReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.Deflater;

/**
 * A TrueType or OpenType font read from its file. Text is measured with the font's own advance widths
 * (hmtx) through its character map (cmap); characters the font lacks get glyph 0. The font is written as a
 * composite (Type 0) font with Identity-H encoding, its program embedded (TrueType outlines as a subset that
 * keeps only the glyphs used, under their own glyph ids) with the widths and a ToUnicode map of the glyphs used.
 */
public class OpenTypeFont extends Font {
   /**
    * PDF names used as dictionary keys and values, turned into bytes once by bytes().
    */
   private static final byte[] text_Type0 = bytes("Type0");
   private static final byte[] text_BaseFont = bytes("BaseFont");
   private static final byte[] text_Encoding = bytes("Encoding");
   private static final byte[] text_IdentityH = bytes("Identity-H");
   private static final byte[] text_DescendantFonts = bytes("DescendantFonts");
   private static final byte[] text_ToUnicode = bytes("ToUnicode");
   private static final byte[] text_CIDFontType2 = bytes("CIDFontType2");
   private static final byte[] text_CIDFontType0 = bytes("CIDFontType0");
   private static final byte[] text_CIDSystemInfo = bytes("CIDSystemInfo");
   private static final byte[] text_Registry = bytes("Registry");
   private static final byte[] text_Ordering = bytes("Ordering");
   private static final byte[] text_Supplement = bytes("Supplement");
   private static final byte[] text_FontDescriptor = bytes("FontDescriptor");
   private static final byte[] text_W = bytes("W");
   private static final byte[] text_CIDToGIDMap = bytes("CIDToGIDMap");
   private static final byte[] text_Identity = bytes("Identity");
   private static final byte[] text_FontName = bytes("FontName");
   private static final byte[] text_Flags = bytes("Flags");
   private static final byte[] text_FontBBox = bytes("FontBBox");
   private static final byte[] text_ItalicAngle = bytes("ItalicAngle");
   private static final byte[] text_Ascent = bytes("Ascent");
   private static final byte[] text_Descent = bytes("Descent");
   private static final byte[] text_CapHeight = bytes("CapHeight");
   private static final byte[] text_StemV = bytes("StemV");
   private static final byte[] text_FontFile2 = bytes("FontFile2");
   private static final byte[] text_FontFile3 = bytes("FontFile3");
   private static final byte[] text_OpenType = bytes("OpenType");
   private static final byte[] text_Length1 = bytes("Length1");

   /**
    * The whole font file, kept so that a CFF font can be embedded unchanged and the copy
    * constructor can parse the same bytes again.
    */
   private final byte[] fontData;
   private final LineBreaker lineBreaker;
   /**
    * Indexed like FontWriter.TAGS; read treats index 3 as hhea, 4 as hmtx, 7 as loca, 9 as name,
    * 10 as OS/2, 11 as post and 12 as cmap.
    */
   private final FontTable[] tables = new FontTable[FontWriter.TAGS.length];
   private FontVersionTable head;
   private NumericTable maxp;
   private GlyphTable glyf;
   private FontNameTable nameTable;
   private FontTable cff;
   private String name;
   private int unitsPerEm;
   private int numGlyphs;
   private int[] widths;
   /**
    * One entry per UTF-16 code unit; a character the cmap doesn't map stays 0, so it is measured
    * and encoded as glyph 0.
    */
   private char[] glyphIds = new char[65536];
   private short ascender;
   private short descender;
   private short lineGap;
   /**
    * The head table's xMin, yMin, xMax, yMax, in thousandths of an em; getMaxDescender returns
    * entry 1 and getMaxAscender entry 3.
    */
   private short[] bbox = new short[4];
   private short capHeight;
   private float italicAngle;
   private boolean fixedPitch;
   /**
    * Stays 400 when the font has no OS/2 table; writeDescriptor derives StemV from it.
    */
   private int weightClass = 400;
   /**
    * Glyph id (Integer) to the first Character encoded as that glyph, or null for glyph 0; as a
    * TreeMap it iterates ids in ascending order, which the runs in writeWidths need.
    */
   private final TreeMap usedGlyphs = new TreeMap();

   public OpenTypeFont(byte[] fontData, LineBreaker lineBreaker) {
      this.fontData = fontData;
      this.lineBreaker = lineBreaker;
      // Parsing happens here, so a malformed or incomplete file fails with a GeneratorException at
      // construction.
      read(new ByteArrayFontFileReader(fontData));
   }

   public OpenTypeFont(InputStream stream, LineBreaker lineBreaker) {
      this(new StreamFontFileReader(stream).getData(), lineBreaker);
   }

   /** A font over the same font file as <code>font</code>, breaking lines with <code>lineBreaker</code>. */
   protected OpenTypeFont(OpenTypeFont font, LineBreaker lineBreaker) {
      // The font file is parsed again, so the new font starts with no used glyphs and keeps its
      // own set.
      this(font.fontData, lineBreaker);
   }

   /**
    * Keeps only the low eight bits of each char, which is enough for the ASCII names and the
    * ToUnicode text written here.
    */
   private static byte[] bytes(String s) {
      byte[] b = new byte[s.length()];
      for (int i = 0; i < b.length; i++) {
         b[i] = (byte) s.charAt(i);
      }
      return b;
   }

   private void read(FontFileReader reader) {
      // Twelve bytes is the size of the offset table header that is read before anything else.
      if (fontData.length < 12) {
         throw new GeneratorException("Not a TrueType or OpenType font.");
      }
      int start = 0;
      if (FontTable.readInt(fontData, 0) == 0x74746366) {
         // The collection header stores the offset of its first font's offset table at byte 12;
         // the table records that follow are read from there.
         start = FontTable.readInt(fontData, 12); // a collection: its first font
      }
      // numTables is a big-endian unsigned short at offset 4 of the offset table.
      int tableCount = ((fontData[start + 4] & 0xFF) << 8) | (fontData[start + 5] & 0xFF);
      // The directory is read from the start of the file, so the record offsets stay absolute; for
      // example start 0 with 10 tables reads 12 + 160 = 172 bytes.
      byte[] directory = reader.readBytes(0, start + 12 + 16 * tableCount);
      for (int i = 0; i < tableCount; i++) {
         int record = start + 12 + 16 * i;
         String tag = new String(directory, record, 4);
         if (tag.equals("head")) {
            head = new FontVersionTable(reader, directory, record);
            tables[FontWriter.HEAD] = head;
         } else if (tag.equals("maxp")) {
            maxp = new NumericTable(reader, directory, record);
         } else if (tag.equals("glyf")) {
            glyf = new GlyphTable(reader, directory, record);
         } else if (tag.equals("name")) {
            try {
               // When FontNameTable can't parse the table, it is kept as raw bytes so that
               // readName can search it itself and getSubset can still copy it.
               nameTable = new FontNameTable(reader, directory, record);
               tables[FontWriter.indexOf(tag)] = nameTable;
            } catch (GeneratorException e) {
               tables[FontWriter.indexOf(tag)] = new SizedTable(reader, directory, record);
            }
         } else if (tag.equals("CFF ")) {
            // The CFF table goes into its own field and not into tables, because a CFF font is
            // embedded as the whole file.
            cff = new SizedTable(reader, directory, record);
         } else if (FontWriter.indexOf(tag) >= 0) {
            // Tags that FontWriter doesn't list are dropped.
            tables[FontWriter.indexOf(tag)] = new SizedTable(reader, directory, record);
         }
      }
      FontTable hhea = tables[3];
      FontTable hmtx = tables[4];
      // cmap (index 12) is needed to map characters, and either glyf or CFF must supply the
      // outlines.
      if (head == null || hhea == null || hmtx == null || maxp == null || tables[12] == null || (glyf == null && cff == null)) {
         throw new GeneratorException("The font file lacks a required table.");
      }
      // unitsPerEm must be read before any call to scale, which divides by it.
      unitsPerEm = head.readUShort(18);
      for (int i = 0; i < 4; i++) {
         bbox[i] = scale(head.readShort(36 + 2 * i));
      }
      ascender = scale(hhea.readShort(4));
      descender = scale(hhea.readShort(6));
      lineGap = scale(hhea.readShort(8));
      numGlyphs = maxp.getNumberOfGlyphs();
      // numberOfHMetrics: glyphs past the last metric reuse its advance. With metricCount 3, glyph
      // 7 reads offset 4 * 2 = 8, the third four-byte record.
      int metricCount = hhea.readUShort(34);
      widths = new int[numGlyphs];
      for (int g = 0; g < numGlyphs; g++) {
         widths[g] = scale(hmtx.readUShort(4 * Math.min(g, metricCount - 1)));
      }
      FontTable os2 = tables[10];
      // The ascender stands in for the cap height unless the OS/2 table has version 2 or later and
      // reaches sCapHeight at offset 88.
      capHeight = ascender;
      if (os2 != null) {
         weightClass = os2.readUShort(4);
         if (os2.readUShort(0) >= 2 && os2.getData().length >= 90) {
            capHeight = scale(os2.readShort(88));
         }
      }
      FontTable post = tables[11];
      if (post != null) {
         // The italic angle is at offset 4 of post and isFixedPitch at offset 12; any non-zero
         // value counts as fixed pitch.
         italicAngle = post.readFloat(4);
         fixedPitch = post.readInt(12) != 0;
      }
      readCharacterMap(tables[12]);
      name = readName();
   }

   /**
    * Converts font units to thousandths of an em; with 2048 units per em, 1536 units gives 1536000
    * / 2048 = 750.
    */
   private short scale(int units) {
      return (short) Math.round(units * 1000.0f / unitsPerEm);
   }

   // The Unicode (3,10 / 3,1 / 0,x) or symbol (3,0) subtable of format 4 or 12; BMP characters only
   private void readCharacterMap(FontTable cmap) {
      // Subtables are ranked 3/10 = 4, 3/1 = 3, platform 0 = 2 and 3/0 = 1; others rank 0 and are
      // never chosen. On a tie the first subtable wins, and only formats 4 and 12 are considered.
      int best = -1;
      int bestRank = 0;
      boolean symbol = false;
      int count = cmap.readUShort(2);
      for (int i = 0; i < count; i++) {
         int platform = cmap.readUShort(4 + 8 * i);
         int encoding = cmap.readUShort(6 + 8 * i);
         int offset = cmap.readInt(8 + 8 * i);
         int format = cmap.readUShort(offset);
         if (format != 4 && format != 12) {
            continue;
         }
         int rank = platform == 3 && encoding == 10 ? 4 : platform == 3 && encoding == 1 ? 3 : platform == 0 ? 2
               : platform == 3 && encoding == 0 ? 1 : 0;
         if (rank > bestRank) {
            best = offset;
            bestRank = rank;
            symbol = rank == 1;
         }
      }
      if (best < 0) {
         throw new GeneratorException("The font has no Unicode character map.");
      }
      if (cmap.readUShort(best) == 4) {
         // segCountX2 is at offset 6; endCode starts at 14 and a two-byte pad precedes startCode.
         // With 2 segments: ends at best+14, starts at best+20, deltas at best+24, range offsets
         // at best+28.
         int segments = cmap.readUShort(best + 6) / 2;
         int ends = best + 14;
         int starts = ends + 2 * segments + 2;
         int deltas = starts + 2 * segments;
         int rangeOffsets = deltas + 2 * segments;
         for (int s = 0; s < segments; s++) {
            int end = cmap.readUShort(ends + 2 * s);
            int delta = cmap.readUShort(deltas + 2 * s);
            int rangeOffset = cmap.readUShort(rangeOffsets + 2 * s);
            // The c < 0xFFFF bound skips the 0xFFFF end segment that format 4 requires.
            for (int c = cmap.readUShort(starts + 2 * s); c <= end && c < 0xFFFF; c++) {
               int glyph;
               if (rangeOffset == 0) {
                  // idDelta is read unsigned, and the mask makes the sum wrap modulo 65536; for
                  // example c 0x41 with delta 0xFFE3 (-29) gives 0x10024 & 0xFFFF = 0x24.
                  glyph = (c + delta) & 0xFFFF;
               } else {
                  // idRangeOffset counts from its own slot in the array: that slot's position plus
                  // the offset plus two bytes per code past the segment start.
                  int position = rangeOffsets + 2 * s + rangeOffset + 2 * (c - cmap.readUShort(starts + 2 * s));
                  glyph = cmap.readUShort(position);
                  // A 0 from glyphIdArray means the character is missing and gets no delta.
                  if (glyph != 0) {
                     glyph = (glyph + delta) & 0xFFFF;
                  }
               }
               setGlyph(c, glyph, symbol);
            }
         }
      } else {
         // numGroups is at offset 12 and the 12-byte groups start at 16, each holding start code,
         // end code and start glyph. Ends are clamped to 0xFFFF, so only BMP characters are
         // mapped.
         int groups = cmap.readInt(best + 12);
         for (int i = 0; i < groups; i++) {
            int group = best + 16 + 12 * i;
            int end = Math.min(cmap.readInt(group + 4), 0xFFFF);
            int glyph = cmap.readInt(group + 8);
            for (int c = cmap.readInt(group); c <= end; c++) {
               setGlyph(c, glyph++, false);
            }
         }
      }
   }

   /**
    * Glyph ids of numGlyphs or more are ignored, so widths[glyphIds[c]] stays in range; a later
    * mapping of the same c replaces an earlier one.
    */
   private void setGlyph(int c, int glyph, boolean symbol) {
      if (glyph < numGlyphs) {
         glyphIds[c] = (char) glyph;
         // a symbol font maps its codes at U+F0xx; they also stand for the codes themselves
         if (symbol && c >= 0xF000 && c <= 0xF0FF && glyphIds[c - 0xF000] == 0) {
            glyphIds[c - 0xF000] = (char) glyph;
         }
      }
   }

   // The PostScript name (name ID 6); where FontNameTable can't read it, its Windows or Macintosh record is read here
   private String readName() {
      // Searches the raw name table only when FontNameTable gave no name. The first platform 3 or
      // 1 record with name ID 6 that yields text wins.
      String result = nameTable != null ? nameTable.getName() : "";
      FontTable names = tables[9];
      if (result.length() == 0 && names != null) {
         // The record count is at offset 2 and stringOffset at 4; the 12-byte records start at 6,
         // with nameID at +6, length at +8 and offset at +10.
         int count = names.readUShort(2);
         int strings = names.readUShort(4);
         for (int i = 0; i < count && result.length() == 0; i++) {
            int record = 6 + 12 * i;
            int platform = names.readUShort(record);
            if (names.readUShort(record + 6) != 6 || (platform != 3 && platform != 1)) {
               continue;
            }
            int length = names.readUShort(record + 8);
            int offset = strings + names.readUShort(record + 10);
            StringBuffer buffer = new StringBuffer();
            // Platform 3 strings use two bytes per character, platform 1 strings one. Only
            // printable ASCII outside the PDF delimiters is kept, so the result can be written as
            // a name.
            for (int k = 0; k < length; k += platform == 3 ? 2 : 1) {
               char c = (char) (platform == 3 ? names.readUShort(offset + k) : names.getData()[offset + k] & 0xFF);
               if (c > ' ' && c < 127 && "[](){}<>/%".indexOf(c) < 0) {
                  buffer.append(c);
               }
            }
            result = buffer.toString();
         }
      }
      // With no usable name, the uid makes a name that differs between fonts.
      return result.length() > 0 ? result : "Font" + getUid();
   }

   @Override
   public int getGlyphWidth(char c) {
      // The width comes back in thousandths of an em; an unmapped character gets glyph 0's width.
      return widths[glyphIds[c]];
   }

   @Override
   public synchronized byte[] encode(char[] text, int start, int length) {
      // Identity-H takes two-byte big-endian codes that equal the glyph ids; glyph 0x0123 becomes
      // the bytes 0x01, 0x23.
      byte[] bytes = new byte[2 * length];
      for (int i = 0; i < length; i++) {
         char c = text[start + i];
         int glyph = glyphIds[c];
         Integer key = new Integer(glyph);
         // Only the first character seen for a glyph is recorded, so characters that share a glyph
         // all map back to that first one in ToUnicode. Glyph 0 is stored with null, which keeps
         // it in the widths and the subset but leaves it out of ToUnicode.
         if (!usedGlyphs.containsKey(key)) {
            usedGlyphs.put(key, glyph == 0 ? null : new Character(c));
         }
         bytes[2 * i] = (byte) (glyph >> 8);
         bytes[2 * i + 1] = (byte) glyph;
      }
      return bytes;
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public LineBreaker getLineBreaker() {
      return lineBreaker;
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
   public short getLineGap() {
      return lineGap;
   }

   @Override
   public short getMaxAscender() {
      return bbox[3];
   }

   @Override
   public short getMaxDescender() {
      return bbox[1];
   }

   /** The information about the font file: the font itself. */
   public OpenTypeFont getFontInfo() {
      return this;
   }

   /** The details of how the font is written: the font itself. */
   public OpenTypeFont getDetails() {
      return this;
   }

   /** Whether the outlines are PostScript ones (a CFF table) rather than TrueType ones. */
   public boolean isCff() {
      return cff != null;
   }

   /** Whether the font is written as a composite font, with two-byte glyph codes. */
   public boolean isComposite() {
      return true;
   }

   @Override
   public int getRequiredPdfObjects() {
      // Matches the five objects draw writes.
      return 5;
   }

   // Six capital letters that name this subset
   private String getSubsetTag() {
      // Six letters from the used glyph set and the uid. Hash 27 gives 27 % 26 = 1 ('B'), then 1
      // ('B'), then 0 four times: "BBAAAA+".
      long hash = usedGlyphs.keySet().hashCode() * 31L + getUid();
      StringBuffer tag = new StringBuffer();
      for (int i = 0; i < 6; i++) {
         tag.append((char) ('A' + (int) ((hash & 0x7FFFFFFFFFFFL) % 26)));
         hash /= 26;
      }
      return tag.append('+').toString();
   }

   @Override
   public synchronized void draw(DocumentWriter writer) {
      if (usedGlyphs.isEmpty()) {
         // Makes sure at least one glyph exists for the W array and the subset.
         usedGlyphs.put(new Integer(0), null);
      }
      // Only the TrueType subset is tagged; a CFF font is embedded whole and keeps its plain name.
      String baseFont = (cff == null ? getSubsetTag() : "") + name;
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(Resource.getTypeName());
      writer.writeName(Resource.getFontName());
      writer.writeName(Resource.getSubTypeName());
      writer.writeName(text_Type0);
      writer.writeName(text_BaseFont);
      writer.writeName(baseFont);
      writer.writeName(text_Encoding);
      writer.writeName(text_IdentityH);
      writer.writeName(text_DescendantFonts);
      writer.writeArrayOpen();
      writer.writeReference(writer.getObjectNumber(1));
      writer.writeArrayClose();
      writer.writeName(text_ToUnicode);
      // Offset 4 from this object is the last of the five, the ToUnicode stream.
      writer.writeReference(writer.getObjectNumber(4));
      writer.writeDictionaryClose();
      writer.writeEndObject();

      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(Resource.getTypeName());
      writer.writeName(Resource.getFontName());
      writer.writeName(Resource.getSubTypeName());
      writer.writeName(cff == null ? text_CIDFontType2 : text_CIDFontType0);
      writer.writeName(text_BaseFont);
      writer.writeName(baseFont);
      writer.writeName(text_CIDSystemInfo);
      writer.writeDictionaryOpen();
      writer.writeName(text_Registry);
      writer.writeText("Adobe");
      writer.writeName(text_Ordering);
      writer.writeText("Identity");
      writer.writeName(text_Supplement);
      writer.writeNumber(0);
      writer.writeDictionaryClose();
      writer.writeName(text_FontDescriptor);
      writer.writeReference(writer.getObjectNumber(1));
      writer.writeName(text_W);
      writeWidths(writer);
      // Codes already equal glyph ids because encode writes glyph ids, so a TrueType CID font maps
      // them through Identity.
      if (cff == null) {
         writer.writeName(text_CIDToGIDMap);
         writer.writeName(text_Identity);
      }
      writer.writeDictionaryClose();
      writer.writeEndObject();

      // Flag 4 is the PDF Symbolic flag; writeDescriptor adds FixedPitch (1) and Italic (64) where
      // they apply.
      writeDescriptor(writer, baseFont, 4);
      writeFontFile(writer, cff == null ? getSubset() : fontData);

      // This dictionary is left open; writeCompressedStream adds the stream entries, closes it and
      // ends the object.
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writeCompressedStream(writer, getToUnicode());
   }

   /** Writes the font descriptor, its font file the next object, with the given flags and those the font tells. */
   protected void writeDescriptor(DocumentWriter writer, String baseFont, int flags) {
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(Resource.getTypeName());
      writer.writeName(text_FontDescriptor);
      writer.writeName(text_FontName);
      writer.writeName(baseFont);
      writer.writeName(text_Flags);
      writer.writeNumber(flags | (fixedPitch ? 1 : 0) | (italicAngle != 0 ? 64 : 0));
      writer.writeName(text_FontBBox);
      writer.writeArrayOpen();
      for (int i = 0; i < 4; i++) {
         writer.writeNumber(bbox[i]);
      }
      writer.writeArrayClose();
      writer.writeName(text_ItalicAngle);
      writer.writeNumber(italicAngle);
      writer.writeName(text_Ascent);
      writer.writeNumber(ascender);
      writer.writeName(text_Descent);
      writer.writeNumber(descender);
      writer.writeName(text_CapHeight);
      writer.writeNumber(capHeight);
      writer.writeName(text_StemV);
      // StemV is estimated from the weight class: 400 gives 50 + 6 * 6 = 86, and 700 gives 50 + 10
      // * 10 = 150.
      writer.writeNumber(50 + (weightClass / 65) * (weightClass / 65));
      writer.writeName(cff == null ? text_FontFile2 : text_FontFile3);
      writer.writeReference(writer.getObjectNumber(1));
      writer.writeDictionaryClose();
      writer.writeEndObject();
   }

   /** Writes the font program (the whole font file, or the subset) as a compressed stream object. */
   protected void writeFontFile(DocumentWriter writer, byte[] program) {
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      // A CFF font is embedded as the whole OpenType file, so the stream is marked Subtype
      // OpenType. A TrueType program instead carries Length1, its uncompressed size.
      if (cff != null) {
         writer.writeName(Resource.getSubTypeName());
         writer.writeName(text_OpenType);
      } else {
         writer.writeName(text_Length1);
         writer.writeNumber(program.length);
      }
      writeCompressedStream(writer, program);
   }

   /** The bytes of the font file. */
   protected byte[] getFontData() {
      return fontData;
   }

   // Closes the dictionary begun with the stream's data compressed, and ends the object
   private static void writeCompressedStream(DocumentWriter writer, byte[] data) {
      // Length must be the compressed size, since the stream holds the Flate-compressed bytes.
      byte[] compressed = ObjectBuffer.compress(data, 0, data.length, Deflater.DEFAULT_COMPRESSION);
      writer.writeName(Resource.getFilterName());
      writer.writeName(Resource.getFlateDecodeName());
      writer.writeName(Resource.getLengthName());
      writer.writeNumber(compressed.length);
      writer.writeDictionaryClose();
      writer.writeStream(compressed, compressed.length);
      writer.writeEndObject();
   }

   // [first [w w ...] first [w ...] ...] for the runs of consecutive glyphs used
   private void writeWidths(DocumentWriter writer) {
      writer.writeArrayOpen();
      // Starting at -2 means even glyph 0 opens a run. Glyphs 3, 4, 5 and 9 give [3 [w3 w4 w5] 9
      // [w9]].
      int previous = -2;
      for (Iterator i = usedGlyphs.keySet().iterator(); i.hasNext(); ) {
         int glyph = ((Integer) i.next()).intValue();
         if (glyph != previous + 1) {
            if (previous >= 0) {
               writer.writeArrayClose();
            }
            writer.writeNumber(glyph);
            writer.writeArrayOpen();
         }
         writer.writeNumber(widths[glyph]);
         previous = glyph;
      }
      writer.writeArrayClose();
      writer.writeArrayClose();
   }

   private byte[] getToUnicode() {
      StringBuffer cmap = new StringBuffer();
      cmap.append("/CIDInit /ProcSet findresource begin\n12 dict begin\nbegincmap\n");
      cmap.append("/CIDSystemInfo << /Registry (Adobe) /Ordering (UCS) /Supplement 0 >> def\n");
      cmap.append("/CMapName /Adobe-Identity-UCS def\n/CMapType 2 def\n");
      cmap.append("1 begincodespacerange\n<0000> <FFFF>\nendcodespacerange\n");
      StringBuffer block = new StringBuffer();
      int count = 0;
      for (Iterator i = usedGlyphs.entrySet().iterator(); i.hasNext(); ) {
         Map.Entry entry = (Map.Entry) i.next();
         if (entry.getValue() == null) {
            continue;
         }
         block.append('<').append(hex4(((Integer) entry.getKey()).intValue())).append("> <")
               .append(hex4(((Character) entry.getValue()).charValue())).append(">\n");
         // Each beginbfchar block holds at most 100 entries, so 250 mappings become blocks of 100,
         // 100 and 50.
         if (++count == 100) {
            cmap.append(count).append(" beginbfchar\n").append(block).append("endbfchar\n");
            block.setLength(0);
            count = 0;
         }
      }
      if (count > 0) {
         cmap.append(count).append(" beginbfchar\n").append(block).append("endbfchar\n");
      }
      cmap.append("endcmap\nCMapName currentdict /CMap defineresource pop\nend\nend\n");
      return bytes(cmap.toString());
   }

   private static String hex4(int value) {
      // ORing in 0x10000 ensures at least five hex digits before the last four are kept; 0x2A
      // becomes "1002A" and then "002A".
      String hex = Integer.toHexString(0x10000 | value).toUpperCase();
      return hex.substring(hex.length() - 4);
   }

   // The TrueType font with only the used glyphs' outlines (and their components); the glyph ids stay
   private byte[] getSubset() {
      FontTable loca = tables[7];
      // indexToLocFormat is at head offset 50: short loca entries store offsets halved, and long
      // ones store them as they are.
      boolean longOffsets = head.readShort(50) != 0;
      int[] offsets = new int[numGlyphs + 1];
      for (int g = 0; g <= numGlyphs; g++) {
         offsets[g] = longOffsets ? loca.readInt(4 * g) : 2 * loca.readUShort(2 * g);
      }
      boolean[] keep = new boolean[numGlyphs];
      // Glyph 0 is always kept.
      keepGlyph(0, keep, offsets);
      for (Iterator i = usedGlyphs.keySet().iterator(); i.hasNext(); ) {
         keepGlyph(((Integer) i.next()).intValue(), keep, offsets);
      }
      ByteArrayOutputStream glyphs = new ByteArrayOutputStream();
      byte[] newLoca = new byte[4 * (numGlyphs + 1)];
      byte[] data = glyf.getData();
      for (int g = 0; g < numGlyphs; g++) {
         // Every glyph gets a long loca entry. An unused glyph gets the same offset as the next
         // one, so it is empty and the ids don't shift; kept glyphs are padded to four bytes.
         FontWriter.putInt(newLoca, 4 * g, glyphs.size());
         if (keep[g]) {
            glyphs.write(data, offsets[g], offsets[g + 1] - offsets[g]);
            while (glyphs.size() % 4 != 0) {
               glyphs.write(0);
            }
         }
      }
      FontWriter.putInt(newLoca, 4 * numGlyphs, glyphs.size());
      byte[] newHead = (byte[]) head.getData().clone();
      // Marks the rebuilt loca as long offsets.
      FontWriter.putShort(newHead, 50, 1);

      FontWriter writer = new FontWriter();
      writeTable(writer, FontWriter.HEAD, newHead);
      writeTable(writer, 7, newLoca);
      maxp.draw(writer);
      byte[] glyphData = glyphs.toByteArray();
      byte[] record = new byte[16];
      FontWriter.putInt(record, 12, glyphData.length);
      // The 16-byte record follows the table directory layout: the offset field at 8 stays 0 and
      // the length field at 12 holds the size of the rebuilt glyph data.
      new GlyphTable(new ByteArrayFontFileReader(glyphData), record, 0).writeTo(writer);
      if (nameTable != null) {
         nameTable.writeTo(writer);
      } else if (tables[9] != null) {
         ((SizedTable) tables[9]).writeTo(writer, 9);
      }
      // The other tables are copied unchanged where present; post (index 11) is not among them.
      int[] copied = {0, 1, 3, 4, 8, 10, 12};
      for (int i = 0; i < copied.length; i++) {
         if (tables[copied[i]] != null) {
            ((SizedTable) tables[copied[i]]).writeTo(writer, copied[i]);
         }
      }
      return writer.toByteArray();
   }

   private static void writeTable(FontWriter writer, int index, byte[] data) {
      writer.beginTable();
      writer.writeTableEntry(index, data.length);
      writer.write(data);
   }

   private void keepGlyph(int glyph, boolean[] keep, int[] offsets) {
      if (glyph >= numGlyphs || keep[glyph]) {
         return;
      }
      keep[glyph] = true;
      byte[] data = glyf.getData();
      int position = offsets[glyph];
      // An entry under 10 bytes has no outline, and a non-negative numberOfContours marks a simple
      // glyph; either way there are no components to keep.
      if (offsets[glyph + 1] - position < 10 || (short) (((data[position] & 0xFF) << 8) | (data[position + 1] & 0xFF)) >= 0) {
         return;
      }
      // a composite glyph: keep its components
      position += 10;
      int flags;
      do {
         flags = ((data[position] & 0xFF) << 8) | (data[position + 1] & 0xFF);
         keepGlyph(((data[position + 2] & 0xFF) << 8) | (data[position + 3] & 0xFF), keep, offsets);
         // After flags and glyph index, the arguments take 4 bytes when flag 1 is set and 2
         // otherwise. A scale adds 2 bytes (flag 8), 4 (flag 0x40) or 8 (flag 0x80), and flag 0x20
         // means another component follows; flags 0x21 advance 8 bytes.
         position += 4 + ((flags & 1) != 0 ? 4 : 2);
         position += (flags & 8) != 0 ? 2 : (flags & 0x40) != 0 ? 4 : (flags & 0x80) != 0 ? 8 : 0;
      } while ((flags & 0x20) != 0);
   }
}
