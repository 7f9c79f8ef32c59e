/*
 * A single instance holds the latest token. The push services set it, and syncPushToken posts it
 * through HttpClient as the push_token field of the request body.
 */
package push;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiService;
import callback.HttpCallback2;
import callback.HttpClient;

/**
 * The device's push token, as the push services hand it over, and its upload to the server.
 */
public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /**
     * Volatile, since setToken and the reads may run on different threads. Never null, because
     * setToken maps null to an empty string.
     */
    private volatile String token = "";

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public String getToken() {
        return token;
    }

    /** Sends the token to the server (s/userinfo/UpdatePushToken); nothing without a token. */
    public void syncPushToken() {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("push_token", token);
        // The answer is not used: both success and failure end silently, and a failed upload is
        // not retried here.
        HttpClient.request(ApiService.getApi().updatePushToken(ApiService.toRequestBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
            }

            @Override
            public void httpFail(String msg, int code) {
            }
        });
    }
}
