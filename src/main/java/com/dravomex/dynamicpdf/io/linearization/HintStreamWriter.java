/*
 * Builds a stream of bits and bytes in memory for hint tables; writeTo writes it out later. Bits
 * are packed most significant first into the current byte, and bufferPos and bitIndex track the
 * position. When a buffer fills, nextBuffer moves it into blocks and allocates a fresh buffer 64
 * bytes larger. writeInt, writeShort and advanceBytes move whole bytes, so callers use flushBits
 * to align after writeBits. size and writeTo both cover the archived blocks plus the filled part
 * of the current buffer.
 */
package com.dravomex.dynamicpdf.io.linearization;

import java.io.IOException;
import java.io.OutputStream;

class HintStreamWriter
{
  private static final int BUFFER_SIZE = 64;
  private static final int BLOCK_SIZE = 64;
  private byte[] buffer = new byte[64];
  /**
   * Full buffers in the order they filled; the array grows threefold when full, from 3 to 9 to 27
   * slots.
   */
  private byte[][] blocks = new byte[3][];
  private int blockCount = 0;
  private int bufferPos = 0;
  private int bitIndex = 0;
  /**
   * Total bytes held in blocks, so size needs no walk over them.
   */
  private int totalFlushed = 0;
  private MainXrefWriter sink;
  /**
   * Exception messages: index 0 is used for write failures, index 1 by bitsNeeded and index 2 for
   * a bad bit width in writeBits.
   */
  private static String[] messages = { unscramble(scrambledChars("")), unscramble(scrambledChars("")), unscramble(scrambledChars("")) };

  HintStreamWriter(MainXrefWriter sink)
  {
    this.sink = sink;
  }

  /**
   * Relies on new arrays being zeroed, because clear bits are never written, only left in place.
   * Buffer sizes run 64, 128, 192, so after the first two buffers fill, totalFlushed is 192.
   */
  private void nextBuffer()
  {
    this.bufferPos += 1;
    if (this.bufferPos == this.buffer.length)
    {
      if (this.blockCount == this.blocks.length)
      {
        byte[][] temp = new byte[this.blocks.length * 3][];
        System.arraycopy(this.blocks, 0, temp, 0, this.blocks.length);
        this.blocks = temp;
      }
      this.totalFlushed += this.buffer.length;
      this.blocks[(this.blockCount++)] = this.buffer;
      this.buffer = new byte[this.buffer.length + 64];
      this.bufferPos = 0;
    }
  }

  // Sets the bit at the current bit position and moves to the next one.
  private void writeFlagBits()
  {
    int sellflag = com.dravomex.dynamicpdf.io.linearization.ByteSection.strictMode;
    // With strictMode at 0, each case sets one bit and returns; e.g. bitIndex 0 ORs in 128 and
    // bitIndex 2 ORs in 32. At bitIndex 7 it ORs in 1 and moves to the next byte.
    switch (this.bitIndex)
    {
    case 0: 
      this.buffer[this.bufferPos] |= 128;
      this.bitIndex += 1; if (sellflag == 0) { return; }
    case 1: 
      this.buffer[this.bufferPos] |= 64;
      this.bitIndex += 1; if (sellflag == 0) { return; }
    case 2: 
      this.buffer[this.bufferPos] |= 32;
      this.bitIndex += 1; if (sellflag == 0) { return; }
    case 3: 
      this.buffer[this.bufferPos] |= 16;
      this.bitIndex += 1; if (sellflag == 0) { return; }
    case 4: 
      this.buffer[this.bufferPos] |= 8;
      this.bitIndex += 1; if (sellflag == 0) { return; }
    case 5: 
      this.buffer[this.bufferPos] |= 4;
      this.bitIndex += 1; if (sellflag == 0) { return; }
    case 6: 
      this.buffer[this.bufferPos] |= 2;
      this.bitIndex += 1; if (sellflag == 0) { return; }
    }
    this.buffer[this.bufferPos] |= 1;
    this.bitIndex = 0;
    nextBuffer();
  }

  /**
   * Skips one bit, leaving it 0, and moves to the next byte after the eighth bit.
   */
  private void advanceBit()
  {
    this.bitIndex += 1;
    if (this.bitIndex == 8)
    {
      this.bitIndex = 0;
      nextBuffer();
    }
  }
  /**
   * Uses the same scheme as ByteSection.unscramble, with this class's five keys.
   */
  private static String unscramble(char[] chars) {
    int length = chars.length;

    for (int num = 0; num < length; num++) {
      int eax = 0;

      switch (num % 5) {
      case 0: eax = 93; break;
      case 1: eax = 100; break;
      case 2: eax = 37; break;
      case 3: eax = 41; break;
      case 4: eax = 93; break;
      }

      chars[num] = (char)(chars[num] ^ eax);
    }

    return new String(chars).intern();
  }
  private static char[] scrambledChars(String string) {
    char[] charArray = string.toCharArray();

    if (charArray.length == 1) {
      charArray[0] ^= 93;
    }

    return charArray;
  }

  /**
   * The width for values spanning i to j; e.g. 10 to 25 is a span of 15, which needs 4 bits.
   */
  int rangeBits(int i, int j)
  {
    return bitsNeeded(j - i);
  }

  MainXrefWriter getTarget()
  {
    return this.sink;
  }

  /**
   * Writes four bytes, high byte first. It assigns rather than ORs, so a partly written bit byte
   * is overwritten unless flushBits runs first.
   */
  void writeInt(int i)
  {
    int v = i;
    this.buffer[this.bufferPos] = ((byte)(v >> 24));
    nextBuffer();
    this.buffer[this.bufferPos] = ((byte)(v >> 16));
    nextBuffer();
    this.buffer[this.bufferPos] = ((byte)(v >> 8));
    nextBuffer();
    this.buffer[this.bufferPos] = ((byte)v);
    nextBuffer();
  }

  void writeTo(OutputStream outputstream)
  {
    try
    {
      int sellflag = com.dravomex.dynamicpdf.io.linearization.ByteSection.strictMode;
      int n;

      // With strictMode at 0 and no archived blocks, only the filled part of the current buffer is
      // written.
      if (sellflag != 0) {
        n = 0;
      }
      else
      {
        n = 0;
        if (n >= this.blockCount) {
          outputstream.write(this.buffer, 0, this.bufferPos);
          return;
        }
      }
      // Archived blocks are written whole, then the current buffer up to bufferPos.
      do {
        outputstream.write(this.blocks[n], 0, this.blocks[n].length);

        n++; } while (n < this.blockCount);
      outputstream.write(this.buffer, 0, this.bufferPos);
    }
    catch (IOException ioexception) {
      throw new com.dravomex.dynamicpdf.GeneratorException(messages[0] + ioexception);
    }
  }

  /**
   * A partly filled bit byte is not counted until flushBits, or a completed byte, moves bufferPos.
   */
  int size()
  {
    return this.totalFlushed + this.bufferPos;
  }

  /**
   * Writes two bytes, high byte first; the same alignment rule as writeInt applies.
   */
  void writeShort(int i)
  {
    int v = i;
    this.buffer[this.bufferPos] = ((byte)(v >> 8));
    nextBuffer();
    this.buffer[this.bufferPos] = ((byte)v);
    nextBuffer();
  }

  // Writes the value i as j bits, most significant bit first.
  void writeBits(int i, int j)
  {
    int v1 = i;

    int v2 = j;
    int sellflag = com.dravomex.dynamicpdf.io.linearization.ByteSection.strictMode;
    int l = 0;

    // l becomes the weight of the top bit, 2 to the power j-1. A j of 0 writes nothing, and a j
    // above 31 or below 0 throws.
    switch (v2) {
    case 0:
      return;
    case 1: l = 1; if (sellflag == 0) { break; }
    case 2: l = 2; if (sellflag == 0) { break; }
    case 3: l = 4; if (sellflag == 0) { break; }
    case 4: l = 8; if (sellflag == 0) { break; }
    case 5: l = 16; if (sellflag == 0) { break; }
    case 6: l = 32; if (sellflag == 0) { break; }
    case 7: l = 64; if (sellflag == 0) { break; }
    case 8: l = 128; if (sellflag == 0) { break; }
    case 9: l = 256; if (sellflag == 0) { break; }
    case 10: l = 512; if (sellflag == 0) { break; }
    case 11: l = 1024; if (sellflag == 0) { break; }
    case 12: l = 2048; if (sellflag == 0) { break; }
    case 13: l = 4096; if (sellflag == 0) { break; }
    case 14: l = 8192; if (sellflag == 0) { break; }
    case 15: l = 16384; if (sellflag == 0) { break; }
    case 16: l = 32768; if (sellflag == 0) { break; }
    case 17: l = 65536; if (sellflag == 0) { break; }
    case 18: l = 131072; if (sellflag == 0) { break; }
    case 19: l = 262144; if (sellflag == 0) { break; }
    case 20: l = 524288; if (sellflag == 0) { break; }
    case 21: l = 1048576; if (sellflag == 0) { break; }
    case 22: l = 2097152; if (sellflag == 0) { break; }
    case 23: l = 4194304; if (sellflag == 0) { break; }
    case 24: l = 8388608; if (sellflag == 0) { break; }
    case 25: l = 16777216; if (sellflag == 0) { break; }
    case 26: l = 33554432; if (sellflag == 0) { break; }
    case 27: l = 67108864; if (sellflag == 0) { break; }
    case 28: l = 134217728; if (sellflag == 0) { break; }
    case 29: l = 268435456; if (sellflag == 0) { break; }
    case 30: l = 536870912; if (sellflag == 0) { break; }
    case 31: l = 1073741824; if (sellflag == 0) { break; }
    default:
      throw new com.dravomex.dynamicpdf.GeneratorException(messages[2]);
    }

    int m = 0;
    // With strictMode at 0 this is greedy subtraction: value 5 in 3 bits gives 5-4 set, 1-2 clear,
    // 1-1 set, so 101. Bits above j are dropped; e.g. 9 in 3 bits leaves 2 after three
    // subtractions and writes 111. A negative value writes all zeros.
    if ((sellflag != 0) || (m < v2)) {
      int v3;
      do
      {
        v3 = v1 - l;
        if (v3 >= 0)
        {
          writeFlagBits();
          if (sellflag != 0) {
            advanceBit();
          }
        }
        else
        {
          v3 = v1;
          advanceBit();
        }
        l /= 2;
        v1 = v3;
        m++;
      }
      while (m < v2); }
  }

  /**
   * Skips i whole bytes and leaves them zero; with strictMode at 0, a zero or negative i skips
   * nothing.
   */
  void advanceBytes(int i)
  {
    int n = 0;
    if ((com.dravomex.dynamicpdf.io.linearization.ByteSection.strictMode != 0) || (n < i)) {
      do nextBuffer(); while (++n < i);
    }
  }

  // Number of bits needed to hold values up to i.
  int bitsNeeded(int i)
  {
    
    // Returns the smallest m with i < 2^m; e.g. 15 gives 4 and 16 gives 5. Zero and negative
    // values give 0, and values from 2^30 up give 31.
    int m = 0;

    if (i < 1) {
      m = 0;
    } else if (i < 2) {
      m = 1;
    } else if (i < 4) {
      m = 2;
    } else if (i < 8) {
      m = 3;
    } else if (i < 16) {
      m = 4;
    } else if (i < 32) {
      m = 5;
    } else if (i < 64) {
      m = 6;
    } else if (i < 128) {
      m = 7;
    } else if (i < 256) {
      m = 8;
    } else if (i < 512) {
      m = 9;
    } else if (i < 1024) {
      m = 10;
    } else if (i < 2048) {
      m = 11;
    } else if (i < 4096) {
      m = 12;
    } else if (i < 8192) {
      m = 13;
    } else if (i < 16384) {
      m = 14;
    } else if (i < 32768) {
      m = 15;
    } else if (i < 65536)
    {
      m = 16;
    }
    else if (i < 131072)
    {
      m = 17;
    }
    else if (i < 262144)
    {
      m = 18;
    }
    else if (i < 524288)
    {
      m = 19;
    }
    else if (i < 1048576)
    {
      m = 20;
    }
    else if (i < 2097152)
    {
      m = 21;
    }
    else if (i < 4194304)
    {
      m = 22;
    }
    else if (i < 8388608)
    {
      m = 23;
    }
    else if (i < 16777216)
    {
      m = 24;
    }
    else if (i < 33554432)
    {
      m = 25;
    }
    else if (i < 67108864)
    {
      m = 26;
    }
    else if (i < 134217728)
    {
      m = 27;
    }
    else if (i < 268435456)
    {
      m = 28;
    }
    else if (i < 536870912)
    {
      m = 29;
    }
    else if (i < 1073741824)
    {
      m = 30;
    }
    else if (i > 2147483647)
    {
      throw new com.dravomex.dynamicpdf.GeneratorException(messages[1]);
    }
    else
    {
      m = 31;
    }
    return m;
  }

  /**
   * Pads the partial byte with zero bits; it does nothing when already byte-aligned, so calling it
   * twice has no further effect.
   */
  void flushBits()
  {
    if (this.bitIndex != 0)
    {
      this.bitIndex = 0;
      nextBuffer();
    }
  }
}
