package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class TiffImageWithMask
extends TiffBase {

	private static String[] strings = {decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	private TiffImageData image;
	private int colorComponents;
	private byte[] maskData;
	private byte[] imageData;
	private byte[] palette;
	
	public TiffImageWithMask(TiffImageData image, TiffDirectory dir) {
		boolean reverseBits = false;
		int[] stripOffsets = null;
		int[] stripByteCounts = null;
		int maskIndex = 0;
		maskData = null;
		imageData = null;
		palette = null;
		
		this.image = image;
		
		if (image.getPhotometric() == 3) {
			// palette images need a second object for the colour table
			image.setRequiredPdfObjects(2);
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
		
		switch (image.getPhotometric()) {
		case 0:
		case 1:
			colorComponents = 1;
			break;
		case 2:
		case 8:
			colorComponents = 3;
			break;
		case 5:
			colorComponents = 4;
			break;
		case 3:
			image.setRequiredPdfObjects(2);
			colorComponents = 1;
			break;
		case 4:
			throw new ImageParsingException(strings[4]);
		case 6:
			throw new ImageParsingException(strings[0]);
		default:
			throw new ImageParsingException(strings[3]);
		}
		
		// sum up all strip lengths, allocate and fill byte array.
		if (stripOffsets.length > stripByteCounts.length) {
			throw new ImageParsingException("Invalid TIFF strip data.");
		}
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
		byte[] intermediateData = new byte[(int) dataLen];
		
		int offset = 0;
		for (int j = 0; j < stripOffsets.length; j++) {
			dir.readInto(stripOffsets[j], intermediateData, offset, stripByteCounts[j]);
			offset += stripByteCounts[j];
		}
		
		// if necessary, compute bit-reversed array.
		if (reverseBits) {
			reverseBitOrder(intermediateData);
		}
		
		// determine if we have a mask present.  If not, skip the rest.
		if (colorComponents < image.getSamplesPerPixel()) {
			// validate that we're an RGB or CMYK image.
			if (image.getPhotometric() == 2 ||
				image.getPhotometric() == 5) {
				// ensure we only have one alpha channel
				if (image.getSamplesPerPixel() - colorComponents != 1) {
					throw new ImageParsingException(strings[5]);
				} else {
					// check extra samples tag
					if (dir.moveTo(338) && dir.readShort() == 1) {
						image.setRequiredPdfObjects(2);
						long pixelCount = (long) image.getWidth() * image.getHeight();
						if (image.getWidth() < 0 || image.getHeight() < 0
								|| pixelCount * colorComponents > Integer.MAX_VALUE) {
							throw new ImageParsingException("Invalid TIFF image size.");
						}
						maskData = new byte[(int) pixelCount];

						if (image.getPhotometric() == 2) {
							// if we're an RGB image, create 3 bytes per pixel
							imageData = new byte[maskData.length * 3];
							
							int j = 0, k = 0;
							
							while (k + 3 < intermediateData.length && maskIndex < maskData.length) {
								// split colour samples and alpha sample
								imageData[j++] = intermediateData[k++];
								imageData[j++] = intermediateData[k++];
								imageData[j++] = intermediateData[k++];
								maskData[maskIndex++] = intermediateData[k++];
							}
						} else {
							// otherwise create 4 bytes per pixel.
							imageData = new byte[maskData.length * 4];
							
							int j = 0, k = 0;
							
							while (k + 4 < intermediateData.length && maskIndex < maskData.length) {
								// split colour samples and alpha sample
								imageData[j++] = intermediateData[k++];
								imageData[j++] = intermediateData[k++];
								imageData[j++] = intermediateData[k++];
								imageData[j++] = intermediateData[k++];
								maskData[maskIndex++] = intermediateData[k++];
							}
						}
						
					} else {
						// not associated alpha channel, throw exception
						throw new ImageParsingException(strings[1]);
					}
				}
			} else {
				throw new ImageParsingException(strings[2]); 
			}
		} else {
			imageData = intermediateData;
		}
	}

	// XOR-decodes a string constant
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 118;
					break;
				default:
					key = 56;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x38;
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
		
		if(image.getInterpolate()) {
			writer.writeName(text_Interpolate);
			writer.writeBoolean(true);
		}
		
		writer.writeName(text_Width);
		writer.writeNumber(image.getWidth());

		writer.writeName(text_Height);
		writer.writeNumber(image.getHeight());

		writer.writeName(text_BitsPerComponent);
		writer.writeNumber(image.getBitsPerSample()[0]);

		// colour space by photometric interpretation
		switch (image.getPhotometric()) {
			case 5:
				writer.writeName(text_ColorSpace);
				writer.writeName(text_DeviceCMYK);
				break;
			case 6:
				throw new ImageParsingException(strings[0]);
			case 8:
				writer.writeName(text_ColorSpace);
				writer.writeName(text_Lab);
				break;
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
				writer.writeNumber(palette.length / 3 - 1); // 1 less entry than size
				writer.writeReference(writer.getObjectNumber(1));
				writer.writeArrayClose();
				break;
			case 4:
				throw new ImageParsingException(strings[4]);
			default: // throw exception for all else
				throw new ImageParsingException(strings[3]);
		}

		if (maskData != null) {
			// the alpha channel's image object follows this one
			writer.writeName(text_SMask);
			writer.writeReference(writer.getObjectNumber(1));
		}

		writer.writeName(text_Length);
		writer.writeNumber(imageData.length);

		writer.writeDictionaryClose();
		
		writer.writeStream(imageData, imageData.length);
		
		writer.writeEndObject();

		// if we have an image that supports transparency
		if (maskData != null) {
			// alpha channel as a separate grayscale image object
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			
			writer.writeName(text_Type);
			writer.writeName(text_XObject);

			writer.writeName(text_Subtype);
			writer.writeName(text_Image);

			writer.writeName(text_Width);
			writer.writeNumber(image.getWidth());

			writer.writeName(text_Height);
			writer.writeNumber(image.getHeight());

			writer.writeName(text_BitsPerComponent);
			writer.writeNumber(8);

			writer.writeName(strings[6]);
			writer.writeArrayOpen();
			writer.writeNumber0();
			writer.writeNumber0();
			writer.writeNumber0();
			if (image.getPhotometric() == 5) {
				// draw extra zero for extra CMYK channel
				writer.writeNumber0();
			}
			writer.writeArrayClose();

			writer.writeName(text_ColorSpace);
			writer.writeName(text_DeviceGray);

			writer.writeName(text_Length);
			writer.writeNumber(maskData.length);

			writer.writeDictionaryClose();

			writer.writeStream(maskData, maskData.length);
			writer.writeEndObject();
		}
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
