/*
 * Wraps the body cipher in two static calls, both fixed to AppConfig.CIPHER_KEY, so Java and
 * Kotlin callers share one key: encrypt for outgoing text, decrypt for incoming text.
 */
package app.ui

import api.AppConfig
import com.draravia.commlib.utils.XxteaCipher

/**
 * The body cipher of the @Encrypt protocol (SecureInterceptor): request bodies go out encrypted,
 * response bodies come back encrypted, both with the key AppConfig.CIPHER_KEY.
 */
object YddUtils {

    /**
     * Recipe (the stand-in backend does the same):
     * - encrypt(text) = XxteaCipher.decryptToBase64(text, key): the UTF-8 bytes of text, XXTEA
     *   with the UTF-8 bytes of key (zero-padded or cut to 16 bytes) and the length word appended,
     *   then standard Base64 on one line (ByteStringCodec.encode, Base64.NO_WRAP).
     * - decrypt(data) = XxteaCipher.encryptToStringWithEncodedKey(data, key): Base64-decode, XXTEA
     *   decrypt with the same key, the bytes read as UTF-8.
     * XxteaCipher's method names are swapped against what they do; these two are a matching pair.
     */
    @JvmStatic
    fun encrypt(text: String): String {
        // A null result from the cipher becomes an empty string, so callers always get a non-null
        // body.
        return XxteaCipher.decryptToBase64(text, AppConfig.CIPHER_KEY) ?: ""
    }

    /** The plain text, or null when data is null or not a body encrypted with the key. */
    @JvmStatic
    fun decrypt(data: String?): String? {
        // Null input returns before the cipher is reached.
        if (data == null) return null
        return XxteaCipher.encryptToStringWithEncodedKey(data, AppConfig.CIPHER_KEY)
    }
}
