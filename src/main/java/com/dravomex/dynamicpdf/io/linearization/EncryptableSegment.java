/*
 * Implemented by segments that need the writer's encrypter and an index before writeTo.
 */
package com.dravomex.dynamicpdf.io.linearization;

public abstract interface EncryptableSegment
{
  public abstract void setEncrypter(LinearizedDocumentWriter linearizeddocumentwriter, int i);
}
