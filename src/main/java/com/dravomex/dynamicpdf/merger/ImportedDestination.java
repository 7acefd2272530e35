/*
 * Wraps a destination object from an imported page and writes it back under the Dest name key.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
* Represents a destination that was imported from an imported page.
*/

public class ImportedDestination extends Action {

  private PdfObject destination;
  protected static byte[] text_Dest = {'D', 'e', 's', 't'};

  public ImportedDestination(PdfObject destination) {
    this.destination = destination;
  }

  @Override
  public void draw(DocumentWriter writer) {
    writer.writeName(text_Dest);
    destination.draw(writer);
  }
}
