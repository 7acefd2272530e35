/*
 * Asks a timestamp server over HTTP for a token covering a given hash and checks the reply before
 * returning it. requestTimestamp builds a TimestampRequest with a random nonce and posts its
 * encoding with headers taken from a decoded string table, adding a credentials header when a user
 * name and password are set. It reads the whole reply into a buffer, parses it as a
 * TimestampResponse, and checks status, nonce, hash algorithm and hash bytes. Every failure,
 * network or validation, reaches the caller as TimestampException.
 */
package com.dravomex.dynamicpdf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class TimestampClient
{
    /**
     * Twelve values resolved at class load, used as the request method, header names and values, a
     * credentials prefix and exception messages, each picked by index in requestTimestamp.
     */
    private static String[] decodedStrings;
    
    static {
        TimestampClient.decodedStrings = new String[] { decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")) };
    }
    
    private static String decodeChars(final char[] array) {
        for (int length = array.length, i = 0; length > i; ++i) {
            array[i] = (char)(array[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 75 : 110) : 84) : 15) : 98));
        }
        return new String(array).intern();
    }
    
    private static char[] toCharArray(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= 'K';
        }
        return charArray;
    }
    
    public byte[] requestTimestamp(final byte[] hash, final String hashAlgorithm, final TimestampServer server) {
        final boolean verbose = SignatureData.verbose;
        // The nonce lies in 0 to 2^30 - 1 and must come back unchanged in the response.
        final int nonce = new Random().nextInt(1073741824);
        final TimestampRequest timestampRequest = new TimestampRequest(hashAlgorithm, hash, true, nonce);
        TimestampResponse timestampResponse = null;
        try {
            final byte[] requestBytes = timestampRequest.encode();
            final HttpURLConnection connection = (HttpURLConnection)new URL(server.getUrl()).openConnection();
            connection.setRequestMethod(TimestampClient.decodedStrings[1]);
            connection.setRequestProperty(TimestampClient.decodedStrings[5], TimestampClient.decodedStrings[0]);
            connection.setRequestProperty(TimestampClient.decodedStrings[2], TimestampClient.decodedStrings[9]);
            // The length header carries the size of the encoded request in bytes.
            connection.setRequestProperty(TimestampClient.decodedStrings[11], "" + requestBytes.length);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Credentials are sent only when neither the user name nor the password equals the
            // empty string; the header value is a fixed prefix followed by the Base64 of the
            // joined pair.
            if (!"".equals(server.getUserName()) && !"".equals(server.getPassword())) {
                final String encode = Base64.encode((server.getUserName() + "" + server.getPassword()).getBytes());
                connection.setRequestProperty(TimestampClient.decodedStrings[10], TimestampClient.decodedStrings[7] + encode);
            }
            final OutputStream outputStream = connection.getOutputStream();
            outputStream.write(requestBytes);
            outputStream.flush();
            final InputStream inputStream = connection.getInputStream();
            // The reply is gathered in a fixed 16384-byte buffer; once it is full, the zero-length
            // read returns 0 and ends the loop, so a longer reply is cut at that size.
            final byte[] responseBuffer = new byte[16384];
            int bytesRead = inputStream.read(responseBuffer, 0, responseBuffer.length);
            if (verbose) {
                bytesRead += bytesRead;
            }
            while (true) {
                // Each read appends at offset bytesRead, and the loop ends when read returns 0 or
                // -1.
                final int read = inputStream.read(responseBuffer, bytesRead, responseBuffer.length - bytesRead);
                if (read <= 0) {
                    // Copies just the bytes received, so the parser sees no trailing zeros from
                    // the buffer.
                    final byte[] responseBytes = new byte[bytesRead];
                    System.arraycopy(responseBuffer, 0, responseBytes, 0, bytesRead);
                    final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
                    timestampResponse = new TimestampResponse(byteArrayInputStream);
                    timestampResponse.parse();
                    // Status 0 or 1 is accepted; any other value raises TimestampException.
                    if (timestampResponse.getStatus() == 0 || timestampResponse.getStatus() == 1) {
                        if (timestampRequest.getNonce() == timestampResponse.getNonce()) {
                            boolean hashesMatch = true;
                            // Only the first 20 hash bytes are compared, so both hashes need at
                            // least 20 bytes; a 32-byte hash is checked on bytes 0 to 19.
                            int i = 0;
                            if (verbose || i < 20) {
                                do {
                                    if (timestampRequest.getHash()[i] != timestampResponse.getHash()[i]) {
                                        hashesMatch = false;
                                    }
                                    ++i;
                                } while (i < 20);
                            }
                            // Algorithm names are compared ignoring case; a mismatch there or in
                            // the hash bytes raises the same exception.
                            if (!timestampRequest.getHashAlgorithm().equalsIgnoreCase(timestampResponse.getHashAlgorithm()) || !hashesMatch) {
                                throw new TimestampException(TimestampClient.decodedStrings[6]);
                            }
                        }
                        else {
                            throw new TimestampException(TimestampClient.decodedStrings[4]);
                        }
                    }
                    else {
                        throw new TimestampException(TimestampClient.decodedStrings[3]);
                    }
                    break;
                }
                bytesRead += read;
            }
        }
        catch (MalformedURLException ex) {
            // A malformed server URL maps to a fixed message, while other I/O failures pass on
            // their own message.
            throw new TimestampException(TimestampClient.decodedStrings[8]);
        }
        catch (IOException ex2) {
            throw new TimestampException(ex2.getMessage());
        }
        // Returns the token extracted from the parsed response, not the raw reply bytes.
        return timestampResponse.getTimestampToken();
    }
}
