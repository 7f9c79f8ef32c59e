// Stands in for the app's backend (stubs/server): one area of the server's endpoints.
package server;

/**
 * One area of the backend (accounts, dictionary, files, IM, ...). An area registers its routes in
 * the route table and keeps the state only it uses through {@link BackendState#area}. The areas
 * the server runs are listed in {@link BackendServer#areas()}.
 */
public interface BackendArea {

    void register(Routes routes, BackendState state);
}
