package com.dravomex.dynamicpdf;

/**
 * An RFC 3161 time-stamp request:
 * SEQUENCE { version 1, messageImprint SEQUENCE { AlgorithmIdentifier, OCTET STRING hash }, nonce INTEGER, certReq BOOLEAN }.
 */
class TimestampRequest
{
    private final String hashAlgorithm;
    private final byte[] hash;
    private final boolean certificateRequested;
    private final int nonce;

    /**
     * @param hashAlgorithm the dotted object identifier of the hash algorithm
     * @param hash the hash of the data to time-stamp
     * @param certificateRequested whether the authority is to include its certificate
     * @param nonce the nonce that the response must repeat
     */
    TimestampRequest(String hashAlgorithm, byte[] hash, boolean certificateRequested, int nonce)
    {
        this.hashAlgorithm = hashAlgorithm;
        this.hash = hash;
        this.certificateRequested = certificateRequested;
        this.nonce = nonce;
    }

    byte[] encode()
    {
        DerEncoder der = new DerEncoder();
        DerInteger integers = new DerInteger();
        byte[] oid = new OidCodec().fromDotted(hashAlgorithm);
        byte[] algorithm = DerSequence.encode(concat(oid, new byte[] { 5, 0 }));
        byte[] imprint = DerSequence.encode(concat(algorithm, der.encode((byte) 4, hash)));
        byte[] body = concat(concat(integers.fromInt(1), imprint), integers.fromInt(nonce));
        if (certificateRequested)
            body = concat(body, new byte[] { 1, 1, (byte) 0xFF });
        return DerSequence.encode(body);
    }

    private static byte[] concat(byte[] a, byte[] b)
    {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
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
}
