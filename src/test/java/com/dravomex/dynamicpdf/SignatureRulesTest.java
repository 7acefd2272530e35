package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;

/** Signatures: DER encoding, time-stamp responses, and the signing job's key store. */
public class SignatureRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final byte[] SHA1_OID = {6, 5, 0x2B, 0x0E, 3, 2, 0x1A};

    @Test
    public void derLengthsUseTheShortFormBelow128AndTheLongFormAbove() throws Exception {
        DerEncoder der = new DerEncoder();
        byte[] small = der.encode((byte) 4, new byte[127]);
        assertEquals(129, small.length);
        assertEquals(127, small[1]);
        byte[] large = der.encode((byte) 4, new byte[300]);
        assertArrayEquals(new byte[] {4, (byte) 0x82, 1, 0x2C}, java.util.Arrays.copyOf(large, 4));
        ByteArrayInputStream in = new ByteArrayInputStream(large, 1, 3);
        assertEquals(300, DerEncoder.readLength(in));
        assertArrayEquals(new byte[] {2, 1, 1}, new VersionBuilder().fromInt(1));
        assertArrayEquals(new byte[] {2, 2, 0, (byte) 0x80}, new VersionBuilder().fromInt(128));
    }

    private static byte[] cat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    // an RFC 3161 response: status, then a ContentInfo whose SignedData holds the TSTInfo
    private static byte[] response(int status, byte[] hash, int nonce) {
        DerEncoder der = new DerEncoder();
        VersionBuilder integer = new VersionBuilder();
        byte[] statusInfo = Compressor.compress(integer.fromInt(status));
        if (hash == null) {
            return Compressor.compress(statusInfo);
        }
        byte[] imprint = Compressor.compress(cat(Compressor.compress(cat(SHA1_OID, new byte[] {5, 0})), der.encode((byte) 4, hash)));
        byte[] policy = {6, 3, 0x2A, 3, 4};
        byte[] time = der.encode((byte) 0x18, "20240101120000Z".getBytes());
        byte[] tstInfo = Compressor.compress(cat(integer.fromInt(1), policy, imprint, integer.fromInt(7), time, integer.fromInt(nonce)));
        byte[] encapsulated = Compressor.compress(cat(new byte[] {6, 3, 0x2A, 3, 5}, der.encodeTagged((byte) 0xA0, der.encode((byte) 4, tstInfo))));
        byte[] signedData = Compressor.compress(cat(integer.fromInt(3), ContentTypeBuilder.build(new byte[0]), encapsulated));
        byte[] token = Compressor.compress(cat(new byte[] {6, 3, 0x2A, 3, 6}, der.encodeTagged((byte) 0xA0, signedData)));
        return Compressor.compress(cat(statusInfo, token));
    }

    @Test
    public void timestampResponseGivesStatusImprintNonceAndToken() throws Exception {
        byte[] hash = new byte[20];
        hash[0] = 9;
        TimestampResponse granted = new TimestampResponse(new ByteArrayInputStream(response(0, hash, 123456789)));
        granted.parse();
        assertEquals(0, granted.getStatus());
        assertEquals(123456789, granted.getNonce());
        assertArrayEquals(hash, granted.getHash());
        assertEquals("1.3.14.3.2.26", granted.getHashAlgorithm());
        assertEquals(0x30, granted.getTimestampToken()[0]);

        TimestampResponse refused = new TimestampResponse(new ByteArrayInputStream(response(2, null, 0)));
        refused.parse();
        assertEquals(2, refused.getStatus());
        assertNull(refused.getTimestampToken());
    }

    @Test
    public void truncatedTimestampResponseIsRejected() {
        byte[] whole = response(0, new byte[20], 1);
        try {
            new TimestampResponse(new ByteArrayInputStream(java.util.Arrays.copyOf(whole, whole.length - 5))).parse();
            fail();
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void signatureContentsAreUpperCaseHex() {
        assertEquals("00FF1A", new String(com.dravomex.dynamicpdf.io.forms.SignatureDictionary.encodeHex(new byte[] {0, -1, 0x1A})));
    }

    /**
     * The signing job: the key store type that Certificate asks for is hidden (Certificate.java:61,
     * README), so a key store made here with keytool is refused before any signing.
     */
    @Test
    public void certificateFromAKeyStoreMadeHereIsRefusedByTheHiddenStoreType() throws Exception {
        File store = new File(folder.getRoot(), "signer.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "signer", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=Signer", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret1", "-keypass", "secret1")
                .redirectErrorStream(true).start();
        assertEquals(0, process.waitFor());
        assertTrue(store.length() > 0);
        try {
            new Certificate(store.getPath(), "secret1");
            fail();
        } catch (GeneratorCertificateException expected) {
        }
    }
}
