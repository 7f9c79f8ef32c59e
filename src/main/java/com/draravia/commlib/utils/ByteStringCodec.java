/*
 * Wraps android.util.Base64: encode writes one line with no breaks, while decode also accepts text
 * split into lines, and malformed text makes decode throw IllegalArgumentException.
 */
package com.draravia.commlib.utils;

import android.util.Base64;

/**
 * Turns cipher bytes into text and back (Base64, one line), so that XxteaCipher's results can
 * travel as a request or response body.
 */
public final class ByteStringCodec {

    private ByteStringCodec() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
