package rich;

/**
 * Keeps authorisation responses; Result holds the callback a cached response is handed back to.
 */
public class ResponseCache {

    /**
     * Whoever waits for a response; Result only carries it.
     */
    public interface ResponseCallback {
    }
}
