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
		owner.getSegmentList().finishObjects();
	}
	
	void writeEntryValue(int base) {
		owner.getSegmentList().assignNumbers(base);
	}
	
	void writeEntryTable(HintStreamWriter writer) {
		owner.getSegmentList().writeObjects(writer);
	}
	
	void writeEntryAt(HintStreamWriter writer, int width, PageOffsetHintTable hintTable) {
		owner.getSegmentList().writeObjectsWithRanges(writer, width, hintTable);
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
		relativeOffset = baseOffset - owner.getBaseOffset();
	}
	
	int getStartOffset() {
		return startOffset;
	}
	
	int getSize() {
		return size;
	}

	void captureOffsets() {
		startOffset = owner.getStartOffset();
		size = owner.getSegmentList().totalObjectLength();
	}
	
	void captureStart() {
		startOffset = owner.getCurrentOffset();
	}
}
