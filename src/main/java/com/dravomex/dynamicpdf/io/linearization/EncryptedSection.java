/*
 * Writes one stream body: the stream keyword line, a range of a Buffer passed through the writer's
 * encrypter, and then endstream. setEncrypter must run before writeTo, because writeTo resets the
 * encrypter with the stored index and then hands it to Buffer.write. size reports headerSize plus
 * the 17 keyword bytes.
 */
package com.dravomex.dynamicpdf.io.linearization;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptedSection extends Segment
  implements EncryptableSegment
{
  private static String message = unscramble(scrambledChars(""));
  private static byte[] prefix = new byte[] {'s', 't', 'r', 'e', 'a', 'm', '\n'};
  private static byte[] suffix = new byte[] {'\n', 'e', 'n', 'd', 's', 't', 'r', 'e', 'a', 'm'};
  private com.dravomex.dynamicpdf.io.Buffer buffer;
  /**
   * startOffset and length, then sectionOffset and sectionLength, are passed to Buffer.write
   * unchanged.
   */
  private int startOffset;
  private int length;
  private int sectionOffset;
  private int sectionLength;
  private int headerSize;
  /**
   * Stays -1 until setEncrypter stores the index it is given.
   */
  private int encryptionKeyIndex = -1;

  private com.dravomex.dynamicpdf.io.Encrypter encrypter = null;
  private static String unscramble(char[] chars) {
    int num;
    int edx;

    int length = chars.length;
    int eax = 0;

    for (; length > eax; eax++) {
      num = eax % 5;
      edx = 0;

      switch (num) {
      case 0: edx = 11; break;
      case 1: edx = 58; break;
      case 2: edx = 77; break;
      case 3: edx = 102; break;      
      case 4: edx = 52; break;
      }

      chars[eax] = ((char)(chars[eax] ^ edx));
    }

    return new String(chars).intern();
  }

  private static char[] scrambledChars(String string)
  {
    char[] charArray = string.toCharArray();

    if (charArray.length == 1) {
      charArray[0] ^= 52;
    }

    return charArray;
  }

  EncryptedSection(com.dravomex.dynamicpdf.io.Buffer buffer, int i, int j, int k, int m, int n)
  {
    this.buffer = buffer;
    this.startOffset = i;
    this.length = j;
    this.sectionOffset = k;
    this.sectionLength = m;
    this.headerSize = n;
  }

  @Override
  int size()
  {
    // 17 is the prefix (7 bytes) plus the suffix (10 bytes); headerSize is taken as given, not
    // measured from the buffer.
    return this.headerSize + 17;
  }

  @Override
  void writeTo(OutputStream outputstream)
  {
    try
    {
      outputstream.write(prefix, 0, prefix.length);
      // If setEncrypter was never called, encrypter is null here and this line throws
      // NullPointerException.
      this.encrypter.reset(this.encryptionKeyIndex);
      this.buffer.write(outputstream, this.startOffset, this.length, this.sectionOffset, this.sectionLength, this.encrypter);
      outputstream.write(suffix, 0, suffix.length);
    }
    catch (IOException ioexception)
    {
      throw new com.dravomex.dynamicpdf.GeneratorException(message + ioexception);
    }
  }

  @Override
  public void setEncrypter(LinearizedDocumentWriter linearizeddocumentwriter, int i)
  {
    this.encrypter = linearizeddocumentwriter.getEncrypter();
    this.encryptionKeyIndex = i;
  }

}
