/*
 * A named group of attribute entries, held in an AttributeTypeList, that can be resolved against a
 * map, copied and written through a DocumentWriter. Entries whose owner code is 11
 * (AttributeOwner.USERPROPERTIES) are handled apart: resolve drops them and copy shares them.
 * Every other entry is cast to AttributeObject, which does the actual resolving or copying.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.HashMap;

public class AttributeClass
{
  private String name = null;
  private AttributeTypeList attributeObjects = null;
  
  public AttributeClass(String name)
  {
    // Starts with room for one entry; the list doubles on demand as entries are added.
    this.attributeObjects = new AttributeTypeList(1);
    this.name = name;
  }
  
  // Returns a class holding the resolved non-user attribute objects, or null when none resolve.
  public AttributeClass resolve(HashMap map)
  {
    AttributeClass result = new AttributeClass(new StringBuffer().append(this.name).append("").toString());
    int i = 0;
    if ((Enums.alternateFlow) || (i < this.attributeObjects.size())) {
      do
      {
        // Owner 11 is USERPROPERTIES, so those entries are left out of the result. Every other
        // entry must be an AttributeObject for the cast to succeed.
        if (this.attributeObjects.getAttributeType(i).getOwner().getValue() != 11)
        {
          AttributeObject attributeObject = ((AttributeObject)this.attributeObjects.getAttributeType(i)).resolve(map);
          if (attributeObject != null) {
            result.attributeObjects.add(attributeObject);
          }
        }
        i++;
      } while (i < this.attributeObjects.size());
    }
    return result.attributeObjects.size() == 0 ? null : result;
  }
  
  public void setAttributeObjects(AttributeTypeList attributeObjects)
  {
    this.attributeObjects = attributeObjects;
  }
  
  public AttributeTypeList getAttributeObjects()
  {
    return this.attributeObjects;
  }
  
  // A single attribute object is written on its own, several as an array.
  public void writeTo(DocumentWriter writer)
  {
    int i = 0;
    boolean alternate = Enums.alternateFlow;
    writer.writeBeginObject();
    if (this.attributeObjects.size() == 1)
    {
      this.attributeObjects.getAttributeType(0).writeTo(writer);
      if (!alternate)
      {
        writer.writeEndObject();
        return;
      }
    }
    writer.writeArrayOpen();
    if ((alternate) || (i < this.attributeObjects.size())) {
      do
      {
        this.attributeObjects.getAttributeType(i).writeTo(writer);
        // Byte 10 is a line feed, written after each entry inside the array.
        writer.writeRawByte((byte)10);
        i++;
      } while (i < this.attributeObjects.size());
    }
    writer.writeArrayClose();
    writer.writeEndObject();
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public AttributeClass copy()
  {
    AttributeClass result = new AttributeClass(this.name);
    int i = 0;
    if ((Enums.alternateFlow) || (i < getAttributeObjects().size())) {
      do
      {
        AttributeType attributeType = getAttributeObjects().getAttributeType(i);
        // User property entries are added by reference, so the copy and the original share them,
        // while other entries get copies of their own.
        if (getAttributeObjects().getAttributeType(i).getOwner().getValue() != 11) {
          attributeType = ((AttributeObject)attributeType).copy();
        }
        result.getAttributeObjects().add(attributeType);
        i++;
      } while (i < getAttributeObjects().size());
    }
    return result;
  }
}
