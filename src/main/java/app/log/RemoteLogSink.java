/*
 * Remote log sink that LogFilter dispatches to when FLAG_REMOTE is set; getTag returns the simple
 * class name.
 */
package app.log;

public class RemoteLogSink {
    public String getTag() {
        return RemoteLogSink.class.getSimpleName();
    }

    public static void logDebug(final String tag, final String msg) {
    }

    public static void logInfo(final String tag, final String msg) {
    }

    public static void logError(final String tag, final String msg) {
    }
}
