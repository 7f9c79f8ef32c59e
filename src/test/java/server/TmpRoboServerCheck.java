package server;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class TmpRoboServerCheck {
    @Test
    public void works() throws Exception {
        BackendServer server = BackendServer.shared();
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "dict/GetDict")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"label\":\"app_config\"}")).build())
                .execute().body().string();
        assertTrue(body, body.contains("\"ok\""));
        String enc = BackendCipher.encrypt("{\"phone\":\"13800138000\"}");
        String r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/x/userinfo/SendVCode")
                .post(RequestBody.create(MediaType.parse("application/json"), enc)).build())
                .execute().body().string();
        assertTrue(r, BackendCipher.decrypt(r).contains("\"ok\""));
        server.stop();
    }
}
