package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.InputStream;

/**
 * A font with TrueType outlines (a glyf table), read from its file; see OpenTypeFont.
 */
public class TrueTypeFont extends OpenTypeFont {

   public TrueTypeFont(byte[] fontData, LineBreaker lineBreaker) {
      super(fontData, lineBreaker);
      if (isCff()) {
         throw new GeneratorException("The font has no TrueType outlines.");
      }
   }

   public TrueTypeFont(InputStream stream, LineBreaker lineBreaker) {
      super(stream, lineBreaker);
      if (isCff()) {
         throw new GeneratorException("The font has no TrueType outlines.");
      }
   }
}
