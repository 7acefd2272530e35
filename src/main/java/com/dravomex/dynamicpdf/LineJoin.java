package com.dravomex.dynamicpdf;

/**
 * <p>
 * Identifies line join options.
 * </p>
 */
public final class LineJoin extends Enums {
   private static String[] strings = {
      /* 0 */decode(toDecodeChars("")),
      /* 1 */decode(toDecodeChars("")),
      /* 2 */decode(toDecodeChars(""))
   };

   /** Miter line join style. */
   public static final int VAR_MITER = 0;

   /** Round line join style. */
   public static final int VAR_ROUND = 1;

   /** Bevel line join style. */
   public static final int VAR_BEVEL = 2;

   /**
    * Miter line join style.
    */
   public static final LineJoin MITER = new LineJoin(VAR_MITER);

   /**
    * Round line join style.
    */
   public static final LineJoin ROUND = new LineJoin(VAR_ROUND);

   /**
    * Bevel line join style.
    */
   public static final LineJoin BEVEL = new LineJoin(VAR_BEVEL);

   private LineJoin(int type) {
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
      return obj instanceof LineJoin ? ((LineJoin) obj).getValue() == getValue() : false;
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
         case VAR_MITER:
            return strings[2];
         case VAR_ROUND:
            return strings[1];
         case VAR_BEVEL:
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
               enc[i] ^= '7';
               break;
            case 1:
               enc[i] ^= 'k';
               break;
            case 2:
               enc[i] ^= '=';
               break;
            case 3:
               enc[i] ^= '~';
               break;
            default:
               enc[i] ^= '\'';
               break;
         }
      }
      return new String(enc).intern();
   }

   private static char[] toDecodeChars(String str) {
      char[] enc = str.toCharArray();
      if (enc.length == 1)
         enc[0] ^= 0x27;
      return enc;
   }

}
