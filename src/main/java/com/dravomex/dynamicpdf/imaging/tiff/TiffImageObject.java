/*
 * Turns one TIFF image directory into a PDF image XObject, with an optional soft-mask object and
 * an optional palette object. The constructor reads the strip layout and related tags through the
 * TiffDirectory and LZW-decodes each strip into one pixel buffer. When there is one extra sample,
 * it splits that sample into a separate alpha buffer. It then byte-swaps 16-bit little-endian data
 * and Deflate-compresses the results into imageData and alphaData. draw later writes those
 * buffers, so all decoding and validation errors surface during construction rather than while the
 * PDF is written.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.compression.LzwDecoder;

import java.util.zip.Deflater;

/**
 * Keeps the compressed buffers and tag-derived settings between construction and draw;
 * reverseBitOrder, traceEnabled and the text_ name constants used by draw are inherited.
 */
public class TiffImageObject extends TiffBase {
   /**
    * Stays null unless an extra sample exists and its ExtraSamples value is nonzero; draw tests it
    * for null to decide whether to write the SMask entry and the mask object.
    */
   private byte[] alphaData = null;
   /**
    * Read by seeking with moveTo to a tag number and then reading that tag's value.
    */
   private TiffDirectory tiffReader;
   private TiffImageData image;
   // without the RowsPerStrip tag the whole image is one strip
   private int rowsPerStrip = Integer.MAX_VALUE;
   /**
    * Set only when tag 317 holds 2; the decoded bytes are then still differenced, and draw
    * declares predictor 2 in each DecodeParms dictionary so the reader undoes it.
    */
   private boolean usePredictor;
   /**
    * Deflate-compressed colour samples written as the main image stream; its length becomes the
    * Length entry.
    */
   private byte[] imageData = null;
   /**
    * Chooses, in draw, which of the three alpha entry names is added to the mask dictionary.
    */
   private boolean hasAlpha = false;
   /**
    * Raw bytes of tag 320, written unfiltered as the last object; draw derives the Indexed high
    * value from its length.
    */
   private byte[] palette = null;
   /**
    * Colour components per pixel: 1 for photometric 0, 1 and 3, 3 for 2 and 8, and 4 for 5; used
    * to size buffers and to detect an extra sample.
    */
   private int bytesPerPixel;

   /**
    * Exception texts by index: 5 for 32-bit samples, 2 for mixed depths, 1 for photometric 4 or an
    * unsupported extra sample, 4 for more than one extra sample, 3 for photometric 6, 0 for any
    * other photometric value.
    */
   private static String[] messages = {decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
      decodeChars(prepareChars("")), decodeChars(prepareChars(""))};
   /**
    * Name tokens kept as byte arrays and passed straight to writeName; each of them is used only
    * by draw.
    */
   private static byte[] predictorName = {80, 114, 101, 100, 105, 99, 116, 111, 114};
   private static byte[] filterName = {70, 108, 97, 116, 101, 68, 101, 99, 111, 100, 101};
   /**
    * Three alternatives for one extra mask entry, chosen in draw by photometric: this one for 0
    * and 1, the next for 2, 3 and 8, the last for 5.
    */
   private static byte[] grayAlphaEntry = {77, 97, 116, 116, 101, 91, 48, 93};
   private static byte[] colorAlphaEntry = {77, 97, 116, 116, 101, 91, 48, 32, 48, 32, 48, 93};
   private static byte[] cmykAlphaEntry = {77, 97, 116, 116, 101, 91, 48, 32, 48, 32, 48, 32, 48, 93};
   private static byte[] sMaskName = {83, 77, 97, 115, 107};
   private static final byte[] subtypeName = {83, 117, 98, 116, 121, 112, 101};

   /**
    * Decodes eagerly, so the directory must belong to this image and the image must already carry
    * its width, height, photometric and bit depths.
    */
   public TiffImageObject(TiffImageData image, TiffDirectory tiffReader) {
      int trace = traceEnabled;
      this.tiffReader = tiffReader;
      this.image = image;
      // 32-bit samples are rejected before any tag is read.
      if (image.getBitsPerSample()[0] == 32) {
         String message = messages[5];
         throw new ImageParsingException(message);
      }
      // The first sample's depth stands for all samples; it sets expected strip lengths and
      // decides whether 16-bit byte swapping happens.
      int bitsPerSample = image.getBitsPerSample()[0];

      // every sample must have the same bit depth
      checkBits: {
         int sample;
         if (trace != 0) {
            Resource.enabled = !Resource.enabled;
            sample = 1;
         } else {
            sample = 1;
            // Index 0 is the reference depth, so the check starts at 1; an image with a single
            // sample skips the loop.
            if (sample >= image.getBitsPerSample().length) {
               break checkBits;
            }
         }

         do {
            if (image.getBitsPerSample()[sample] != bitsPerSample) {
               String message = messages[2];
               throw new ImageParsingException(message);
            }

            ++sample;
         } while(sample < image.getBitsPerSample().length);
      }

      boolean reverseBits = false;
      int[] stripOffsets = null;
      int[] stripByteCounts = null;
      // A palette image needs two objects: the image and the palette stream its Indexed colour
      // space refers to.
      if (image.getPhotometric() == 3) {
         image.setRequiredPdfObjects(2);
      }

      // A tag 266 value of 2 means bits are stored least significant first, so each strip is
      // bit-reversed before LZW decoding.
      if (tiffReader.moveTo(266) && tiffReader.readShort() == 2) {
         reverseBits = true;
      } else {
         reverseBits = false;
      }

      if (tiffReader.moveTo(273)) {
         stripOffsets = tiffReader.readShortOrLongArray();
      }

      // A smaller value splits the image into more strips; the last strip may then hold fewer
      // rows.
      if (tiffReader.moveTo(278)) {
         this.rowsPerStrip = tiffReader.readShortOrLong();
      }

      if (tiffReader.moveTo(279)) {
         stripByteCounts = tiffReader.readShortOrLongArray();
      }

      if (tiffReader.moveTo(317)) {
         this.usePredictor = tiffReader.readShort() == 2;
      }

      if (tiffReader.moveTo(320)) {
         this.palette = tiffReader.readByteArray();
      }

      // With trace zero, each case breaks after its assignment; photometric 4, 6 and any unknown
      // value throw. Example: RGB (2) gives 3.
      switch(image.getPhotometric()) {
      case 0:
         this.bytesPerPixel = 1;
         if (trace == 0) {
            break;
         }
      case 1:
         this.bytesPerPixel = 1;
         if (trace == 0) {
            break;
         }
      case 2:
         this.bytesPerPixel = 3;
         if (trace == 0) {
            break;
         }
      case 3:
         this.bytesPerPixel = 1;
         if (trace == 0) {
            break;
         }
      case 4:
         throw new ImageParsingException(messages[1]);
      case 5:
         this.bytesPerPixel = 4;
         if (trace == 0) {
            break;
         }
      case 6:
         throw new ImageParsingException(messages[3]);
      case 8:
         this.bytesPerPixel = 3;
         if (trace == 0) {
            break;
         }
      default:
         throw new ImageParsingException(messages[0]);
      }

      // The size is computed in long and checked, so 40000 x 40000 x 3 = 4.8e9 throws instead of
      // wrapping to a wrong int.
      byte[] pixels = new byte[checkedSize((long)image.getWidth() * image.getHeight() * this.bytesPerPixel)];
      int pixelPos = 0;
      pixelsRead: {
         // True when samples exceed colour components, for example RGB stored with 4 samples per
         // pixel.
         if (this.bytesPerPixel < image.getSamplesPerPixel()) {
            // only RGB and CMYK with exactly one extra sample are supported
            if (image.getPhotometric() != 2 && image.getPhotometric() != 5) {
               String message = messages[1];
               throw new ImageParsingException(message);
            }

            // Example: CMYK with 6 samples leaves 2 extra samples and is rejected.
            if (image.getSamplesPerPixel() - this.bytesPerPixel != 1) {
               String message = messages[4];
               throw new ImageParsingException(message);
            }

            int extraSamples = 0;
            // Nonzero keeps the extra sample as a soft mask; zero discards it once the copy loops
            // finish.
            if (tiffReader.moveTo(338)) {
               extraSamples = tiffReader.readShort();
            }

            // Reads one further short from the reader's current position; a value of 1 sets
            // hasAlpha.
            if (tiffReader.readShort() == 1) {
               this.hasAlpha = true;
            }

            // One alpha byte per pixel by default; the block below resizes both buffers for the
            // 8-bit and 16-bit cases.
            byte[] alpha = new byte[checkedSize((long)image.getWidth() * image.getHeight())];
            int alphaPos = 0;
            // For 8-bit data, a 10 x 10 RGB image gets 100 alpha bytes and 300 pixel bytes, and
            // CMYK gets 400; other depths keep the buffers allocated earlier.
            allocate: {
               if (image.getPhotometric() == 2) {
                  if (image.getBitsPerSample()[0] == 16) {
                     alpha = new byte[checkedSize((long)image.getWidth() * image.getHeight() * 2)];
                     pixels = new byte[checkedSize((long)alpha.length * 3 * 2)];
                     if (trace == 0) {
                        break allocate;
                     }
                  }

                  if (image.getBitsPerSample()[0] != 8) {
                     break allocate;
                  }

                  alpha = new byte[checkedSize((long)image.getWidth() * image.getHeight())];
                  pixels = new byte[checkedSize((long)alpha.length * 3)];
                  if (trace == 0) {
                     break allocate;
                  }
               }

               if (image.getBitsPerSample()[0] == 16) {
                  alpha = new byte[checkedSize((long)image.getWidth() * image.getHeight() * 2)];
                  pixels = new byte[checkedSize((long)alpha.length * 4 * 2)];
                  if (trace == 0) {
                     break allocate;
                  }
               }

               if (image.getBitsPerSample()[0] == 8) {
                  alpha = new byte[checkedSize((long)image.getWidth() * image.getHeight())];
                  pixels = new byte[checkedSize((long)alpha.length * 4)];
               }
            }

            // pixelPos and alphaPos carry over between strips, so each strip's samples are
            // appended after the previous strip's.
            for(int strip = 0; strip < stripOffsets.length; ++strip) {
               int samplesPerPixel = image.getSamplesPerPixel();
               // Checks the offset and count before any allocation, so bad strip data raises
               // ImageParsingException instead of an array error.
               checkStrip(tiffReader, stripOffsets, stripByteCounts, strip);
               byte[] stripBytes;
               // Without byte counts, the strip runs from its offset to the end of the file.
               if (stripByteCounts == null) {
                  stripBytes = new byte[tiffReader.getLength() - stripOffsets[strip]];
                  if (trace != 0) {
                     stripBytes = new byte[stripByteCounts[strip]];
                  }
               } else {
                  stripBytes = new byte[stripByteCounts[strip]];
               }

               tiffReader.readInto(stripOffsets[strip], stripBytes, 0, stripBytes.length);
               if (reverseBits) {
                  super.reverseBitOrder(stripBytes);
               }

               LzwDecoder decoder;
               decode: {
                  // Only a final partial strip is shorter. Example: height 100 with 32 rows per
                  // strip gives 100 % 32 = 4 rows; at width 10, 4 samples and 8 bits that is 10 *
                  // 4 * 4 * 1 = 160 bytes. With the default row count, height % MAX_VALUE is the
                  // height, so the single strip holds every row.
                  if (strip == stripOffsets.length - 1 && image.getHeight() % this.rowsPerStrip != 0) {
                     int expectedLength = image.getWidth() * (image.getHeight() % this.rowsPerStrip) * samplesPerPixel * (bitsPerSample / 8);
                     decoder = new LzwDecoder(stripBytes, expectedLength);
                     if (trace == 0) {
                        break decode;
                     }
                  }

                  // A full strip, for example 4 samples * (10 * 32) * 1 = 1280 bytes.
                  int expectedLength = samplesPerPixel * (image.getWidth() * this.rowsPerStrip) * (bitsPerSample / 8);
                  decoder = new LzwDecoder(stripBytes, expectedLength);
               }

               // Each copy loop checks the remaining source bytes and the room in every target, so
               // a short decode stops copying instead of overflowing.
               byte[] decoded = decoder.getData();
               int srcPos = 0;
               // Photometric 2 is tested before bit depth, so the two branches after the RGB ones
               // only ever see CMYK (5).
               if (image.getPhotometric() == 2 && bitsPerSample == 16) {
                  // six colour bytes, then two alpha bytes
                  while(srcPos + 8 <= decoded.length && alphaPos + 2 <= alpha.length && pixelPos + 6 <= pixels.length) {
                     pixels[pixelPos++] = decoded[srcPos++];
                     pixels[pixelPos++] = decoded[srcPos++];
                     pixels[pixelPos++] = decoded[srcPos++];
                     pixels[pixelPos++] = decoded[srcPos++];
                     pixels[pixelPos++] = decoded[srcPos++];
                     pixels[pixelPos++] = decoded[srcPos++];
                     alpha[alphaPos++] = decoded[srcPos++];
                     alpha[alphaPos++] = decoded[srcPos++];
                  }
               } else if (image.getPhotometric() == 2) {
                  // three colour bytes, then one alpha byte
                  while(srcPos + 4 <= decoded.length && alphaPos < alpha.length && pixelPos + 3 <= pixels.length) {
                     pixels[pixelPos++] = decoded[srcPos++];
                     pixels[pixelPos++] = decoded[srcPos++];
                     pixels[pixelPos++] = decoded[srcPos++];
                     alpha[alphaPos++] = decoded[srcPos++];
                  }
               } else if (image.getBitsPerSample()[0] == 8) {
                  if (extraSamples != 0) {
                     while(srcPos + 5 <= decoded.length && pixelPos + 4 <= pixels.length && alphaPos < alpha.length) {
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        alpha[alphaPos++] = decoded[srcPos++];
                     }

                     // Ends this strip's work; the loop that drops the extra byte is for the zero
                     // case only.
                     continue;
                  }

                  // keep the four colour bytes, drop the extra sample
                  while(srcPos + 5 <= decoded.length && pixelPos + 4 <= pixels.length) {
                     pixels[pixelPos++] = decoded[srcPos++];
                     pixels[pixelPos++] = decoded[srcPos++];
                     pixels[pixelPos++] = decoded[srcPos++];
                     pixels[pixelPos++] = decoded[srcPos++];
                     // Skips the fifth byte, so the colour bytes stay contiguous.
                     ++srcPos;
                  }
               } else if (image.getBitsPerSample()[0] == 16) {
                  if (extraSamples == 0) {
                     // keep the eight colour bytes, drop the two-byte extra sample
                     while(srcPos + 10 <= decoded.length && pixelPos + 8 <= pixels.length) {
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        srcPos += 2;
                     }
                  } else {
                     // 16-bit CMYK with a kept mask: 10 source bytes per pixel, 8 colour and 2
                     // alpha.
                     while(srcPos + 10 <= decoded.length && alphaPos + 2 <= alpha.length && pixelPos + 8 <= pixels.length) {
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        pixels[pixelPos++] = decoded[srcPos++];
                        alpha[alphaPos++] = decoded[srcPos++];
                        alpha[alphaPos++] = decoded[srcPos++];
                     }
                  }
               }
            }

            // With a zero value, alphaData stays null and draw writes no mask, even though the RGB
            // loops filled the alpha buffer.
            if (extraSamples == 0) {
               break pixelsRead;
            }

            // the soft mask is a second object; its 16-bit little-endian samples are byte-swapped as the colours are
            image.setRequiredPdfObjects(2);
            // Swaps each byte pair in place; for example, 0x34 0x12 becomes 0x12 0x34, the
            // big-endian order PDF reads.
            if (image.getLittleEndian() && bitsPerSample == 16) {
               for (int index = 0; index + 1 < alpha.length; index += 2) {
                  byte low = alpha[index];
                  alpha[index] = alpha[index + 1];
                  alpha[index + 1] = low;
               }
            }
            // The whole alpha buffer is compressed, not just the part that was filled.
            this.alphaData = compressBytes(alpha, 0, alpha.length);
            if (trace == 0) {
               break pixelsRead;
            }
         }

         // Without an extra sample, the buffer is resized: 8-bit data uses width * height *
         // bytesPerPixel, and every other depth doubles that, for example 10 x 10 16-bit gray
         // gives 200 bytes.
         if (image.getBitsPerSample()[0] == 8) {
            pixels = new byte[checkedSize((long)image.getWidth() * image.getHeight() * this.bytesPerPixel)];
            if (trace != 0) {
               pixels = new byte[checkedSize((long)image.getWidth() * image.getHeight() * this.bytesPerPixel * 2)];
            }
         } else {
            pixels = new byte[checkedSize((long)image.getWidth() * image.getHeight() * this.bytesPerPixel * 2)];
         }

         int strip = 0;
         // Decoded strips are copied one after another into the buffer.
         if (trace != 0 || strip < stripOffsets.length) {
            do {
               checkStrip(tiffReader, stripOffsets, stripByteCounts, strip);
               byte[] stripBytes;
               if (stripByteCounts == null) {
                  stripBytes = new byte[tiffReader.getLength() - stripOffsets[strip]];
                  if (trace != 0) {
                     stripBytes = new byte[stripByteCounts[strip]];
                  }
               } else {
                  stripBytes = new byte[stripByteCounts[strip]];
               }

               tiffReader.readInto(stripOffsets[strip], stripBytes, 0, stripBytes.length);
               if (reverseBits) {
                  super.reverseBitOrder(stripBytes);
               }

               LzwDecoder decoder;
               decodeStrip: {
                  // Same partial-strip rule as above, sized in colour bytes and doubled for depths
                  // other than 8.
                  if (strip == stripOffsets.length - 1 && image.getHeight() % this.rowsPerStrip != 0) {
                     if (image.getBitsPerSample()[0] == 8) {
                        int expectedLength = image.getWidth() * (image.getHeight() % this.rowsPerStrip) * this.bytesPerPixel;
                        decoder = new LzwDecoder(stripBytes, expectedLength);
                        if (trace == 0) {
                           break decodeStrip;
                        }
                     }

                     int expectedLength = image.getWidth() * (image.getHeight() % this.rowsPerStrip) * this.bytesPerPixel * 2;
                     decoder = new LzwDecoder(stripBytes, expectedLength);
                     if (trace == 0) {
                        break decodeStrip;
                     }
                  }

                  if (image.getBitsPerSample()[0] == 8) {
                     int expectedLength = image.getWidth() * this.rowsPerStrip * this.bytesPerPixel;
                     decoder = new LzwDecoder(stripBytes, expectedLength);
                     if (trace == 0) {
                        break decodeStrip;
                     }
                  }

                  int expectedLength = image.getWidth() * this.rowsPerStrip * this.bytesPerPixel * 2;
                  decoder = new LzwDecoder(stripBytes, expectedLength);
               }

               // Copies no more than the remaining room. Example: a 300-byte buffer with pixelPos
               // 280 and a 40-byte strip copies 20, so pixelPos ends up counting only filled
               // bytes.
               int count = Math.min(decoder.getLength(), pixels.length - pixelPos);
               System.arraycopy(decoder.getData(), 0, pixels, pixelPos, count);
               pixelPos += count;
               ++strip;
            } while(strip < stripOffsets.length);
         }
      }

      // 16-bit little-endian samples are byte-swapped before compression
      if (image.getLittleEndian() && bitsPerSample == 16) {
         // Swaps every byte pair of the buffer; for example, 0x10 0x27 becomes 0x27 0x10.
         byte[] swapped = new byte[pixels.length];
         int index = 0;
         if (trace != 0 || index < pixels.length) {
            do {
               swapped[index] = pixels[index + 1];
               swapped[index + 1] = pixels[index];
               index += 2;
            } while(index < pixels.length);
         }

         // Only the first pixelPos bytes are compressed, so an unfilled tail of the buffer is not
         // written.
         this.imageData = compressBytes(swapped, 0, pixelPos);
      } else {
         this.imageData = compressBytes(pixels, 0, pixelPos);
      }

   }

   /**
    * Compresses with a default Deflater, whose zlib output matches the filter draw names, and
    * trims the result to the bytes written. The output buffer is the input length * 1.002 + 12,
    * for example 1000 input bytes give 1014.
    */
   private static byte[] compressBytes(byte[] data, int offset, int length) {
      Deflater deflater = new Deflater();
      deflater.setInput(data, offset, length);
      deflater.finish();
      byte[] buffer = new byte[(int)((float)length * 1.002F + 12.0F)];
      int written = deflater.deflate(buffer);
      byte[] result = new byte[written];
      System.arraycopy(buffer, 0, result, 0, written);
      return result;
   }

   /**
    * Rejects sizes that are negative or above Integer.MAX_VALUE; for example, 50000 * 50000 =
    * 2.5e9 throws.
    */
   private static int checkedSize(long size) {
      if (size < 0L || size > Integer.MAX_VALUE) {
         throw new ImageParsingException("Invalid TIFF image size.");
      }

      return (int)size;
   }

   /**
    * Works in long, so offset + length cannot overflow. Example: with a 1000-byte file, offset 900
    * and count 200 reach 1100 and throw. Without counts the length is 0, so only the offset is
    * checked; a strip index past the counts array gives -1 and throws.
    */
   private static void checkStrip(TiffDirectory reader, int[] offsets, int[] counts, int strip) {
      long offset = offsets[strip];
      long length = counts == null ? 0L : (strip < counts.length ? counts[strip] : -1L);
      if (offset < 0L || length < 0L || offset + length > reader.getLength()) {
         throw new ImageParsingException("Invalid TIFF strip data.");
      }
   }

   /**
    * XORs each character in place with a key chosen by its index modulo 5, so the keys repeat
    * every five characters, then returns the interned string.
    */
   private static String decodeChars(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char ch = chars[index];

         int key;
         switch(index % 5) {
         case 0:
            key = 45;
            break;
         case 1:
            key = 31;
            break;
         case 2:
            key = 105;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 76;
         }

         chars[index] = (char)(ch ^ key);
      }

      return (new String(chars)).intern();
   }

   /**
    * A one-character input gets an extra XOR with 'L'; empty and longer inputs pass through
    * unchanged.
    */
   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 'L');
      }

      return chars;
   }

   @Override
   public void draw(DocumentWriter writer) {
      int trace = traceEnabled;
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName(text_Type);
      writer.writeName(text_XObject);
      writer.writeName(text_Subtype);
      writer.writeName(text_Image);
      if (this.image.getInterpolate()) {
         writer.writeName(text_Interpolate);
         writer.writeBoolean(true);
      }

      writer.writeName(text_Width);
      writer.writeNumber(this.image.getWidth());
      writer.writeName(text_Height);
      writer.writeNumber(this.image.getHeight());
      writer.writeName(text_BitsPerComponent);
      // The first sample's depth is valid for all samples, because the constructor checked they
      // match.
      writer.writeNumber(this.image.getBitsPerSample()[0]);
      // Photometric 0 adds a Decode array of 1 and 0 to invert the gray ramp, then falls into the
      // gray case.
      switch(this.image.getPhotometric()) {
      case 0:
         writer.writeName(text_Decode);
         writer.writeArrayOpen();
         writer.writeNumber1();
         writer.writeNumber0();
         writer.writeArrayClose();
      case 1:
         writer.writeName(text_ColorSpace);
         writer.writeName(text_DeviceGray);
         writer.writeName(text_DecodeParms);
         writer.writeArrayOpen();
         writer.writeDictionaryOpen();
         if (this.usePredictor) {
            writer.writeName(predictorName);
            writer.writeNumber(2);
         }

         writer.writeName(text_Columns);
         writer.writeNumber(this.image.getWidth());
         writer.writeDictionaryClose();
         writer.writeArrayClose();
         if (trace == 0) {
            break;
         }
      case 2:
         writer.writeName(text_ColorSpace);
         writer.writeName(text_DeviceRGB);
         writer.writeName(text_DecodeParms);
         writer.writeArrayOpen();
         writer.writeDictionaryOpen();
         if (this.usePredictor) {
            writer.writeName(predictorName);
            writer.writeNumber(2);
         }

         writer.writeName(text_Colors);
         writer.writeNumber(3);
         writer.writeName(text_Columns);
         writer.writeNumber(this.image.getWidth());
         writer.writeDictionaryClose();
         writer.writeArrayClose();
         if (trace == 0) {
            break;
         }
      case 3:
         writer.writeName(text_ColorSpace);
         writer.writeArrayOpen();
         writer.writeName(text_Indexed);
         writer.writeName(text_DeviceRGB);
         // The Indexed high value is the entry count minus one; for example, a 768-byte palette
         // gives 255.
         writer.writeNumber(this.palette.length / 3 - 1);
         writer.writeReference(writer.getObjectNumber(1));
         writer.writeArrayClose();
         writer.writeName(text_DecodeParms);
         writer.writeArrayOpen();
         writer.writeDictionaryOpen();
         if (this.usePredictor) {
            writer.writeName(predictorName);
            writer.writeNumber(2);
         }

         writer.writeName(text_Columns);
         writer.writeNumber(this.image.getWidth());
         writer.writeDictionaryClose();
         writer.writeArrayClose();
         if (trace == 0) {
            break;
         }
      case 5:
         writer.writeName(text_ColorSpace);
         writer.writeName(text_DeviceCMYK);
         writer.writeName(text_DecodeParms);
         writer.writeArrayOpen();
         writer.writeDictionaryOpen();
         if (this.usePredictor) {
            writer.writeName(predictorName);
            writer.writeNumber(2);
         }

         writer.writeName(text_Colors);
         writer.writeNumber(4);
         writer.writeName(text_Columns);
         writer.writeNumber(this.image.getWidth());
         writer.writeDictionaryClose();
         writer.writeArrayClose();
         if (trace == 0) {
            break;
         }
      case 8:
         writer.writeName(text_ColorSpace);
         writer.writeName(text_Lab);
         writer.writeName(text_DecodeParms);
         writer.writeArrayOpen();
         writer.writeDictionaryOpen();
         if (this.usePredictor) {
            writer.writeName(predictorName);
            writer.writeNumber(2);
         }

         writer.writeName(text_Colors);
         writer.writeNumber(3);
         writer.writeName(text_Columns);
         writer.writeNumber(this.image.getWidth());
         writer.writeDictionaryClose();
         writer.writeArrayClose();
         if (trace == 0) {
            break;
         }
      default:
         String message = messages[0];
         throw new ImageParsingException(message);
      }

      // The mask is written as its own object straight after this one.
      if (this.alphaData != null) {
         writer.writeName(sMaskName);
         writer.writeReference(writer.getObjectNumber(1));
      }

      // The single filter entry matches the Deflate output that compressBytes produced.
      writer.writeName(text_Filter);
      writer.writeArrayOpen();
      writer.writeName(filterName);
      writer.writeArrayClose();
      writer.writeName(text_Length);
      writer.writeNumber(this.imageData.length);
      writer.writeDictionaryClose();
      writer.writeStream(this.imageData, this.imageData.length);
      writer.writeEndObject();
      // The mask is a gray image with the same width, height and bit depth as the colour data.
      if (this.alphaData != null) {
         writer.writeBeginObject();
         writer.writeDictionaryOpen();
         writer.writeName(text_Type);
         writer.writeName(text_XObject);
         writer.writeName(subtypeName);
         writer.writeName(text_Image);
         writer.writeName(text_Width);
         writer.writeNumber(this.image.getWidth());
         writer.writeName(text_Height);
         writer.writeNumber(this.image.getHeight());
         writer.writeName(text_BitsPerComponent);
         writer.writeNumber(this.image.getBitsPerSample()[0]);
         writer.writeName(text_ColorSpace);
         writer.writeName(text_DeviceGray);
         // hasAlpha adds one entry chosen by photometric: the gray form for 0 and 1, the
         // three-component form for 2, 3 and 8, and the four-component form for 5.
         if (this.hasAlpha) {
            switch(this.image.getPhotometric()) {
            case 0:
               writer.writeName(grayAlphaEntry);
               if (trace == 0) {
                  break;
               }
            case 1:
               writer.writeName(grayAlphaEntry);
               if (trace == 0) {
                  break;
               }
            case 2:
               writer.writeName(colorAlphaEntry);
               if (trace == 0) {
                  break;
               }
            case 3:
               writer.writeName(colorAlphaEntry);
               if (trace == 0) {
                  break;
               }
            case 5:
               writer.writeName(cmykAlphaEntry);
               if (trace == 0) {
                  break;
               }
            case 8:
               writer.writeName(colorAlphaEntry);
            }
         }

         writer.writeName(text_Filter);
         writer.writeArrayOpen();
         writer.writeName(filterName);
         writer.writeArrayClose();
         writer.writeName(text_Length);
         writer.writeNumber(this.alphaData.length);
         writer.writeDictionaryClose();
         writer.writeStream(this.alphaData, this.alphaData.length);
         writer.writeEndObject();
      }

      // The palette stream is written unfiltered, with its byte count as Length.
      if (this.palette != null) {
         writer.writeBeginObject();
         writer.writeDictionaryOpen();
         writer.writeName(text_Length);
         writer.writeNumber(this.palette.length);
         writer.writeDictionaryClose();
         writer.writeStream(this.palette, this.palette.length);
         writer.writeEndObject();
      }

      // When Resource.enabled is set, each draw increments the shared traceEnabled counter.
      if (Resource.enabled) {
         ++trace;
         traceEnabled = trace;
      }

   }
}
