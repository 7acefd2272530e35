package com.dravomex.dynamicpdf;

class OidCodec
{
    private byte[] encoded;
    private int    position;
    private static String separator = decodeChars (toCharArray (""));
    
    public OidCodec ()
    {
    }
    
    /**
     * Writes 7-bit groups with the most significant first, setting 0x80 on every byte except the
     * last. For example, 840 becomes 0x86 0x48. The four-byte branch covers values below
     * 268435456.
     */
    private void writeBase128 (byte[] buffer, long v)
    {
        if (v < 128L)
            buffer[position++] = (byte)(v & 127L);
        else if (v < 16384L)
        {
            buffer[position++] = (byte)((v >> 7) | 128L);
            buffer[position++] = (byte)(v & 127L);
        }
        else if (v < 2097152L)
        {
            buffer[position++] = (byte)((v >> 14) | 128L);
            buffer[position++] = (byte)(((v >> 7) & 127L) | 128L);
            buffer[position++] = (byte)(v & 127L);
        }
        else
        {
            buffer[position++] = (byte)((v >> 21) | 128L);
            buffer[position++] = (byte)(((v >> 14) & 127L) | 128L);
            buffer[position++] = (byte)(((v >> 7) & 127L) | 128L);
            buffer[position++] = (byte)(v & 127L);
        }
    }
    
    private static String decodeChars (char [] ca)
    {
        int caLength = ca.length;        
        for (int j=0; j<caLength; j++) {
          char c = ca[j];  
          
          int d;
          
          switch (j % 5) 
          {  
              case 0:  
                  d = 0x44;
                  break; 
                
              case 1:  
                  d = 0xf;
                  break;                
                
              case 2:  
                  d = 0x27;
                  break;                
                
              case 3:  
                  d = 0x3e;
                  break;                
                
              default:  
                  d = 0x77;  
          }     
          
          ca[j] = (char)(c ^ d);
        }
        
        return (new String (ca)).intern();
    }
    
    private static char [] toCharArray (String str)
    {   
        char [] ca = (char[])str.toCharArray();
        
        if (ca.length == 1) 
            ca[0] = (char)(ca[0] ^ 0x77);
        
        return ca;
    }    	
    
    String toDotted (byte[] value)
    {
        StringBuffer buffer = new StringBuffer ();
        // The first byte holds two arcs: 42 gives 42/40 = 1 and 42%40 = 2, which is "1.2".
        buffer.append (value[0]/40);
        buffer.append ('.');
        buffer.append (value[0]%40);
        int position = 1;
        long current = 0L;
        
        if ((!SignatureData.verbose) && (position == value.length))
            return buffer.toString ();
        
        do
        {
            byte sub = value[position];
            // Each byte's low 7 bits are shifted into current. A byte without 0x80 ends the arc,
            // so 0x86 0x48 gives 6*128 + 72 = 840.
            if (current < 524288L)
            {
                current *= 128L;
                current += (sub & 127);
                if ((sub & 128) == 0)
                {
                    buffer.append ('.');
                    buffer.append (current);
                    current = 0L;
                }
            }
        } while (++position != value.length);

        return buffer.toString ();
    }
    
    byte[] fromDotted (String dotted)
    {
        boolean verbose = SignatureData.verbose;
        
        // Each token must parse as an int, otherwise parseInt throws.
        String[] tokens = dotted.split(separator);
        int[] numbers = new int[tokens.length];
        int index = 0;

        if (verbose || index < tokens.length)
        {
            do
            {
                numbers[index] = Integer.parseInt (tokens[index]);
            } while (++index < tokens.length);
        }

        int i = 2;
        // Requires at least two arcs. For example, "1.2.840" gives a first octet of 42.
        byte firstOctet = (byte)((numbers[0] * 40) + numbers[i-1]);
        
        // The arcs after the first two must encode within 15 bytes, or writeBase128 writes past
        // the end of buffer.
        byte[] buffer = new byte[15];
        position = 0;

        if (verbose || i < numbers.length)
        {
            do
            {
                writeBase128 (buffer, numbers[i]);
                i++;
            } while (i < numbers.length);
        }

        // Copies the first octet and then only the position bytes actually written. For "1.2.840"
        // that is 2A 86 48, which is then DER-wrapped with tag 6.
        byte[] bytesToEncode = new byte[position+1];
        bytesToEncode[0] = firstOctet;
        System.arraycopy (buffer, 0, bytesToEncode, 1, position);
        encoded = new DerEncoder ().encode ((byte)6, bytesToEncode);
        return encoded;
    }
}
