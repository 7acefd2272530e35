package com.dravomex.dynamicpdf.io.linearization;

class PageHintTable {
	private PageHintEntry[] entries;
	private int minOffset = 0x7fffffff;
	private int maxOffset = 0;
	private int maxSize = 0;
	private int minRelativeOffset = 0x7fffffff;
	private int maxRelativeOffset = 0;
	private int entryCount = 0;

	PageHintTable(int entryCount_) {
		entries = new PageHintEntry[entryCount_];
	}

	// Walks the entries backwards, each one's base offset becoming the next one's reference.
	private void propagateOffsets(int baseOffset) {
		int i = entries.length - 1;
		if (ByteSection.passCount != 0 || i >= 0) {
			do {
				entries[i].computeRelativeOffset(baseOffset);
				ByteSection section = entries[i].getOwner();
				baseOffset = section.getBaseOffset();
				if (entries[i].getRelativeOffset() < minRelativeOffset)
					minRelativeOffset = entries[i].getRelativeOffset();
				if (entries[i].getRelativeOffset() > maxRelativeOffset)
					maxRelativeOffset = entries[i].getRelativeOffset();
			} while (--i >= 0);
		}
	}

	private void computeBounds() {
		entries[0].captureStart();
		if (entries[0].getStartOffset() < minOffset)
			minOffset = entries[0].getStartOffset();
		if (entries[0].getStartOffset() > maxOffset)
			maxOffset = entries[0].getStartOffset();
		int i = 1;
		if (ByteSection.passCount != 0 || i < entries.length) {
			do {
				entries[i].captureOffsets();
				if (entries[i].getStartOffset() < minOffset)
					minOffset = entries[i].getStartOffset();
				if (entries[i].getStartOffset() > maxOffset)
					maxOffset = entries[i].getStartOffset();
				if (entries[i].getSize() > maxSize)
					maxSize = entries[i].getSize();
				i++;
			} while (i < entries.length);
		}
	}
	
	PageHintEntry getFirstEntry() {
		return entries[0];
	}
	
	void analyze(int baseOffset) {
		computeBounds();
		propagateOffsets(baseOffset);
	}
	
	void writeHintStream(HintStreamWriter writer, PageOffsetHintTable hintTable) {
		int flag = ByteSection.passCount;
		int offsetWidth = writer.computeWidth(minOffset, maxOffset);
		int relOffsetWidth = writer.computeWidth(minRelativeOffset, maxRelativeOffset);
		int sizeWidth = writer.computeBits(maxSize);
		int rangeWidth = writer.computeBits(hintTable.computeLength());
		writer.writeValue(minOffset);
		writer.writeValue(entries[0].getOwner().getBaseOffset());
		writer.writeNumber(offsetWidth);
		writer.writeValue(minRelativeOffset);
		writer.writeNumber(relOffsetWidth);
		writer.writeSetting(10);
		writer.writeNumber(relOffsetWidth);
		writer.writeNumber(sizeWidth);
		writer.writeNumber(rangeWidth);
		writer.writeNumber(2);
		writer.writeNumber(1);
		int j = 0;
		if (flag != 0 || j < entries.length) {
			do {
				writer.writeNumberWithWidth(entries[j].getStartOffset() - minOffset, offsetWidth);
				j++;
			} while (j < entries.length);
		}
		writer.writeSeparator();
		j = 0;
		if (flag != 0 || j < entries.length) {
			do {
				writer.writeNumberWithWidth(entries[j].getRelativeOffset() - minRelativeOffset, relOffsetWidth);
				j++;
			} while (j < entries.length);
		}
		writer.writeSeparator();
		j = 0;
		if (flag != 0 || j < entries.length) {
			do {
				writer.writeNumberWithWidth(entries[j].getSize(), sizeWidth);
				j++;
			} while (j < entries.length);
		}
		writer.writeSeparator();
		j = 1;
		if (flag != 0 || j < entries.length) {
			do {
				entries[j].writeEntryAt(writer, rangeWidth, hintTable);
				j++;
			} while (j < entries.length);
		}
		writer.writeSeparator();
		j = 1;
		if (flag != 0 || j < entries.length) {
			do {
				entries[j].writeEntryTable(writer);
				j++;
			} while (j < entries.length);
		}
		writer.writeSeparator();
		j = 0;
		if (flag != 0 || j < entries.length) {
			do {
				writer.writeNumberWithWidth(entries[j].getRelativeOffset() - minRelativeOffset, relOffsetWidth);
				j++;
			} while (j < entries.length);
		}
		writer.writeSeparator();
	}
	
	void addEntry(ByteSection section) {
		entries[entryCount++] = new PageHintEntry(section);
	}
	
	void assignOffsets() {
		entries[0].writeEntryStart();
		int i = 0x80000000;
		int j = 1;
		if (ByteSection.passCount != 0 || j < entries.length) {
			do {
				entries[j].writeEntryValue(i);
				j++;
				i++;
			} while (j < entries.length);
		}
	}
}
