/*
 * Writes a hint table over two runs of LinearizedLayout entries: one from getSecondGroupStart to
 * the end, then getFirstPageCount entries from getFirstPageIndex. The constructor finds the
 * smallest and largest getTotalSize across both runs. writeHintTable writes a header, then each
 * entry's size less that minimum in one fixed bit width, second run first. adjustOffset maps an
 * object number to a position in that same order.
 */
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

    // Starting at Integer.MAX_VALUE and 0 lets the first entry scanned set both bounds; if both
    // runs are empty they keep these values.
    minOffset = Integer.MAX_VALUE;
    maxOffset = 0;
    this.pageSource = pageSource;
    this.firstPageOffset = pageSource.getEntry(pageSource
      .getSecondGroupStart()).getObjectNumber();
    this.sharedCount = pageSource.getEntryCount() - pageSource
      .getSecondGroupStart();
    this.mainStreamOffset = pageSource
      .getEntry(pageSource.getFirstPageIndex()).getObjectNumber();
    this.pageCount = pageSource.getFirstPageCount();
    int loopIndex = 0;
    for (loopIndex = 0; loopIndex < sharedCount; ++loopIndex) {

      int hintIndex = pageSource.getSecondGroupStart() +
          loopIndex;
      if (minOffset > pageSource.getEntry(hintIndex).getTotalSize()) {

        minOffset = pageSource.getEntry(hintIndex).getTotalSize();
      }
      if (maxOffset < pageSource.getEntry(hintIndex).getTotalSize()) {

        maxOffset = pageSource.getEntry(hintIndex).getTotalSize();
      }
    }
    for (int pageIndex = 0;
     pageIndex < pageCount; ++pageIndex) {
      int entryIndex = pageSource.getFirstPageIndex() +
        pageIndex;
  
      if (minOffset > pageSource.getEntry(entryIndex).getTotalSize()) {
  
        minOffset = pageSource.getEntry(entryIndex).getTotalSize();
      }
      if (maxOffset < pageSource.getEntry(entryIndex).getTotalSize()) {
  
        maxOffset = pageSource.getEntry(entryIndex).getTotalSize();
      }
    }
  }

  int computeLength() {

    return pageSource.getTailCount() + pageSource.getFirstPageCount();
  }
  /**
   * Object numbers at or above firstPageOffset count from zero, and lower ones are placed after
   * the second run. With firstPageOffset 50, mainStreamOffset 1 and sharedCount 10, object 53
   * gives 3 and object 4 gives 13.
   */
  int adjustOffset(int offset) {

    if (offset >= firstPageOffset) {

      return offset - firstPageOffset;
    }
    else {
      return offset - mainStreamOffset + sharedCount;
    }
  }

  void writeHintTable(HintStreamWriter hintStreamWriter) {
    // With sizes from 100 to 130, an entry of 112 is written as 12, in the width rangeBits returns
    // for that range.
    int minDeltaBits = hintStreamWriter.rangeBits(minOffset, maxOffset);
    hintStreamWriter.writeInt(pageSource
      .getEntry(pageSource.getFirstPageIndex()).getObjectNumber());
    hintStreamWriter.writeInt(pageSource
      .getEntry(pageSource.getFirstPageIndex()).getByteOffset());
    hintStreamWriter.writeInt(sharedCount);
    hintStreamWriter.writeInt(pageSource.getFirstPageCount() + sharedCount);
    hintStreamWriter.writeShort(2);
    hintStreamWriter.writeInt(minOffset);
    hintStreamWriter.writeShort(minDeltaBits);
    int pageIndex = 0;
    for (pageIndex = 0; pageIndex < sharedCount; ++pageIndex) {
  
      int entryIndex = pageSource.getSecondGroupStart() +
        pageIndex;
  
      hintStreamWriter.writeBits(pageSource.getEntry(entryIndex).getTotalSize() -
        minOffset, minDeltaBits);
    }
  
    for (pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
      int entryIndex = pageSource.getFirstPageIndex() +
        pageIndex;
      hintStreamWriter.writeBits(pageSource.getEntry(entryIndex).getTotalSize() -
        minOffset, minDeltaBits);
    }
  
    hintStreamWriter.flushBits();
    // one signature flag (0) for each group, then its number of objects less one (0) in 2 bits
    hintStreamWriter.advanceBytes((sharedCount + pageCount + 7) / 8);
    hintStreamWriter.flushBits();
    // The two-bit fields take (2 * n + 7) / 8 bytes, so 13 entries give 4 bytes, against (13 + 7)
    // / 8 = 2 bytes for the one-bit flags above.
    hintStreamWriter.advanceBytes((2 * (sharedCount + pageCount) + 7) / 8);
    hintStreamWriter.flushBits();
  }
}
