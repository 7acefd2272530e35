/*
 * Holds one section's numbers for the hint tables, a start value, a size and an offset relative to
 * a base, and passes the numbering and write calls on to the section's nested objects. Start and
 * size come from captureOffsets, or from captureStart for the first entry; the relative offset
 * comes from computeRelativeOffset.
 */
package com.dravomex.dynamicpdf.io.linearization;

class PageHintEntry {
	private int relativeOffset;
	private int startOffset;
	private int size;
	private ByteSection owner;

	PageHintEntry(ByteSection section)
    {
        startOffset = 0;
        size = 0;
        relativeOffset = 0;
        owner = section;
    }
	
	void writeEntryStart() {
		owner.getNestedObjects().finishObjects();
	}
	
	void writeEntryValue(int base) {
		owner.getNestedObjects().assignNumbers(base);
	}
	
	void writeEntryTable(HintStreamWriter writer) {
		owner.getNestedObjects().writeObjects(writer, owner);
	}
	
	void writeEntryAt(HintStreamWriter writer, int width, PageOffsetHintTable hintTable) {
		owner.getNestedObjects().writeObjectsWithRanges(writer, width, hintTable, owner);
	}
	
	ByteSection getOwner() {
		return owner;
	}
	
	void setRelativeOffset(int value) {
		relativeOffset = value;
	}
	
	int getRelativeOffset() {
		return relativeOffset;
	}
	
	void computeRelativeOffset(int baseOffset) {
		// Example: base 6000 and owner offset 4000 give 2000.
		relativeOffset = baseOffset - owner.getByteOffset();
	}
	
	int getStartOffset() {
		return startOffset;
	}
	
	int getSize() {
		return size;
	}

	void captureOffsets() {
		startOffset = owner.headerCountOnce();
		size = owner.getNestedObjects().totalObjectLength(owner);
	}
	
	// the first page's objects, and the outline objects that go with them
	void captureStart(int outlineObjects) {
		// Adds outlineObjects to the owner's entryCountOnce() value and leaves size unchanged.
		startOffset = owner.entryCountOnce() + outlineObjects;
	}
}
