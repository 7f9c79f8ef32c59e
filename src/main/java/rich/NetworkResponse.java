/*
 * Stores the result of a network call: status code, body bytes, headers, a not-modified flag and
 * the time taken in milliseconds. The constructor assigns the array and map as given, so later
 * changes made through the caller's references show up here.
 */
package rich;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

public class NetworkResponse implements Serializable {
    public final int statusCode;
    public final byte[] data;
    /**
     * Raw Map type; serialization succeeds only if its runtime type and contents are Serializable.
     */
    public final Map headers;
    public final boolean notModified;
    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, Map headers, boolean notModified,
                           long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each byte as a signed decimal, e.g. [72, -1], and prints "null"
        // for a null array.
        return "NetworkResponse{" +
                "statusCode=" + statusCode +
                ", data=" + Arrays.toString(data) +
                ", headers=" + headers +
                ", notModified=" + notModified +
                ", networkTimeMs=" + networkTimeMs +
                '}';
    }
}
