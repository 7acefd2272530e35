/*
 * Parses a time-stamping authority's DER-encoded reply once it is in memory. parse() reads the
 * whole stream into data, then walks it with element(), whose result holds a tag, the content
 * bounds and the offset of the next sibling: index [1] goes down to the first child, and [3] moves
 * on to the sibling after it. It sets status and, when a token follows, the raw token bytes, the
 * imprint's algorithm and hash, and the nonce. Until parse() runs, the getters return -1, null or
 * 0.
 */
package com.dravomex.dynamicpdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/**
 * An RFC 3161 time-stamp response: SEQUENCE { PKIStatusInfo, timeStampToken ContentInfo OPTIONAL }.
 * parse() reads the status and, from the token's TSTInfo, the message imprint and the nonce.
 */
class TimestampResponse
{
    private final InputStream in;
    private byte[] data;
    private int status = -1;
    private byte[] token;
    private String hashAlgorithm;
    private byte[] hash;
    private int nonce;

    TimestampResponse(InputStream in)
    {
        this.in = in;
    }

    void parse() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Reads the whole stream first, because element() works by indexing straight into data.
        for (int n; (n = in.read(chunk)) > 0;)
            bytes.write(chunk, 0, n);
        data = bytes.toByteArray();
        try
        {
            int[] response = element(0);
            int[] statusInfo = element(response[1]);
            status = new BigInteger(content(element(statusInfo[1]))).intValue();
            // A token is present only when another element follows PKIStatusInfo inside the
            // response. Otherwise token, hash and algorithm stay null.
            if (statusInfo[3] >= response[2])
                return;
            int[] tokenInfo = element(statusInfo[3]);
            token = new byte[tokenInfo[3] - statusInfo[3]];
            System.arraycopy(data, statusInfo[3], token, 0, token.length);
            // Goes past ContentInfo's contentType, into its [0] wrapper, and then into SignedData.
            int[] signedData = element(element(element(tokenInfo[1])[3])[1]);
            int[] digestAlgorithms = element(element(signedData[1])[3]);
            int[] encapsulated = element(digestAlgorithms[3]);
            // Goes past eContentType, through the [0] wrapper and into the OCTET STRING, whose
            // content is the TSTInfo sequence.
            int[] octets = element(element(element(encapsulated[1])[3])[1]);
            int[] tstInfo = element(octets[1]);
            int[] policy = element(element(tstInfo[1])[3]);
            int[] imprint = element(policy[3]);
            int[] algorithm = element(imprint[1]);
            hashAlgorithm = new OidCodec().toDotted(content(element(algorithm[1])));
            hash = content(element(algorithm[3]));
            int[] serial = element(imprint[3]);
            // Starts after genTime and looks through the optional fields for the first INTEGER
            // (tag 2), which is the nonce. If there is none, nonce stays 0.
            for (int pos = element(serial[3])[3]; pos < tstInfo[2];)
            {
                int[] item = element(pos);
                if (item[0] == 2)
                {
                    nonce = new BigInteger(content(item)).intValue();
                    break;
                }
                pos = item[3];
            }
        }
        catch (ArrayIndexOutOfBoundsException x)
        {
            // An offset that runs past data because the input is cut short or out of place ends up
            // here as the same IOException.
            throw new IOException("Malformed time-stamp response");
        }
    }

    /** Returns { tag, content start, content end, next element } of the element at pos. */
    private int[] element(int pos) throws IOException
    {
        int tag = data[pos] & 0xff;
        int first = data[pos + 1] & 0xff;
        int start = pos + 2;
        int length = first;
        // Long form: the low seven bits give the number of length bytes. For example, 0x82 0x01
        // 0x00 gives length 256, with the content starting at pos + 4.
        if (first >= 128)
        {
            length = 0;
            for (int i = 0; i < (first & 0x7f); i++)
                length = (length << 8) | (data[start++] & 0xff);
        }
        // Four length bytes with the top bit set make length negative when shifted into an int.
        if (length < 0 || start + length > data.length)
            throw new IOException("Malformed time-stamp response");
        return new int[] { tag, start, start + length, start + length };
    }

    private byte[] content(int[] element)
    {
        byte[] result = new byte[element[2] - element[1]];
        System.arraycopy(data, element[1], result, 0, result.length);
        return result;
    }

    /** The PKIStatus: 0 granted, 1 granted with modifications, higher values refused. */
    int getStatus()
    {
        return status;
    }

    int getNonce()
    {
        return nonce;
    }

    byte[] getHash()
    {
        return hash;
    }

    String getHashAlgorithm()
    {
        return hashAlgorithm;
    }

    /** The encoded time-stamp token (ContentInfo), or null when the response holds none. */
    byte[] getTimestampToken()
    {
        return token;
    }
}
