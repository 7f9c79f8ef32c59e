// Stands in for the app's backend (stubs/server): the one route table.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's route table. Paths are written as the app's interfaces write them; a leading slash
 * and doubled slashes don't matter ("/s/userinfo/UserDetail" and "s/userinfo/UserDetail" are one
 * route), since the app's hosts all point at this server's root.
 *
 * <ul>
 * <li>{@link #add}: an endpoint answered in plain JSON, whatever the HTTP method.</li>
 * <li>{@link #addEncrypted}: an {@code @Encrypt} endpoint; its answer is encrypted as the app's
 * SecureInterceptor expects. (Request bodies are decrypted on every route when they are not
 * plain JSON, see {@link BackendRequest#json()}.)</li>
 * <li>{@link #addPrefix}: every path under a prefix, for one HTTP method or all (null); the
 * longest prefix wins, and exact routes win over prefixes.</li>
 * </ul>
 * A path registered twice is an error, so two areas can't silently take the same endpoint.
 */
public final class Routes {

    public interface Handler {
        Reply handle(BackendRequest request) throws Exception;
    }

    public static final class Route {
        public final String path;
        public final String method;
        public final boolean encrypted;
        public final Handler handler;

        Route(String path, String method, boolean encrypted, Handler handler) {
            this.path = path;
            this.method = method;
            this.encrypted = encrypted;
            this.handler = handler;
        }
    }

    private final Map<String, Route> exact = new HashMap<>();
    private final List<Route> prefixes = new ArrayList<>();

    public void add(String path, Handler handler) {
        put(new Route(normalize(path), null, false, handler));
    }

    public void addEncrypted(String path, Handler handler) {
        put(new Route(normalize(path), null, true, handler));
    }

    public void addPrefix(String method, String prefix, Handler handler) {
        String path = normalize(prefix);
        for (Route route : prefixes) {
            if (route.path.equals(path) && (route.method == null || method == null || route.method.equals(method))) {
                throw new IllegalStateException("prefix registered twice: " + prefix);
            }
        }
        prefixes.add(new Route(path, method, false, handler));
    }

    public Route find(String method, String path) {
        Route route = exact.get(normalize(path));
        if (route != null) {
            return route;
        }
        String normalized = normalize(path);
        Route best = null;
        for (Route candidate : prefixes) {
            if (normalized.startsWith(candidate.path)
                    && (candidate.method == null || candidate.method.equalsIgnoreCase(method))
                    && (best == null || candidate.path.length() > best.path.length())) {
                best = candidate;
            }
        }
        return best;
    }

    private void put(Route route) {
        if (exact.put(route.path, route) != null) {
            throw new IllegalStateException("route registered twice: " + route.path);
        }
    }

    /** "/common//IpGetCity" -> "common/IpGetCity". */
    public static String normalize(String path) {
        String normalized = path.replaceAll("/{2,}", "/");
        while (normalized.startsWith("/")) {
            normalized = normalized.substring(1);
        }
        return normalized;
    }
}
