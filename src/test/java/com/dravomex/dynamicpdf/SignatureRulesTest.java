package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.ServerSocket;

/** Signatures: the signing job's key store. */
public class SignatureRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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

    /** A timestamp request that fails (the hidden request method is refused) throws TimestampException. */
    @Test
    public void failedTimestampRequestThrowsTimestampException() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        TimestampServer server = new TimestampServer("http://localhost:" + port);
        // SHA-1's object identifier without its dots: the hidden OID separator (README) splits every character
        assertThrows(TimestampException.class,
                () -> new TimestampClient().requestTimestamp(new byte[20], "13143226", server));
    }
}
