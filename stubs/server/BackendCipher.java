// Stands in for the app's backend (stubs/server): the @Encrypt body cipher, server side.
package server;

import com.draravia.commlib.utils.XxteaCipher;

/**
 * The cipher of the app's {@code @Encrypt} endpoints: XXTEA over the UTF-8 text, written as
 * Base64, with the key from system property {@code app.cipherKey} (the setting api.AppConfig
 * reads). It calls the same XxteaCipher pair as the app's YddUtils.encrypt/decrypt:
 * {@code decryptToBase64} turns plain text into cipher text and {@code encryptToStringWithEncodedKey}
 * turns it back (XxteaCipher's method names have the two directions the other way round).
 */
public final class BackendCipher {

    public static final String DEFAULT_KEY = "local-stand-in-key";

    private BackendCipher() {
    }

    public static String key() {
        return System.getProperty("app.cipherKey", DEFAULT_KEY);
    }

    public static String encrypt(String plain) {
        return XxteaCipher.decryptToBase64(plain, key());
    }

    /** The plain text, or null when the text is not cipher text under this key. */
    public static String decrypt(String cipherText) {
        try {
            return XxteaCipher.encryptToStringWithEncodedKey(cipherText.trim(), key());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
