/*
 * Extends DocumentResourceList to draw its resources into a LinearizedDocumentWriter and to record
 * resource counts in a fixed-size offsets array.
 */
package com.dravomex.dynamicpdf.io.linearization;

class ResourceOffsetList extends com.dravomex.dynamicpdf.io.DocumentResourceList
{
  private int resourceIndex = 0;
  private int offsetIndex = 0;
  private int[] offsets;

  ResourceOffsetList(int i, int j)
  {
    super(i);
    this.offsets = new int[j];
  }

  void writeResources(LinearizedDocumentWriter linearizeddocumentwriter)
  {
    // Continues from resourceIndex, so each call draws only the resources added since the previous
    // call; before each draw, the writer's flags are set to that resource type's value.
    for (; this.resourceIndex < getResources().size(); this.resourceIndex += 1)
    {
      com.dravomex.dynamicpdf.Resource resource = (com.dravomex.dynamicpdf.Resource)getResources().get(this.resourceIndex);
      linearizeddocumentwriter.setFlags((byte)resource.getResourceType().getValue());
      resource.draw(linearizeddocumentwriter);
    }

    // Flags are reset to 0 after the loop, even when no resource was drawn.
    linearizeddocumentwriter.setFlags((byte)0);
  }

  void recordOffset()
  {
    // Stores the current count; more calls than the j given to the constructor throw
    // ArrayIndexOutOfBoundsException.
    this.offsets[(this.offsetIndex++)] = super.getCount();
  }
}
