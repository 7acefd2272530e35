/*
 * Builds a DER-encoded signed-data structure around one certificate and one SignerInfoBuilder, and
 * can also parse such a structure to pick out a timestamp token. generate encodes a version, a set
 * of digest algorithms, a content info, the certificate in a [0] tagged field and a set of signer
 * infos, then wraps them all in a SEQUENCE. The signer is built in the public constructor from the
 * same certificate and content. When setExtra has been called before generate, a second signer
 * info carrying the extra bytes follows the first. readSignedData is independent of generate and
 * only fills timestampToken.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

class SignedDataBuilder
{
    private byte[] encodedCertificate;
    private X509Certificate x509Certificate;
    private Certificate certificate;
    private byte[] content;
    private SignerInfoBuilder signer;
    /**
     * Optional bytes; when set, generate adds a second signer info built with them.
     */
    private byte[] extra;
    /**
     * Set only by readSignedData when it meets a [0] tagged element inside a top-level SEQUENCE.
     */
    private TimestampToken timestampToken;
    /**
     * Resolved once at class load; generate uses index 1 as the dotted digest algorithm OID and
     * index 0 as the dotted content type OID.
     */
    private static String[] decodedStrings;
    
    static {
        SignedDataBuilder.decodedStrings = new String[] { decodeChars(toCharArray("")), decodeChars(toCharArray("")) };
    }
    
    /**
     * Leaves certificate, content and signer unset, so an instance made this way is only fit for
     * readSignedData.
     */
    SignedDataBuilder() {
        this.extra = null;
        this.timestampToken = null;
    }
    
    public SignedDataBuilder(final Certificate certificate, final byte[] content) {
        this.extra = null;
        this.timestampToken = null;
        this.certificate = certificate;
        this.content = content;
        this.x509Certificate = certificate.getX509Certificate();
        this.signer = new SignerInfoBuilder(this.certificate, content);
    }
    
    /**
     * Appends a DER NULL (tag 5, length 0) to an encoded OID, forming an algorithm identifier body
     * with empty parameters; a 9-byte OID becomes 11 bytes ending 05 00.
     */
    private byte[] appendNullTag(final byte[] oid) {
        final byte[] identifier = new byte[oid.length + 2];
        System.arraycopy(oid, 0, identifier, 0, oid.length);
        identifier[identifier.length - 2] = 5;
        identifier[identifier.length - 1] = 0;
        return identifier;
    }
    
    private static String decodeChars(final char[] array) {
        // Each character is XORed with a key picked by its position modulo 5, and the resulting
        // string is interned.
        for (int length = array.length, i = 0; length > i; ++i) {
            array[i] = (char)(array[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 20 : 56) : 102) : 46) : 76));
        }
        return new String(array).intern();
    }
    
    private static char[] toCharArray(final String s) {
        final char[] charArray = s.toCharArray();
        // Only single-character input gets this extra XOR before decodeChars; longer strings pass
        // through unchanged.
        if (charArray.length == 1) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= '\u0014';
        }
        return charArray;
    }
    
    void readSignedData(final InputStream inputStream) {
        final boolean verbose = SignatureData.verbose;
        int n = 0;
        try {
            // Reads one tag byte per top-level element; a zero tag or end of stream (-1) stops the
            // parse.
            if (verbose || (n = inputStream.read()) > 0) {
                do {
                    final int length = DerEncoder.readLength(inputStream);
                    // Elements other than tag 48 (SEQUENCE) are skipped by reading their declared
                    // length.
                    if (n != 48) {
                        inputStream.read(new byte[length], 0, length);
                    }
                    else {
                        while (true) {
                            final int read = inputStream.read();
                            // Inside a SEQUENCE, inner elements are read until a zero tag or end
                            // of stream.
                            if (read <= 0) {
                                break;
                            }
                            final int innerLength = DerEncoder.readLength(inputStream);
                            if (read == 160) {
                                (this.timestampToken = new TimestampToken()).read(inputStream);
                                if (!verbose) {
                                    continue;
                                }
                            }
                            inputStream.read(new byte[innerLength], 0, innerLength);
                        }
                    }
                } while ((n = inputStream.read()) > 0);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    byte[] generate() {
        final boolean verbose = SignatureData.verbose;
        final String digestAlgorithmOid = SignedDataBuilder.decodedStrings[1];
        final String contentTypeOid = SignedDataBuilder.decodedStrings[0];
        // Signed-data version 1, encoded as a DER INTEGER.
        final byte[] version = new DerInteger().fromInt(1);
        try {
            this.encodedCertificate = this.x509Certificate.getEncoded();
        }
        catch (CertificateEncodingException ex) {
            ex.printStackTrace();
        }
        final DerEncoder derEncoder = new DerEncoder();
        final OidCodec oidCodec = new OidCodec();
        // A SET holding one algorithm identifier SEQUENCE made of the digest OID and a NULL
        // parameter.
        final byte[] digestAlgorithms = DerSet.encode(DerSequence.encode(this.appendNullTag(oidCodec.fromDotted(digestAlgorithmOid))));
        // The content info holds only the content type OID with no embedded content, so the signed
        // bytes are not carried inside the structure.
        final byte[] contentInfo = DerSequence.encode(oidCodec.fromDotted(contentTypeOid));
        // -96 is 0xA0, context tag [0], which marks the certificates field.
        final byte[] certificates = derEncoder.encodeTagged((byte)(-96), this.encodedCertificate);
        // Generated before setExtra, so the first signer info never has the extra bytes; the
        // signer keeps them, so a later generate call would give two signer infos that both carry
        // them.
        final byte[] signerInfo = this.signer.generate();
        byte[] extraSignerInfo = null;
        byte[] signerInfoList;
        int extraOffset;
        // Both signer infos reuse one signature, because SignerInfoBuilder signs once and caches
        // the result. Example: infos of 300 and 340 bytes give a 640-byte list with the second
        // starting at offset 300.
        if (this.extra != null) {
            this.signer.setExtra(this.extra);
            extraSignerInfo = this.signer.generate();
            signerInfoList = new byte[signerInfo.length + extraSignerInfo.length];
            extraOffset = signerInfo.length;
        }
        else {
            signerInfoList = new byte[signerInfo.length];
            extraOffset = signerInfo.length;
        }
        System.arraycopy(signerInfo, 0, signerInfoList, 0, signerInfo.length);
        if (this.extra != null) {
            System.arraycopy(extraSignerInfo, 0, signerInfoList, extraOffset, extraSignerInfo.length);
        }
        final byte[] signerInfos = DerSet.encode(signerInfoList);
        // Parts are joined in the order version, digest algorithms, content info, certificates,
        // signer infos; each offset is the previous offset plus that part's length.
        final byte[] signedData = new byte[version.length + digestAlgorithms.length + contentInfo.length + certificates.length + signerInfos.length];
        System.arraycopy(version, 0, signedData, 0, version.length);
        final int digestAlgorithmsOffset = version.length;
        System.arraycopy(digestAlgorithms, 0, signedData, digestAlgorithmsOffset, digestAlgorithms.length);
        final int contentInfoOffset = digestAlgorithmsOffset + digestAlgorithms.length;
        System.arraycopy(contentInfo, 0, signedData, contentInfoOffset, contentInfo.length);
        final int certificatesOffset = contentInfoOffset + contentInfo.length;
        System.arraycopy(certificates, 0, signedData, certificatesOffset, certificates.length);
        System.arraycopy(signerInfos, 0, signedData, certificatesOffset + certificates.length, signerInfos.length);
        final byte[] result = DerSequence.encode(signedData);
        if (Resource.enabled) {
            SignatureData.verbose = !verbose;
        }
        return result;
    }
    
    SignerInfoBuilder getSigner() {
        return this.signer;
    }
    
    /**
     * Takes effect only if set before generate is called.
     */
    void setExtra(final byte[] extra) {
        this.extra = extra;
    }
    
    TimestampToken getTimestamp() {
        return this.timestampToken;
    }
}
