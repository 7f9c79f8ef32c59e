/*
 * Runs a backend on a free port for each test and talks to it over real HTTP using the app's
 * cipher. encryptedPost encrypts the JSON body with the default key and decrypts the reply. The
 * first test requests an SMS code, reads that code from the server state and logs in with it. It
 * then fetches the user info with the returned token. The second test sends a code that is sure to
 * differ and expects the refusal message.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.draravia.commlib.utils.XxteaCipher;
import com.draravia.ydd.bean.LoginInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The backend stand-in's SMS login, spoken as the app's @Encrypt calls speak it. */
public class BackendServerTest {
    /**
     * Port 0 lets the system pick a free port, which baseUrl then reports; JUnit builds a new
     * instance for each test, so each test gets its own server, and stop ends it.
     */
    private final BackendServer server = BackendServer.start(0);
    private final Gson gson = new Gson();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void smsCodeLogsInAndUserInfoComesFromState() throws Exception {
        assertEquals("ok", encryptedPost("x/userinfo/SendVCode", "{\"phone\":\"13800138000\"}", null).get("status").getAsString());
        // sentSmsCode reads the code the server generated for this phone, the one an SMS would
        // carry.
        String code = server.state().sentSmsCode("13800138000");
        LoginInfoBean login = gson.fromJson(encryptedPost("x/userinfo/PhoneLogin3",
                "{\"phone\":\"13800138000\",\"code\":\"" + code + "\"}", null), LoginInfoBean.class);
        assertEquals("ok", login.getStatus());
        // The phone was never seen before, so the login reports a new user.
        assertTrue(login.getRes().ifnew);
        assertNotNull(login.getRes().getToken());

        // This path is sent with the token header; the empty body is still encrypted and sent.
        JsonObject info = encryptedPost("xs/userinfo/UserInfo2", "", login.getRes().getToken()).getAsJsonObject("res");
        assertEquals(login.getRes().getUid(), info.get("uid").getAsInt());
        assertEquals("13800138000", info.get("phone").getAsString());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        encryptedPost("x/userinfo/SendVCode", "{\"phone\":\"13800138000\"}", null);
        // Picks whichever of two values differs from the real code, so the code sent is always
        // wrong.
        String wrong = "000000".equals(server.state().sentSmsCode("13800138000")) ? "111111" : "000000";
        JsonObject reply = encryptedPost("x/userinfo/PhoneLogin4", "{\"phone\":\"13800138000\",\"code\":\"" + wrong + "\"}", null);
        assertEquals("fail", reply.get("status").getAsString());
        assertEquals("验证码错误或已过期", reply.get("msg").getAsString());
    }

    /** Posts the body encrypted and decrypts the answer, as SecureInterceptor does with YddUtils. */
    private JsonObject encryptedPost(String path, String json, String token) throws Exception {
        String key = BackendCipher.DEFAULT_KEY;
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            // decryptToBase64 is the call that turns the plain JSON into the request body;
            // encryptToStringWithEncodedKey does the reverse for the reply below.
            out.write(XxteaCipher.decryptToBase64(json, key).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Reads the whole reply in 4 KB chunks until the end of the stream.
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
        }
        // The reply body is read as UTF-8, then turned back into plain JSON with the same key.
        String plain = XxteaCipher.encryptToStringWithEncodedKey(body.toString("UTF-8"), key);
        return gson.fromJson(plain, JsonObject.class);
    }
}
