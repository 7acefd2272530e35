package com.dravomex.dynamicpdf;

/**
   <p> The <b>Dimensions</b> class defines a rectangular area of a PDF page 
   by its left, top, right and bottom bounds.</p> <p> The height of the area 
   is calculated by subtracting the <i>Top</i> value from the <i>Bottom</i> 
   value. The width of the area is calculated by subtracting the left value 
   from the right value.</p>
*/
public class Dimensions implements Cloneable
{

   private float left;
   private float top;
   private float right;
   private float bottom;

   private static String errorPrefix = xorDecode(toXorChars(""));

   /**
      Initializes a new instance of the 
      <see cref="Dimensions"/> class 
      with the specified coordinates for the <see cref="Right"/> and 
      <see cref="Bottom"/> boundaries.
      @param right	The <see cref="Right"/> boundary of the area.
      @param bottom	The <see cref="Bottom"/> boundary of the area.
   */
   public Dimensions(float right, float bottom) 
   {
      left = 0f;
      top = 0f;
      this.right = right;
      this.bottom = bottom;
   }

   /**
      Initializes a new instance of the <see cref="Dimensions"/> class 
      with the specified coordinates for the <see cref="Left"/>, 
      <see cref="Top"/>, <see cref="Right"/>, and <see cref="Bottom"/> 
      boundaries.
      @param left		The <see cref="Left"/> boundary of the area.
      @param top		The <see cref="Top"/> boundary of the area.
      @param right	The <see cref="Right"/> boundary of the area.
      @param bottom	The <see cref="Bottom"/> boundary of the area.
   */
   public Dimensions(float left, float top, float right, float bottom)
   {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   /**
      Initializes a new instance of the <see cref="Dimensions"/> class with the 
      specified <see cref="Dimensions"/> and margin.
      @param dimensions	A <see cref="Dimensions"/> object.
      @param margin		The margin.
   */
   public Dimensions(Dimensions dimensions, float margin)
   {
      left = dimensions.getLeft() + margin;
      top = dimensions.getTop() + margin;
      right = dimensions.getRight() - margin;
      bottom = dimensions.getBottom() - margin;
   }

   /**
      Initializes a new instance of the <see cref="Dimensions"/> class with the
      specified <see cref="Dimensions"/> and margins around it.
      @param left		A space inside the left boundary of the <see cref="Dimensions"/>.
      @param top		A space inside the top boundary of the <see cref="Dimensions"/>.
      @param dimensions	A <see cref="Dimensions"/> object.
      @param right		A space inside the right boundary of the <see cref="Dimensions"/>.
      @param bottom	A space inside the bottom boundary of the <see cref="Dimensions"/>.
   */
   Dimensions(Dimensions dimensions, float left, float top, float right, float bottom)
   {
      this.left = dimensions.getLeft() + left;
      this.top = dimensions.getTop() + top;
      this.right = dimensions.getRight() - right;
      this.bottom = dimensions.getBottom() - bottom;
   }

   /**
      Initializes a new instance of the <see cref="Dimensions"/> class with the 
      specified size and orientation of the PDF page.
      @param pageSize		The size option of the PDF Page.
      @param pageOrientation	The orientation of the PDF Page.
   */
   public Dimensions(PageSize pageSize, PageOrientation pageOrientation) {
      left = 0f;
      top = 0f;
      // Sizes in points by page size value; every orientation other than 0 is landscape
      if (pageOrientation.getValue() == 0) {
         switch (pageSize.getValue()) {
            case 0:
               this.right = 842;
               this.bottom = 1191;
               break;
            case 1:
               this.right = 595;
               this.bottom = 842;
               break;
            case 2:
               this.right = 420;
               this.bottom = 595;
               break;
            case 3:
               this.right = 298;
               this.bottom = 420;
               break;
            case 4:
               this.right = 1032;
               this.bottom = 1460;
               break;
            case 5:
               this.right = 709;
               this.bottom = 1001;
               break;
            case 6:
               this.right = 499;
               this.bottom = 709;
               break;
            case 7:
               this.right = 516;
               this.bottom = 729;
               break;
            case 8:
               this.right = 419;
               this.bottom = 567;
               break;
            case 9:
               this.right = 297;
               this.bottom = 684;
               break;
            case 10:
               this.right = 312;
               this.bottom = 624;
               break;
            case 11:
               this.right = 459;
               this.bottom = 649;
               break;
            case 12:
               this.right = 499;
               this.bottom = 709;
               break;
            case 13:
               this.right = 279;
               this.bottom = 540;
               break;
            case 14:
               this.right = 522;
               this.bottom = 756;
               break;
            case 15:
               this.right = 612;
               this.bottom = 1008;
               break;
            case 16:
               this.right = 595;
               this.bottom = 935;
               break;
            case 17:
               this.right = 612;
               this.bottom = 792;
               break;
            case 18:
               this.right = 284;
               this.bottom = 419;
               break;
            case 19:
               this.right = 414;
               this.bottom = 610;
               break;
            case 20:
               this.right = 275;
               this.bottom = 428;
               break;
            case 21:
               this.right = 610;
               this.bottom = 780;
               break;
            case 22:
               this.right = 396;
               this.bottom = 612;
               break;
            case 23:
               this.right = 792;
               this.bottom = 1224;
               break;
            default:
               this.right = 612;
               this.bottom = 792;
               break;
         }
      } else {
         switch (pageSize.getValue()) {
            case 0:
               this.right = 1191;
               this.bottom = 842;
               break;
            case 1:
               this.right = 842;
               this.bottom = 595;
               break;
            case 2:
               this.right = 595;
               this.bottom = 420;
               break;
            case 3:
               this.right = 420;
               this.bottom = 298;
               break;
            case 4:
               this.right = 1460;
               this.bottom = 1032;
               break;
            case 5:
               this.right = 1001;
               this.bottom = 709;
               break;
            case 6:
               this.right = 709;
               this.bottom = 499;
               break;
            case 7:
               this.right = 729;
               this.bottom = 516;
               break;
            case 8:
               this.right = 567;
               this.bottom = 419;
               break;
            case 9:
               this.right = 684;
               this.bottom = 297;
               break;
            case 10:
               this.right = 624;
               this.bottom = 312;
               break;
            case 11:
               this.right = 649;
               this.bottom = 459;
               break;
            case 12:
               this.right = 709;
               this.bottom = 499;
               break;
            case 13:
               this.right = 540;
               this.bottom = 279;
               break;
            case 14:
               this.right = 756;
               this.bottom = 522;
               break;
            case 15:
               this.right = 1008;
               this.bottom = 612;
               break;
            case 16:
               this.right = 935;
               this.bottom = 595;
               break;
            case 17:
               this.right = 792;
               this.bottom = 612;
               break;
            case 18:
               this.right = 419;
               this.bottom = 284;
               break;
            case 19:
               this.right = 610;
               this.bottom = 414;
               break;
            case 20:
               this.right = 428;
               this.bottom = 275;
               break;
            case 21:
               this.right = 780;
               this.bottom = 610;
               break;
            case 22:
               this.right = 612;
               this.bottom = 396;
               break;
            case 23:
               this.right = 1224;
               this.bottom = 792;
               break;
            default:
               this.right = 612;
               this.bottom = 792;
               break;
         }
      }
   }

   private static String xorDecode(char[] chars)
   {
      for (int len = chars.length, i = 0; i < len; i++) {
         int key = 79;
         switch (i % 5)
         {
            case 0:
               key = 114;
               break;
            case 1:
               key = 17;
               break;
            case 2:
               key = 16;
               break;
            case 3:
               key = 115;
               break;
         }
         chars[i] = ((char)(chars[i] ^ key));
      }
      return (new String(chars)).intern();
   }

   private static char[] toXorChars(String text)
   {
      char[] chars = text.toCharArray();
      if (chars.length == 1)
         chars[0] = (char)(chars[0] ^ 79);

      return chars;
   }

   /**
      Creates a new copy of the <see cref="Dimensions"/> object.  Your 
      changes to the object being created by the copy method will not affect the
      original object.
      @return	A new copy of the object.
   */
   public Dimensions cloneMe()
   {
      try
      {
         return (Dimensions)super.clone();
      }
      catch(CloneNotSupportedException ex)
      {
         throw new GeneratorException(errorPrefix + ex);
      }
   }

   /**
      Gets the left boundary of the <see cref="Dimensions"/> object.
      @return The left boundary of the <see cref="Dimensions"/> object.
   */
   public float getLeft()
   {
      return left;
   }

   /**
      Sets the left boundary of the <see cref="Dimensions"/> object.
      @param left The left boundary of the <see cref="Dimensions"/> object.
   */
   public void setLeft(float left)
   {
      this.left = left;
   }

   /**
      Gets the top boundary of the <see cref="Dimensions"/> object.
      @return The top boundary of the <see cref="Dimensions"/> object.
   */
   public float getTop()
   {
      return top;
   }

   /**
      Sets the top boundary of the <see cref="Dimensions"/> object.
      @param top The top boundary of the <see cref="Dimensions"/> object.
   */
   public void setTop(float top)
   {
      this.top = top;
   }

   /**
      Gets the Right boundary of the <see cref="Dimensions"/> object.
      @return The right boundary of the <see cref="Dimensions"/> object.
   */
   public float getRight()
   {
      return right;
   }

   /**
      Sets the Right boundary of the <see cref="Dimensions"/> object.
      @param right The right boundary of the <see cref="Dimensions"/> object.
   */
   public void setRight(float right)
   {
      this.right = right;
   }

   /**
      Gets the bottom boundary of the <see cref="Dimensions"/> object.
      @return The bottom boundary of the <see cref="Dimensions"/> object.
   */
   public float getBottom()
   {
      return bottom;
   }

   /**
      Sets the bottom boundary of the <see cref="Dimensions"/> object.
      @param bottom The bottom boundary of the <see cref="Dimensions"/> object.
   */
   public void setBottom(float bottom)
   {
      this.bottom = bottom;
   }

   /**
      Gets the height of the <see cref="Dimensions"/> object.
      @return The height of the <see cref="Dimensions"/> object.
   */
   public float getHeight()
   {
      return getBottom() - getTop();
   }

   /**
      Sets the height of the <see cref="Dimensions"/> object.
      @param height The height of the <see cref="Dimensions"/> object.
   */
   public void setHeight(float height)
   {
      setBottom(getTop() + height);
   }

   /**
      Gets the width of the <see cref="Dimensions"/> object.
      @return The width of the <see cref="Dimensions"/> object.
   */
   public float getWidth()
   {
      return getRight() - getLeft();
   }

   /**
      Sets the width of the <see cref="Dimensions"/> object.
      @param width The width of the <see cref="Dimensions"/> object.
   */
   public void setWidth(float width)
   {
      setRight(getLeft() + width);
   }

}
