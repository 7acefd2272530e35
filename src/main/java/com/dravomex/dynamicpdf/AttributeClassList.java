/*
 * A growable array of AttributeClass references with a separate count. add doubles the backing
 * array when it is full, and convertAll visits each stored class up to count and converts its
 * attribute list.
 */
package com.dravomex.dynamicpdf;

public class AttributeClassList
{
  private AttributeClass[] items = null;
  private int count = 0;
  
  public AttributeClassList()
  {
    this.items = new AttributeClass[1];
  }
  
  public AttributeClassList(int capacity)
  {
    this.items = new AttributeClass[capacity];
  }
  
  public AttributeClassList copy()
  {
    AttributeClassList result = new AttributeClassList(this.items.length);
    // The whole backing array is copied, so the new list gets a fresh array but holds the same
    // AttributeClass objects.
    System.arraycopy(this.items, 0, result.items, 0, this.items.length);
    result.count = this.count;
    return result;
  }
  
  public void setAttributeClass(int index, AttributeClass attributeClass)
  {
    // Writes any slot inside the backing array, even past count, and leaves count unchanged.
    this.items[index] = attributeClass;
  }
  
  public void add(AttributeClass attributeClass)
  {
    // A full array doubles before the new class goes in at index count, so capacity 1 grows to 2
    // and then to 4.
    if (this.count == this.items.length)
    {
      AttributeClass[] grown = new AttributeClass[this.items.length * 2];
      System.arraycopy(this.items, 0, grown, 0, this.items.length);
      this.items = grown;
    }
    this.items[(this.count++)] = attributeClass;
  }
  
  public void convertAll()
  {
    int i = 0;
    if ((Enums.alternateFlow) || (i < this.count)) {
      do
      {
        this.items[i].getAttributeObjects().convertAll();
        i++;
      } while (i < this.count);
    }
  }
  
  public AttributeClass getAttributeClass(int index)
  {
    return this.items[index];
  }
  
  public int size()
  {
    return this.count;
  }
}
