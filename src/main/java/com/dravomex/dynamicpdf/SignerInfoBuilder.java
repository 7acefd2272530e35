/*
 * Builds one DER-encoded signer info for a single certificate: version, issuer-and-serial
 * identifier, digest algorithm, signature algorithm, the signature as an OCTET STRING and,
 * optionally, [1] tagged unsigned attributes. The signature is computed with
 * java.security.Signature over the whole content using the certificate's private key, then cached,
 * so later generate calls reuse it even after setExtra. SignedDataBuilder calls generate once or
 * twice per structure.
 */
package com.dravomex.dynamicpdf;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

class SignerInfoBuilder
{
    /**
     * Null until the first successful generate; caching it means repeated calls emit identical
     * signature bytes.
     */
    private byte[] signatureValue;
    private X509Certificate x509Certificate;
    private byte[] content;
    PrivateKey privateKey;
    private Certificate certificate;
    private byte[] extra;
    /**
     * Six values resolved at class load: index 1 and 3 are dotted OIDs for the digest and
     * signature algorithms, 4 is the Signature algorithm name, and 0, 2 and 5 prefix exception
     * messages.
     */
    private static String[] decodedStrings;
    
    static {
        SignerInfoBuilder.decodedStrings = new String[] { decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")) };
    }
    
    public SignerInfoBuilder(final Certificate certificate, final byte[] content) {
        this.x509Certificate = certificate.getX509Certificate();
        this.content = content;
        this.certificate = certificate;
    }
    
    private byte[] appendNullTag(final byte[] oid) {
        final byte[] identifier = new byte[oid.length + 2];
        System.arraycopy(oid, 0, identifier, 0, oid.length);
        identifier[identifier.length - 2] = 5;
        identifier[identifier.length - 1] = 0;
        return identifier;
    }
    
    /**
     * Concatenates the issuer's DER-encoded distinguished name with the serial number as a DER
     * INTEGER; generate wraps the pair in a SEQUENCE to form the signer identifier. toByteArray
     * yields minimal two's-complement bytes, so a serial whose top bit is set already carries a
     * leading zero byte.
     */
    private byte[] issuerAndSerial() {
        final byte[] encoded = this.x509Certificate.getIssuerX500Principal().getEncoded();
        final byte[] serial = new DerInteger().fromBytes(this.x509Certificate.getSerialNumber().toByteArray());
        final byte[] joined = new byte[encoded.length + serial.length];
        System.arraycopy(encoded, 0, joined, 0, encoded.length);
        System.arraycopy(serial, 0, joined, encoded.length, serial.length);
        return joined;
    }
    
    private static String decodeChars(final char[] array) {
        // Same position-keyed XOR as in SignedDataBuilder, but with its own five key values.
        for (int length = array.length, i = 0; length > i; ++i) {
            array[i] = (char)(array[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 87 : 53) : 69) : 34) : 78));
        }
        return new String(array).intern();
    }
    
    private static char[] toCharArray(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= 'W';
        }
        return charArray;
    }
    
    byte[] generate() {
        final boolean verbose = SignatureData.verbose;
        final String digestAlgorithmOid = SignerInfoBuilder.decodedStrings[1];
        final String signatureAlgorithmOid = SignerInfoBuilder.decodedStrings[3];
        final byte[] version = new DerInteger().fromInt(1);
        final byte[] issuerAndSerial = this.issuerAndSerial();
        final byte[] issuerAndSerialSequence = DerSequence.encode(issuerAndSerial);
        final OidCodec oidCodec = new OidCodec();
        final byte[] digestAlgorithm = DerSequence.encode(this.appendNullTag(oidCodec.fromDotted(digestAlgorithmOid)));
        final byte[] signatureAlgorithm = DerSequence.encode(this.appendNullTag(oidCodec.fromDotted(signatureAlgorithmOid)));
        final DerOctetString derOctetString = new DerOctetString();
        final byte[] signature;
        try {
            // Signs only on the first call; the key comes from the Certificate object's
            // getPrivateKey.
            if (this.signatureValue == null) {
                final Signature instance = Signature.getInstance(SignerInfoBuilder.decodedStrings[4]);
                instance.initSign(this.certificate.getPrivateKey());
                instance.update(this.content);
                this.signatureValue = instance.sign();
            }
            signature = derOctetString.encode(this.signatureValue);
        }
        catch (InvalidKeyException ex) {
            throw new GeneratorException(SignerInfoBuilder.decodedStrings[2] + ex);
        }
        catch (SignatureException ex2) {
            throw new GeneratorException(SignerInfoBuilder.decodedStrings[0] + ex2);
        }
        catch (NoSuchAlgorithmException ex3) {
            throw new GeneratorException(SignerInfoBuilder.decodedStrings[5] + ex3);
        }
        byte[] unsignedAttributes = null;
        int length;
        if (this.extra != null) {
            // -95 is 0xA1, context tag [1]; the wrapped extra bytes come last, after the
            // signature.
            unsignedAttributes = new DerEncoder().encodeTagged((byte)(-95), this.extra);
            // Example: parts of 3, 40, 15, 15 and 260 bytes plus 120 bytes of attributes give 453
            // bytes before the outer SEQUENCE is added.
            length = version.length + issuerAndSerialSequence.length + digestAlgorithm.length + signatureAlgorithm.length + signature.length + unsignedAttributes.length;
        }
        else {
            length = version.length + issuerAndSerialSequence.length + digestAlgorithm.length + signatureAlgorithm.length + signature.length;
        }
        final byte[] signerInfo = new byte[length];
        System.arraycopy(version, 0, signerInfo, 0, version.length);
        // Each part starts where the one before it ends, so the offsets are running sums of the
        // preceding lengths.
        final int sidOffset = version.length;
        System.arraycopy(issuerAndSerialSequence, 0, signerInfo, sidOffset, issuerAndSerialSequence.length);
        final int digestAlgorithmOffset = sidOffset + issuerAndSerialSequence.length;
        System.arraycopy(digestAlgorithm, 0, signerInfo, digestAlgorithmOffset, digestAlgorithm.length);
        final int signatureAlgorithmOffset = digestAlgorithmOffset + digestAlgorithm.length;
        System.arraycopy(signatureAlgorithm, 0, signerInfo, signatureAlgorithmOffset, signatureAlgorithm.length);
        System.arraycopy(signature, 0, signerInfo, signatureAlgorithmOffset + signatureAlgorithm.length, signature.length);
        if (this.extra != null && unsignedAttributes != null) {
            System.arraycopy(unsignedAttributes, 0, signerInfo, signatureAlgorithmOffset + signatureAlgorithm.length + signature.length, unsignedAttributes.length);
        }
        final byte[] result = DerSequence.encode(signerInfo);
        if (verbose) {
            Resource.enabled = !Resource.enabled;
        }
        return result;
    }
    
    void setExtra(final byte[] extra) {
        this.extra = extra;
    }
    
    byte[] getSignatureValue() {
        return this.signatureValue;
    }
}
