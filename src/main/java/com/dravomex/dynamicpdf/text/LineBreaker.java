package com.dravomex.dynamicpdf.text;

/**
 * Tells where a line of text may end. The default rules break after spaces and after hyphens inside words;
 * the universal rules also break between ideographs, kana and Hangul syllables, after zero width spaces
 * and dashes, and never before closing punctuation.
 */
public class LineBreaker {
   private static final LineBreaker defaultBreaker = new LineBreaker(false);
   private static final LineBreaker universalBreaker = new LineBreaker(true);

   private final boolean universal;

   protected LineBreaker(boolean universal) {
      this.universal = universal;
   }

   public static LineBreaker getDefault() {
      return defaultBreaker;
   }

   public static LineBreaker getUniversal() {
      return universalBreaker;
   }

   /** Whether <code>c</code> is white space that may hang over the end of a line and is not drawn there. */
   public boolean isSpace(char c) {
      return c == ' ' || c == '\t' || (universal && c == '\u3000');
   }

   /** Whether <code>c</code> ends a paragraph. */
   public boolean isLineFeed(char c) {
      return c == '\n' || c == '\r' || c == '\u2028' || c == '\u2029';
   }

   /** Whether a line may end after <code>text[index]</code>. */
   public boolean canBreakAfter(char[] text, int index) {
      char c = text[index];
      char next = index + 1 < text.length ? text[index + 1] : ' ';
      if (isSpace(c)) {
         return !isSpace(next);
      }
      if (isSpace(next)) {
         return false;
      }
      if (c == '-') {
         return index > 0 && Character.isLetterOrDigit(text[index - 1]) && Character.isLetter(next);
      }
      if (!universal) {
         return false;
      }
      if (isClosing(next)) {
         return false;
      }
      if (c == '\u200B' || c == '\u2013' || c == '\u2014' || (c > '\u3000' && isClosing(c))) {
         return true;
      }
      return !isOpening(c) && (isIdeographic(c) || isIdeographic(next));
   }

   private static boolean isIdeographic(char c) {
      return (c >= '\u2E80' && c <= '\u9FFF') || (c >= '\uAC00' && c <= '\uD7AF') || (c >= '\uF900' && c <= '\uFAFF')
            || (c >= '\uFF66' && c <= '\uFF9F');
   }

   private static boolean isClosing(char c) {
      return ",.;:!?)]}\u3001\u3002\uFF0C\uFF0E\uFF09\u300D\u300F".indexOf(c) >= 0;
   }

   private static boolean isOpening(char c) {
      return "([{\u300C\u300E\uFF08".indexOf(c) >= 0;
   }
}
