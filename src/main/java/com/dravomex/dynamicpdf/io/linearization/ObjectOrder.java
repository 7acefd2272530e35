/*
 * Sort-order values stored in ByteSection; an ascending sort puts SECOND_PAGEORDER
 * (Integer.MIN_VALUE) first and FIRST_PAGEORDER (Integer.MAX_VALUE) last.
 */
package com.dravomex.dynamicpdf.io.linearization;

public class ObjectOrder
{
  public static final int DOCUMENT_CATALOGORDER = 2147483646;
  public static final int UNASSOCIATED_OBJECTSORDER = 2147483645;
  public static final int SHARED_OBJECTSORDER = 2147483544;
  public static final int FIRST_PAGEORDER = 2147483647;
  public static final int SECOND_PAGEORDER = -2147483648;
}
