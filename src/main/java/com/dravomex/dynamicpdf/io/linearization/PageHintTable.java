/*
 * Collects one PageHintEntry per section in a fixed-size array and turns the entries into the
 * bit-packed page hint table. Callers fill every slot with addEntry and then call analyze. analyze
 * gathers start values and sizes with their minima and maxima and computes relative offsets.
 * writeHintStream then writes a header of minima and bit widths, followed by one column per field
 * across the entries. The min and max fields are never reset, so analyze is meant to run once per
 * table.
 */
package com.dravomex.dynamicpdf.io.linearization;

class PageHintTable {
	/**
	 * The length is fixed at construction: addEntry throws once the array is full, and any slot
	 * left empty makes analyze fail.
	 */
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
		if (ByteSection.strictMode != 0 || i >= 0) {
			do {
				// Example: entries at 1000, 2500 and 4000 with base 6000 give 2000, 1500 and 1500,
				// filled from the last entry back.
				entries[i].computeRelativeOffset(baseOffset);
				ByteSection section = entries[i].getOwner();
				baseOffset = section.getByteOffset();
				if (entries[i].getRelativeOffset() < minRelativeOffset)
					minRelativeOffset = entries[i].getRelativeOffset();
				if (entries[i].getRelativeOffset() > maxRelativeOffset)
					maxRelativeOffset = entries[i].getRelativeOffset();
			} while (--i >= 0);
		}
	}

	/**
	 * Entry 0 takes its start from captureStart and adds nothing to maxSize; entries from 1 on
	 * take start and size from captureOffsets. The table must hold at least one entry.
	 */
	private void computeBounds(int outlineObjects) {
		entries[0].captureStart(outlineObjects);
		if (entries[0].getStartOffset() < minOffset)
			minOffset = entries[0].getStartOffset();
		if (entries[0].getStartOffset() > maxOffset)
			maxOffset = entries[0].getStartOffset();
		int i = 1;
		if (ByteSection.strictMode != 0 || i < entries.length) {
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
	
	void analyze(int baseOffset, int outlineObjects) {
		computeBounds(outlineObjects);
		propagateOffsets(baseOffset);
	}
	
	void writeHintStream(HintStreamWriter writer, PageOffsetHintTable hintTable) {
		int flag = ByteSection.strictMode;
		// Start values and relative offsets are stored as differences from their minimum, so their
		// widths come from the range; sizes are stored as they are, with width from maxSize alone.
		int offsetWidth = writer.rangeBits(minOffset, maxOffset);
		int relOffsetWidth = writer.rangeBits(minRelativeOffset, maxRelativeOffset);
		int sizeWidth = writer.bitsNeeded(maxSize);
		int rangeWidth = writer.bitsNeeded(hintTable.computeLength());
		writer.writeInt(minOffset);
		writer.writeInt(entries[0].getOwner().getByteOffset());
		writer.writeShort(offsetWidth);
		writer.writeInt(minRelativeOffset);
		writer.writeShort(relOffsetWidth);
		// Ten bytes are skipped between the two relative-offset width fields.
		writer.advanceBytes(10);
		writer.writeShort(relOffsetWidth);
		writer.writeShort(sizeWidth);
		writer.writeShort(rangeWidth);
		writer.writeShort(2);
		writer.writeShort(1);
		int j = 0;
		if (flag != 0 || j < entries.length) {
			do {
				writer.writeBits(entries[j].getStartOffset() - minOffset, offsetWidth);
				j++;
			} while (j < entries.length);
		}
		// Each column ends with flushBits before the next one begins.
		writer.flushBits();
		j = 0;
		if (flag != 0 || j < entries.length) {
			do {
				writer.writeBits(entries[j].getRelativeOffset() - minRelativeOffset, relOffsetWidth);
				j++;
			} while (j < entries.length);
		}
		writer.flushBits();
		j = 0;
		if (flag != 0 || j < entries.length) {
			do {
				writer.writeBits(entries[j].getSize(), sizeWidth);
				j++;
			} while (j < entries.length);
		}
		writer.flushBits();
		// These two columns start at entry 1, leaving out the first entry.
		j = 1;
		if (flag != 0 || j < entries.length) {
			do {
				entries[j].writeEntryAt(writer, rangeWidth, hintTable);
				j++;
			} while (j < entries.length);
		}
		writer.flushBits();
		j = 1;
		if (flag != 0 || j < entries.length) {
			do {
				entries[j].writeEntryTable(writer);
				j++;
			} while (j < entries.length);
		}
		writer.flushBits();
		// The relative-offset column is written a second time, with the same values and width.
		j = 0;
		if (flag != 0 || j < entries.length) {
			do {
				writer.writeBits(entries[j].getRelativeOffset() - minRelativeOffset, relOffsetWidth);
				j++;
			} while (j < entries.length);
		}
		writer.flushBits();
	}
	
	void addEntry(ByteSection section) {
		entries[entryCount++] = new PageHintEntry(section);
	}
	
	void assignOffsets() {
		entries[0].writeEntryStart();
		// Starts at Integer.MIN_VALUE (0x80000000) and adds one per entry, so entry 1 gets
		// Integer.MIN_VALUE and entry 2 gets Integer.MIN_VALUE + 1; entry 0 only gets
		// writeEntryStart.
		int i = 0x80000000;
		int j = 1;
		if (ByteSection.strictMode != 0 || j < entries.length) {
			do {
				entries[j].writeEntryValue(i);
				j++;
				i++;
			} while (j < entries.length);
		}
	}
}
