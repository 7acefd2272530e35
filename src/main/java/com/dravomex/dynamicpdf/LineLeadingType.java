package com.dravomex.dynamicpdf;

/**
 * <p>
 * Identifies line leading type options.
 * </p>
 */
public final class LineLeadingType extends Enums {
   private static String[] strings = {
      /* 0 */decode(toDecodeChars("")),
      /* 1 */decode(toDecodeChars("")),
      /* 2 */decode(toDecodeChars(""))
   };

   /**
    * Automatic line leading.
    */
   public static final int VAR_AUTO = 0;
   /**
    * The specified value is a minimum line height. 
    * If the actual line height is more than this value 
    * the larger value is used.
    */
   public static final int VAR_ATLEAST = 1;
   /**
    * The specified value is the exact line height.
    */
   public static final int VAR_EXACTLY = 2;

   /**
    * Automatic line leading.
    */
   public static final LineLeadingType AUTO = new LineLeadingType(VAR_AUTO);
   /**
    * The specified value is a minimum line height. 
    * If the actual line height is more than this value 
    * the larger value is used.
    */
   public static final LineLeadingType ATLEAST = new LineLeadingType(VAR_ATLEAST);
   /**
    * The specified value is the exact line height.
    */
   public static final LineLeadingType EXACTLY = new LineLeadingType(VAR_EXACTLY);

   private LineLeadingType(int type) {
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
      return obj instanceof LineLeadingType ? ((LineLeadingType) obj).getValue() == getValue() : false;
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
         case VAR_AUTO:
            return strings[2];
         case VAR_ATLEAST:
            return strings[0];
         case VAR_EXACTLY:
            return strings[1];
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
               enc[i] ^= 'K';
               break;
            case 1:
               enc[i] ^= '"';
               break;
            case 2:
               enc[i] ^= '\u0018';
               break;
            case 3:
               enc[i] ^= '\u0001';
               break;
            default:
               enc[i] ^= '|';
               break;
         }
      }
      return new String(enc).intern();
   }

   private static char[] toDecodeChars(String str) {
      char[] enc = str.toCharArray();
      if (enc.length == 1)
         enc[0] ^= 0x7C;
      return enc;
   }

}
