/*
 * Places every object section of a linearized document. It numbers the sections by sort order,
 * lets them encrypt, computes each byte offset, and then writes them in that same order. The
 * constructor runs these steps in a fixed sequence, because sizes must be final before offsets are
 * computed, and the main xref needs the first-page offset before its own length is known. File
 * order is: header dictionary, hint data, the group numbered after the header, the main xref
 * section, the entries at the highest sort order, then the lowest-numbered entries, and last the
 * xref trailer. The helper writers receive this layout and read its indexes and offsets through
 * the getters.
 */
package com.dravomex.dynamicpdf.io.linearization;

import java.io.OutputStream;

class LinearizedLayout {
    /**
     * Must be sorted by ascending getSortOrder and hold at least one entry whose sort order is
     * Integer.MAX_VALUE; otherwise the numbering loops run past the end of the array.
     */
    private ByteSection[] entries;
    private LinearizedDictWriter headerSegment;
    private MainXrefWriter trailerSegment;
    private FirstPageWriter hintSegment;
    private XrefTrailerWriter xrefSegment;
    private LinearizedDocumentWriter encryptionContext;
    private int xrefOffset;
    /**
     * Offset where the lowest-numbered entries (indexes below firstGroupStart) begin, which is
     * after the entries at the highest sort order.
     */
    private int midOffset;
    private int firstGroupStart;
    private int secondGroupStart;
    private int tailCount;
    private int firstPageIndex;
    private int firstPageCount;

    LinearizedLayout(LinearizedDocumentWriter encryptionContext, ByteSection[] entries) {
        this.xrefOffset = 0;
        this.midOffset = 0;
        this.encryptionContext = encryptionContext;
        this.entries = entries;
        // Numbering runs first because it also creates headerSegment and trailerSegment, which
        // layoutSegments needs.
        assignObjectNumbers();
        // Encryption comes before layout because writeContent may change an entry's size.
        if (encryptionContext.getEncrypter() != null)
            assignEncrypters(encryptionContext);
        this.hintSegment = new FirstPageWriter(this);
        layoutSegments();
        // build takes the first-page entry's offset from the preliminary pass; layoutTail then
        // places everything after the trailer using the trailer's built length.
        this.trailerSegment.build(entries[this.firstPageIndex].getByteOffset());
        layoutTail();
    }

    private void layoutSegments() {
        // The hint segment starts after the header, whose span is taken as its entry count plus
        // its length.
        int offset = this.headerSegment.getEntryCount() + this.headerSegment.getLength();
        this.hintSegment.setOffset(offset);
        offset += this.hintSegment.getLength();
        for (int u = this.firstGroupStart; u < this.secondGroupStart; u++) {
            this.entries[u].setByteOffset(offset);
            offset += this.entries[u].computeTotalSize();
        }
        // In this pass, the entries after the trailer start at the trailer's own offset, because
        // the trailer's length is not known until build.
        this.trailerSegment.setOffset(offset);
        for (int u = this.secondGroupStart; u < this.entries.length; u++) {
            this.entries[u].setByteOffset(offset);
            offset += this.entries[u].computeTotalSize();
        }
        this.midOffset = offset;
        for (int u = 0; u < this.firstGroupStart; u++) {
            this.entries[u].setByteOffset(offset);
            offset += this.entries[u].computeTotalSize();
        }
    }

    private void assignEncrypters(LinearizedDocumentWriter context) {
        for (int i = 0; i < this.entries.length; i++)
            this.entries[i].writeContent(context);
    }

    private void layoutTail() {
        int offset = this.trailerSegment.getOffset() + this.trailerSegment.getTotalLength();
        for (int u = this.secondGroupStart; u < this.entries.length; u++) {
            this.entries[u].setByteOffset(offset);
            offset += this.entries[u].computeTotalSize();
        }
        this.midOffset = offset;
        for (int u = 0; u < this.firstGroupStart; u++) {
            this.entries[u].setByteOffset(offset);
            offset += this.entries[u].computeTotalSize();
        }
        this.xrefSegment = new XrefTrailerWriter(this);
        this.xrefSegment.setOffset(offset);
        // Ends up just past the xref trailer segment.
        this.xrefOffset = offset + this.xrefSegment.getLength();
    }

    private void assignObjectNumbers() {
        int objNum = 1;
        int u = 0;
        // Example: sort orders put two entries below 2147483544, one in the first-page range, none
        // in the next range, one below MAX_VALUE and one at MAX_VALUE. They get numbers 1 to 3 and
        // 5 to 6, with firstPageIndex 2, firstGroupStart 3, header 4, secondGroupStart 4,
        // tailCount 1 and trailer 7.
        while (this.entries[u].getSortOrder() < 2147483544) {
            this.entries[u].assignObjectNumber(this.encryptionContext, objNum++);
            u++;
        }
        this.firstPageIndex = u;
        while (this.entries[u].getSortOrder() < 2147483645) {
            this.entries[u].assignObjectNumber(this.encryptionContext, objNum++);
            u++;
        }
        this.firstPageCount = u - this.firstPageIndex;
        while (this.entries[u].getSortOrder() < 2147483646) {
            this.entries[u].assignObjectNumber(this.encryptionContext, objNum++);
            u++;
        }
        this.firstGroupStart = u;
        // this number is kept for the header segment
        int headerNumber = objNum++;
        while (this.entries[u].getSortOrder() < Integer.MAX_VALUE) {
            this.entries[u].assignObjectNumber(this.encryptionContext, objNum++);
            u++;
        }
        this.secondGroupStart = u;
        // Number of entries whose sort order is Integer.MAX_VALUE, which are the last ones
        // numbered.
        this.tailCount = this.entries.length - u;
        while (u < this.entries.length) {
            this.entries[u].assignObjectNumber(this.encryptionContext, objNum++);
            u++;
        }
        this.headerSegment = new LinearizedDictWriter(this, headerNumber);
        // The trailer takes the number after the last entry.
        this.trailerSegment = new MainXrefWriter(this, objNum++);
    }

    /**
     * This order must match the one used to compute offsets in layoutTail, or the recorded offsets
     * would point at the wrong bytes.
     */
    void writeTo(OutputStream out) {
        this.headerSegment.writeTo(out);
        this.hintSegment.writeTo(out);
        int u = this.firstGroupStart;
        while (u < this.secondGroupStart) {
            this.entries[u].writeTo(out);
            u++;
        }
        this.trailerSegment.writeTo(out);
        u = this.secondGroupStart;
        while (u < this.entries.length) {
            this.entries[u].writeTo(out);
            u++;
        }
        u = 0;
        while (u < this.firstGroupStart) {
            this.entries[u].writeTo(out);
            u++;
        }
        this.xrefSegment.writeTo(out);
    }

    ByteSection getEntry(int index) {
        return this.entries[index];
    }

    LinearizedDictWriter getHeaderSegment() {
        return this.headerSegment;
    }

    MainXrefWriter getTrailerSegment() {
        return this.trailerSegment;
    }

    XrefTrailerWriter getXrefSegment() {
        return this.xrefSegment;
    }

    FirstPageWriter getHintSegment() {
        return this.hintSegment;
    }

    LinearizedDocumentWriter getEncryptionContext() {
        return this.encryptionContext;
    }

    int getSecondGroupStart() {
        return this.secondGroupStart;
    }

    int getTailCount() {
        return this.tailCount;
    }

    int getFirstPageIndex() {
        return this.firstPageIndex;
    }

    int getFirstPageCount() {
        return this.firstPageCount;
    }

    int getFirstGroupStart() {
        return this.firstGroupStart;
    }

    int getEntryCount() {
        return this.entries.length;
    }

    int getXrefOffset() {
        return this.xrefOffset;
    }

    int getMidOffset() {
        return this.midOffset;
    }
}
