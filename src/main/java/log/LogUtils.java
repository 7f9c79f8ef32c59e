/*
 * Routes every logging call through write, which chooses the tag and the message and hands both to
 * Log.println at the method's priority. The many method names differ only in that priority. The
 * three Throwable methods bypass write and log at error level with the stack trace.
 */
package log;

import android.text.TextUtils;
import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The app's one logging helper, all static. Each logging method takes a first string and any
 * further values, in one of two forms:
 * <ul>
 * <li>a format with its values, when the first string holds a '%' and values follow:
 * {@code LogUtils.i("download %d", progress)} logs "download 42" under {@link #TAG};</li>
 * <li>a tag with a message, otherwise: {@code LogUtils.d("ChatFragment", "receive msg")}. A first
 * string alone is the message, under {@link #TAG}; an empty tag is {@link #TAG} too.</li>
 * </ul>
 * A format that does not fit its values is logged as the format followed by the values.
 */
public final class LogUtils {

    public static final String TAG = "qiqiwan";

    private LogUtils() {
    }

    public static void v(String first, Object... rest) {
        write(Log.VERBOSE, first, rest);
    }

    public static void d(String first, Object... rest) {
        write(Log.DEBUG, first, rest);
    }

    public static void debug(String first, Object... rest) {
        write(Log.DEBUG, first, rest);
    }

    public static void log(String first, Object... rest) {
        write(Log.DEBUG, first, rest);
    }

    public static void print(String first, Object... rest) {
        write(Log.DEBUG, first, rest);
    }

    public static void logDebug(String first, Object... rest) {
        write(Log.DEBUG, first, rest);
    }

    public static void i(String first, Object... rest) {
        write(Log.INFO, first, rest);
    }

    public static void info(String first, Object... rest) {
        write(Log.INFO, first, rest);
    }

    public static void logInfo(String first, Object... rest) {
        write(Log.INFO, first, rest);
    }

    public static void e(String first, Object... rest) {
        write(Log.ERROR, first, rest);
    }

    public static void error(String first, Object... rest) {
        write(Log.ERROR, first, rest);
    }

    public static void logError(String first, Object... rest) {
        write(Log.ERROR, first, rest);
    }

    /**
     * logError, logException and printException all log the throwable's toString as the message,
     * with its stack trace, under TAG.
     */
    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void printException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    private static void write(int priority, String first, Object[] rest) {
        String tag = TAG;
        String message;
        // With no values, the first string is the whole message even if it holds '%', and a null
        // first string logs as "null".
        if (rest == null || rest.length == 0) {
            message = String.valueOf(first);
        } else if (first != null && first.indexOf('%') >= 0) {
            message = format(first, rest);
        } else {
            // A null first string keeps TAG as well, and the values are still logged.
            if (!TextUtils.isEmpty(first)) {
                tag = first;
            }
            message = join(rest);
        }
        Log.println(priority, tag, message);
    }

    /**
     * Only IllegalFormatException is caught; format "%d" with the value "x" fails conversion and
     * logs "%d x".
     */
    private static String format(String format, Object[] values) {
        try {
            return String.format(format, values);
        } catch (IllegalFormatException e) {
            return format + " " + join(values);
        }
    }

    /**
     * Values are separated by single spaces, with none at either end; a null value prints as
     * "null".
     */
    private static String join(Object[] values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(value);
        }
        return builder.toString();
    }
}
