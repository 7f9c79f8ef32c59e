package com.draravia.commlib.utils;

import java.io.UnsupportedEncodingException;

/**
 * Runs XXTEA rounds over byte arrays packed into little-endian 32-bit words, with keys cut or
 * zero-padded to 16 bytes (four words). encryptBytes packs its input without a length word, runs
 * decryptWords, then reads the last word as a byte count to trim the output. decryptBytes appends
 * the byte count as an extra word, runs encryptWords and returns every word. The String variants
 * convert with UTF-8 and ByteStringCodec, and each wrapper returns null when its inner step does.
 */
public final class XxteaCipher {

    /**
     * Round constant of the XXTEA algorithm; the running sum changes by it once per round.
     */
    public static final int DELTA = 0x9e3779b9;

    public static final byte[] encryptWithStringKey(byte[] src, String key) {
        try {
            return encryptBytes(src,key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static final byte[] encryptBytes(byte[] src, byte[] key) {
        // Empty input is returned as the same array. Otherwise a null result means the trailing
        // length word fell outside the valid range, e.g. three words need a value from 5 to 8.
        if (src.length == 0) {
            return src;
        } else {
            int[] v = bytesToWords(src, false);
            int[] k = bytesToWords(padKeyTo16Bytes(key), false);
            return wordsToBytes(decryptWords(v, k), true);
        }
    }

    /**
     * Reverses encryptWords in place on v; with fewer than two words nothing changes. rounds =
     * 52/(n+1)+6, so 2 words give 52/2+6 = 32 rounds.
     */
    public static int[] decryptWords(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int rounds = 52 / (n + 1) + 6;
        int y = v[0];
        // sum starts at rounds*DELTA, wrapping in int arithmetic, and falls by DELTA each round,
        // so it reaches exactly 0 after rounds steps and replays encryptWords' sums in reverse.
        for (int sum = rounds * DELTA; sum != 0; sum -= DELTA) {
            int e = sum >>> 2 & 3;
            int p;
            for (p = n; p > 0; p--) {
                int z = v[p - 1];
                y = v[p] - mix(sum, y, z, p, e, k);
                v[p] = y;
            }
            int z = v[n];
            // The loop leaves p at 0, so the first word is undone with key index e, and z is the
            // last word, already restored this round.
            y = v[0] - mix(sum, y, z, p, e, k);
            v[0] = y;
        }
        return v;
    }

    /**
     * src is decoded by ByteStringCodec first; the key is taken as UTF-8 text.
     */
    public static final byte[] encryptWithEncodedKey(String src, String key) {
        byte[] bytesSrc = ByteStringCodec.decode(src);
        return encryptWithStringKey(bytesSrc,key);
    }

    public static final byte[] encryptBytesWithEncodedKey(String src, byte[] key) {
        byte[] bytesSrc = ByteStringCodec.decode(src);
        return encryptBytes(bytesSrc,key);
    }

    public static final String encryptToStringWithEncodedKey(String src, String key) {
        try {
            byte[] encryptBytes = encryptWithEncodedKey(src,key);
            if (encryptBytes == null) {
                return null;
            } else {
                // new String replaces malformed UTF-8 sequences, so only outputs that are valid
                // UTF-8 convert back to the same bytes; any exception gives null.
                String encryptStr = new String(encryptBytes, "UTF-8");
                return encryptStr;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static final String encryptBytesToStringWithEncodedKey(String src, byte[] key) {
        try {
            byte[] encryptBytes = encryptBytesWithEncodedKey(src,key);
            if (encryptBytes == null) {
                return null;
            } else {
                String ret = new String(encryptBytes, "UTF-8");
                return ret;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static final String encryptToString(byte[] src, String key) {
        try {
            byte[] encryptBytes = encryptWithStringKey(src,key);
            if (encryptBytes == null) {
                return null;
            } else {
                String ret = new String(encryptBytes, "UTF-8");
                return ret;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static final String encryptBytesToString(byte[] src, byte[] key) {
        try {
            byte[] encryptBytes = encryptBytes(src,key);
            if (encryptBytes == null) {
                return null;
            } else {
                String ret = new String(encryptBytes, "UTF-8");
                return ret;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static final byte[] decryptWithStringKey(String src, String key) {
        try {
            return decryptBytes(src.getBytes("UTF-8"),key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static final byte[] decryptBytesWithStringKey(String src, byte[] key) {
        try {
            return decryptBytes(src.getBytes("UTF-8"),key);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static final byte[] decryptBytesWithKeyString(byte[] src, String key) {
        try {
            return decryptBytes(src,key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static final byte[] decryptBytes(byte[] src, byte[] key) {
        // Every non-empty input gains a length word, so at least two words reach encryptWords and
        // the rounds always run. The output is 4 × (ceil(len/4) + 1) bytes, e.g. 5 bytes give 3
        // words and 12 bytes.
        if (src.length == 0) {
            return src;
        } else {
            int[] v = bytesToWords(src, true);
            int[] k = bytesToWords(padKeyTo16Bytes(key), false);
            return wordsToBytes(encryptWords(v, k), false);
        }
    }

    /**
     * Forward rounds in place: sum rises by DELTA each round, and words 0 to n-1 are each mixed
     * with their right neighbour y and the previous result z before the last word wraps around to
     * v[0]. For example, 3 words give 52/3+6 = 23 rounds.
     */
    public static int[] encryptWords(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int rounds = 52 / (n + 1) + 6;
        int z = v[n];
        int sum = 0;
        while (rounds-- > 0) {
            sum += DELTA;
            int e = sum >>> 2 & 3;
            int p;
            for (p = 0; p < n; p++) {
                int y = v[p + 1];
                z = v[p] + mix(sum, y, z, p, e, k);
                v[p] = z;
            }
            int y = v[0];
            z = v[n] + mix(sum, y, z, p, e, k);
            v[n] = z;
        }
        return v;
    }

    /**
     * The bytes are passed to ByteStringCodec.encode; a null from the earlier step passes through
     * as null.
     */
    public static final String decryptToBase64(String src, String key) {
        byte[] decryptBytes = decryptWithStringKey(src,key);
        if (decryptBytes == null) {
            return null;
        } else {
            String decryptData = ByteStringCodec.encode(decryptBytes);
            return decryptData;
        }
    }

    public static final String decryptBytesToBase64(String src, byte[] key) {
        byte[] decryptBytes = decryptBytesWithStringKey(src,key);
        if (decryptBytes == null) {
            return null;
        } else {
            String decryptData = ByteStringCodec.encode(decryptBytes);
            return decryptData;
        }
    }

    public static final String decryptBytesWithKeyToBase64(byte[] src, String key) {
        byte[] decryptBytes = decryptBytesWithKeyString(src,key);
        if (decryptBytes == null) {
            return null;
        } else {
            String decryptData = ByteStringCodec.encode(decryptBytes);
            return decryptData;
        }
    }

    public static final String decryptBytesToBase64String(byte[] src, byte[] key) {
        byte[] decryptBytes = decryptBytes(src,key);
        if (decryptBytes == null) {
            return null;
        } else {
            String decryptData = ByteStringCodec.encode(decryptBytes);
            return decryptData;
        }
    }

    public static int mix(int sum, int y, int z, int p, int e, int[] k) {
        // Java precedence makes this A ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z)), with the shifts
        // inside A binding before ^. The key index is always 0 to 3, so k needs four words, which
        // padKeyTo16Bytes guarantees.
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    /**
     * A 16-byte key is returned as the same array; shorter keys are zero-padded, e.g. 5 bytes plus
     * 11 zeros, and longer keys keep only their first 16 bytes.
     */
    public static byte[] padKeyTo16Bytes(byte[] key) {
        if (key.length == 16) {
            return key;
        } else {
            byte[] paddedKey = new byte[16];
            if (key.length < 16) {
                System.arraycopy(key, 0, paddedKey, 0, key.length);
            } else {
                System.arraycopy(key, 0, paddedKey, 0, 16);
            }

            return paddedKey;
        }
    }

    public static byte[] wordsToBytes(int[] words, boolean includeLength) {
        // Bytes come out little-endian: byte i comes from bits 8*(i%4) of word i/4. With
        // includeLength the last word is the byte count and must lie in n-3 to n, where n is 4
        // bytes per data word.
        int n = words.length << 2;
        int size;
        if (includeLength) {
            size = words[words.length - 1];
            n -= 4;
            if (size < n - 3 || size > n) {
                return null;
            }

            n = size;
        }

        byte[] bytes = new byte[n];

        for (size = 0; size < n; ++size) {
            bytes[size] = (byte) (words[size >>> 2] >>> ((size & 3) << 3));
        }

        return bytes;
    }

    /**
     * The word count is ceil(len/4), so 5 bytes give 2 words with the unused high bytes of the
     * last word left at zero; includeLength appends the byte length as one more word.
     */
    public static int[] bytesToWords(byte[] bytes, boolean includeLength) {
        int n;
        if ((bytes.length & 3) == 0) {
            n = bytes.length >>> 2;
        } else {
            n = (bytes.length >>> 2) + 1;
        }

        int[] words;
        if (includeLength) {
            words = new int[n + 1];
            words[n] = bytes.length;
        } else {
            words = new int[n];
        }

        int size = bytes.length;

        for (n = 0; n < size; ++n) {
            // Masking with 255 stops a negative byte from sign-extending across the whole word
            // before the shift.
            words[n >>> 2] |= (255 & bytes[n]) << ((n & 3) << 3);
        }

        return words;
    }
}
