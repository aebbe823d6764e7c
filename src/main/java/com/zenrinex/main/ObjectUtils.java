/*
 * bytesToHexString maps each byte's two nibbles through HEX, high nibble first.
 */
package com.zenrinex.main;

/**
 * Byte helpers for the log.
 */
public class ObjectUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** The bytes as lower-case hex text without separators; null for null. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // & 0xf removes the sign extension: (byte) 0xA5 is −91, −91 >> 4 is −6, and & 0xf
            // gives 10, which is 'a'; the low nibble 5 completes "a5".
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }
}
