package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

/**
 * File helpers of the kit: the path behind a picked content uri, and file sizes.
 */
public class FileUtil {
    /**
     * Unit selectors for getFileOrFilesSize. Any other value gives bytes.
     */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /** The file path of a file:// uri or of a content:// uri of the media store; null when unknown. */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = TUIKit.getAppContext();
        // No lookup is possible without an app context, or for any scheme other than content.
        if (context == null || !"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path, including the early return inside.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // A null cursor or an empty result falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            // A missing DATA column makes getColumnIndexOrThrow throw IllegalArgumentException. It
            // is caught and logged here, and the caller gets null.
            TUIKitLog.e("FileUtil", "getPathFromUri: " + e.getMessage());
        }
        return null;
    }

    /** The size of the file, or of all files under the directory, in the unit sizeType names. */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) {
            return 0;
        }
        long size = getSize(new File(filePath));
        switch (sizeType) {
            case SIZETYPE_KB:
                // Units are powers of 1024, so 1536 bytes gives 1.5 KB.
                return size / 1024d;
            case SIZETYPE_MB:
                return size / 1048576d;
            case SIZETYPE_GB:
                return size / 1073741824d;
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        // A path that does not exist is not a directory, and File.length() gives 0 for it.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the directory cannot be listed, and that directory then
        // counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
