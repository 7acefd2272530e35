package com.dravomex.dynamicpdf;

/**
 * <p>
 * Identifies line height options.
 * </p>
 */
public class LineHeight extends Enums {
   private static String[] strings = {
      /* 0 */decode(toDecodeChars("")),
      /* 1 */decode(toDecodeChars(""))
   };

   /** Normal line height. */
   public static final int VAR_NORMAL = 0;
   /** Auto line height. */
   public static final int VAR_AUTO = 1;

   /**
    * Normal line height.
    */
   public static final LineHeight NORMAL = new LineHeight(VAR_NORMAL);
   /**
    * Auto line height.
    */
   public static final LineHeight AUTO = new LineHeight(VAR_AUTO);

   private LineHeight(int type) {
      super(type);
   }

   /**
    * Compares the object to another data type element.
    *
    * @param obj
    * the object to compare.
    * @return <code>true</code> if the objects are equal; <code>false</code> otherwise.
    */
   @Override
   public boolean equals(Object obj) {
      return obj instanceof LineHeight ? ((LineHeight) obj).getValue() == getValue() : false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.dravomex.dynamicpdf.Enums#getName()
    */
   @Override
   public String getName() {
      switch (getValue()) {
         default:
            return String.valueOf(getValue());
         case VAR_NORMAL:
            return strings[1];
         case VAR_AUTO:
            return strings[0];
      }
   }

   /**
    * Returns a string representation of the object.
    *
    * @return a string representation of the object.
    */
   @Override
   public String toString() {
      return getName();
   }

   private static String decode(char[] enc) {
      for (int i = 0, length = enc.length; i < length; i++) {
         switch (i % 5) {
            case 0:
               enc[i] ^= '9';
               break;
            case 1:
               enc[i] ^= '~';
               break;
            case 2:
               enc[i] ^= 'Y';
               break;
            case 3:
               enc[i] ^= 'a';
               break;
            default:
               enc[i] ^= 'h';
               break;
         }
      }
      return new String(enc).intern();
   }

   private static char[] toDecodeChars(String str) {
      char[] enc = str.toCharArray();
      if (enc.length == 1)
         enc[0] ^= 0x68;
      return enc;
   }

}
