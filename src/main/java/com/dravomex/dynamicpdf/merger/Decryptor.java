/*
 * Works out a document's file key from its Encrypt dictionary and a password, then decrypts each
 * string or stream with it. For revision 5 and up, create checks the password as owner and then as
 * user password with SHA-256 based hashes, and unwraps the key with AES. Below that, it derives an
 * MD5 key as user password and, if that fails, recovers the user password from O using the owner
 * password. The flags that create sets choose in decrypt between returning the data unchanged,
 * RC4, or AES-CBC with a per-object key or the file key itself.
 */
package com.dravomex.dynamicpdf.merger;

import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the strings and streams of a document encrypted with the standard
 * security handler (PDF 32000-1 7.6.3 and ISO 32000-2 7.6.4: RC4, AES-128 and AES-256).
 */
class Decryptor
{
    /**
     * A 32-byte constant that fills passwords shorter than 32 bytes in padded and is the input
     * that checkUser encrypts or hashes.
     */
    private static final byte[] PAD = {
        (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
        (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
        (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
        (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A};

    /**
     * key is the file key. aes selects AES over RC4. aes256 means the file key is used directly
     * instead of an MD5-derived object key. identity means the data is returned as read.
     */
    private byte[] key;
    private boolean aes;
    private boolean aes256;
    private boolean identity;

    private Decryptor(byte[] key, boolean aes, boolean aes256, boolean identity)
    {
        this.key = key;
        this.aes = aes;
        this.aes256 = aes256;
        this.identity = identity;
    }

    /**
     * Works out the file key from the password (user or owner).
     * @throws MergerException for a wrong password or an unsupported handler
     */
    static Decryptor create(PdfDictionary encrypt, String password, PdfString id, DocumentContext context)
    {
        PdfObject filter = encrypt.get("Filter");
        if (!(filter instanceof PdfName) || !((PdfName) filter).getName().equals("Standard"))
        {
            throw new MergerException("Unsupported security handler.");
        }
        // A missing V or R, or one that is not a number, falls back to 0 and 2.
        int v = number(encrypt, "V", 0);
        int r = number(encrypt, "R", 2);
        byte[] o = ((PdfString) encrypt.get("O")).getBytes();
        byte[] u = ((PdfString) encrypt.get("U")).getBytes();
        boolean aes = false;
        boolean identity = false;
        // Crypt filters exist only from V 4. Below that, aes and identity stay false and RC4 is
        // used.
        if (v >= 4)
        {
            String method = cryptMethod(encrypt);
            aes = method.startsWith("AES");
            identity = method.equals("None");
        }
        try
        {
            if (r >= 5)
            {
                // Revision 5 and later take the password as UTF-8, cut to at most 127 bytes.
                byte[] pw = password.getBytes("UTF-8");
                pw = Arrays.copyOf(pw, Math.min(pw.length, 127));
                byte[] ou = Arrays.copyOf(u, 48);
                byte[] fileKey;
                // The owner check hashes the password with O's validation salt (bytes 32 to 40)
                // and the first 48 bytes of U, and compares the result with O's first 32 bytes.
                if (Arrays.equals(hash(r, pw, Arrays.copyOfRange(o, 32, 40), ou), Arrays.copyOf(o, 32)))
                {
                    // The key salt (bytes 40 to 48) gives the key that unwraps OE into the 32-byte
                    // file key. The user branch below does the same with U's salts, an empty extra
                    // input and UE.
                    fileKey = aes256(hash(r, pw, Arrays.copyOfRange(o, 40, 48), ou), ((PdfString) encrypt.get("OE")).getBytes());
                }
                else if (Arrays.equals(hash(r, pw, Arrays.copyOfRange(u, 32, 40), new byte[0]), Arrays.copyOf(u, 32)))
                {
                    fileKey = aes256(hash(r, pw, Arrays.copyOfRange(u, 40, 48), new byte[0]), ((PdfString) encrypt.get("UE")).getBytes());
                }
                else
                {
                    throw new MergerException("Wrong password.");
                }
                // Revision 5 and later always use AES-256 with the file key directly.
                return new Decryptor(fileKey, true, true, identity);
            }
            int p = number(encrypt, "P", 0);
            // The key length in bytes is 5 for revision 2. Otherwise it is Length divided by 8, so
            // a Length of 128 gives 16 and a missing Length gives 5.
            int length = r == 2 ? 5 : number(encrypt, "Length", 40) / 8;
            PdfObject metadata = encrypt.get("EncryptMetadata");
            // Only from revision 4, and only when EncryptMetadata is explicitly false, does the
            // key derivation take four extra 0xFF bytes.
            boolean skipMetadata = r >= 4 && metadata instanceof PdfBoolean && !((PdfBoolean) metadata).getValue();
            byte[] pw = password.getBytes("ISO-8859-1");
            byte[] fileKey = fileKey(pw, o, p, id.getBytes(), r, length, skipMetadata);
            // The password is first tried as the user password. If the key it gives does not
            // reproduce U, it is treated as the owner password.
            if (!checkUser(fileKey, u, id.getBytes(), r))
            {
                // an owner password gives the user password
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] ownerKey = md5.digest(padded(pw));
                // Revision 3 and later hash the digest 50 more times, and the result is cut to the
                // key length.
                for (int i = 0; r >= 3 && i < 50; i++)
                {
                    ownerKey = md5.digest(ownerKey);
                }
                ownerKey = Arrays.copyOf(ownerKey, length);
                byte[] user = o.clone();
                // Revision 2 decrypts O once with the owner key. Later revisions make 20 passes,
                // from i = 19 down to 0, with the key XORed with i. Because RC4 is symmetric, this
                // recovers the padded user password.
                for (int i = r == 2 ? 0 : 19; i >= 0; i--)
                {
                    user = rc4(xor(ownerKey, r == 2 ? 0 : i), user);
                }
                // The recovered user password goes through the same derivation and check, and
                // failing that, the password is neither user nor owner password.
                fileKey = fileKey(user, o, p, id.getBytes(), r, length, skipMetadata);
                if (!checkUser(fileKey, u, id.getBytes(), r))
                {
                    throw new MergerException("Wrong password.");
                }
            }
            return new Decryptor(fileKey, aes, false, identity);
        }
        catch (MergerException ex)
        {
            // A MergerException such as "Wrong password." is rethrown as it is. Any other
            // exception, such as a missing algorithm or a cipher error, is wrapped with its
            // message.
            throw ex;
        }
        catch (Exception ex)
        {
            throw new MergerException("Can't decrypt: " + ex.getMessage());
        }
    }

    private static int number(PdfDictionary dictionary, String key, int defaultValue)
    {
        PdfObject value = dictionary.get(key);
        // A missing entry, or one that is not a number, gives the default.
        return value instanceof PdfNumber ? ((PdfNumber) value).intValue() : defaultValue;
    }

    /** The CFM of the stream crypt filter: V2, AESV2, AESV3 or None. */
    private static String cryptMethod(PdfDictionary encrypt)
    {
        PdfObject stmF = encrypt.get("StmF");
        // A missing StmF counts as Identity. Identity, a missing CF entry or a missing CFM all
        // give "None", which makes create set identity. Only the stream filter is consulted.
        String name = stmF instanceof PdfName ? ((PdfName) stmF).getName() : "Identity";
        if (name.equals("Identity"))
        {
            return "None";
        }
        PdfObject filters = encrypt.get("CF");
        PdfObject filter = filters instanceof PdfDictionary ? ((PdfDictionary) filters).get(name) : null;
        PdfObject method = filter instanceof PdfDictionary ? ((PdfDictionary) filter).get("CFM") : null;
        return method instanceof PdfName ? ((PdfName) method).getName() : "None";
    }

    private static byte[] padded(byte[] password)
    {
        byte[] result = new byte[32];
        // Passwords over 32 bytes are cut to 32, and shorter ones are filled up from PAD. For
        // example, a 5-byte password takes PAD's first 27 bytes.
        int n = Math.min(32, password.length);
        System.arraycopy(password, 0, result, 0, n);
        System.arraycopy(PAD, 0, result, n, 32 - n);
        return result;
    }

    /** Algorithm 2: the file key from the user password. */
    private static byte[] fileKey(byte[] password, byte[] o, int p, byte[] id, int r, int length, boolean skipMetadata) throws Exception
    {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(padded(password));
        md5.update(o, 0, 32);
        // P enters the digest as four bytes, lowest byte first.
        md5.update(new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
        md5.update(id);
        if (skipMetadata)
        {
            md5.update(new byte[] {-1, -1, -1, -1});
        }
        byte[] key = md5.digest();
        // From revision 3, the first length bytes of the digest are hashed 50 more times.
        for (int i = 0; r >= 3 && i < 50; i++)
        {
            md5.update(key, 0, length);
            key = md5.digest();
        }
        return Arrays.copyOf(key, length);
    }

    /** Algorithms 4 and 5: whether key gives the U entry. */
    private static boolean checkUser(byte[] key, byte[] u, byte[] id, int r) throws Exception
    {
        if (r == 2)
        {
            // Revision 2 compares RC4 of PAD under the key with all 32 bytes of U.
            return Arrays.equals(rc4(key, PAD), Arrays.copyOf(u, 32));
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(PAD);
        byte[] value = md5.digest(id);
        // Later revisions hash PAD and the ID, then encrypt 20 times with the key XORed with 0 to
        // 19, and compare only U's first 16 bytes.
        for (int i = 0; i < 20; i++)
        {
            value = rc4(xor(key, i), value);
        }
        return Arrays.equals(value, Arrays.copyOf(u, 16));
    }

    private static byte[] xor(byte[] key, int value)
    {
        // Every key byte is XORed with the same value. For example, with value 3 a byte 0x10
        // becomes 0x13.
        byte[] result = key.clone();
        for (int i = 0; i < result.length; i++)
        {
            result[i] ^= value;
        }
        return result;
    }

    static byte[] rc4(byte[] key, byte[] data)
    {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++)
        {
            s[i] = i;
        }
        // The key schedule repeats the key cyclically over the 256 entries, so any key length from
        // 1 byte up works.
        for (int i = 0, j = 0; i < 256; i++)
        {
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        // Each output byte is the data byte XORed with the next keystream byte, so the same call
        // both encrypts and decrypts.
        for (int k = 0, i = 0, j = 0; k < data.length; k++)
        {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }

    /** Algorithm 2.A/2.B: the hash of a password with a salt (R5: one SHA-256; R6: the iterated hash). */
    private static byte[] hash(int r, byte[] password, byte[] salt, byte[] userKey) throws Exception
    {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(password);
        sha.update(salt);
        sha.update(userKey);
        byte[] k = sha.digest();
        if (r < 6)
        {
            return k;
        }
        // Revision 6 repeats rounds until the stop test below passes, and k grows to 48 or 64
        // bytes when SHA-384 or SHA-512 is picked.
        for (int round = 0; ; round++)
        {
            int n = password.length + k.length + userKey.length;
            // The input is 64 copies of password, k and userKey, so its length is a multiple of
            // 16, as AES without padding needs.
            byte[] k1 = new byte[n * 64];
            for (int i = 0; i < 64; i++)
            {
                System.arraycopy(password, 0, k1, i * n, password.length);
                System.arraycopy(k, 0, k1, i * n + password.length, k.length);
                System.arraycopy(userKey, 0, k1, i * n + password.length + k.length, userKey.length);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // AES-128 uses the first 16 bytes of k as the key and the next 16 as the IV, which is
            // why k must be at least 32 bytes.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"), new IvParameterSpec(k, 16, 16));
            byte[] e = cipher.doFinal(k1);
            int sum = 0;
            for (int i = 0; i < 16; i++)
            {
                sum += e[i] & 0xFF;
            }
            // The sum of e's first 16 bytes modulo 3 picks the next digest. For example, a sum of
            // 1000 gives 1 and so SHA-384.
            String[] digests = {"SHA-256", "SHA-384", "SHA-512"};
            k = MessageDigest.getInstance(digests[sum % 3]).digest(e);
            // From round 63 on, hashing stops once e's last byte is at most round minus 31, so at
            // round 63 the byte must be 32 or less.
            if (round >= 63 && (e[e.length - 1] & 0xFF) <= round - 31)
            {
                return Arrays.copyOf(k, 32);
            }
        }
    }

    private static byte[] aes256(byte[] key, byte[] encrypted) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // OE and UE are unwrapped with a zero IV and no padding, and only their first 32 bytes are
        // used.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(encrypted, 0, 32);
    }

    /** Decrypts a string or stream of object number/generation. */
    byte[] decrypt(byte[] data, int number, int generation)
    {
        if (identity)
        {
            return data;
        }
        try
        {
            byte[] objectKey = key;
            // Below AES-256, the object key is an MD5 of the file key, the low three bytes of the
            // object number and the low two bytes of the generation.
            if (!aes256)
            {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(key);
                md5.update(new byte[] {(byte) number, (byte) (number >> 8), (byte) (number >> 16), (byte) generation, (byte) (generation >> 8)});
                if (aes)
                {
                    md5.update(new byte[] {'s', 'A', 'l', 'T'});
                }
                // The object key is the file key length plus 5 bytes, at most 16. A 5-byte file
                // key gives 10 bytes, and a 16-byte key gives 16.
                objectKey = Arrays.copyOf(md5.digest(), Math.min(key.length + 5, 16));
            }
            if (!aes)
            {
                return rc4(objectKey, data);
            }
            // AES data must hold a 16-byte IV and at least one block in whole blocks. Data of 16
            // bytes or less becomes empty, and other data that does not fit is returned unchanged.
            if (data.length < 32 || data.length % 16 != 0)
            {
                return data.length <= 16 ? new byte[0] : data;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 bytes are the IV. The rest is decrypted, and its PKCS#5 padding is
            // removed.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(objectKey, "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        }
        catch (Exception ex)
        {
            throw new MergerException("Can't decrypt: " + ex.getMessage());
        }
    }
}
