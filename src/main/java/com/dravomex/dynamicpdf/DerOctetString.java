/*
 * Wraps raw bytes as a DER octet string by passing them to DerEncoder with tag 4.
 */
package com.dravomex.dynamicpdf;

class DerOctetString {
   public DerOctetString()
   {
   }

   byte[] encode (byte[] octetString)
   {
      DerEncoder encoder = new DerEncoder();
      byte[] encoding = encoder.encode ((byte)4, octetString);
      return encoding;
   }

}
