/*
 * Starts an HTTP server on the loopback interface with three fixed routes, builds an API service
 * pointed at the server's port, and checks how HttpClient.request hands each outcome to an
 * HttpCallback2. The callback runs on the main looper, so each test calls await, which idles
 * Robolectric's main looper until the recorder has filled result. The SendVCode route keeps the
 * raw request body and answers with YddUtils.encrypt output. That lets one test check that the
 * body leaves encrypted and that the reply comes back decrypted.
 */
package callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.YddUtils;

/** Requests through HttpClient and SecureInterceptor against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpClientTest {

    private HttpServer server;
    private api.ApiService api;
    /**
     * Written on the server's handler thread and read on the test thread; volatile makes that
     * write visible to the test.
     */
    private volatile String received;
    /**
     * Null until a callback fires, which is what await polls for; afterwards it holds the outcome
     * kind, the text and the code as a string.
     */
    private String[] result;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back below to build the base URL; a
        // backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/dict/GetDict", exchange -> answer(exchange, 200, "{\"status\":\"ok\",\"res\":{}}"));
        server.createContext("/s/userinfo/AddrList", exchange -> answer(exchange, 500, "no addresses"));
        server.createContext("/x/userinfo/SendVCode", exchange -> {
            // The "\\A" delimiter makes next() return the whole body as one token, so received is
            // the exact bytes the client sent.
            received = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            answer(exchange, 200, YddUtils.encrypt("{\"status\":\"ok\",\"msg\":\"已发送\"}"));
        });
        server.start();
        api = ApiClient.createService(api.ApiService.class, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // A zero delay closes the server at once, and the next test then gets a fresh server on a
        // new port.
        server.stop(0);
    }

    @Test
    public void successReachesHttpSuccessWithTheBody() {
        // The trailing 7 is what the callback reports as its code, not the HTTP status 200, as the
        // third assertion shows.
        HttpClient.request(api.getDict(ApiService.toRequestBody("{\"label\":\"global\"}")), recorder(), 7);
        await();
        assertEquals("success", result[0]);
        assertEquals("{\"status\":\"ok\",\"res\":{}}", result[1]);
        assertEquals("7", result[2]);
    }

    @Test
    public void errorStatusReachesHttpFail() {
        // The route answers 500, yet the expected code is the 3 passed here, so the failure path
        // also reports the caller's code.
        HttpClient.request(api.getAddrList(ApiService.toRequestBody("{}")), recorder(), 3);
        await();
        assertEquals("fail", result[0]);
        assertEquals("no addresses", result[1]);
        assertEquals("3", result[2]);
    }

    @Test
    public void encryptedBodyAndResponseRoundTrip() {
        String json = "{\"phone\":\"13800000000\"}";
        HttpClient.request(api.sendVerifyCode(ApiService.toRequestBody(json)), recorder());
        await();
        // The server must not see the plain JSON, and decrypting what it saw must give that JSON
        // back.
        assertNotEquals(json, received);
        assertEquals(json, YddUtils.decrypt(received));
        assertEquals("success", result[0]);
        assertEquals("{\"status\":\"ok\",\"msg\":\"已发送\"}", result[1]);
    }

    private HttpCallback2 recorder() {
        return new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                result = new String[]{"success", data, String.valueOf(code)};
            }

            @Override
            public void httpFail(String msg, int code) {
                result = new String[]{"fail", msg, String.valueOf(code)};
            }
        };
    }

    /** Runs the main looper until the callback has run there. */
    private void await() {
        // The loop is capped at 10 seconds. If no callback arrives, result stays null and the
        // first assertion then throws a NullPointerException instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (result == null && System.currentTimeMillis() < end) {
            // Idling runs the tasks posted to the main looper, where the callback is delivered;
            // yield gives the request threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Content-Length is the UTF-8 byte count, not the character count, since Chinese text
        // takes several bytes per character. The headers must be sent before the body is written,
        // and closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
