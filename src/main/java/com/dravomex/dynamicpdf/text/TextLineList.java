package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.OperatorWriter;

import java.util.ArrayList;

/**
 * Text broken into lines that fit a width, in a font at a size. Lines end at line feeds and, where the
 * text is too wide, at the last place the font's LineBreaker allows; a word wider than a whole line is
 * broken between characters. Spaces at the end of a wrapped line are not counted or drawn.
 * All lines are kept; the height tells how many of them fit, the rest is overflow.
 */
public class TextLineList {
   private char[] text;
   private Font font;
   private float fontSize;
   private float width;
   private float height;
   private float leading;
   private float paragraphIndent;
   private ArrayList lines;

   // One line: text[start, start+length) without its trailing spaces
   private static final class Line {
      final int start;
      final int length;
      final float width;
      final boolean paragraphStart;
      final boolean paragraphEnd;

      Line(int start, int length, float width, boolean paragraphStart, boolean paragraphEnd) {
         this.start = start;
         this.length = length;
         this.width = width;
         this.paragraphStart = paragraphStart;
         this.paragraphEnd = paragraphEnd;
      }
   }

   public TextLineList(char[] text, Font font, float fontSize, float width, float height, float leading) {
      this.text = text;
      this.font = font;
      this.fontSize = fontSize;
      this.width = width;
      this.height = height;
      this.leading = leading;
   }

   private ArrayList getLines() {
      if (lines == null) {
         lines = breakLines();
      }
      return lines;
   }

   private ArrayList breakLines() {
      ArrayList result = new ArrayList();
      LineBreaker breaker = font.getLineBreaker();
      int n = text.length;
      int i = 0;
      boolean paragraphStart = true;
      while (i < n) {
         float available = paragraphStart ? width - paragraphIndent : width;
         float lineWidth = 0;
         int lastBreak = -1;
         int end = n;
         int next = n;
         boolean paragraphEnd = true;
         for (int j = i; j < n; j++) {
            char c = text[j];
            if (breaker.isLineFeed(c)) {
               end = j;
               next = (c == '\r' && j + 1 < n && text[j + 1] == '\n') ? j + 2 : j + 1;
               break;
            }
            float w = font.getGlyphWidth(c) * fontSize / 1000.0f;
            if (lineWidth + w > available && !breaker.isSpace(c)) {
               if (lastBreak >= i) {
                  end = lastBreak + 1;
               } else {
                  end = j > i ? j : j + 1;
               }
               next = end;
               paragraphEnd = false;
               break;
            }
            lineWidth += w;
            if (breaker.canBreakAfter(text, j)) {
               lastBreak = j;
            }
         }
         int length = end - i;
         if (!paragraphEnd) {
            while (length > 0 && breaker.isSpace(text[i + length - 1])) {
               length--;
            }
         }
         result.add(new Line(i, length, font.getTextWidth(text, i, length, fontSize), paragraphStart, paragraphEnd));
         paragraphStart = paragraphEnd;
         i = next;
      }
      return result;
   }

   private Line getLine(int index) {
      return (Line) getLines().get(index);
   }

   public int size() {
      return getLines().size();
   }

   /** The width of one line's text. */
   public float getLineWidth(int index) {
      return getLine(index).width;
   }

   /** How many lines, from <code>start</code> on, fit into <code>height</code>. */
   public int getLineCount(int start, float height) {
      int count = (int) Math.floor(height / leading + 0.0001f);
      return Math.max(0, Math.min(count, size() - start));
   }

   /** The height that the lines from <code>start</code> on take up. */
   public float getRequiredHeight(int start) {
      return Math.max(0, size() - start) * leading;
   }

   /** The height from the top of the first to the bottom of the last of <code>count</code> lines' glyphs. */
   public float getTextHeight(int count) {
      if (count <= 0) {
         return 0;
      }
      return (count - 1) * leading + (font.getAscender() - font.getDescender()) * fontSize / 1000.0f;
   }

   public float getTextHeight() {
      return getTextHeight(size());
   }

   /** Whether some lines don't fit into the height. */
   public boolean hasOverflow() {
      return getLineCount(0, height) < size();
   }

   /** The text of the lines that don't fit into the height, or null. */
   public String getOverflowText() {
      int count = getLineCount(0, height);
      if (count >= size()) {
         return null;
      }
      int start = getLine(count).start;
      return new String(text, start, text.length - start);
   }

   public void setFont(Font font) {
      this.font = font;
      lines = null;
   }

   public void setFontSize(float fontSize) {
      this.fontSize = fontSize;
      lines = null;
   }

   /** The whole text, all lines. */
   public String getText() {
      return new String(text);
   }

   public void setText(String text) {
      this.text = text.toCharArray();
      lines = null;
   }

   /** Plain lines carry no tagging of their own: nothing to prepare. */
   public void prepareTagging() {
   }

   /** Whether the lines tag their own parts (never for plain lines, which a caller tags as one). */
   public boolean isTagged() {
      return false;
   }

   /** Draws the lines inside the structure element the caller has begun; plain lines are drawn as by draw. */
   public void drawTagged(OperatorWriter writer, float x, float y, TextAlign align, Color color, boolean underline, int start, int count,
                          boolean rightToLeft, boolean strikeThrough, com.dravomex.dynamicpdf.StructureElement element,
                          com.dravomex.dynamicpdf.AttributeTypeList types, com.dravomex.dynamicpdf.AttributeClassList classes, boolean body) {
      draw(writer, x, y, align, color, underline, start, count, rightToLeft, strikeThrough);
   }

   public float getWidth() {
      return width;
   }

   public void setWidth(float width) {
      this.width = width;
      lines = null;
   }

   public float getHeight() {
      return height;
   }

   public void setHeight(float height) {
      this.height = height;
   }

   public float getLeading() {
      return leading;
   }

   public void setLeading(float leading) {
      this.leading = leading;
   }

   public void setParagraphIndent(float paragraphIndent) {
      this.paragraphIndent = paragraphIndent;
      lines = null;
   }

   /** Draws the lines that fit into the height, the first one's top at <code>y</code>. */
   public void draw(OperatorWriter writer, float x, float y, TextAlign align, Color color, boolean underline, boolean rightToLeft) {
      draw(writer, x, y, align, color, underline, 0, getLineCount(0, height), rightToLeft, false);
   }

   /** Draws <code>count</code> lines from <code>start</code> on, the first one's top at <code>y</code>. */
   public void draw(OperatorWriter writer, float x, float y, TextAlign align, Color color, boolean underline, int start, int count,
                    boolean rightToLeft, boolean strikeThrough) {
      int end = Math.min(size(), start + count);
      if (start >= end) {
         return;
      }
      float baseLine = font.getBaseLine(fontSize, leading);
      writer.setTextMode();
      writer.setFont(font, fontSize);
      if (color != null) {
         writer.setFillColor(color);
      }
      for (int i = start; i < end; i++) {
         drawLine(writer, x, y + (i - start) * leading + baseLine, getLine(i), align, rightToLeft);
      }
      if (underline || strikeThrough) {
         writer.setGraphicsMode();
         float thickness = fontSize / 20.0f;
         for (int i = start; i < end; i++) {
            Line line = getLine(i);
            float lineX = x + getOffset(line, align);
            float lineWidth = isSpread(line, align) && countGaps(line, rightToLeft) > 0 ? width - getIndent(line) : line.width;
            float lineY = y + (i - start) * leading + baseLine;
            if (underline) {
               writer.write_re(lineX, lineY + fontSize / 10.0f, lineWidth, thickness);
            }
            if (strikeThrough) {
               writer.write_re(lineX, lineY - fontSize * 0.3f, lineWidth, thickness);
            }
         }
         writer.write_f();
      }
   }

   private float getIndent(Line line) {
      return line.paragraphStart ? paragraphIndent : 0;
   }

   // Justified lines are spread over the width; the last line of a paragraph only when fully justified
   private boolean isSpread(Line line, TextAlign align) {
      return (align == TextAlign.JUSTIFY && !line.paragraphEnd) || align == TextAlign.FULL_JUSTIFY;
   }

   // Gaps between words in drawing order (reversed for right to left): a space before a non-space
   private int countGaps(Line line, boolean rightToLeft) {
      LineBreaker breaker = font.getLineBreaker();
      int gaps = 0;
      for (int i = 1; i < line.length; i++) {
         char prev = text[line.start + (rightToLeft ? line.length - i : i - 1)];
         char c = text[line.start + (rightToLeft ? line.length - 1 - i : i)];
         if (breaker.isSpace(prev) && !breaker.isSpace(c)) {
            gaps++;
         }
      }
      return gaps;
   }

   private float getOffset(Line line, TextAlign align) {
      if (align == TextAlign.RIGHT) {
         return width - line.width;
      }
      if (align == TextAlign.CENTER) {
         return (width - line.width) / 2.0f;
      }
      return getIndent(line);
   }

   private void drawLine(OperatorWriter writer, float x, float baseLineY, Line line, TextAlign align, boolean rightToLeft) {
      if (line.length == 0) {
         return;
      }
      char[] chars = text;
      int start = line.start;
      if (rightToLeft) {
         chars = new char[line.length];
         for (int i = 0; i < line.length; i++) {
            chars[i] = text[line.start + line.length - 1 - i];
         }
         start = 0;
      }
      LineBreaker breaker = font.getLineBreaker();
      int gaps = countGaps(line, rightToLeft);
      if (!isSpread(line, align) || gaps == 0) {
         writer.write_Tm(x + getOffset(line, align), baseLineY);
         writer.write_Tj_(chars, start, line.length, false);
         return;
      }
      // One word after the other, the room left shared out between the gaps
      float extra = (width - getIndent(line) - line.width) / gaps;
      float wordX = x + getIndent(line);
      int wordStart = start;
      int gap = 0;
      for (int i = start + 1; i <= start + line.length; i++) {
         if (i == start + line.length || (breaker.isSpace(chars[i - 1]) && !breaker.isSpace(chars[i]))) {
            writer.write_Tm(wordX + font.getTextWidth(chars, start, wordStart - start, fontSize) + extra * gap, baseLineY);
            writer.write_Tj_(chars, wordStart, i - wordStart, false);
            wordStart = i;
            gap++;
         }
      }
   }
}
