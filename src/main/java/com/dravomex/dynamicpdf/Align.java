package com.dravomex.dynamicpdf;

/**
 * Horizontal alignment of a form field's or a bar code's text: 0 left, 1 center, 2 right.
 */
public final class Align extends Enums {

   public static final int VAR_LEFT = 0;

   public static final int VAR_CENTER = 1;

   public static final int VAR_RIGHT = 2;

   /** Left aligned. */
   public static final Align LEFT = new Align(VAR_LEFT);

   /** Centered. */
   public static final Align CENTER = new Align(VAR_CENTER);

   /** Right aligned. */
   public static final Align RIGHT = new Align(VAR_RIGHT);

   private Align(int value) {
      super(value);
   }

   @Override
   public String getName() {
      switch (getValue()) {
         case VAR_CENTER:
            return "CENTER";
         case VAR_RIGHT:
            return "RIGHT";
         default:
            return "LEFT";
      }
   }
}
