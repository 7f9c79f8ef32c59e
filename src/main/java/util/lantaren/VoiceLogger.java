package util.lantaren;

import com.tencent.liteav.basic.log.TXCLog;

public class VoiceLogger {
    public static void record(String name, String tag, String message) {

    }

    public static void logDebug(String tag, String message) {
        TXCLog.d(tag, message);
        record("", tag, message);
    }

    public static void logInfo(String tag, String message) {
        TXCLog.i(tag, message);
        record("", tag, message);
    }

    public static void logWarn(String tag, String message) {
        TXCLog.w(tag, message);
        record("", tag, message);
    }


    public static void logError(String tag, String message) {
        TXCLog.e(tag, message);
        record("", tag, message);
    }
}
