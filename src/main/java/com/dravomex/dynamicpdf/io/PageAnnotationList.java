/*
 * Collects a page's annotation resources in the order they are added and writes an object
 * reference for each when draw runs. Form fields also write their own content right after their
 * reference. The list is created on the first add, so an unused instance holds no storage.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;

import java.util.ArrayList;

public class PageAnnotationList {

  private ArrayList entries = null;

  /**
  * Creates a new instance of PageAnnotationList */
  PageAnnotationList() {}

  public int getCount() {
    return (entries == null) ? 0 : entries.size();
  }

  /**
   * No duplicate check is made, so adding one resource twice writes two references.
   */
  public void add(Resource resource) {
    if (entries == null) {
      entries = new ArrayList();
    }
    entries.add(resource);
  }

  public void draw(DocumentWriter writer) {
    // A null or empty list writes nothing.
    if ((entries == null) || (entries.size() <= 0)) {
      return;
    }
    int i = 0;
    // The early return leaves entries non-empty here, so the loop body runs at least once.
    if (DocumentWriter.flowFlag != 0 || i < entries.size()) {
      do {
        Resource resource = (Resource) entries.get(i);
        writer.writeReference(resource);
        if (resource instanceof FormField) {
          ((FormField) resource).writeContent(writer);
        }
        ++i;
      } while (i < entries.size());
    }
  }
}
