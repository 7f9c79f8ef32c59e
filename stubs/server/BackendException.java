// Stands in for the app's backend (stubs/server): a refused request.
package server;

/**
 * Thrown by a handler for input the backend refuses. The server answers it with the envelope the
 * app handles: status "fail", the code and the msg.
 */
public class BackendException extends RuntimeException {

    public final int code;

    public BackendException(String msg) {
        this(Reply.FAIL_CODE, msg);
    }

    public BackendException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
