package com.dravomex.dynamicpdf.io.linearization;

class PageOffsetHintTable {

  private LinearizedLayout pageSource;
  private int sharedCount;
  private int firstPageOffset;
  private int mainStreamOffset;
  private int pageCount;
  private int minOffset;
  private int maxOffset;
  PageOffsetHintTable(LinearizedLayout pageSource) {

    minOffset = Integer.MAX_VALUE;
    maxOffset = 0;
    this.pageSource = pageSource;
    this.firstPageOffset = pageSource.getEntry(pageSource
      .getSecondGroupStart()).getOffset();
    this.sharedCount = pageSource.getEntryCount() - pageSource
      .getSecondGroupStart();
    this.mainStreamOffset = pageSource
      .getEntry(pageSource.getFirstPageIndex()).getOffset();
    this.pageCount = pageSource.getFirstPageCount();
    int loopIndex = 0;
    for (loopIndex = 0; loopIndex < sharedCount; ++loopIndex) {

      int hintIndex = pageSource.getSecondGroupStart() +
          loopIndex;
      if (minOffset > pageSource.getEntry(hintIndex).getSize()) {

        minOffset = pageSource.getEntry(hintIndex).getSize();
      }
      if (maxOffset < pageSource.getEntry(hintIndex).getSize()) {

        maxOffset = pageSource.getEntry(hintIndex).getSize();
      }
    }
    for (int pageIndex = 0;
     pageIndex < pageCount; ++pageIndex) {
      int entryIndex = pageSource.getFirstPageIndex() +
        pageIndex;
  
      if (minOffset > pageSource.getEntry(entryIndex).getSize()) {
  
        minOffset = pageSource.getEntry(entryIndex).getSize();
      }
      if (maxOffset < pageSource.getEntry(entryIndex).getSize()) {
  
        maxOffset = pageSource.getEntry(entryIndex).getSize();
      }
    }
  }

  int computeLength() {

    return pageSource.getTailCount() + pageSource.getFirstPageCount();
  }
  int adjustOffset(int offset) {

    if (offset >= firstPageOffset) {

      return offset - firstPageOffset;
    }
    else {
      return offset - mainStreamOffset + sharedCount;
    }
  }

  void writeHintTable(HintStreamWriter hintStreamWriter) {
    int minDeltaBits = hintStreamWriter.bitsRequired(minOffset, maxOffset);
    hintStreamWriter.writeInt(pageSource
      .getEntry(pageSource.getFirstPageIndex()).getOffset());
    hintStreamWriter.writeInt(pageSource
      .getEntry(pageSource.getFirstPageIndex()).getLength());
    hintStreamWriter.writeInt(sharedCount);
    hintStreamWriter.writeInt(pageSource.getFirstPageCount() + sharedCount);
    hintStreamWriter.writeShort(2);
    hintStreamWriter.writeInt(pageSource.getFirstPageCount());
    hintStreamWriter.writeBitWidth(minDeltaBits);
    int pageIndex = 0;
    for (pageIndex = 0; pageIndex < sharedCount; ++pageIndex) {
  
      int entryIndex = pageSource.getSecondGroupStart() +
        pageIndex;
  
      hintStreamWriter.writeBits(pageSource.getEntry(entryIndex).getSize() -
        minOffset, minDeltaBits);
    }
  
    for (pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
      int entryIndex = pageSource.getFirstPageIndex() +
        pageIndex;
      hintStreamWriter.writeBits(pageSource.getEntry(entryIndex).getSize() -
        minOffset, minDeltaBits);
    }
  
    hintStreamWriter.alignToByte();
    hintStreamWriter.writeShort(pageCount / 8);
    hintStreamWriter.alignToByte();
    hintStreamWriter.writeShort(pageCount / 8);
    hintStreamWriter.alignToByte();
  }
}
