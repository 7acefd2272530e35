/*
 * Loads one TIFF image file directory: at offset it reads a 16-bit entry count and then count × 12
 * bytes of entries into memory. A cursor (entryIndex, currentTag) selects one entry, and the value
 * readers interpret that entry. Ascending tags are found by a linear walk, which moveTo can only
 * do forward. If checkSorted finds tags out of order, a tag-to-index table is built instead and
 * tags can be found in any order. Callers move to a tag, check the result, then read its value.
 * getNextSubFile follows the link to the next directory.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import java.util.Hashtable;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;

public class TiffDirectory {
	private int offset;
	/**
	 * Each 12-byte record holds the tag at +0, the field type at +2, the count at +4 and, at +8,
	 * the value itself or the file offset of the values.
	 */
	private byte[] entries = null;
	private int entryCount;
	private int entryIndex;
	private int currentTag;
	private TiffDataSource source;
	/**
	 * Stays null while tags are ascending; otherwise it maps a tag to its entry index.
	 */
	private Hashtable tagIndex = null;
	private int subfileType;

	public TiffDirectory(TiffDataSource source, int offset) {
		this.offset = offset;
		this.source = source;
		this.entryCount = source.readShort(offset);
		// For example, 10 entries at offset 8 means 120 bytes read from offset 10.
		this.entries = source.readBytes(offset + 2, entryCount * 12);
		// Must come before checkSorted, which starts comparing from the first entry's tag.
		resetToFirst();
		checkSorted();
		// tag 254: subfile type
		if(this.moveTo(254)) {
			this.subfileType = readLong();
		} else {
			this.subfileType = 0;
		}
	}

	private void resetToFirst() {
		this.entryIndex = 0;
		this.currentTag = source.readShort(entries, 0);
	}

	void readInto(int position, byte[] buffer, int off, int bytesToRead) {
		this.source.readInto(position, buffer, off, bytesToRead);
	}

	/**
	 * The parameter is a tag number; on a miss the cursor is left where it was.
	 */
	boolean seekTagInIndex(int offset) {
		boolean ret;
		Integer index = (Integer)tagIndex.get(new Integer(offset));
		if (index==null) {
			ret=false;
		} else {
			this.entryIndex = index.intValue();
			this.currentTag = offset;
			ret=true;
		}
		return ret;
	}

	void buildTagIndex() {
		tagIndex = new Hashtable(entryCount);

		for (int i = 0; i < entryCount; i++) {
			int tagIdx = source.readShort(entries, i*12);
			tagIndex.put(new Integer(tagIdx), new Integer(i));
		}
	}
	
	/**
	 * Stops at the first descending pair, e.g. tags 256, 257, 254, and builds the index. Equal
	 * neighbours count as sorted.
	 */
	void checkSorted() {
		int priorTag = this.currentTag;
		for (int i = 1; i < entryCount; i++) {
			int nextTag = source.readShort(entries, i*12);
			if (nextTag < priorTag) {
				buildTagIndex();
				return;
			}
			priorTag = nextTag; // if we made it this far, we're sorted correctly
		}		
	}
	
	int getCurrentTag() {
		return currentTag;
	}
	
	int getSubfileType() {
		return subfileType;
	}
	
	int getFieldType() {
		return source.readShort(entries, entryIndex*12+2);
	}
	int getCount() {
		return source.readInt(entries, entryIndex*12+4);
	}

	public TiffDirectory getNextSubFile() {
		// The link sits right after the entries: with 10 entries at offset 8 it is read at 8 + 2 +
		// 120 = 130. A zero or negative link, or a next directory with no entries, gives null.
		int nextOffset = source.readLong(offset + 2 + (entryCount * 12));
		if (nextOffset>0) {
			if (source.readShort(nextOffset)>0) {
				return new TiffDirectory(source, nextOffset);
			}
		}
		return null;
	}

	
	int[] readShortOrLongArray() {
		// field type 3: short values
		if (getFieldType() == 3) {
			return readShortArray();
		} else {
			return readLongArray();
		}
	}

	private void checkArraySize(int count, int elementSize) {
		// The product is taken in long so a huge count cannot wrap; no array may be larger than
		// the whole file.
		if (count < 0 || (long) count * elementSize > getLength()) {
			throw new ImageParsingException("Invalid TIFF tag count.");
		}
	}

	/**
	 * Returns a colour map as interleaved RGB bytes, keeping the high-order byte of each 16-bit
	 * value; the little-endian offsets shift by one to reach it. With count 6, the planes start at
	 * bytes 0, 4 and 8, and the output is r0 g0 b0 r1 g1 b1.
	 */
	byte[] readByteArray() {
		int count = getCount();
		checkArraySize(count, 2);
		if (count % 3 != 0) {
			throw new ImageParsingException("Invalid TIFF tag count.");
		}

		// one byte of each 16-bit entry; the three colour planes follow each other
		int offset1 = 0, offset2 = count / 3 * 2, offset3 = offset2*2;
		
		if (source instanceof TiffLittleEndianSource) {
			offset1 ++;
			offset2 ++;
			offset3 ++;
		}
		
		byte[] ret = new byte[count];
		byte[] paletteData = source.readBytes(readLong(), 2 * count);

		int i = 0;
		while (i < count) {
			ret[i++] = paletteData[offset1];
			offset1 += 2;
			ret[i++] = paletteData[offset2];
			offset2 += 2;
			ret[i++] = paletteData[offset3];
			
			offset3 += 2;
		}
		return ret;
	}
	
	/**
	 * One value is read from the entry itself; for more, the value field is used as a file offset
	 * to count × 4 bytes.
	 */
	int[] readLongArray() {
		int count = getCount();
		checkArraySize(count, 4);
		int[] ret = new int[count];
		int i = 0;
		// a single value is stored in the entry itself
		if (count == 1) {
			ret[0]=readLong();
			return ret;
		}
		byte[] baSubTags = source.readBytes(readLong(), count * 4);
		while (i < count) {
			ret[i] = source.readInt(baSubTags, 4*i);
			i++;
		}
		return ret;
	}

	int getLength() {
		return source.getReader().length();
	}

	public boolean moveBackTo(int offset) {
		boolean ret;
		if (tagIndex != null) {
			ret=seekTagInIndex(offset);
		} else {
			// Walks back one entry at a time and stops at the first entry.
			while (currentTag > offset && entryIndex > 0) {
				entryIndex--;
				currentTag = source.readShort(entries, entryIndex*12);
			}
			ret = currentTag == offset;			
		}
		return ret;
	}
	
	public boolean moveTo(int offset) {
		boolean ret;
		if (tagIndex != null) {
			ret=seekTagInIndex(offset);
		} else {
			// Moves forward only and stops at the last entry, so a tag below the current one
			// returns false without moving.
			while (currentTag < offset && entryIndex < entryCount - 1) {
				entryIndex++;
				currentTag = source.readShort(entries, entryIndex*12);
			}
			ret = currentTag == offset;			
		}
		return ret;
	}

	public int readLong() {
		return source.readInt(entries, entryIndex*12+8);
	}

	/**
	 * Reads two 32-bit integers at the offset in the value field and returns the first divided by
	 * the second, e.g. 300 and 1 give 300.0; if either is zero it returns 0.
	 */
	public float readRational() {
		byte[] current = new byte[8];
		readInto(readLong(), current, 0, 8);
		int dividend = source.readInt(current, 4);
		float ratio = 0f;
		if (dividend !=0) {
			int divisor = source.readInt(current, 0);
			if (divisor!= 0) {
			ratio = (float) divisor / dividend;
			}
		}
		return ratio;
	}

	public int readShort() {
		// This is the first 16-bit value in the entry's value field.
		return source.readShort(entries, 8+entryIndex*12);
	}
	
	public int[] readShortArray() {
		int count = getCount();
		checkArraySize(count, 2);
		int[] ret = new int[count];

		int i = 0;
		// up to two values are stored in the entry itself
		if (count <= 2) {
			if (count > 0) {
				ret[0]=readShort();
			}
			if (count == 2) {
				ret[1]=source.readShort(entries, 10 + entryIndex*12);
			}
			return ret;
		}
		
		byte[] baSubTags = source.readBytes(readLong(), count * 2);
		
		while (i < count) {
			ret[i] = source.readShort(baSubTags, i*2);
			i++;
		}
		return ret;
	}

	/**
	 * Field type 3 gives the 16-bit value; any other type gives the full 32-bit value field.
	 */
	public int readShortOrLong() {
		// field type 3: short value
		if (getFieldType()==3) {
			return readShort();
		} else {
			return readLong();
		}
	}

}
