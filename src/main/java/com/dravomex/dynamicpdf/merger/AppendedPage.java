/*
 * Wraps a page read from an existing PDF so it can be written into the new document with the
 * source's contents, resources and imported annotations. If ImportOptions allow, it also carries
 * the page entries and marked-content registration. drawEntries takes one of two paths. When page
 * elements, background elements or a watermark are present, drawWithLayers adds content streams
 * before and after the source streams and merges their resources with the source's; otherwise
 * drawContents copies the source contents and resources as they are. Annotations are imported
 * once, in the constructor.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageResources;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Group;

/**
* Represents a page that is part of a PdfDocument.
*/

public class AppendedPage extends Page {

  private PdfPage sourcePage;
  private PageDimensions dimensions2;
  private ImportOptions options;
  private Resource[] annotationResources;
  private Group backgroundElements = new Group();
  private boolean visible = true;
  /**
   * Built once at class load through toDecodingChars and decode; drawEntries writes it as the key
   * for the page's struct parent index.
   */
  private static String entryName = decode(toDecodingChars(""));

  /**
   * Plain path: writes the source contents object unchanged, then the source resources alone, then
   * an annotation array that skips null slots.
   */
  private void drawContents(DocumentWriter writer) {

    if (sourcePage.getContents() != null) {
      writer.writeName(Page.text_Contents);
      sourcePage.getContents().draw(writer);
    }
    drawResources(writer, null);
    if (annotationResources != null) {

      writer.writeName(Page.text_Annots);
      writer.writeArrayOpen();
      for (int annotIndex = 0; annotIndex < annotationResources.length;
        ++annotIndex) {

        if (annotationResources[annotIndex] != null) {
          writer.writeReference(annotationResources[annotIndex]);
        }
      }
      writer.writeArrayClose();
    }
  }

  /**
   * Both PageWriters share one PageResources, so drawResources can merge whatever either one used
   * into a single dictionary.
   */
  private void drawWithLayers(DocumentWriter writer, int pageIndex, int
    objectNumber) {
    PageResources resources = new PageResources();
    PageWriter beforeWriter = new PageWriter(this, resources, writer,
      writer.getPrependContent(), pageIndex, objectNumber);
    drawPrepend(beforeWriter);
    // The q after the prepended content and the Q before the appended content bracket the source
    // streams, so graphics state they change does not reach the appended content.
    beforeWriter.write_q_(false);
    PageWriter afterWriter = new PageWriter(this, resources, writer,
      writer.getAppendContent(), pageIndex, objectNumber);
    afterWriter.write_Q(false);
    drawAppend(afterWriter);
    writer.getDocument().requireLicense(afterWriter.getRequiredLicenseLevel());
    writer.getDocument().requireLicense(beforeWriter.getRequiredLicenseLevel());
    if (writer.getDocument().isWatermarked()) {

      beforeWriter.drawWatermarkPrepend();
      afterWriter.drawWatermarkAppend();
    }
    beforeWriter.finishContents();
    afterWriter.finishContents();
    writer.writeName(Page.text_Contents);
    writer.writeArrayOpen();
    writer.writeReferenceUnique(beforeWriter);
    // Contents is ordered prepend stream, source streams, append stream. A source array is spliced
    // in item by item, a single reference is written as one item, and any other contents object is
    // left out.
    if (sourcePage.getContents() != null) {

      if (sourcePage.getContents() instanceof PdfArray) {
        ((PdfArray)(sourcePage.getContents())).drawItems(writer);
      }
      else if (sourcePage.getContents() instanceof PdfReference) {
        sourcePage.getContents().draw(writer);
      }
    }
    writer.writeReferenceUnique(afterWriter);
    writer.writeArrayClose();
    drawResources(writer, resources);
    // Annots is written if any of the three sources has annotations, in the same before, imported,
    // after order as the contents.
    if ((annotationResources != null) || beforeWriter.getAnnotations()
      .getCount() > 0 || afterWriter.getAnnotations().getCount() > 0) {

      writer.writeName(Page.text_Annots);
      writer.writeArrayOpen();
      beforeWriter.getAnnotations().draw(writer);
      if (annotationResources != null) {

        for (int annotIndex = 0; annotIndex < annotationResources.length;
          ++annotIndex) {
          writer.writeReference(annotationResources[annotIndex]);
        }
      }
      afterWriter.getAnnotations().draw(writer);
      writer.writeArrayClose();
    }
  }

  /**
   * Three cases: with no added resources, the source resources are copied, or nothing is written
   * if there are none; with only added resources, those are drawn; with both, writeMerged combines
   * them.
   */
  private void drawResources(DocumentWriter writer, PageResources pageResources) {

    if (pageResources == null) {

      if (sourcePage.getResources() == null) {
        return;
      }
      sourcePage.getResources().write(writer);
      return;
    }
    if (sourcePage.getResources() == null) {

      pageResources.draw(writer);
      return;
    }
    sourcePage.getResources().writeMerged(writer, pageResources);
  }
  private boolean hasImportedContent() {
    return (sourcePage.getImportedAnnotations() != null) && sourcePage.getImportedAnnotations()
    .hasAnnotations(options.getAnnotationFilter(), options.getAnnotationScope());
  }

  /**
   * Appends a page of a PdfDocument with its annotations and page entries.
   * @param sourcePage the page
   */
  public AppendedPage(PdfPage sourcePage) {
    this(sourcePage, new ImportOptions());
  }

  /**
   * annotationResources is filled only when the source has imported annotations matching the
   * options' filter and scope; otherwise it is null, which both draw paths take as no imported
   * annotations.
   */
  public AppendedPage(PdfPage sourcePage, ImportOptions options) {
    super(sourcePage.getBox().getDimensions());
    this.sourcePage = sourcePage;
    super.setRotate(sourcePage.getRotate());
    this.dimensions2 = sourcePage.getBox().getDimensions();
    this.options = options;
    if (sourcePage.getImportedAnnotations() != null) {
      if (sourcePage.getImportedAnnotations().hasAnnotations(options.getAnnotationFilter(), options.getAnnotationScope())) {
  
        annotationResources = sourcePage.getImportedAnnotations().importAnnotations(options,
          options.getAnnotationFilter(), options.getAnnotationScope(),
          options.getImportContext());
        return;
      }
    }
    annotationResources = null;
  }

  @Override
  public PdfPage toPdfPage() {
    return sourcePage;
  }

  @Override
  public boolean isRenderable() {
    return visible;
  }

  @Override
  protected void drawEntries(DocumentWriter writer, int pageIndex, int
    objectNumber) {

    writer.getDocument().requireLicense(sourcePage.getRequiredLicense());
    // Recomputed on each call with the same test as the blocks below, so isRenderable stays true
    // until the first write.
    visible = options.includeMarkedContent() && (sourcePage.hasMarkedContent() || hasPageElements(
      writer, pageIndex)) && writer.getDocument().getCustomExtensions() != null;
    if (options.includeMarkedContent() && (sourcePage.hasMarkedContent() || hasPageElements(writer, pageIndex))
      && writer.getDocument().getCustomExtensions() != null) {

      writer.getDocument().requireLicense(4);
      // The page takes the document's next struct parent index before its contents are written;
      // the counter is advanced past it only at the end of this method.
      super.setPageIndex(writer.getDocument().getNextStructParent());
      writer.getDocument().getCustomExtensions().registerPage(getPageIndex(),
        writer.getObjectNumber());
    }
    if (hasPageElements(writer, pageIndex) || writer.getDocument()
      .isWatermarked()) {

      drawWithLayers(writer, pageIndex, objectNumber);
    }
    else {
    drawContents(writer);
    }
    if (writer.getDocument().getPages().size() == pageIndex) {
      if (writer.getDocument().getSignatures() != null) {
        if (writer.getDocument().getSignatures().size() > 0) {
            PageResources resources = new PageResources();
            PageWriter beforeWriter = new PageWriter(this, resources, writer, writer.getPrependContent(), pageIndex, objectNumber);
            addInvisibleSignature(beforeWriter);
        }
    }
    }
    if (options.includePageEntries()) {
      sourcePage.getPageEntries().drawEntries(writer);
    }
    if (options.includeMarkedContent() && (sourcePage.hasMarkedContent() || hasPageElements(
      writer, pageIndex)) && writer.getDocument().getCustomExtensions()
      != null) {

      // Repeats the earlier test so the counter is advanced, and entryName written, exactly when
      // an index was taken above.
      writer.getDocument().setNextStructParent(super.getPageIndex() +
        1);
      writer.writeName(entryName);
      writer.writeNumber(super.getPageIndex());
    }
  }

  @Override
  protected void drawPrepend(PageWriter writer) {
    // Names for resources added by the new content start at the source resources' next name
    // number, so they follow on from the names the source already uses.
    if (sourcePage.getResources() != null) {
      writer.getResources().setStartingNameNumber(sourcePage.getResources()
        .getNextNameNumber());
    }
    super.drawPrepend(writer);
    // Background elements go in the prepended stream, after the base prepend content, inside their
    // own saved graphics state.
    if (backgroundElements.size() > 0) {

      writer.write_q_(true);
      backgroundElements.draw(writer);
      writer.write_Q(true);
    }
  }
  public Group getBackgroundElements() {

    return backgroundElements;
  }
  @Override
  protected boolean hasPageElements(DocumentWriter writer, int pageIndex) {
    return super.hasPageElements(writer, pageIndex) || backgroundElements.size() > 0;
  }

  /**
   * Each character is XORed with a key chosen by its position modulo 5, in place, and the result
   * is interned.
   */
  private static String decode(char[] buffer) {
    int count = buffer.length;
    for (int index = 0; count > index; ++index) {
      char ch = buffer[index];
      switch (index % 5) {
        case 0:
        buffer[index] = (char)(ch ^ 'x');
        break;
        case 1:
        buffer[index] = (char)(ch ^ '%');
        break;
        case 2:
        buffer[index] = (char)(ch ^ ' ');
        break;
        case 3:
        buffer[index] = (char)(ch ^ 'D');
        break;
        default:
        buffer[index] = (char)(ch ^ 'v');
        break;
      }
    }
    return new String(buffer).intern();
  }
  /**
   * Only a one-character input is changed here, by XOR with 'v', before decode applies its own
   * key; longer input passes through unchanged.
   */
  private static char[] toDecodingChars(String text) {
    char[] buffer = text.toCharArray();
    if (buffer.length == 1) {
      buffer[0] = (char)(buffer[0] ^ 'v');
    }
    return buffer;
  }

}
