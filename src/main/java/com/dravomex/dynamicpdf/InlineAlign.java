package com.dravomex.dynamicpdf;

/**
 * <p>
 * Identifies inline alignment options.
 * </p>
 */
public class InlineAlign extends Enums {
   private static String[] strings = {
      /* 0 */decode(toDecodeChars("")),
      /* 1 */decode(toDecodeChars("")),
      /* 2 */decode(toDecodeChars(""))
   };

   /** Start alignment. */
   public static final int VAR_START = 0;
   /** Center alignment. */
   public static final int VAR_CENTER = 1;
   /** End alignment. */
   public static final int VAR_END = 2;

   /**
    * Start alignment.
    */
   public static final InlineAlign START = new InlineAlign(VAR_START);
   /**
    * Center alignment.
    */
   public static final InlineAlign CENTER = new InlineAlign(VAR_CENTER);
   /**
    * End alignment.
    */
   public static final InlineAlign END = new InlineAlign(VAR_END);

   private InlineAlign(int type) {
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
      return obj instanceof InlineAlign ? ((InlineAlign) obj).getValue() == getValue() : false;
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
         case VAR_START:
            return strings[2];
         case VAR_CENTER:
            return strings[1];
         case VAR_END:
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
               enc[i] ^= 'f';
               break;
            case 1:
               enc[i] ^= '&';
               break;
            case 2:
               enc[i] ^= 'F';
               break;
            case 3:
               enc[i] ^= '\u0017';
               break;
            default:
               enc[i] ^= '5';
               break;
         }
      }
      return new String(enc).intern();
   }

   private static char[] toDecodeChars(String str) {
      char[] enc = str.toCharArray();
      if (enc.length == 1)
         enc[0] ^= 0x35;
      return enc;
   }

}
