/*
 * Routes log messages to logcat, file and remote sinks chosen by bits in enabledSinks. Each
 * two-argument method checks the bits in turn and forwards tag and message to every sink whose bit
 * is set. The five-argument logInfo and logError first run filterName and date through
 * passesFilter. They then prefix the message with FILTER_PREFIX and the object name before calling
 * the two-argument form. logData writes straight to the file sink without consulting enabledSinks.
 */
package app.log;

import android.text.TextUtils;

import java.util.Date;

import log.LogUtils;

public class LogFilter {
    public static final int FLAG_LOGCAT = 0x1;
    public static final int FLAG_FILE = 0x2;
    public static final int FLAG_REMOTE = 0x4;
    public static final String FILTER_TAG = "nwq";
    public static final String FILTER_PREFIX = "NWQ_FILTER: ";
    /**
     * Parsed in the default time zone when the class loads, using the deprecated Date(String)
     * constructor.
     */
    public static final Date CUTOFF_DATE = new Date("2020/9/14");

    /**
     * Bitmask of FLAG_ constants that starts at 0, so nothing is logged until it is set; for
     * example, 0x3 enables logcat and file.
     */
    public static int enabledSinks = 0;

    /**
     * @param tag 日志的tag
     * @param msg 日志
     */
    @Deprecated
    public static void logDebug(final String tag, final String msg) {
        if ((enabledSinks & FLAG_LOGCAT) == FLAG_LOGCAT) {
            LogUtils.logDebug(tag, msg);
        }
        if ((enabledSinks & FLAG_FILE) == FLAG_FILE) {
            FileLogSink.logDebug(tag, msg);
        }
        if ((enabledSinks & FLAG_REMOTE) == FLAG_REMOTE) {
            RemoteLogSink.logDebug(tag, msg);
        }
    }

    public static void logDebug(final String msg, final String objName, final String tag, final String filterName, final String date) {
    }

    /**
     * @param tag 日志的tag
     * @param msg 日志
     */
    @Deprecated
    public static void logInfo(final String tag, final String msg) {
        if ((enabledSinks & FLAG_LOGCAT) == FLAG_LOGCAT) {
            LogUtils.logInfo(tag, msg);
        }
        if ((enabledSinks & FLAG_FILE) == FLAG_FILE) {
            FileLogSink.logInfo(tag, msg);
        }
        if ((enabledSinks & FLAG_REMOTE) == FLAG_REMOTE) {
            RemoteLogSink.logInfo(tag, msg);
        }
    }

    public static void logInfo(final String msg, final String objName, final String tag, final String filterName, final String date) {
        if (passesFilter(filterName, date)) {
            // For example, objName Pay and msg ok give the message NWQ_FILTER: Pay: ok.
            logInfo(tag, FILTER_PREFIX + objName + ": " + msg);
        }
    }

    /**
     * @param tag 日志的tag
     * @param msg 日志
     */
    @Deprecated
    public static void logError(final String tag, final String msg) {
        if ((enabledSinks & FLAG_LOGCAT) == FLAG_LOGCAT) {
            LogUtils.logError(tag, msg);
        }
        if ((enabledSinks & FLAG_FILE) == FLAG_FILE) {
            FileLogSink.logError(tag, msg);
        }
        if ((enabledSinks & FLAG_REMOTE) == FLAG_REMOTE) {
            RemoteLogSink.logError(tag, msg);
        }
    }

    public static void logError(final String msg, final String objName, final String tag, final String filterName, final String date) {
        if (passesFilter(filterName, date)) {
            logError(tag, FILTER_PREFIX + objName + ": " + msg);
        }
    }

    // Passes when the name is empty or equals FILTER_TAG, and the date is empty or not before CUTOFF_DATE.
    public static boolean passesFilter(String filterName, String date) {
        // A non-empty date that Date(String) cannot parse throws IllegalArgumentException instead
        // of returning false.
        return (TextUtils.isEmpty(FILTER_TAG) || TextUtils.isEmpty(filterName) || FILTER_TAG.equals(filterName))
                && (TextUtils.isEmpty(date) || !new Date(date).before(CUTOFF_DATE));
    }

    public static void logMessage(final String msg) {
    }

    public static void logData(final String data) {
        // Ignores enabledSinks and always writes to the file sink under the tag msgData.
        FileLogSink.logDebug("msgData", data);
    }
}
