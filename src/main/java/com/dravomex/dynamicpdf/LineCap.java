package com.dravomex.dynamicpdf;

/**
 * <p>
 * Identifies line cap options.
 * </p>
 */
public final class LineCap extends Enums {
   private static String[] strings = {
      /* 0 */ decode(toDecodeChars("")),
      /* 1 */ decode(toDecodeChars("")),
      /* 2 */ decode(toDecodeChars(""))
   };

   /** Butt line cap style. */
   public static final int VAR_BUTT = 0;

   /** Round line cap style. */
   public static final int VAR_ROUND = 1;

   /** Projected square line cap style. */
   public static final int VAR_PROJECTED_SQUARE = 2;

   /**
    * Butt line cap style.
    */
   public static final LineCap BUTT = new LineCap(VAR_BUTT);

   /**
    * Round line cap style.
    */
   public static final LineCap ROUND = new LineCap(VAR_ROUND);

   /**
    * Projected square line cap style.
    */
   public static final LineCap PROJECTED_SQUARE = new LineCap(VAR_PROJECTED_SQUARE);

   private LineCap(int type) {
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
      return obj instanceof LineCap ? ((LineCap) obj).getValue() == getValue() : false;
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
         case VAR_BUTT:
            return strings[1];
         case VAR_ROUND:
            return strings[2];
         case VAR_PROJECTED_SQUARE:
            return strings[0];
      }
   }

   private static String decode(char[] enc) {
      for (int i = 0, length = enc.length; i < length; i++) {
         switch (i % 5) {
            case 0:
               enc[i] ^= '\u0015';
               break;
            case 1:
               enc[i] ^= 'N';
               break;
            case 2:
               enc[i] ^= 'j';
               break;
            case 3:
               enc[i] ^= 'c';
               break;
            default:
               enc[i] ^= 'Y';
               break;
         }
      }
      return new String(enc).intern();
   }

   private static char[] toDecodeChars(String str) {
      char[] enc = str.toCharArray();
      if (enc.length == 1)
         enc[0] ^= 0x59;
      return enc;
   }

}
