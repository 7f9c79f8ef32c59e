/*
 * Hashes the UTF-8 bytes of the text with MD5 and writes the 16-byte digest as hex, one byte at a
 * time, high half first.
 */
package com.draravia.commlib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encryption of secrets before they are sent (the pay password).
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * The MD5 digest of the UTF-8 text as 32 lower-case hex digits; null gives null.
     */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The & 0xf undoes sign extension: byte 0xA5 is -91, and -91 >> 4 is -6, whose low
                // four bits give 10, written 'a'. forDigit gives lower-case letters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5, so this exception is not expected and is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
