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
    private byte[] extra;
    private TimestampToken timestampToken;
    private static String[] decodedStrings;
    
    static {
        SignedDataBuilder.decodedStrings = new String[] { decodeChars(toCharArray("")), decodeChars(toCharArray("")) };
    }
    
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
    
    private byte[] appendNullTag(final byte[] array) {
        final byte[] array2 = new byte[array.length + 2];
        System.arraycopy(array, 0, array2, 0, array.length);
        array2[array2.length - 2] = 5;
        array2[array2.length - 1] = 0;
        return array2;
    }
    
    private static String decodeChars(final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            array[i] = (char)(array[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 20 : 56) : 102) : 46) : 76));
        }
        return new String(array).intern();
    }
    
    private static char[] toCharArray(final String s) {
        final char[] charArray = s.toCharArray();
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
            if (verbose || (n = inputStream.read()) > 0) {
                do {
                    final int length = DerEncoder.readLength(inputStream);
                    if (n != 48) {
                        inputStream.read(new byte[length], 0, length);
                    }
                    else {
                        while (true) {
                            final int read = inputStream.read();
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
        final String s = SignedDataBuilder.decodedStrings[1];
        final String s2 = SignedDataBuilder.decodedStrings[0];
        final byte[] version = new DerInteger().fromInt(1);
        try {
            this.encodedCertificate = this.x509Certificate.getEncoded();
        }
        catch (CertificateEncodingException ex) {
            ex.printStackTrace();
        }
        final DerEncoder derEncoder = new DerEncoder();
        final OidCodec oidCodec = new OidCodec();
        final byte[] array = DerSet.encode(DerSequence.encode(this.appendNullTag(oidCodec.fromDotted(s))));
        final byte[] array2 = DerSequence.encode(oidCodec.fromDotted(s2));
        final byte[] certificates = derEncoder.encodeTagged((byte)(-96), this.encodedCertificate);
        final byte[] generate = this.signer.generate();
        byte[] array3 = null;
        byte[] array4;
        int n;
        if (this.extra != null) {
            this.signer.setExtra(this.extra);
            array3 = this.signer.generate();
            array4 = new byte[generate.length + array3.length];
            n = generate.length;
        }
        else {
            array4 = new byte[generate.length];
            n = generate.length;
        }
        System.arraycopy(generate, 0, array4, 0, generate.length);
        if (this.extra != null) {
            System.arraycopy(array3, 0, array4, n, array3.length);
        }
        final byte[] signerInfos = DerSet.encode(array4);
        final byte[] array5 = new byte[version.length + array.length + array2.length + certificates.length + signerInfos.length];
        System.arraycopy(version, 0, array5, 0, version.length);
        final int n2 = 0 + version.length;
        System.arraycopy(array, 0, array5, n2, array.length);
        final int n3 = n2 + array.length;
        System.arraycopy(array2, 0, array5, n3, array2.length);
        final int n4 = n3 + array2.length;
        System.arraycopy(certificates, 0, array5, n4, certificates.length);
        System.arraycopy(signerInfos, 0, array5, n4 + certificates.length, signerInfos.length);
        final byte[] result = DerSequence.encode(array5);
        if (Resource.enabled) {
            SignatureData.verbose = !verbose;
        }
        return result;
    }
    
    SignerInfoBuilder getSigner() {
        return this.signer;
    }
    
    void setExtra(final byte[] extra) {
        this.extra = extra;
    }
    
    TimestampToken getTimestamp() {
        return this.timestampToken;
    }
}
