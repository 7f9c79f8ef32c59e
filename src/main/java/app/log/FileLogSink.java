package app.log;

import android.content.Context;

import com.draravia.commlib.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Receives LogFilter's calls when FLAG_FILE is set (and logData always): appends one line per call,
 * "time level/tag: msg", to log/app.log in the app's files directory. A write that fails is dropped.
 */
public class FileLogSink {

    public static final String FILE_NAME = "app.log";

    public static void logDebug(final String tag, final String msg) {
        append("D", tag, msg);
    }

    public static void logInfo(final String tag, final String msg) {
        append("I", tag, msg);
    }

    public static void logError(final String tag, final String msg) {
        append("E", tag, msg);
    }

    public static File getLogFile(Context context) {
        return new File(new File(context.getFilesDir(), "log"), FILE_NAME);
    }

    private static synchronized void append(String level, String tag, String msg) {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return;
        }
        File file = getLogFile(context);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
