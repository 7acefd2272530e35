/*
 * Produces and parses a DER signature container around a signed-data structure. encode builds
 * SEQUENCE { content-type OID, [0] signed data } from keyword and the SignedDataBuilder output.
 * getSignatureBytes reads the raw signature value from that builder. The no-argument constructor
 * leaves the builder null; readFrom replaces it when it finds a SEQUENCE inside a [0] element.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

public class SignatureData
{

    public SignatureData(Certificate certificate, byte databytearray[])
    {
        this.certificate = null;
        signer = null;
        data = null;
        this.certificate = certificate;
        data = databytearray;
        // encode and getSignatureBytes both read from this builder.
        signer = new SignedDataBuilder(certificate, databytearray);
    }

    public void setData(byte databytearray[])
    {
        // Forwards to the builder only; the data field keeps the array given to the constructor.
        signer.setExtra(databytearray);
    }

    public byte[] encode()
    {
        String contentTypeOid = keyword;
        OidCodec oidcodec = new OidCodec();
        DerEncoder derencoder = new DerEncoder();
        byte contentType[] = oidcodec.fromDotted(contentTypeOid);
        // Byte -96 is 0xA0, the DER context-specific constructed tag [0].
        byte content[] = derencoder.encodeTagged((byte)-96, signer.generate());
        byte contentInfo[] = new byte[contentType.length + content.length];
        System.arraycopy(contentType, 0, contentInfo, 0, contentType.length);
        System.arraycopy(content, 0, contentInfo, contentType.length, content.length);
        // The OID and the tagged content are concatenated, then wrapped in one outer SEQUENCE.
        return DerSequence.encode(contentInfo);
    }

    public byte[] getSignatureBytes()
    {
        // Throws NullPointerException while no builder exists, as after the no-argument
        // constructor before readFrom.
        return signer.getSigner()
            .getSignatureValue();
    }

    SignedDataBuilder getSigner()
    {
        return signer;
    }

    SignatureData()
    {
        certificate = null;
        signer = null;
        data = null;
    }

    // Walks the top-level tags; inside a [0] (0xA0) element, a SEQUENCE (0x30) holds the signed data.
    void readFrom(InputStream inputstream)
    {
        int i = 0;
        boolean flag = verbose;
        try
        {
            if(!flag)
            {
                i = inputstream.read();
                if(i <= 0)
                    return;
            }
            do
            {
                int k = DerEncoder.readLength(inputstream);
                if(i == 160)
                {
                    while(true)
                    {
                        // This loop ends only when a read returns 0 or end of stream, so every
                        // element after the [0] header is treated as one of its children.
                        int l = inputstream.read();
                        if(l <= 0)
                            break;
                        int i1 = DerEncoder.readLength(inputstream);
                        if(l == 48)
                        {
                            // Each SEQUENCE found replaces any builder read earlier, so the last
                            // one wins.
                            SignedDataBuilder signeddatabuilder = new SignedDataBuilder();
                            signer = signeddatabuilder;
                            signer.readSignedData(inputstream);
                            if(!flag)
                                continue;
                        }
                        skipContent(inputstream, i1);
                    }

                } else
                {
                    skipContent(inputstream, k);
                }
                i = inputstream.read();
            } while(i > 0);
        }
        catch(IOException ioexception)
        {
            // Read errors are printed and swallowed; the object keeps whatever builder it had.
            ioexception.printStackTrace();
        }
    }

    private static void skipContent(InputStream inputstream, int length)
        throws IOException
    {
        // Negative lengths are rejected; a stream that ends early just stops the skip. For length
        // 10000 the buffer is 4096 bytes and the reads take 4096, 4096 and 1808.
        if(length < 0)
            throw new IOException("Invalid length: " + length);
        byte buffer[] = new byte[Math.min(length, 4096)];
        int remaining = length;
        while(remaining > 0)
        {
            int n = inputstream.read(buffer, 0, Math.min(remaining, buffer.length));
            if(n < 0)
                break;
            remaining -= n;
        }
    }

    // XOR-decodes an obfuscated string literal with a five-byte key.
    static private String decode(char achar[])
    {
        char achar1[] = achar;
        int i = achar1.length;
        for(int j = 0; i > j; j++)
        {
            char c = achar1[j];
            int k;
            switch(j % 5)
            {
            default:
                k = 24;
                break;

            case 0: // '\0'
                k = 103;
                break;

            case 1: // '\001'
                k = 97;
                break;

            case 2: // '\002'
                k = 30;
                break;

            case 3: // '\003'
                k = 77;
                break;
            }
            achar1[j] = (char)(k ^ c);
        }

        return new String(achar).intern();
    }

    // Pre-masks single-character literals before they are decoded.
    static private char[] toKey(String s)
    {
        char achar[] = s.toCharArray();
        if(achar.length == 1)
            achar[0] ^= 24;
        return achar;
    }

    private Certificate certificate;
    private SignedDataBuilder signer;
    public static boolean verbose;
    private byte data[];
    /**
     * Decoded once at class load; encode turns it into OID bytes with OidCodec.fromDotted.
     */
    private static String keyword = decode(toKey(""));

}
