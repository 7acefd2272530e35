/*
 * Builds the appearance-stream content for a text form field. drawContents fills the background
 * and strokes the border, adding cell dividers for comb fields with solid or dashed borders. When
 * the field has text, it then calls drawTextValue, which picks a font (the field's own or the
 * form's substitute, resolved into a pair by resolveFontPair). drawTextValue auto-sizes the font
 * when the field's size is zero or negative, and lays the text out as password, comb, single-line
 * or multi-line. The sizing helpers share one search: start at size 1 with step 5, back off and
 * halve the step whenever the text stops fitting, and stop once the step is at most 0.01 or the
 * size reaches 1600.
 */
package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.Constants;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.forms.TextField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.ObjectBuffer;
import com.dravomex.dynamicpdf.merger.forms.FormFont2;
import com.dravomex.dynamicpdf.merger.forms.MissingFontException;
import com.dravomex.dynamicpdf.pageelements.forms.FormOpenTypeFont;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.OpenTypeFont;
import com.dravomex.dynamicpdf.text.TextLineList;

public class TextFieldAppearance
  extends AppearanceContentWriter
{
  /**
   * The same object handed to the base class as its form field, kept with its TextField type so
   * text, flags, maximum length and alignment can be read without casts.
   */
  private TextField textField;
  
  public TextFieldAppearance(TextField paramTextField, float paramFloat1, float paramFloat2, DocumentWriter paramDocumentWriter, ObjectBuffer paramObjectBuffer)
  {
    super(paramTextField, paramFloat1, paramFloat2, paramDocumentWriter, paramObjectBuffer);
    textField = paramTextField;
  }
  
  /**
   * Draws one vertical line per cell boundary, from y = 1 to half a border width below the top, so
   * each divider ends inside the border stroke. For example, width 100 and maximum length 4 give a
   * cell width of 25 and dividers at x = 25, 50 and 75.
   */
  private void drawCombDividers()
  {
    float cellWidth = getCellWidth();
    int dividerCount = textField.getMaximumLength() - 1;
    float top = height - super.getBorderWidth() / 2.0F;
    int i = 0;
    float x = cellWidth;
    // When the maximum length is 1 or less, dividerCount is 0 or negative, so only the closing
    // stroke is written.
    if (!AppearanceContentWriter.useAlternatePath && i >= dividerCount)
    {
      write_s_();
      return;
    }
    // one vertical divider between each pair of adjacent comb cells
    do
    {
      write_m_(x, 1.0F);
      write_l_(x, top);
      x += cellWidth;
    } while (++i < dividerCount);
    write_s_();
  }
  
  /**
   * Writes the field's text, wrapped in marked content, a saved graphics state and a clip
   * rectangle. Auto-sizing is used when the field's font size is zero or negative.
   */
  private void drawTextValue()
  {
    boolean bool = AppearanceContentWriter.useAlternatePath;
    Font font = textField.getFont();
    float fontSize = textField.getFontSize();
    DeviceColor textColor;
    if (super.getFormField().getTextColor() != null) {
      textColor = super.getFormField().getTextColor();
    } else {
      textColor = Grayscale.getBlack();
    }
    float innerWidth = width - getBorderWidth() * 2;
    float innerHeight = height - getBorderWidth() * 2;
    // i is the padding: the border width, or 2 when there is no border. It is the clip inset, and
    // added to the border width it gives the left text start. Border 1 gives textX 2, border 0
    // gives textX 2, and border 1 with a beveled border gives textX 4.
    int i = getBorderWidth() == 0 ? 2 : getBorderWidth();
    float textX = getBorderWidth() + i;
    // beveled ('B') or inset ('I') borders take twice the space
    if ((textField.getBorderStyle() != null) && ((textField.getBorderStyle().getType() == 66) || (textField.getBorderStyle().getType() == 73))) {
      textX *= 2.0F;
    }
    float baselineY = height;
    prepareText(true);
    if (font == null)
    {
      // Without a field font, substitution must be allowed and the form must have a substitute
      // font. Otherwise MissingFontException is thrown before anything is written.
      if ((!super.getFormField().getUseSubstituteFont()) || ((super.getFormField().getUseSubstituteFont()) && (super.getDocument().getForm().getSubstituteFont() == null))) {
        throw new MissingFontException(missingFontMessage);
      }
      font = super.getDocument().getForm().getSubstituteFont();
      super.setFieldFont(font);
      if (bool) {
        setFonts(resolveFontPair(font));
      }
    }
    else
    {
      setFonts(resolveFontPair(font));
    }
    // From the resolved pair, the second entry is preferred for drawing, then the first, then the
    // field's own font if both are null.
    if (super.getFonts() != null)
    {
      if (super.getFonts()[1] != null) {
        font = super.getFonts()[1];
      } else if (super.getFonts()[0] != null) {
        font = super.getFonts()[0];
      } else {
        font = textField.getFont();
      }
    }
    // The clip rectangle is inset by i on every side so text cannot paint over the border. The Q
    // and EMC at the end of the method close these for every layout branch.
    write_BMC();
    write_q_();
    write_re(i, i, width - i * 2, height - i * 2);
    write_W();
    write_n();
    // toCharArray returns a new array, so masking a password does not change the field's stored
    // text. drawContents calls this method only when the text is non-null.
    char[] text = textField.getText().toCharArray();
    int flags = textField.getFlags().getValue();
    // Layouts are tried in the order password, comb, single-line, multi-line. When
    // useAlternatePath is false, each finished branch breaks out of label1, so only the first
    // match draws.
    label1:
    {
      // password field: every character is shown as '*'
      if ((flags & FormFieldFlags.VAR_PASSWORD) == FormFieldFlags.VAR_PASSWORD)
      {
        int k = 0;
        if ((bool) || (k < text.length))
        {
          do
          {
            text[k] = '*';
            k++;
          } while (k < text.length);
        }
        // f5 is the border width with a minimum of 1, taken off both sides when auto-sizing
        // against the full field size.
        float f5 = getBorderWidth() == 0 ? 1.0F : getBorderWidth();
        if (fontSize <= 0.0F) {
          fontSize = computeFontSize(text, font, width - 2.0F * f5, height - f5 * 2.0F, false);
        }
        // Centers the text vertically; see getBaselineOffset for a worked value.
        baselineY = getBaselineOffset(baselineY, font, fontSize);
        // Alignment value 1 is center and 2 is right, as the multi-line branch maps them to
        // TextAlign. Centering adds half the slack (innerWidth - text width - 2i) to the left
        // start.
        switch (textField.getFieldAlign().getValue())
        {
        case 1: 
          textX += (innerWidth - font.getTextWidth(text, fontSize) - i * 2) / 2.0F;
          break;
        case 2: 
          textX += innerWidth - font.getTextWidth(text, fontSize) - i * 2;
          if (bool) {
            textX += (innerWidth - font.getTextWidth(text, fontSize) - i * 2) / 2.0F;
          }
          break;
        default: 
          break;
        }
        write_BT();
        setFont(font, fontSize);
        setFillColor(textColor);
        write_Td_(textX, baselineY);
        write_Tj_(text, false);
        write_ET();
        if (!bool) {
          break label1;
        }
      }
      // comb field: each character is centered in its own cell
      if ((flags & FormFieldFlags.VAR_COMB) == FormFieldFlags.VAR_COMB)
      {
        // The comb font size is fitted to the first character in one cell, so every character is
        // drawn at the same size.
        int k = text.length;
        float cellWidth = getCellWidth();
        float f10 = -cellWidth / 2.0F;
        if (fontSize <= 0.0F)
        {
          if (((font instanceof OpenTypeFont)) && (((OpenTypeFont)font).getFontInfo().getDetails().isComposite()) || (font.isFormFont()))
          {
            fontSize = computeFontSize(new char[] { text[0] }, font, cellWidth - getBorderWidth() * 2, height - getBorderWidth() * 2, true);
            if (bool) {
              fontSize = computeFontSize(new char[] { text[0] }, font, cellWidth - getBorderWidth() * 2, height, true);
            }
          }
          else
          {
            fontSize = computeFontSize(new char[] { text[0] }, font, cellWidth - getBorderWidth() * 2, height, true);
          }
        }
        baselineY = getBaselineOffset(baselineY, font, fontSize);
        float f9 = 0.0F;
        int m = 0;
        label3:
        {
          label4:
          {
            label5:
            {
              label6:
              {
                // This switch only fixes m, the number of empty cells before the first character.
                // Left gives m = 0, right gives m = max length - k, and center gives (max-1)/2
                // minus k/2, one less when both counts are even. For example, max 6 with k 2 gives
                // m = 2 (cells 2 and 3 of 0..5), and max 5 with k 2 gives m = 1.
                switch (textField.getFieldAlign().getValue())
                {
                case 1: 
                  break;
                case 2: 
                  textX = innerWidth - font.getTextWidth(text, fontSize) - i * 2 + textX;
                  m = textField.getMaximumLength() - k;
                  if (bool) {
                    break;
                  }
                  break label5;
                default: 
                  break label6;
                }
                textX = (innerWidth - font.getTextWidth(text, fontSize) - i * 2) / 2.0F + textX;
                int n1 = (textField.getMaximumLength() - 1) / 2;
                int n2 = k / 2;
                m = n1 - ((textField.getMaximumLength() % 2 == 0) && (k % 2 == 0) ? n2 - 1 : n2);
                if (!bool) {
                  break label5;
                }
              }
              textX = 0.0F;
              if (bool) {
                break label4;
              }
            }
            // After this, f9 holds m * cellWidth, the horizontal skip applied only to the first
            // character.
            if (m <= 0) {
              break label3;
            }
          }
          // skip the empty cells before the first character
          do
          {
            f9 += cellWidth;
          } while (--m > 0);
        }
        write_BT();
        setFont(font, fontSize);
        setFillColor(textColor);
        int n = 0;
        if ((bool) || (n < k))
        {
          do
          {
            char[] arrayOfChar2 = { text[n] };
            // Td moves are relative to the previous text start. Adding f10, the previous glyph's
            // half width (or -cellWidth/2 the first time), keeps each glyph centered in its cell.
            // For example, cell 20, size 10 and glyph widths 500 then 600 give a first move of 7.5
            // and a second of 19.5, so the second glyph starts at 27 and is centered on 30.
            textX = f9 + cellWidth - font.getGlyphWidth(text[n]) * fontSize / 1000.0F / 2.0F + f10;
            write_Td_(textX, baselineY);
            write_Tj_(arrayOfChar2, false);
            f10 = font.getGlyphWidth(text[n]) * fontSize / 1000.0F / 2.0F;
            // Later moves must not repeat the vertical offset or the empty-cell skip.
            baselineY = 0.0F;
            f9 = 0.0F;
            n++;
          } while (n < k);
        }
        write_ET();
        if (!bool) {
          break label1;
        }
      }
      // single-line field
      if ((flags & FormFieldFlags.VAR_MULTILINE) != FormFieldFlags.VAR_MULTILINE)
      {
        // Falls back to Helvetica if no font was resolved for a single-line field.
        if (font == null) {
          font = Font.getHelvetica();
        }
        float f5;
        if (getBorderWidth() == 0) {
          f5 = 1.0F;
        } else {
          f5 = getBorderWidth();
        }
        if (fontSize <= 0.0F) {
          fontSize = computeFontSize(text, font, width - 2.0F * f5, height - f5 * 2.0F, false);
        }
        float f9 = getBaselineOffset(baselineY, font, fontSize);
        float f8;
        // With slack = innerWidth - text width - 2i, center uses (textX + slack) / 2 and right
        // uses textX + slack, except beveled or inset borders, which start from 0. For example,
        // innerWidth 98, i 1, textX 2 and text width 40 give 58 for right and 29 for center.
        switch (textField.getFieldAlign().getValue())
        {
        case 1: 
          f8 = (textX + (innerWidth - font.getTextWidth(text, fontSize) - i * 2)) / 2.0F;
          break;
        case 2: 
          f8 = (((textField.getBorderStyle() != null) && ((textField.getBorderStyle().getType() == 66) || (textField.getBorderStyle().getType() == 73))) ? 0.0F : textX) + (innerWidth - font.getTextWidth(text, fontSize) - i * 2);
          if (bool) {
            f8 = (f8 + (innerWidth - font.getTextWidth(text, fontSize) - i * 2)) / 2.0F;
          }
          break;
        default: 
          f8 = textX;
          break;
        }
        // The aligned start is taken only if it is not left of the padding, so overflowing text
        // stays left-aligned at textX.
        if (!(f8 < textX)) {
          textX = f8;
        }
        write_BT();
        setFont(font, fontSize);
        setFillColor(textColor);
        write_Td_(textX, f9);
        write_Tj_(text, false);
        write_ET();
        if (!bool) {
          break label1;
        }
      }
      // multi-line field
      float f5;
      if (getBorderWidth() == 0) {
        f5 = 1.0F;
      } else {
        f5 = getBorderWidth();
      }
      if (fontSize <= 0.0F) {
        // Multi-line sizing leaves 4 * f5 of horizontal margin, the same width the line breaker
        // gets below.
        fontSize = computeMultilineFontSize(text, font, width - 4.0F * f5, height - 2.0F * f5);
      }
      Constants localConstants1 = new Constants(0.0F);
      Constants localConstants2 = new Constants(0.0F);
      loadFontMetrics(localConstants1, localConstants2, font);
      // Line spacing is the ascender-minus-descender height scaled to the chosen size.
      TextLineList localTextLineList = font.getTextLines(text, width - 4.0F * f5, innerHeight, fontSize, (localConstants1.value - localConstants2.value) * fontSize / 1000.0F);
      // The start offset is 4 * f5 for beveled or inset borders and 2 * f5 otherwise, minus the
      // descender scaled to the font size.
      float f12 = ((textField.getBorderStyle() != null) && ((textField.getBorderStyle().getType() == 66) || (textField.getBorderStyle().getType() == 73))) ? 4.0F * f5 : 2.0F * f5;
      f12 -= localConstants2.value * fontSize / 1000.0F;
      label9:
      {
        switch (textField.getFieldAlign().getValue())
        {
        case 1: 
          break;
        case 2: 
          localTextLineList.draw(this, textX, f12, TextAlign.RIGHT, textColor, false, false);
          if (bool) {
            break;
          }
          break label1;
        default: 
          break label9;
        }
        localTextLineList.draw(this, textX, f12, TextAlign.CENTER, textColor, false, false);
        if (!bool) {
          break label1;
        }
      }
      localTextLineList.draw(this, textX, f12, TextAlign.LEFT, textColor, false, false);
    }
    write_Q();
    write_EMC();
  }
  
  /**
   * Returns (ascender - descender) * size / 1000. For example, ascender 700, descender -200 and
   * size 12 give 10.8.
   */
  private float getFontHeight(float paramFloat, Font paramFont)
  {
    Constants localConstants1 = new Constants(0.0F);
    Constants localConstants2 = new Constants(0.0F);
    loadFontMetrics(localConstants1, localConstants2, paramFont);
    return (localConstants1.value - localConstants2.value) * (paramFloat / 1000.0F);
  }
  
  /**
   * Returns the y that centers the font's ascender-descender box in paramFloat1. For example,
   * height 20, ascender 700, descender -200 and size 10 give 10 - 250 * 0.01 = 7.5.
   */
  private float getBaselineOffset(float paramFloat1, Font paramFont, float paramFloat2)
  {
    Constants localConstants1 = new Constants(0.0F);
    Constants localConstants2 = new Constants(0.0F);
    loadFontMetrics(localConstants1, localConstants2, paramFont);
    return paramFloat1 / 2.0F - (localConstants1.value + localConstants2.value) / 2.0F * (paramFloat2 / 1000.0F);
  }
  
  /**
   * Finds the largest size whose wrapped lines fit 90% of the height, then clamps it to between 4
   * and 12. Sizes climb 1, 6, 11, 16; an overflow at 16 drops back to 11 with step 2.5, and so on.
   */
  private float computeMultilineFontSize(char[] paramArrayOfChar, Font paramFont, float paramFloat1, float paramFloat2)
  {
    boolean bool = AppearanceContentWriter.useAlternatePath;
    float f4 = paramFloat2 * 0.9F;
    float f1 = 1.0F;
    float f2 = 5.0F;
    Constants localConstants1 = new Constants(0.0F);
    Constants localConstants2 = new Constants(0.0F);
    loadFontMetrics(localConstants1, localConstants2, paramFont);
    float f3 = (localConstants1.value - localConstants2.value) * 1.0F / 1000.0F;
    int j = 1;
    // grow the size until the wrapped text overflows, then step back with halving increments
    while ((j != 0) && (f1 < 1600.0F))
    {
      TextLineList localTextLineList = paramFont.getTextLines(paramArrayOfChar, paramFloat1, f4, f1, (localConstants1.value - localConstants2.value) * f1 / 1000.0F);
      if (localTextLineList.hasOverflow())
      {
        // Once the step is at most 0.01, an overflowing size is reduced one last time and the
        // search ends, leaving the size just under the limit.
        if (f2 <= 0.01F)
        {
          f1 -= f2;
          j = 0;
          if (!bool)
          {
            j = 0;
            continue;
          }
        }
        f1 -= f2;
        f2 /= 2.0F;
        if (!bool) {
          continue;
        }
      }
      f1 += f2;
    }
    if (f1 < 4.0F)
    {
      f1 = 4.0F;
      // When useAlternatePath is false, a size raised to 4 is returned at once, without the upper
      // clamp.
      if (!bool) {
        return f1;
      }
    }
    if (f1 > 12.0F) {
      f1 = 12.0F;
    }
    return f1;
  }
  
  /**
   * Beveled or inset borders shrink both limits by twice the border width (at least 1). For
   * non-comb text, the width is also cut by 1%, 2% or 3% for border widths 1, 2 or 3, and 1%
   * otherwise.
   */
  private float computeFontSize(char[] paramArrayOfChar, Font paramFont, float paramFloat1, float paramFloat2, boolean paramBoolean)
  {
    boolean bool = AppearanceContentWriter.useAlternatePath;
    if ((textField.getBorderStyle() != null) && ((textField.getBorderStyle().getType() == 66) || (textField.getBorderStyle().getType() == 73)))
    {
      float f3 = getBorderWidth() == 0 ? 1.0F : getBorderWidth();
      paramFloat2 -= 2.0F * f3;
      paramFloat1 -= 2.0F * f3;
    }
    if (!paramBoolean) {
      if (getBorderWidth() == 1) {
        paramFloat1 *= 0.99F;
      } else if (getBorderWidth() == 2) {
        paramFloat1 *= 0.98F;
      } else if (getBorderWidth() == 3) {
        paramFloat1 *= 0.97F;
      } else {
        paramFloat1 *= 0.99F;
      }
    }
    float f1;
    // When useAlternatePath is false, fonts that are neither composite OpenType nor form fonts are
    // checked against 85% of the height using their default leading. Other fonts go to
    // findMaxFontSize, which uses the ascender-descender height. Neither path caps the size above.
    if (((!(paramFont instanceof OpenTypeFont)) || (!((OpenTypeFont)paramFont).getFontInfo().getDetails().isComposite())) && (!paramFont.isFormFont()))
    {
      paramFloat2 *= 0.85F;
      if (!bool)
      {
        float f2 = 5.0F;
        f1 = 1.0F;
        int j = 1;
        while ((j != 0) && (f1 < 1600.0F))
        {
          float f3 = paramFont.getTextWidth(paramArrayOfChar, f1);
          float f4 = paramFont.getDefaultLeading(f1);
          // A size fits only if both the text width and the leading are strictly below their
          // limits.
          if ((!(f3 < paramFloat1)) || (!(f4 < paramFloat2)))
          {
            if (f2 <= 0.01F)
            {
              f1 -= f2;
              j = 0;
              if (!bool) {
                continue;
              }
            }
            f1 -= f2;
            f2 /= 2.0F;
            if (!bool) {
              continue;
            }
          }
          f1 += f2;
        }
        if (f1 < 4.0F) {
          f1 = 4.0F;
        }
        return f1;
      }
    }
    f1 = findMaxFontSize(paramArrayOfChar, paramFont, paramFloat1, paramFloat2, false);
    return f1;
  }
  
  /**
   * The Constants objects serve as mutable holders so one call can return both metrics.
   */
  private void loadFontMetrics(Constants ascender, Constants descender, Font paramFont)
  {
    ascender.value = paramFont.getAscender();
    descender.value = paramFont.getDescender();
  }
  
  /**
   * Uses the same step-and-halve search as computeFontSize, measuring height with getFontHeight.
   * The result is raised to at least 4.
   */
  private float findMaxFontSize(char[] paramArrayOfChar, Font paramFont, float paramFloat1, float paramFloat2, boolean paramBoolean)
  {
    boolean bool = AppearanceContentWriter.useAlternatePath;
    int j = 1;
    float f1 = 1.0F;
    float f2 = 5.0F;
    if ((bool) || ((j != 0) && (f1 < 1600.0F)))
    {
      do
      {
        float f3 = paramFont.getTextWidth(paramArrayOfChar, f1);
        float f4 = getFontHeight(f1, paramFont);
        if ((!(f3 < paramFloat1)) || (!(f4 < paramFloat2)))
        {
          if (f2 <= 0.01F)
          {
            f1 -= f2;
            j = 0;
            if (!bool) {
              continue;
            }
          }
          f1 -= f2;
          f2 /= 2.0F;
          if (!bool) {
            continue;
          }
        }
        f1 += f2;
      } while ((j != 0) && (f1 < 1600.0F));
    }
    return f1 < 4.0F ? 4.0F : f1;
  }
  
  /**
   * For example, width 100 and maximum length 4 give cells 25 wide.
   */
  private float getCellWidth()
  {
    return width / textField.getMaximumLength();
  }
  
  /**
   * Paints the field: background, border, optional comb dividers, then the text.
   */
  public void drawContents()
  {
    // The background fills the whole field rectangle before the border, so the border is drawn on
    // top of it.
    if (getFormField().getBackgroundColor() != null)
    {
      getFormField().getBackgroundColor().drawFill(this);
      write_re(0.0F, 0.0F, width, height);
      write_f();
    }
    // The stroke color is set before the border style is drawn, so the following stroke operations
    // use it.
    if (getFormField().getBorderColor() != null) {
      getFormField().getBorderColor().drawStroke(this);
    }
    if (getFormField().getBorderStyle() != null)
    {
      drawBorderStyle(getFormField().getBorderStyle());
      label1:
      {
        // underline ('U') border: only stroke the path set up by the border style
        if (getFormField().getBorderStyle().getType() == 85)
        {
          write_s_();
          if (!AppearanceContentWriter.useAlternatePath) {
            break label1;
          }
        }
        // The rectangle is inset by half the border width so the stroke stays inside the field. A
        // border of 2 gives the rectangle (1, 1, width - 2, height - 2).
        write_re(getBorderWidth() / 2.0F, getBorderWidth() - getBorderWidth() / 2.0F, width - getBorderWidth(), height - getBorderWidth());
        write_s_();
      }
      // comb fields with a solid ('S') or dashed ('D') border get cell dividers
      if (((textField.getFlags().getValue() & FormFieldFlags.VAR_COMB) == FormFieldFlags.VAR_COMB) && ((getFormField().getBorderStyle().getType() == 83) || (getFormField().getBorderStyle().getType() == 68)))
      {
        if (getFormField().getBorderStyle().getType() == 68) {
          // Sets a dash pattern before the dividers so they match the dashed border.
          write_d(3, 0);
        }
        drawCombDividers();
      }
    }
    // An empty but non-null text still goes through drawTextValue, which writes the clip and
    // marked content.
    if (textField.getText() != null) {
      drawTextValue();
    }
  }
  
  /**
   * Returns a two-entry array: entry 0 is a font registered with the form's appearance builder,
   * and entry 1 is a font to draw with; either may be null. A non-composite OpenType font is
   * wrapped in a FormOpenTypeFont and added to the builder unless findFont already returns one.
   * Composite OpenType fonts fill only entry 1. A FormFont2 holding an OpenType font puts itself
   * in entry 0 only when valid, and its OpenType font (registered the same way) in entry 1. Other
   * fonts fill only entry 0, and null yields two nulls.
   */
  private Font[] resolveFontPair(Font paramFont)
  {
    boolean bool = AppearanceContentWriter.useAlternatePath;
    Font[] arrayOfFont = new Font[2];
    if (paramFont != null) {
      if ((paramFont instanceof OpenTypeFont))
      {
        if (!((OpenTypeFont)paramFont).getFontInfo().getDetails().isComposite())
        {
          FormOpenTypeFont localFormOpenTypeFont = new FormOpenTypeFont((OpenTypeFont)paramFont, 
            LineBreaker.getDefault());
          Font localFont;
          if (getDocument().getForm().getAppearanceBuilder().findFont(localFormOpenTypeFont) == null)
          {
            getDocument().getForm().getAppearanceBuilder().addFont(localFormOpenTypeFont);
            if (!bool) {
              localFont = localFormOpenTypeFont;
            } else {
              localFont = getDocument().getForm().getAppearanceBuilder().findFont(localFormOpenTypeFont);
            }
          }
          else
          {
            localFont = getDocument().getForm().getAppearanceBuilder().findFont(localFormOpenTypeFont);
          }
          arrayOfFont[0] = localFont;
        }
        arrayOfFont[1] = paramFont;
      }
      else
      {
        if (paramFont.isFormFont())
        {
          FormFont2 localFormFont = (FormFont2)paramFont;
          if (localFormFont.getOpenTypeFont() != null)
          {
            Font localFont = localFormFont.getOpenTypeFont();
            if (localFormFont.isValid()) {
              arrayOfFont[0] = paramFont;
            }
            if (getDocument().getForm().getAppearanceBuilder().findFont(localFont) == null)
            {
              getDocument().getForm().getAppearanceBuilder().addFont(localFont);
              if (bool) {
                localFont = getDocument().getForm().getAppearanceBuilder().findFont(localFont);
              }
            }
            else
            {
              localFont = getDocument().getForm().getAppearanceBuilder().findFont(localFont);
            }
            arrayOfFont[1] = localFont;
            return arrayOfFont;
          }
          arrayOfFont[0] = paramFont;
          if (!bool) {
            return arrayOfFont;
          }
        }
        arrayOfFont[0] = paramFont;
      }
    }
    return arrayOfFont;
  }
  
  // XOR-decodes an obfuscated string with a repeating five-value key
  private static String decodeString(char[] paramArrayOfChar)
  {
    // Decodes in place, overwriting the passed array, and returns an interned string.
    int j = paramArrayOfChar.length;
    for (int i = 0; j > i; i++)
    {
      char c = paramArrayOfChar[i];
      int k;
      switch (i % 5)
      {
      case 0: 
        k = 72;
        break;
      case 1: 
        k = 10;
        break;
      case 2: 
        k = 24;
        break;
      case 3: 
        k = 104;
        break;
      default: 
        k = 25;
      }
      paramArrayOfChar[i] = ((char)(k ^ c));
    }
    return new String(paramArrayOfChar).intern();
  }
  
  /**
   * A one-character input has that character XORed before decoding; longer inputs are returned
   * unchanged.
   */
  private static char[] stringToChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] = ((char)(arrayOfChar[0] ^ 0x19));
    }
    return arrayOfChar;
  }
  
  /**
   * The message passed to MissingFontException, built once when the class is initialized.
   */
  private static String missingFontMessage = decodeString(stringToChars(""));
}
