/*
 * Holds ByteSection objects in a growable array indexed by object index, and getOrCreate creates
 * each one lazily. count is one past the highest index requested. createIndex copies the first
 * count entries, sorts them with ByteSection.precedes and hands the result to LinearizedLayout.
 * Every index below count must therefore have been created before createIndex runs.
 */
package com.dravomex.dynamicpdf.io.linearization;

public class ObjectTable
{
  private ByteSection[] objects;
  private int count;

  public ByteSection getObject(int i)
  {
    return this.objects[i];
  }

  /**
   * A Hoare-style quicksort with the middle element as pivot; the n >= j and m <= i checks stop
   * the scans at the ends of the range.
   */
  private void sortRange(ByteSection[] bytesection, int i, int j)
  {
    if (j > i)
    {
      ByteSection pivot = bytesection[((i + j) / 2)];
      int m = j;
      int n = i;
      while (n <= m)
      {
        for (; bytesection[n].precedes(pivot); n++)
        {
          if (n >= j) break;
        }
        for (; pivot.precedes(bytesection[m]); m--)
        { if (m <= i) break;
        }

        if (n <= m)
        {
          ByteSection temp = bytesection[n];
          bytesection[n] = bytesection[m];
          bytesection[m] = temp;
          n++;
          m--;
        }
      }
      if (i < m) {
        sortRange(bytesection, i, m);
      }
      if (n < j) {
        sortRange(bytesection, n, j);
      }
    }
  }

  int getCount() {
    return this.count;
  }

  ObjectTable(int i)
  {
    this.count = 0;
    // The initial capacity is i*4+10, e.g. 30 slots for i = 5.
    this.objects = new ByteSection[i * 4 + 10];
  }

  LinearizedLayout createIndex(LinearizedDocumentWriter linearizeddocumentwriter)
  {
    ByteSection[] bytesection = new ByteSection[this.count];
    System.arraycopy(this.objects, 0, bytesection, 0, this.count);
    sortRange(bytesection, 0, this.count - 1);
    return new LinearizedLayout(linearizeddocumentwriter, bytesection);
  }

  ByteSection getOrCreate(int i)
  {
    if (i >= this.count)
    {
      this.count = (i + 1);
    }
    if (i >= this.objects.length)
    {
      // Doubles the length, and with strictMode at 0 keeps doubling until i fits; e.g. 30 slots
      // and i = 100 give 60, then 120.
      int j = this.objects.length * 2;
      if ((com.dravomex.dynamicpdf.io.linearization.ByteSection.strictMode != 0) || (i >= j)) {
        do j *= 2; while (i >= j);
      }
      ByteSection[] bytesection = new ByteSection[j];
      System.arraycopy(this.objects, 0, bytesection, 0, this.objects.length);
      this.objects = bytesection;
    }
    if (this.objects[i] == null)
    {
      this.objects[i] = new ByteSection(i);
    }
    return this.objects[i];
  }
}
