/*
 * A growable array of PageDrawAction values addressed by explicit index. count records how many
 * set calls have been made, not the highest index used. set doubles the backing array when count
 * reaches its length, and if the index still lies past the end it reallocates to exactly index + 1
 * slots.
 */
package com.dravomex.dynamicpdf;

public class ObjectArray {
   private PageDrawAction[] elements;
   /**
    * Incremented on every set, including one that overwrites a slot already used.
    */
   private int count;

   public ObjectArray() {
      this.elements = null;
      this.count = 0;
      this.elements = new PageDrawAction[1];
   }

   public ObjectArray(int initialCapacity) {
      this.elements = null;
      this.count = 0;
      this.elements = new PageDrawAction[initialCapacity];
   }

   public int size() {
      return this.count;
   }

   /**
    * Bounds are checked against capacity, not count: an unset slot below capacity returns null.
    */
   public PageDrawAction get(int index) {
      return this.elements[index];
   }

   // Stores the action at the index, growing the backing array when it is full or too short.
   public void set(PageDrawAction action, int index) {
      boolean debug = Enums.debug;
      if(this.count == this.elements.length) {
         PageDrawAction[] doubled = new PageDrawAction[this.elements.length * 2];
         System.arraycopy(this.elements, 0, doubled, 0, this.elements.length);
         this.elements = doubled;
      }

      if(this.elements.length > index) {
         this.elements[index] = action;
         if(!debug) {
            ++this.count;
            return;
         }
      }

      // Example: with capacity 4 and count 1, set(x, 9) skips doubling and reaches this step,
      // giving a 10-slot array with the old four entries copied in.
      PageDrawAction[] grown = new PageDrawAction[index + 1];
      System.arraycopy(this.elements, 0, grown, 0, this.elements.length);
      this.elements = grown;
      this.elements[index] = action;
      ++this.count;
   }

   int capacity() {
      return this.elements.length;
   }
}
