package rich;

/**
 * Marker interface with no methods; CallbackForwarder, the receiving side of the login flow,
 * implements it (AuthAction marks the dispatching side).
 */
public interface LantaRenHelper {

}
