/*
 * Digests a string's bytes with MessageDigest and hex-encodes the first 16 digest bytes into a
 * 32-character string, printing any error and returning null instead of throwing.
 */
package com.ixnelia.gmm.tradebookmodule.util;

import java.security.MessageDigest;

public class DigestUtil {
    private static final char[] HEX_CHARS = {};

    public static String hash(String content) {
        try {
            // getBytes uses the platform default charset, so non-ASCII input can produce different
            // bytes on different devices.
            return hashHex(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // hex-encodes the first 16 bytes of the digest
    public static String hashHex(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(data);
            byte[] bytes = md.digest();
            char[] chars = new char[32];
            int offset = 0;
            for (int i = 0; i < 16; i++){
                byte b = bytes[i];
                // b>>>4 first widens the signed byte to an int, so & 15 is needed to keep only the
                // high nibble. For 0xFF (-1), the shift gives 0x0FFFFFFF and the mask leaves 15.
                chars[offset++] = HEX_CHARS[b>>>4 & 15];
                chars[offset++] = HEX_CHARS[b&15];
            }
            return new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void main(String [] args){
        System.out.println(hash(""));
    }
}
