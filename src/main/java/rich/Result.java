/*
 * Holds either a success value with its ResponseCache callback, or an AuthError. The constructor
 * used decides which fields are set.
 */
package rich;

public class Result {

    public final Object value;

    public final ResponseCache.ResponseCallback callback;

    public final AuthError error;

    /**
     * The only mutable field; it starts false and no shown code sets it.
     */
    public boolean completed = false;

    public Result(Object value, ResponseCache.ResponseCallback callback) {
        this.value = value;
        this.callback = callback;
        this.error = null;
    }

    /**
     * value and callback are null here, so a non-null error marks an error result.
     */
    public Result(AuthError error) {
        this.value = null;
        this.callback = null;
        this.error = error;
    }

    public interface SuccessCallback {
        void onSuccess(Object value);
    }

    public interface ErrorCallback {
        void onError(AuthError error);
    }


}
