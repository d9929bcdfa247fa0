/*
 * Static hashing and signature helpers that share no state: a 32-bit FNV-style hash with extra bit
 * mixing, a hex SHA-1 of a file's bytes, a hex MD5 of a string, and an RSA signature check against
 * a Base64 public key. getFileSHA1 and verify catch every exception, print it and return "" or
 * false, while md5Hex catches only a missing MD5 algorithm and then returns null.
 */
package com.tencent.edu.utils.digest;

import com.tencent.edu.webview.util.Base64Util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class DigestSignUtil {
    /**
     * Null input returns 0, but an empty array still runs the mixing steps on the starting value.
     * Each byte is sign-extended before the XOR, so a byte such as 0x80 (-128) flips the top 24
     * bits as well, and the multiply wraps silently on overflow.
     */
    public static int getFNVHash(byte[] b) {
        if (b == null) {
            return 0;
        }

        int BeginHash = 0x811c9dc5;
        final int Prime = 0x01000193;
        int hash = BeginHash;
        for (byte aB : b) {
            hash = (hash ^ aB) * Prime;
        }
        // The final steps spread low-order changes across the whole word; the right shifts are
        // signed, so the sign bit is copied in.
        hash += hash << 13;
        hash ^= hash >> 7;
        hash += hash << 3;
        hash ^= hash >> 17;
        hash += hash << 5;
        return hash;
    }

    public static String getFileSHA1(String path) {
        String ret = "";
        try {
            ret = getHash(path, "SHA1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The finally block closes the stream when opening, reading or digesting throws; the read loop
     * ends when read returns 0 or -1.
     */
    private static String getHash(String path, String algorithm)
            throws Exception {
        InputStream fis = null;
        try {
            fis = new FileInputStream(path);
            byte[] buffer = new byte[4096];
            MessageDigest md = MessageDigest.getInstance(algorithm);
            int readLen;
            while ((readLen = fis.read(buffer)) > 0) {
                md.update(buffer, 0, readLen);
            }
            fis.close();
            return HexUtil.toHexString(md.digest());
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * getBytes uses the platform default charset, so non-ASCII input can hash differently between
     * devices; a null str throws rather than returning null.
     */
    public static String md5Hex(String str) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            return HexUtil.toHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * publicKeystr holds a Base64 X.509 key. Any failure, such as bad Base64 or a null argument,
     * returns false, the same result as a signature that does not match.
     */
    public static boolean verify(String publicKeystr, byte[] message, byte[] sign) {
        try {
            byte[] key_byte = Base64Util.decode(publicKeystr.getBytes("UTF-8"), 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Signature signature = Signature.getInstance("SHA1withRSA");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(key_byte));
            signature.initVerify(publicKey);
            signature.update(message);
            return signature.verify(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
