package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.text.Encoder;
import com.dravomex.dynamicpdf.text.FormFont;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * A font: its metrics (in 1/1000 of the font size), the measuring and line breaking of text set in it,
 * and the PDF objects that describe it. The 14 standard PDF fonts are had through the static getters.
 */
public abstract class Font extends Resource {

   // PDF names of the standard fonts, and the short names that forms use for them (/DR and DA)
   private static final String[] standardNames = {"Helvetica", "Helvetica-Bold", "Helvetica-Oblique",
         "Helvetica-BoldOblique", "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
         "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic", "Symbol", "ZapfDingbats"};
   private static final String[] formNames = {"Helv", "HeBo", "HeOb", "HeBO", "Cour", "CoBo", "CoOb", "CoBO",
         "TiRo", "TiBo", "TiIt", "TiBI", "Symb", "ZaDb"};
   private static final Font[] standardFonts = new Font[14];

   private Encoder encoder;

   protected Font() {
      this(Encoder.getWinAnsi());
   }

   protected Font(Encoder encoder) {
      this.encoder = encoder;
   }

   private static synchronized Font getStandardFont(int index) {
      if (standardFonts[index] == null) {
         standardFonts[index] = new FormFont(standardNames[index], formNames[index]);
      }
      return standardFonts[index];
   }

   public static Font getHelvetica() { return getStandardFont(0); }

   public static Font getHelveticaBold() { return getStandardFont(1); }

   public static Font getHelveticaOblique() { return getStandardFont(2); }

   public static Font getHelveticaBoldOblique() { return getStandardFont(3); }

   public static Font getCourier() { return getStandardFont(4); }

   public static Font getCourierBold() { return getStandardFont(5); }

   public static Font getCourierOblique() { return getStandardFont(6); }

   public static Font getCourierBoldOblique() { return getStandardFont(7); }

   public static Font getTimesRoman() { return getStandardFont(8); }

   public static Font getTimesBold() { return getStandardFont(9); }

   public static Font getTimesItalic() { return getStandardFont(10); }

   public static Font getTimesBoldItalic() { return getStandardFont(11); }

   public static Font getSymbol() { return getStandardFont(12); }

   public static Font getZapfDingbats() { return getStandardFont(13); }

   /** The font's PDF (PostScript) name. */
   public abstract String getName();

   /** The advance width of the glyph that <code>c</code> is drawn with, in 1/1000 of the font size. */
   public abstract int getGlyphWidth(char c);

   /** The typographic ascender in 1/1000 of the font size. */
   public abstract short getAscender();

   /** The typographic descender (negative below the baseline) in 1/1000 of the font size. */
   public abstract short getDescender();

   /** The highest point of any glyph; the ascender where the font tells no more. */
   public short getMaxAscender() {
      return getAscender();
   }

   /** The lowest point of any glyph; the descender where the font tells no more. */
   public short getMaxDescender() {
      return getDescender();
   }

   /** The extra space between lines beyond ascender and descender: what the glyph extremes exceed them by. */
   public short getLineGap() {
      int gap = (getMaxAscender() - getMaxDescender()) - (getAscender() - getDescender());
      return (short) (gap > 0 ? gap : 0);
   }

   public float getAscender(float fontSize) {
      return getAscender() * fontSize / 1000.0f;
   }

   public float getDescender(float fontSize) {
      return getDescender() * fontSize / 1000.0f;
   }

   /** Distance between the baselines of two lines at the given size. */
   public float getDefaultLeading(float fontSize) {
      return (getAscender() - getDescender() + getLineGap()) * fontSize / 1000.0f;
   }

   /** Distance from the top of a line of the given leading to its baseline; extra leading is shared above and below. */
   public float getBaseLine(float fontSize, float leading) {
      float glyphHeight = (getAscender() - getDescender()) * fontSize / 1000.0f;
      return (leading - glyphHeight) / 2.0f + getAscender(fontSize);
   }

   public float getTextWidth(char[] text, int start, int length, float fontSize) {
      int width = 0;
      for (int i = start; i < start + length; i++) {
         width += getGlyphWidth(text[i]);
      }
      return width * fontSize / 1000.0f;
   }

   public float getTextWidth(char[] text, float fontSize) {
      return getTextWidth(text, 0, text.length, fontSize);
   }

   public float getTextWidth(String text, float fontSize) {
      return getTextWidth(text.toCharArray(), fontSize);
   }

   /** Breaks the text into lines of at most <code>width</code>, with the font's default leading. */
   public TextLineList getTextLines(char[] text, float width, float height, float fontSize) {
      return getTextLines(text, width, height, fontSize, getDefaultLeading(fontSize));
   }

   public TextLineList getTextLines(char[] text, float width, float height, float fontSize, float leading) {
      return new TextLineList(text, this, fontSize, width, height, leading);
   }

   public LineBreaker getLineBreaker() {
      return LineBreaker.getDefault();
   }

   public Encoder getEncoder() {
      return encoder;
   }

   /** The codes that stand for <code>text[start, start+length)</code> in a string drawn in this font. */
   public byte[] encode(char[] text, int start, int length) {
      return encoder.encode(text, start, length);
   }

   /** The name under which the font is listed in a form's resources. */
   public String getResourceName() {
      return getName().replaceAll(" ", "");
   }

   /** The name by which a form field's default appearance selects the font. */
   public String getFormFontName() {
      return getResourceName();
   }

   /** Whether the font was read from a loaded document. */
   public boolean isDocumentFont() {
      return false;
   }

   /** Whether the font comes from a loaded document's form. */
   public boolean isFormFont() {
      return isDocumentFont();
   }

   @Override
   public ResourceType getResourceType() {
      return ResourceType.FONT;
   }

   /** Writes a reference to the font's dictionary, adding the font to the document's resources. */
   public void drawReference(DocumentWriter writer) {
      writer.writeReference(writer.getResources().add(this));
   }
}
