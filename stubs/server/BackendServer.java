// Stands in for the app's backend: the server behind api.ApiService, api.AppApiService and the
// URLs built from api.AppConfig's hosts, which can't be had. A small HTTP server on 127.0.0.1
// with in-memory state (stubs/server).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. Run it as its own program ({@link #main}: the port from the first
 * argument, else from system property {@code app.backend}, else 18080), or in-process from tests
 * and the start ({@link #shared()}, {@link #start(int)}).
 *
 * <p>Every request is looked up in one route table ({@link Routes}); the areas listed in
 * {@link #areas()} register their routes in it. Answers are computed from {@link BackendState}.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;

    private static BackendServer shared;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Routes routes = new Routes();
    private final BackendState state;

    /** The areas of the backend, each registering its routes. An area adds itself here. */
    static List<BackendArea> areas() {
        return Arrays.<BackendArea>asList(
                new AccountArea(),
                new ChatArea(),
                new BackgroundArea(),
                new DictArea(),
                new FileArea(),
                new GameArea(),
                new GiftArea(),
                new GodGameArea(),
                new ImArea(),
                new ImSdkArea(),
                new LoginArea(),
                new OrderArea(),
                new PkArea(),
                new PayArea(),
                new ProfileArea(),
                new RoomArea(),
                new ShopArea(),
                new TxMsgArea(),
                new WebArea());
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new BackendState("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        for (BackendArea area : areas()) {
            area.register(routes, state);
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with state of its own on port (0: any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: can't listen on port " + port, e);
        }
    }

    /** The server on the configured port ({@link #configuredPort()}), started on first use. */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            shared = start(configuredPort());
            log("listening on " + shared.baseUrl());
        }
        return shared;
    }

    /** The port of system property app.backend (what api.AppConfig reads), else 18080. */
    public static int configuredPort() {
        String backend = System.getProperty("app.backend", "");
        try {
            int port = backend.isEmpty() ? -1 : URI.create(backend).getPort();
            return port > 0 ? port : DEFAULT_PORT;
        } catch (IllegalArgumentException e) {
            return DEFAULT_PORT;
        }
    }

    public String baseUrl() {
        return state.baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public BackendState state() {
        return state;
    }

    public Routes routes() {
        return routes;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (BackendServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                if (!header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            if (uri.getScheme() == null && uri.getAuthority() != null) {
                // "//x/userinfo/SendVCode" (a host URL ending in "/" joined to a path starting with
                // "/") reads as authority "x": put it back into the path.
                path = "/" + uri.getAuthority() + path;
            }
            BackendRequest request = new BackendRequest(exchange.getRequestMethod(), path, uri.getRawQuery(), headers,
                    BackendRequest.readAll(exchange.getRequestBody()), state);
            request.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            Routes.Route route = routes.find(request.method, request.path);
            Reply reply;
            if (route == null) {
                reply = Reply.error(404, "没有这个接口: " + request.path);
            } else {
                try {
                    synchronized (state) {
                        reply = route.handler.handle(request);
                    }
                } catch (BackendException e) {
                    reply = Reply.fail(e.code, e.getMessage());
                }
            }
            byte[] body = reply.body();
            if (route != null && route.encrypted && reply.envelope != null) {
                body = BackendCipher.encrypt(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            }
            if (reply.envelope != null) {
                log(request.method + " " + request.path + " -> " + reply.envelope.get("status").getAsString()
                        + (Reply.OK.equals(reply.envelope.get("status").getAsString()) ? "" : " " + reply.envelope.get("msg")));
            }
            send(exchange, reply.httpStatus, reply.contentType, reply.headers, body);
        } catch (Exception e) {
            log("error on " + exchange.getRequestURI() + ": " + e);
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", new LinkedHashMap<String, String>(),
                    String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, Map<String, String> headers,
                             byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** {@code java server.BackendServer [port]}: runs the backend stand-in until stopped. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        BackendServer server = start(port);
        log("backend stand-in listening on " + server.baseUrl() + " (cipher key setting app.cipherKey)");
    }
}
