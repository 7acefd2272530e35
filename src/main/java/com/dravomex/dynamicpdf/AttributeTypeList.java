/*
 * A growable array of AttributeType entries with a separate count, used by AttributeClass to hold
 * its attribute objects. add doubles the array when it is full. convertAll walks the first count
 * entries and replaces non-user-property entries with their AttributeObject copies.
 */
package com.dravomex.dynamicpdf;

public class AttributeTypeList
{
  private AttributeType[] items = null;
  private int count = 0;
  
  public AttributeTypeList()
  {
    // Default room for three entries before the first doubling.
    this.items = new AttributeType[3];
  }
  
  public AttributeTypeList(int capacity)
  {
    this.items = new AttributeType[capacity];
  }
  
  public AttributeTypeList copy()
  {
    AttributeTypeList result = new AttributeTypeList(this.items.length);
    // Shallow: the array is new but the entries are the same objects.
    System.arraycopy(this.items, 0, result.items, 0, this.items.length);
    result.count = this.count;
    return result;
  }
  
  public void setAttributeType(int index, AttributeType attributeType)
  {
    // Replaces a slot directly and leaves count unchanged.
    this.items[index] = attributeType;
  }
  
  public void add(AttributeType attributeType)
  {
    // A full array doubles before inserting, so the default capacity 3 grows to 6 and then to 12.
    if (this.count == this.items.length)
    {
      AttributeType[] grown = new AttributeType[this.items.length * 2];
      System.arraycopy(this.items, 0, grown, 0, this.items.length);
      this.items = grown;
    }
    this.items[(this.count++)] = attributeType;
  }
  
  // Replaces every attribute object that is not a user property with its copy.
  public void convertAll()
  {
    boolean alternate = Enums.alternateFlow;
    int i = 0;
    if ((alternate) || (i < this.count)) {
      do
      {
        // Owner 11 entries (USERPROPERTIES) are not copied. Any other entry must be an
        // AttributeObject for the cast below to succeed.
        if (this.items[i].getOwner().getValue() == 11)
        {
          this.items[i] = this.items[i];
          if (alternate) {
            this.items[i] = ((AttributeObject)this.items[i]).copy();
          }
        }
        else
        {
          this.items[i] = ((AttributeObject)this.items[i]).copy();
        }
        i++;
      } while (i < this.count);
    }
  }
  
  public AttributeType getAttributeType(int index)
  {
    return this.items[index];
  }
  
  public int size()
  {
    return this.count;
  }
}
