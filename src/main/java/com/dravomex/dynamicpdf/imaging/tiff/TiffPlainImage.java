/*
 * Builds a PDF image object from one TIFF directory. The constructor reads the tags for bit order,
 * strip offsets, strip byte counts and colour map, in ascending tag order because
 * TiffDirectory.moveTo only moves forward. It joins all strips into pixelData and reverses the bit
 * order when tag 266 is 2. draw writes the image dictionary, choosing the colour space from the
 * photometric value, then the pixel stream. When a colour map was read, draw then writes it as a
 * second object, which the image refers to by the next object number.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class TiffPlainImage
extends TiffBase {

	/**
	 * Exception texts that draw uses for rejected photometric values.
	 */
	private static String[] messages = {decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};
	
	private TiffImageData imageData;
	private byte[] pixelData;
	private byte[] palette;

	/**
	 * This name is written as the only entry of the image's Filter array.
	 */
	private static byte[] noFilter = new byte[] {82, 117, 110, 76, 101, 110, 103, 116, 104, 68, 101, 99, 111, 100, 101};
	
	public TiffPlainImage(TiffImageData imageData, TiffDirectory dir) {

		boolean reverseBits = false;
		int[] stripOffsets = null;
		int[] stripByteCounts = null;
		pixelData = null;
		palette = null;
		
		this.imageData = imageData;
		
		// Reserves the object that holds the colour table, which draw writes after the image.
		if (imageData.getPhotometric() == 3) {
			// palette images need a second object for the colour table
			imageData.setRequiredPdfObjects(2);
		}
		
		// tag 266 with value 2: the bit order of the data has to be reversed
		if (dir.moveTo(266) && (dir.readShort() == 2)) {
			reverseBits = true;
		}

		// get strip offsets
		if (dir.moveTo(273)) {
			stripOffsets = dir.readShortOrLongArray();
		}
		
		// get strip byte counts
		if (dir.moveTo(279)) {
			stripByteCounts = dir.readShortOrLongArray();
		}
		
		// get colour map
		if (dir.moveTo(320)) {
			 palette = dir.readByteArray();
		}
		
		
		// sum up all strip lengths, allocate and fill byte array.
		if (stripOffsets.length > stripByteCounts.length) {
			throw new ImageParsingException("Invalid TIFF strip data.");
		}
		// The sum is kept in long, and it may not exceed the file length, so the cast to int
		// cannot wrap; e.g. counts 8000, 8000 and 4000 give a 20000-byte buffer.
		long dataLen = 0;
		for (int i = 0; i < stripByteCounts.length; i++) {
			if (stripByteCounts[i] < 0) {
				throw new ImageParsingException("Invalid TIFF strip data.");
			}
			dataLen += stripByteCounts[i];
		}
		if (dataLen > dir.getLength()) {
			throw new ImageParsingException("Invalid TIFF strip data.");
		}
		pixelData = new byte[(int) dataLen];
		
		int offset = 0;
		// Strips are copied back to back in directory order, so the second strip in the example
		// lands at 8000.
		for (int j = 0; j < stripOffsets.length; j++) {
			dir.readInto(stripOffsets[j], pixelData, offset, stripByteCounts[j]);
			offset += stripByteCounts[j];
		}
		
		// if necessary, compute bit-reversed array.
		if (reverseBits) {
			reverseBitOrder(pixelData);
		}
		
	}

	// XOR-decodes a string constant
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			// The key repeats every five characters, chosen by the position modulo 5, and the
			// array is changed in place before the String is built.
			switch (i % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 32;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 106;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// A one-character input gets an extra XOR here before decode applies its keys.
		if (chars.length == 1) {
			chars[0] ^= 0x6a;
		}
		return chars;
	}
	
	@Override
	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		
		writer.writeDictionaryOpen();
		
		writer.writeName(text_Type);
		writer.writeName(text_XObject);
		
		writer.writeName(text_Subtype);
		writer.writeName(text_Image);
		
		if(imageData.getInterpolate()) {
			writer.writeName(text_Interpolate);
			writer.writeBoolean(true);
		}
		
		writer.writeName(text_Width);
		writer.writeNumber(imageData.getWidth());

		writer.writeName(text_Height);
		writer.writeNumber(imageData.getHeight());

		writer.writeName(text_BitsPerComponent);
		writer.writeNumber(imageData.getBitsPerSample()[0]);

		// colour space by photometric interpretation
		switch (imageData.getPhotometric()) {
			case 5:
				writer.writeName(text_ColorSpace);
				writer.writeName(text_DeviceCMYK);
				break;
			case 6:
				throw new ImageParsingException(messages[1]);
			case 8:
				writer.writeName(text_ColorSpace);
				writer.writeName(text_Lab);
				break;
			// Decode [1 0] flips the grey scale, so sample 0 is drawn as white.
			case 0:
				writer.writeName(text_Decode);
				writer.writeArrayOpen();
				writer.writeNumber1();
				writer.writeNumber0();
				writer.writeArrayClose();
				// fall through
			case 1:
				writer.writeName(text_ColorSpace);
				writer.writeName(text_DeviceGray);
				break;
			case 2:
				writer.writeName(text_ColorSpace);
				writer.writeName(text_DeviceRGB);
				break;
			case 3:
				// indexed colour space referring to the colour table object.
				writer.writeName(text_ColorSpace);
				writer.writeArrayOpen();
				writer.writeName(text_Indexed);
				writer.writeName(text_DeviceRGB);
				// A 768-byte colour table holds 256 RGB entries, giving 255.
				writer.writeNumber(palette.length / 3 - 1); // 1 less entry than size
				// The next object number is that of the colour table object, which draw writes
				// right after this image.
				writer.writeReference(writer.getObjectNumber(1));
				writer.writeArrayClose();
				break;
			case 4:
				throw new ImageParsingException(messages[2]);
			default: // throw exception for all else
				throw new ImageParsingException(messages[0]);
		}
		
		// pixelData is written unchanged, with this single name as its filter.
		writer.writeName(text_Filter);
		writer.writeArrayOpen();
		writer.writeName(noFilter);

		writer.writeArrayClose();


		writer.writeName(text_Length);
		// The length is the raw byte count, since the stream is written exactly as read.
		writer.writeNumber(pixelData.length);

		writer.writeDictionaryClose();
		
		writer.writeStream(pixelData, pixelData.length);
		
		writer.writeEndObject();

		// Write color table object here, if necessary.
		if (palette != null) {
			writer.writeBeginObject();
			writer.writeDictionaryOpen();

			writer.writeName(text_Length);
			writer.writeNumber(palette.length);
			
			writer.writeDictionaryClose();

			writer.writeStream(palette, palette.length);
			writer.writeEndObject();
		}
	}	
}
