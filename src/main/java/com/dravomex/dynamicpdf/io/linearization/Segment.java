/*
 * Base for pieces of an object's body that report a byte size and write themselves.
 */
package com.dravomex.dynamicpdf.io.linearization;

import java.io.OutputStream;

abstract class Segment
{
  abstract int size();

  abstract void writeTo(OutputStream outputstream);
}
