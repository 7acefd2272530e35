package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;

/**
 * <p>
 * Identifies a line style.
 * </p>
 */
public class LineStyle {
   private static LineStyle solid;

   private static LineStyle dots;

   private static LineStyle dashSmall;

   private static LineStyle dash;

   private static LineStyle dashLarge;

   private static LineStyle none;

   private static String[] strings = {
      /* 0 */decode(toDecodeChars("")),
      /* 1 */decode(toDecodeChars("")),
      /* 2 */decode(toDecodeChars("")),
      /* 3 */decode(toDecodeChars("")),
      /* 4 */decode(toDecodeChars("")),
      /* 5 */decode(toDecodeChars("")),
      /* 6 */decode(toDecodeChars("")),
      /* 7 */decode(toDecodeChars("")),
      /* 8 */decode(toDecodeChars("")),
      /* 9 */decode(toDecodeChars("")),
      /* 10 */decode(toDecodeChars(""))
   };


   private static DecimalFormatSymbols symbols = new DecimalFormatSymbols();

   static {
      symbols.setDecimalSeparator('.');
   }




   private byte[] bytes;


   protected LineStyle(String data) {

      String s = data + strings[4];

      try {
         bytes = strings[3].length() == 0 ? s.getBytes() : s.getBytes(strings[3]);
      } catch (UnsupportedEncodingException error) {
         throw new GeneratorException(strings[2] + error);
      }

   }

   /**
    * LineStyle constructor with a float array parameter.
    * 
    * @param data
    * an array of float values to initialize the object
    *  
    */
   public LineStyle(float[] data) {
      this(data, 0.0f);

   }

   /**
    * LineStyle constructor with a float array parameter and a float.
    * 
    * @param data
    * an array of float values to initialize the object
    * @param value
    * the float to initialize
    *  
    */
   public LineStyle(float[] data, float value) {
      DecimalFormat decimalFormat = new DecimalFormat(strings[7], symbols);
      decimalFormat.setDecimalSeparatorAlwaysShown(true);

      String s = "";

      for (int i = 0; i < data.length; i++) {
         StringBuffer buffer = decimalFormat.format(data[i], new StringBuffer(), new FieldPosition(0));
         s = s + buffer.toString() + " ";
      }

      StringBuffer buffer = decimalFormat.format(value, new StringBuffer(), new FieldPosition(0));
      s = s + strings[5] + buffer.toString() + strings[6];

      try {
         bytes = strings[3].length() == 0 ? s.getBytes() : s.getBytes(strings[3]);
      } catch (UnsupportedEncodingException error) {
         throw new GeneratorException(strings[2] + error);
      }
   }

   /**
    * LineStyle instances to retrieve the LineStyle object.
    *
    * @return the LineStyle object
    */
   public static LineStyle getDash() {
      if (dash == null)
         dash = new LineStyle(strings[0]);
      return dash;
   }

   /**
    * LineStyle getDashLarge() gets an instance of the LineStyle with a large dash size.
    *
    * @return the LineStyle object
    */
   public static LineStyle getDashLarge() {
      if (dashLarge == null)
         dashLarge = new LineStyle(strings[10]);
      return dashLarge;
   }

   /**
    * LineStyle getDashSmall() gets an instance of the LineStyle with a small dash size.
    *
    * @return the LineStyle object
    */
   public static LineStyle getDashSmall() {
      if (dashSmall == null)
         dashSmall = new LineStyle(strings[9]);
      return dashSmall;
   }

   /**
    * LineStyle getDots() gets an instance of the LineStyle with a dotted line style.
    *
    * @return the LineStyle object
    */
   public static LineStyle getDots() {
      if (dots == null)
         dots = new LineStyle(strings[8]);
      return dots;
   }

   /**
    * LineStyle getNone() gets an instance of the LineStyle with a none line style.
    *
    * @return the LineStyle object
    */
   public static LineStyle getNone() {
      if (none == null)
         none = new LineStyle(strings[1]);
      return none;
   }

   /**
    * LineStyle instances to retrieve the LineStyle object.
    *
    * @return the LineStyle object
    */
   public static LineStyle getSolid() {
      if (solid == null)
         solid = new LineStyle("");

      return solid;
   }

   private static String decode(char[] enc) {
      for (int i = 0, length = enc.length; i < length; i++) {
         switch (i % 5) {
            case 0:
               enc[i] ^= 'y';
               break;
            case 1:
               enc[i] ^= '}';
               break;
            case 2:
               enc[i] ^= '\u0019';
               break;
            case 3:
               enc[i] ^= 'A';
               break;
            default:
               enc[i] ^= '\u0017';
               break;
         }
      }
      return new String(enc).intern();
   }

   private static char[] toDecodeChars(String str) {
      char[] enc = str.toCharArray();
      if (enc.length == 1)
         enc[0] ^= 0x17;
      return enc;
   }

   public BorderStyleAttribute getBorderStyle() {
      return solid != null && solid == this ? BorderStyleAttribute.SOLID
         : dots != null && dots == this ? BorderStyleAttribute.DOTTED
         : dashSmall != null && dashSmall == this ? BorderStyleAttribute.DASHED
         : dash != null && dash == this ? BorderStyleAttribute.DASHED
         : dashLarge != null && dashLarge == this ? BorderStyleAttribute.DASHED : none != null
         && none == this ? BorderStyleAttribute.NONE : BorderStyleAttribute.SOLID;
   }

   public void draw(OperatorWriter output) {
      output.write(bytes);
   }

}
