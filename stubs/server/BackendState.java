// Stands in for the app's backend (stubs/server): the server's in-memory state.
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the backend holds, in memory: users (by uid and phone), login tokens, SMS codes and
 * stored files, plus one state object per area that needs more ({@link #area}). Requests are
 * handled one at a time under this object's lock, so handlers need no locking of their own.
 */
public final class BackendState {

    /** A code stays good this long after it is sent, and may be used again until then. */
    public static final long SMS_CODE_LIFETIME_MILLIS = 5 * 60 * 1000;
    /** The customer-service account (dictionary fruitConfig.customerServiceUid). */
    public static final int CUSTOMER_SERVICE_UID = 8000;

    public static final class StoredFile {
        public final byte[] data;
        public final String contentType;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private static final class SmsCode {
        final String code;
        final long sentAt;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    /** http://127.0.0.1:port/ : every URL the server hands out starts with it. */
    public final String baseUrl;
    public final SecureRandom random = new SecureRandom();
    private final Map<Integer, BackendUser> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private int nextUid = 100001;

    public BackendState(String baseUrl) {
        this.baseUrl = baseUrl;
        BackendUser service = addUser(CUSTOMER_SERVICE_UID, "");
        service.profile.addProperty("nickname", "官方客服");
        service.profile.addProperty("gender", 2);
    }

    // ---- users and logins ----

    public BackendUser user(int uid) {
        return users.get(uid);
    }

    public List<BackendUser> users() {
        return new ArrayList<>(users.values());
    }

    public BackendUser userByPhone(String phone) {
        for (BackendUser user : users.values()) {
            if (!phone.isEmpty() && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** A new account for this phone, with the next free uid. */
    public BackendUser createUser(String phone) {
        while (users.containsKey(nextUid)) {
            nextUid++;
        }
        return addUser(nextUid++, phone);
    }

    private BackendUser addUser(int uid, String phone) {
        BackendUser user = new BackendUser(uid, phone, randomHex(16));
        users.put(uid, user);
        return user;
    }

    /** A fresh login token for the user; earlier tokens of the user stay valid. */
    public String issueToken(BackendUser user) {
        String token = randomHex(24);
        tokens.put(token, user.uid);
        return token;
    }

    public BackendUser userByToken(String token) {
        Integer uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    public void revokeToken(String token) {
        tokens.remove(token);
    }

    /** Sends an SMS code: here the code is printed in the server's log. */
    public String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis()));
        BackendServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to phone (what the SMS would show), or null. */
    public String sentSmsCode(String phone) {
        SmsCode sent = smsCodes.get(phone);
        return sent == null ? null : sent.code;
    }

    /** Whether code is the last code sent to phone and still good. */
    public boolean checkSmsCode(String phone, String code) {
        SmsCode sent = smsCodes.get(phone);
        return sent != null && sent.code.equals(code)
                && System.currentTimeMillis() - sent.sentAt <= SMS_CODE_LIFETIME_MILLIS;
    }

    // ---- files ----

    /** Stores a file under path (as in the URL) and gives its URL. */
    public String storeFile(String path, byte[] data, String contentType) {
        String normalized = Routes.normalize(path);
        files.put(normalized, new StoredFile(data, contentType == null ? "application/octet-stream" : contentType));
        return baseUrl + normalized;
    }

    public StoredFile file(String path) {
        return files.get(Routes.normalize(path));
    }

    /** A file stored under key or under any folder path ending in key. */
    public StoredFile fileByKey(String key) {
        String normalized = Routes.normalize(key);
        StoredFile file = files.get(normalized);
        if (file != null) {
            return file;
        }
        for (Map.Entry<String, StoredFile> entry : files.entrySet()) {
            if (entry.getKey().endsWith("/" + normalized)) {
                return entry.getValue();
            }
        }
        return null;
    }

    // ---- areas ----

    public interface Factory<T> {
        T create();
    }

    /** The state object of one area, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T area(Class<T> type, Factory<T> factory) {
        Object value = areas.get(type);
        if (value == null) {
            value = factory.create();
            areas.put(type, value);
        }
        return (T) value;
    }

    public String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}
