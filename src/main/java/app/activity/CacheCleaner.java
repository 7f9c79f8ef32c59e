/*
 * Deletes and measures the app's cache data: its internal cache directory, its external cache
 * directory when storage is mounted, Glide's caches and, when asked, its shared_prefs directory.
 * clearCacheAsync clears Glide's memory cache on the calling thread, then runs clearCache on a new
 * HandlerThread and reports 1 or 0 through ClearCallback from that thread. Sizes are summed
 * recursively from file lengths and formatted in powers of 1024.
 */
package app.activity;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

public class CacheCleaner {
    public static void clearCache(Context context, boolean clearSharedPrefs) {
        clearAppCache(context);
        clearGlideCache(context);
        if (clearSharedPrefs) {
            clearSharedPrefs(context);
        }

    }

    public static void clearCacheAsync(final Context context, final boolean clearSharedPrefs, final CacheCleaner.ClearCallback callback) {
        HandlerThread clearCacheThread = new HandlerThread("ClearCacheThread");
        clearCacheThread.start();
        Handler mClearHandler = new Handler(clearCacheThread.getLooper());
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so memory is
        // cleared here before the work moves to the background thread.
        Glide.get(context).clearMemory();

        mClearHandler.post(() -> {
            clearCacheTask(context, clearSharedPrefs, callback);
        });
    }

    public static void clearAppCache(Context context) {
        deleteFile(context.getCacheDir());
        // "mounted" is the value of Environment.MEDIA_MOUNTED; otherwise the external cache is
        // left alone. deleteFile removes the cache directories themselves, not only their
        // contents.
        if (Environment.getExternalStorageState().equals("mounted")) {
            deleteFile(context.getExternalCacheDir());
        }

    }

    /**
     * Failures are printed and swallowed, so clearCacheTask still reports success when only this
     * step failed.
     */
    public static void clearGlideCache(Context context) {
        try {
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearDatabases(Context context) {
        File filePath = new File(context.getFilesDir().getParent(), "/databases");
        deleteFile(filePath);
    }

    public static void clearFiles(Context context) {
        deleteFile(context.getFilesDir());
    }

    public static void clearSharedPrefs(Context context) {
        File filePath = new File(context.getFilesDir().getParent(), "/shared_prefs");
        deleteFile(filePath);
    }

    /**
     * Deletes depth first and returns false at the first child that cannot be deleted, leaving its
     * remaining siblings in place; null returns false, and otherwise the result is whether the
     * directory or file itself was deleted.
     */
    public static boolean deleteFile(File directory) {
        if (directory == null) {
            return false;
        } else {
            if (directory.isDirectory()) {
                String[] list = directory.list();
                String[] names = list;
                int count = list.length;

                for (int index = 0; index < count; ++index) {
                    String aList = names[index];
                    boolean success = deleteFile(new File(directory, aList));
                    if (!success) {
                        return false;
                    }
                }
            }

            return directory.delete();
        }
    }

    public static String getCacheSizeText(Context context) throws Exception {
        return formatSize(getAppCacheSize(context) + getGlideCacheSize(context));
    }

    public static long getAppCacheSize(Context context) throws Exception {
        long size = getDirectorySize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals("mounted")) {
            size += getDirectorySize(context.getExternalCacheDir());
        }

        return size;
    }

    public static long getGlideCacheSize(Context context) throws Exception {
        return getDirectorySize(Glide.getPhotoCacheDir(context));
    }

    /**
     * Adds file lengths recursively. A missing or unreadable directory makes listFiles return
     * null; the exception this causes is caught, so the size counted up to that point is returned.
     */
    public static long getDirectorySize(File fileDir) throws Exception {
        long size = 0L;

        try {
            File[] fileList = fileDir.listFiles();

            for (int i = 0; i < fileList.length; ++i) {
                if (fileList[i].isDirectory()) {
                    size += getDirectorySize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Each step divides by 1024 and the first unit below 1024 is used, rounded half up (mode 4) to
     * two places. For example, 1536 bytes gives 1.5 K and returns "1.50K"; anything under 1024
     * bytes returns "0K".
     */
    public static String formatSize(double sizeByte) {
        double fileSizeKb = sizeByte / 1024.0D;
        if (fileSizeKb < 1.0D) {
            return "0K";
        } else {
            double fileSizeMb = fileSizeKb / 1024.0D;
            if (fileSizeMb < 1.0D) {
                BigDecimal bigDecimalKb = BigDecimal.valueOf(fileSizeKb);
                return bigDecimalKb.setScale(2, 4).toPlainString() + "K";
            } else {
                double fileSizeGb = fileSizeMb / 1024.0D;
                if (fileSizeGb < 1.0D) {
                    BigDecimal bigDecimalMb = BigDecimal.valueOf(fileSizeMb);
                    return bigDecimalMb.setScale(2, 4).toPlainString() + "M";
                } else {
                    double fileSizeTb = fileSizeGb / 1024.0D;
                    if (fileSizeTb < 1.0D) {
                        BigDecimal bigDecimalGb = BigDecimal.valueOf(fileSizeGb);
                        return bigDecimalGb.setScale(2, 4).toPlainString() + "GB";
                    } else {
                        BigDecimal bigDecimalTb = BigDecimal.valueOf(fileSizeTb);
                        return bigDecimalTb.setScale(2, 4).toPlainString() + "TB";
                    }
                }
            }
        }
    }

    /**
     * If onResult(1) itself throws, the catch also reports onResult(0); exceptions from that
     * second call are ignored.
     */
    public static void clearCacheTask(Context context, boolean clearSharedPrefs, CacheCleaner.ClearCallback callback) {
        try {
            clearCache(context, clearSharedPrefs);
            if (callback != null) {
                callback.onResult(1);
            }
        } catch (Exception e) {
            e.printStackTrace();

            try {
                if (callback != null) {
                    callback.onResult(0);
                }

            } catch (Exception ignored) {}
        }
    }

    public interface ClearCallback {
        void onResult(int code);
    }
}
